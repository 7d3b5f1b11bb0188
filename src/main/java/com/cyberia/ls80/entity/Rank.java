/*
 * Serializable holder for a title, a comma-joined string of server ids and a recom value set
 * through setRecom.
 */
package com.cyberia.ls80.entity;

import java.io.Serializable;

public class Rank implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	/** 逗号分隔的server_id */
	private String ids;
	private String recom;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setRecom(String recom) {
		this.recom = recom;
	}
}
