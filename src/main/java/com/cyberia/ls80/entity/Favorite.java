/*
 * Plain holder for an int id, a long itemId, an int type and a title, with getters and setters
 * only and no checks.
 */
package com.cyberia.ls80.entity;

public class Favorite {
	private int id;
	private long itemId;
	private int type;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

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
}
