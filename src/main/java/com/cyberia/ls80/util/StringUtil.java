/*
 * Static helpers that shorten strings and number strings to a given length; evaluationConvert
 * builds its percentage label through subDecimal.
 */
package com.cyberia.ls80.util;

public final class StringUtil {

	public static String subString(String oriStr ,int len){
		String result;
		if(oriStr == null){
			result = "";
		}else{
			if(oriStr.length() <= len){
				result = oriStr;
			}else{
				// The result is len characters plus three dots, e.g. "abcdef" with len 3 gives
				// "abc...".
				result = oriStr.substring(0, len)+"...";
			}
		}
		return result;
	}

	
	public static String subDecimal(double oriNum , int len ){
		String result = String.valueOf(oriNum);
		int index = result.indexOf(".");
		if(result.length() > index+1){
			if(len == 0){
				result = result.substring(0,index);
			}else{
				// Truncates without rounding: 3.14159 with len 2 gives "3.14"; with len 0, the
				// branch above also drops the point, giving "3".
				result = result.substring(0,Math.min(index+len+1, result.length()));
			}
		}
		return result; 
	}
	

	/**
	 * 计算字符串长度，中文字符按2计
	 */
	public static int chineseLength(String str) {
		int countCh = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
				countCh += 2;
			} else {
				countCh += 1;
			}
		}
		return countCh;
	}

	
	public static String evaluationConvert(float rate){
		StringBuilder sb = new StringBuilder("好评");
		// A rate of 0.5 gives 50.0, which is cut to "50", so the label is "好评50%".
		sb.append(subDecimal(rate * 100 / 1f,0)).append("%");
		return sb.toString();
	}
}
