/*
 * Parses the detail response into an Article: the summary fields through
 * YoujiListResult.buildArticle, plus the body from text_phone.
 */
package com.cyberia.ls80.http;

import com.cyberia.ls80.entity.Article;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * /youji/get 的结果
 */
public class YoujiDetailResult extends HttpResult {

	public YoujiDetailResult(String result) {
		super(result);
	}

	/**
	 * @return 游记，结果无法解析时为null
	 */
	public Article getYoujiEntity() {
		try {
			JSONObject o = new JSONObject(result.toString());
			Article article = YoujiListResult.buildArticle(o);
			// A missing text_phone key gives an empty body, not null.
			article.setContent(o.optString("text_phone"));
			return article;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
