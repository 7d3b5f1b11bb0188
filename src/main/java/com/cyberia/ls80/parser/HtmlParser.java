package com.cyberia.ls80.parser;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.util.FileUtil;
import com.cyberia.ls80.util.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlParser {
	/**
	 * Group 2 is the URL between the quotes; groups 1 and 3 keep the tag text and quotes so only
	 * the URL changes.
	 */
	private static final Pattern IMG_SRC = Pattern.compile(
			"(<img\\b[^>]*?\\bsrc\\s*=\\s*[\"'])([^\"']+)([\"'])", Pattern.CASE_INSENSITIVE);

	/**
	 * 把内容包装成完整的UTF-8 html页面
	 * 
	 * @param head
	 *            放入head的内容(如样式)
	 */
	public static String buildHtmlContent(String content, String head) {
		return "<!DOCTYPE html><html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" + head
				+ "</head><body>" + content + "</body></html>";
	}

	/**
	 * 把img的src替换成离线包中的本地图片(存在时)
	 */
	public static String replaceImgSrcToLocal(String html) {
		if (html == null) {
			return "";
		}
		Matcher m = IMG_SRC.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String src = m.group(2);
			String fileName = MD5.getMD5FileName(src);
			if (FileUtil.getInstance().isAssetImgFileExist(fileName)) {
				src = "file://" + Memory.imgDir + "/" + fileName;
			}
			// quoteReplacement stops a $ or backslash in the URL from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + src + m.group(3)));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
