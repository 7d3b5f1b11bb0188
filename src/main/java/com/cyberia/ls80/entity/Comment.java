/*
 * Serializable question with its answers, as POIParser.getComms builds it from the comms JSON and
 * parseComms writes it back out.
 */
package com.cyberia.ls80.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 问题id(qid) */
	private long serverId;
	private String question;
	/**
	 * Has no setter and is never null; answers are added through getAnswers, which returns this
	 * live list.
	 */
	private List<AnswerInfo> answers = new ArrayList<AnswerInfo>();

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public List<AnswerInfo> getAnswers() {
		return answers;
	}
}
