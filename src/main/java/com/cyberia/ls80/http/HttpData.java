/*
 * Wraps the app's API calls: each public method fills a Form with an action path and parameters,
 * then sends it through one of two private helpers. httpRequest uses HttpUtil.submit and, when the
 * reply reports success, rebuilds the result as a subclass picked by the action path. httpRequest2
 * uses HttpUtil.submit2 and rejects any reply that does not start like JSON. On an exception or a
 * null reply, both helpers return a failed HttpResult carrying the same fixed network error
 * message.
 */
package com.cyberia.ls80.http;

import android.util.Log;

import com.cyberia.ls80.data.Memory;

/**
 * 请求接口封装类
 */
public final class HttpData {
	private static final String TAG = "http";

	/**
	 * Fetches one page of hot entries for a spot, at a fixed size of 20 per page; the page number
	 * is passed on unchanged.
	 */
	public static HttpResult getYoujiListByHot(long spot_id, int page) {

		final Form req = new Form("/youji/get_hottest_by_spots");
		req.addParam("_iter", "1");
		req.addParam("_format", "/list/*/_custom=id,type,title,cover_img,text");
		req.addParam("is_mobile", "1");
		req.addParam("spots_id", String.valueOf(spot_id));
		req.addParam("page", String.valueOf(page));
		req.addParam("count", "20");// 20条每页
		return httpRequest(req);
	}

	public static HttpResult getYoujiDetail(long youji_id) {

		final Form req = new Form("/youji/get");
		req.addParam("_iter", "1");
		req.addParam("_format", "/*/_custom=id,type,title,cover_img,text,text_phone");
		req.addParam("is_mobile", "1");
		req.addParam("youji_id", String.valueOf(youji_id));
		return httpRequest(req);
	}

	/**
	 * The ids are joined with commas, so (3, 7) gives "3,7"; with no arguments the ids parameter
	 * is sent as an empty string.
	 */
	public static HttpResult getAmountOfWantGoAndHaveBeen(long... spotsID) {
		final Form req = new Form("/spots/get");
		req.addParam("_iter", "1");
		req.addParam("_format", "/spots/*/_custom=id,want_to_user,have_been_user");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < spotsID.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(String.valueOf(spotsID[i]));
		}
		req.addParam("ids", sb.toString());
		return httpRequest(req);
	}

	public static HttpResult getTipsList(long sid, long qid, int ctype, int count, int cursor) {
		final Form req = new Form("/tips/list");
		req.addParam("_iter", "1");
		req.addParam("_format", "/tips/*/_custom=text,create_time,user&/tips/*/user/_custom=nickname");
		req.addParam("sid", String.valueOf(sid));
		// A qid of 0 means no question filter, so the parameter is left out.
		if (qid != 0) {
			req.addParam("qid", String.valueOf(qid));
		} 
		req.addParam("ctype", String.valueOf(ctype));
		req.addParam("count", String.valueOf(count));
		req.addParam("cursor", String.valueOf(cursor));
		return httpRequest(req);
	}
	
	public static HttpResult getComm(int type, long spot_id) {
		// Uses httpRequest2, so the reply must look like JSON before it is parsed.
		final Form req = new Form("/guide.comments",false);
		req.addParam("type", String.valueOf(type));
		req.addParam("spot_id", String.valueOf(spot_id));
		
		return httpRequest2(req);
	}

	public static HttpResult getMsgInterval(long spot_id) {

		final Form req = new Form("/guide.interval",false);
		req.setMode(Form.REQUEST_MODE_GET);
		req.addParam("spot_id", String.valueOf(spot_id));
		// The client version comes from Memory.versionName.
		req.addParam("ver", Memory.versionName);
		
		return httpRequest2(req);
	}
	
	public static HttpResult submitFeedback(String idea, String nickname, int level){
		final Form req = new Form("/feedback/create");
		req.setMode(Form.REQUEST_MODE_POST);
		
		req.addParam("type", "4");
		req.addParam("idea", idea);
		// The spot is taken from Memory.destId rather than from a parameter, and the type is fixed
		// at "4".
		req.addParam("spot_id", String.valueOf(Memory.destId));
		req.addParam("nickname", nickname);
		// A level of zero or less is left out of the request.
		if (level > 0) {
			req.addParam("level", String.valueOf(level));
		}
		return httpRequest(req);
	}

	// ---------------------- Below methods are private ----------------------- //

	private static HttpResult httpRequest(Form req) {
		HttpResult result = null;
		String response = null;
		try {
			response = HttpUtil.submit(req);
		} catch (Exception e) {
			String error = "网络不给力，请稍后再试。";
			return new HttpResult(false, error);
		}
		
		// A null reply is treated the same way as a thrown exception.
		if (response == null) {
			String error = "网络不给力，请稍后再试。";
			return new HttpResult(false, error);
		}

		// The reply is parsed once to check success; on success it is parsed again into the type
		// that matches the action without its suffix, e.g. "/youji/get" becomes YoujiDetailResult.
		result = new HttpResult(response);
		if (!result.isSuccess()) {
			Log.e(TAG, "API-" + req.getAction() + " failed");
		} else {
			final String actionUrl = req.getActionNotIncludeSuffix();
			if (actionUrl.equals("/youji/get")) {
				result = new YoujiDetailResult(response);
			} else if (actionUrl.equals("/youji/get_hottest_by_spots")) {
				result = new YoujiListResult(response);
			} else {
				result = new HttpResult(response);
			}
		}
		return result;
	}

	private static HttpResult httpRequest2(Form req) {
		HttpResult result = null;
		String response = null;
		try {
			response = HttpUtil.submit2(req);
		} catch (Exception e) {
			String error = "网络不给力，请稍后再试。";
			return new HttpResult(false, error);
		}
		
		// Any body not starting with "{" or "[", an empty one included, becomes a failed result
		// instead of being parsed.
		if (response == null || !(response.startsWith("{") || response.startsWith("["))) {
			String error = "网络不给力，请稍后再试。";
			return new HttpResult(false, error);
		}

		result = new HttpResult(response);
		if (!result.isSuccess()) {
			Log.e(TAG, "API-" + req.getAction() + " failed");
		}
		return result;
	}
}
