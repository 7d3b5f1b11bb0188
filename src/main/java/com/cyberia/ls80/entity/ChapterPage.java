/*
 * Holds one page of a chapter (two titles, text content, an image path and an offset) plus an
 * optional link to a point of interest given by server id and type. A page is filled from a
 * JSONObject or by setters, and toString writes it back to JSON.
 */
package com.cyberia.ls80.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterPage extends Item {
	private String firstTitle;
	private String secondTitle;
	private int offset;
	private String content;
	private String imgPath;
	private long poiServerId;

	/**
	 * 1、spot；2、restaurant，3、hotel
	 */
	private int poiType;

	public ChapterPage() {
		super();
	}

	/**
	 * Each titled or text field and the offset is read only when its key is present, so absent
	 * keys leave null or 0; an offset that is not numeric throws JSONException.
	 */
	public ChapterPage(JSONObject chapterPage) throws JSONException {
		super();

		if (chapterPage.has("firstTitle")) {
			this.setFirstTitle(chapterPage.getString("firstTitle"));
		}
		if (chapterPage.has("secondTitle")) {
			this.setSecondTitle(chapterPage.getString("secondTitle"));
		}
		if (chapterPage.has("content")) {
			this.setContent(chapterPage.getString("content"));
		}
		if (chapterPage.has("imgPath")) {
			this.setImgPath(chapterPage.getString("imgPath"));
		}
		if (chapterPage.has("offset")) {
			this.setOffset(chapterPage.getInt("offset"));
		}

		// optLong and optInt give 0 for an absent or unreadable key, which leaves the page
		// unlinked.
		this.setPoiServerId(chapterPage.optLong("server_id"));
		this.setPoiType(chapterPage.optInt("type"));
	}

	/**
	 * Only five fields are written; poiServerId and poiType are left out, and a null field gets no
	 * key because put with null removes it.
	 */
	@Override
	public String toString() {
		JSONObject jso = new JSONObject();

		try {
			jso.put("firstTitle", firstTitle);
			jso.put("secondTitle", secondTitle);
			jso.put("offset", offset);
			jso.put("content", content);
			jso.put("imgPath", imgPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jso.toString();
	}

	public String getFirstTitle() {
		return firstTitle;
	}

	public void setFirstTitle(String firstTitle) {
		this.firstTitle = firstTitle;
	}

	public String getSecondTitle() {
		return secondTitle;
	}

	public void setSecondTitle(String secondTitle) {
		this.secondTitle = secondTitle;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public long getPoiServerId() {
		return poiServerId;
	}

	public void setPoiServerId(long poiServerId) {
		this.poiServerId = poiServerId;
	}

	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	/**
	 * Both values must be positive; for example type 2 with server id 0 gives false.
	 */
	public boolean isConnectedWithPoi() {
		if (poiType > 0 && poiServerId > 0) {
			return true;
		}

		return false;
	}
}
