/*
 * Plain holder for an int type, a title, two icon paths and a string of article ids, with getters
 * and setters only.
 */
package com.cyberia.ls80.entity;

public class IconItem {
	private int type;
	private String title;
	private String iconPath;
	private String bigIconPath;
	/** 逗号分隔的文章server_id */
	private String articleIds;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getBigIconPath() {
		return bigIconPath;
	}

	public void setBigIconPath(String bigIconPath) {
		this.bigIconPath = bigIconPath;
	}

	/**
	 * Returns the raw joined string, null until setArticleIds is called; callers split it
	 * themselves.
	 */
	public String getArticleIds() {
		return articleIds;
	}

	public void setArticleIds(String articleIds) {
		this.articleIds = articleIds;
	}
}
