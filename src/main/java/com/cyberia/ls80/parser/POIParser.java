/*
 * Converts the JSON text of POI fields to lists of strings, InfoItem and Comment, and back. Every
 * get method reads through toArray, so null or malformed text gives an empty list instead of an
 * exception, and every parse method returns a JSON array string, "[]" for a null list. Keys other
 * than the ones named in each format are dropped on reading.
 */
package com.cyberia.ls80.parser;

import com.cyberia.ls80.entity.AnswerInfo;
import com.cyberia.ls80.entity.Comment;
import com.cyberia.ls80.entity.InfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POI(及文章)的JSON文本字段与对象之间的转换
 */
public final class POIParser {

	/** displays、imgs：图片URL数组 */
	public static List<String> getDisplays(String json) {
		return getStrings(json);
	}

	public static String parseDisplays(List<String> displays) {
		return parseStrings(displays);
	}

	/** recoms：推荐理由数组 */
	public static List<String> getRecoms(String json) {
		return getStrings(json);
	}

	public static String parseRecoms(List<String> recoms) {
		return parseStrings(recoms);
	}

	/** infos：[{"title":..,"content":..}] */
	public static List<InfoItem> getInfos(String json) {
		List<InfoItem> list = new ArrayList<InfoItem>();
		JSONArray array = toArray(json);
		for (int i = 0; i < array.length(); i++) {
			// Elements that are not objects are skipped; a missing title or content becomes an
			// empty string.
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(new InfoItem(o.optString("title"), o.optString("content")));
			}
		}
		return list;
	}

	public static String parseInfos(List<InfoItem> infos) {
		JSONArray array = new JSONArray();
		if (infos != null) {
			try {
				for (InfoItem item : infos) {
					// org.json's put with a null value removes the key, so a null title or content
					// is simply absent from that object.
					array.put(new JSONObject().put("title", item.getTitle()).put("content", item.getContent()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/** comms：[{"qid":..,"question":..,"answers":[{"from","time","answer"}]}] */
	public static List<Comment> getComms(String json) {
		List<Comment> list = new ArrayList<Comment>();
		JSONArray array = toArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			Comment comm = new Comment();
			// A missing qid gives 0 and a missing question an empty string.
			comm.setServerId(o.optLong("qid"));
			comm.setQuestion(o.optString("question"));
			// A missing or non-array answers key leaves the answer list empty; answer entries that
			// are not objects are skipped.
			JSONArray answers = o.optJSONArray("answers");
			if (answers != null) {
				for (int j = 0; j < answers.length(); j++) {
					JSONObject a = answers.optJSONObject(j);
					if (a != null) {
						comm.getAnswers().add(new AnswerInfo(a));
					}
				}
			}
			list.add(comm);
		}
		return list;
	}

	public static String parseComms(List<Comment> comms) {
		JSONArray array = new JSONArray();
		if (comms != null) {
			try {
				for (Comment comm : comms) {
					JSONArray answers = new JSONArray();
					// getAnswers is never null here, since Comment creates the list and has no
					// setter for it.
					for (AnswerInfo a : comm.getAnswers()) {
						answers.put(new JSONObject().put("from", a.getFrom()).put("time", a.getTime())
								.put("answer", a.getAnswer()));
					}
					// Keys match the ones getComms reads, so this output can be read back by
					// getComms.
					array.put(new JSONObject().put("qid", comm.getServerId())
							.put("question", comm.getQuestion()).put("answers", answers));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}

	/**
	 * optString turns each element into text, so a number 3 in the array comes back as "3".
	 */
	private static List<String> getStrings(String json) {
		List<String> list = new ArrayList<String>();
		JSONArray array = toArray(json);
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	private static String parseStrings(List<String> strings) {
		JSONArray array = new JSONArray();
		if (strings != null) {
			for (String s : strings) {
				array.put(s);
			}
		}
		return array.toString();
	}

	/** 空或错误的文本返回空数组 */
	private static JSONArray toArray(String json) {
		if (json != null) {
			try {
				// Text that parses as a JSON object rather than an array also throws and ends in
				// the empty array.
				return new JSONArray(json);
			} catch (JSONException e) {
			}
		}
		return new JSONArray();
	}
}
