/*
 * Reads the list array from the response and turns each object in it into a summary Article
 * through buildArticle, which the detail result also reuses.
 */
package com.cyberia.ls80.http;

import com.cyberia.ls80.entity.Article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /youji/get_hottest_by_spots 的结果
 */
public class YoujiListResult extends HttpResult {

	public YoujiListResult(String result) {
		super(result);
	}

	public ArrayList<Article> getYoujiList() {
		ArrayList<Article> list = new ArrayList<Article>();
		// A body that is not JSON or has no list array is logged and yields an empty list rather
		// than null.
		try {
			JSONArray array = new JSONObject(result.toString()).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Entries that are not objects are skipped, so the list can be shorter than the
				// array.
				if (o != null) {
					list.add(buildArticle(o));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 游记简要信息 */
	static Article buildArticle(JSONObject o) {
		// Missing keys give 0 for id and type and empty strings for the text fields; content and
		// imgs are left unset.
		Article article = new Article();
		article.setServerId(o.optLong("id"));
		article.setType(o.optInt("type"));
		article.setTitle(o.optString("title"));
		article.setThumbnailPath(o.optString("cover_img"));
		article.setSimpleDisc(o.optString("text"));
		return article;
	}
}
