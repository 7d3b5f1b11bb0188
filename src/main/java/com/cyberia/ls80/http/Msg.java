/*
 * Parses a JSON message status into an unread count, a creation time and a name, all read from
 * "message" and "message.last". Only when unread is positive and the name is "notice" is
 * "message.last.data" read. That value is itself a JSON string, and its "content" and "link"
 * become the title and link. Each field is read in its own try block, so a missing key leaves that
 * field's default and the other fields are still read.
 */
package com.cyberia.ls80.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态消息
 */
public class Msg {

	private String title = "";
	private String link = "";
	private int unread = 0;
	private long createTime;
	private JSONObject jObj;
	private String name = "";

	/**
	 * The raw string is parsed here; a parse failure is caught, leaving every field at its default
	 * and toString empty.
	 */
	public Msg(String response) {
		try {
			jObj = new JSONObject(response);
			setUnread(jObj);
			setCreateTime(jObj);
			setName(jObj);
			if (unread > 0) {
				if (name.equals("notice")) {
					final String data = jObj.getJSONObject("message").getJSONObject("last")
							.getString("data");
					// An empty string or "[]" means there is no notice payload, so the title and
					// link stay empty.
					if (data != null && data.length() > 0 && !data.equals("[]")) {
						setTitle(data);
						setLink(data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same steps as the string constructor, but keeps the given object as it is.
	 */
	public Msg(JSONObject jObj) {
		this.jObj = jObj;
		try {
			setUnread(jObj);
			setCreateTime(jObj);
			setName(jObj);
			if (unread > 0) {
				if (name.equals("notice")) {
					final String data = jObj.getJSONObject("message").getJSONObject("last")
							.getString("data");
					if (data != null && data.length() > 0 && !data.equals("[]")) {
						setTitle(data);
						setLink(data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return jObj != null ? jObj.toString() : "";
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
	
	public long getCreateTime(){
	    return createTime;
	}

	/**
	 * The data string is parsed separately for the title and for the link, so a bad key in one
	 * does not stop the other.
	 */
	private void setTitle(String data) {
		try {
			final JSONObject jtitle = new JSONObject(data);
			title = jtitle.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setLink(String data) {
		try {
			final JSONObject jlink = new JSONObject(data);
			link = jlink.getString("link");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setUnread(JSONObject jObj) {
		try {
			unread = jObj.getJSONObject("message").getInt("unread");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setCreateTime(JSONObject jObj) {
	    try {
            createTime = jObj.getJSONObject("message").getJSONObject("last").getLong("create_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	private void setName(JSONObject jObj) {
	    try {
	        name = jObj.getJSONObject("message").getJSONObject("last").getString("name");
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * 上一条数据和当前数据相比是否相似
	 * @return
	 */
	public boolean hasNoticeBefore(Msg preMsg) {
	    // Matches when the titles are equal and this message is 0 or 1 newer: 100 against 99 gives
	    // true, but 99 against 100 gives false.
	    if (preMsg != null && preMsg.getTitle().equals(title)) {
	        if (createTime - preMsg.getCreateTime() >= 0 && createTime - preMsg.getCreateTime() <= 1) {
                return true;
            }
        }
	    return false;
	}

	public boolean hasData() {
		// True only for an unread notice, the same case in which the title and link are read.
		return (unread > 0 && name.equals("notice") ? true : false);
	}
}
