/*
 * Plain chapter holder with an id, an offset, a title, a thumbnail path and its pages as
 * ChapterPage items; unlike the other entities here it is not Serializable.
 */
package com.cyberia.ls80.entity;

import java.util.ArrayList;

public class Chapter {
	private int id;
	private int offset;
	private String title;
	private String thumbnailPath;
	/**
	 * Created empty so callers can add pages through getContent, which returns this same list
	 * rather than a copy.
	 */
	private ArrayList<ChapterPage> content = new ArrayList<ChapterPage>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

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

	public ArrayList<ChapterPage> getContent() {
		return content;
	}

	public void setContent(ArrayList<ChapterPage> content) {
		this.content = content;
	}
}
