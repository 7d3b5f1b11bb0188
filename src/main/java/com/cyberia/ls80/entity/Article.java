/*
 * Article entity that adds a title, thumbnail path, short description, body text and image list to
 * the local id, server id and type kept by Item.
 */
package com.cyberia.ls80.entity;

import java.util.ArrayList;
import java.util.List;

public class Article extends Item {
	private static final long serialVersionUID = 1L;

	private String title;
	private String thumbnailPath;
	private String simpleDisc;
	private String content;
	/**
	 * Starts as an empty list, so getImgs gives null only after setImgs(null); the getter hands
	 * out this live list, so changes to it change the article.
	 */
	private List<String> imgs = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getSimpleDisc() {
		return simpleDisc;
	}

	public void setSimpleDisc(String simpleDisc) {
		this.simpleDisc = simpleDisc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
}
