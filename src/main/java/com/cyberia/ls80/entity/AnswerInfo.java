/*
 * Holds one answer read from a JSON object; keys missing from the object leave the strings empty
 * and the time 0, since optString and optLong are used.
 */
package com.cyberia.ls80.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class AnswerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String from;
	/** 秒 */
	private long time;
	private String answer;

	public AnswerInfo(JSONObject json) {
		from = json.optString("from");
		time = json.optLong("time");
		answer = json.optString("answer");
	}

	public String getFrom() {
		return from;
	}

	public long getTime() {
		return time;
	}

	public String getAnswer() {
		return answer;
	}
}
