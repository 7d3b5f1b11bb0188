package com.cyberia.ls80.http;

import android.util.Log;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果基类
 * 所有结果类型都应该继承于此类
 * 
 */
public class HttpResult {
	private boolean isSuccess = true;
	private String errNo = "";
	private String errInfo = "";
	protected Object result;

	public HttpResult(String result) {
		this.result = result;
		// 返回json且包含errno字段时，检查错误
		if (result.startsWith("{") && result.contains("errno")) {
			try {
				checkAPIError(new JSONObject(result));
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				errInfo = e.getMessage();
			}
		} 
	}
	
	public HttpResult(boolean isSuccess, String errinfo) {
		super();
		this.isSuccess = isSuccess;
		this.errInfo = errinfo;
		this.result = errinfo;
	}

	public String getErrorInfo() {
		return errInfo;
	}
	
	public String getErrNo(){
		return errNo;
	}
	
	public void setErrNo(String errNo){
		this.errNo = errNo;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public Object getResult() {
		return result;
	}

	private final void checkAPIError(JSONObject jsonObj) {
		try {
			if (jsonObj != null) {
				// If "err" is missing, get throws before isSuccess is cleared, so the result still
				// counts as successful. The single-argument decode uses the platform default
				// charset.
				errInfo = URLDecoder.decode(jsonObj.get("err").toString());
				errNo = jsonObj.getString("errno");
				Log.e("HttpResult", "error: "+errNo+", "+errInfo);
				isSuccess = false;
			}
		} catch (JSONException e) {
			// 请进这里说明json中不存在error字段。
		}
	}

}
