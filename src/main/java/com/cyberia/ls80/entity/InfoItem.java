/*
 * Immutable title and content pair, read from and written to the infos JSON array by POIParser.
 */
package com.cyberia.ls80.entity;

import java.io.Serializable;

public class InfoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;

	public InfoItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
