/*
 * Builds SpannableStrings by joining an array of text segments and giving each segment its own
 * foreground color, with an optional image drawn over the first segment. It also normalises
 * full-width text. The three buildSpannableText overloads share one loop that walks segment
 * boundaries in the joined string. ToDBC converts full-width characters to half-width, then hands
 * the result to StringFilter for bracket and punctuation cleanup.
 */
package com.cyberia.ls80.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class TextUtil {

	/**
	 * @Title: buildSpannableText
	 * @Description: 给数组中的第一个字设为图标、其余文字根据文字颜色分别为不同颜色
	 * @param colors
	 *            为颜色值数组
	 * @param text
	 *            为文字数组
	 * @param imag
	 *            为图标
	 * @return SpannableString 返回类型
	 */
	public static SpannableString buildSpannableText(int[] colors, String[] text, Drawable imag) {

		int len = text.length;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			builder.append(text[i]);
		}

		SpannableString spanString = new SpannableString(builder.toString());

		// 拆分为文字进行颜色配
		int color_start = 0;
		int color_end = 0;
		// Each segment spans [color_start, color_end) in the joined string, e.g. {"ab","c"} yields
		// 0–2 and 2–3; colors needs at least text.length entries, and colors[0] is ignored when
		// imag is non-null.
		for (int i = 0; i < len; i++) {
			color_end = color_start + text[i].length();
			if (imag != null && i == 0) {
				// The image replaces the first segment's characters on screen, so that segment's
				// text serves only as a placeholder.
				spanString.setSpan(new ImageSpan(imag, ImageSpan.ALIGN_BOTTOM), color_start, color_end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan span = new ForegroundColorSpan(colors[i]);
				spanString.setSpan(span, color_start, color_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			color_start = color_end;
		}
		return spanString;
	}

	/**
	 * @Title: buildSpannableText
	 * @Description: 给数组中的第一个字设为图标、其余文字根据文字颜色分别为不同颜色
	 * @param colors
	 *            为颜色值数组
	 * @param text
	 *            为文字数组
	 * @param align
	 *            为图标的显示方式
	 * @return SpannableString 返回类型
	 */
	public static SpannableString buildSpannableText(int[] colors, String[] text, Drawable imag, int align) {

		int len = text.length;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			builder.append(text[i]);
		}

		SpannableString spanString = new SpannableString(builder.toString());

		// 拆分为文字进行颜色配
		int color_start = 0;
		int color_end = 0;
		for (int i = 0; i < len; i++) {
			color_end = color_start + text[i].length();
			// Same loop as the overload above, except the image alignment comes from align instead
			// of ImageSpan.ALIGN_BOTTOM.
			if (imag != null && i == 0) {
				spanString.setSpan(new ImageSpan(imag, align), color_start, color_end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan span = new ForegroundColorSpan(colors[i]);
				spanString.setSpan(span, color_start, color_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			color_start = color_end;
		}
		return spanString;
	}

	/**
	 * @Title: buildSpannableText
	 * @Description: 根据文字颜色分别为不同颜色
	 * @param colors
	 *            为颜色值数组
	 * @param text
	 *            为文字数组
	 * @return SpannableString 返回类型
	 */
	public static SpannableString buildSpannableText(int[] colors, String[] text) {

		int len = text.length;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			builder.append(text[i]);
		}

		SpannableString spanString = new SpannableString(builder.toString());
		int color_start = 0;
		int color_end = 0;
		// Without an image, every segment, including the first, takes colors[i].
		for (int i = 0; i < len; i++) {
			color_end = color_start + text[i].length();
			ForegroundColorSpan span = new ForegroundColorSpan(colors[i]);
			spanString.setSpan(span, color_start, color_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			color_start = color_end;
		}
		return spanString;
	}

	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000, the ideographic space, becomes an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// U+FF01–U+FF5E shift down by 0xFEE0 into ASCII 33–126, e.g. 'Ａ' (65313) becomes 'A'
			// (65).
			if ((c[i] > 65280) && (c[i] < 65375))
				c[i] = (char) (c[i] - 65248);
		}
		return StringFilter(new String(c));
	}

	public static String StringFilter(String str) throws PatternSyntaxException {
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");// 替换中文标号
		// 『 and 』 are removed, then trim strips leading and trailing whitespace, including spaces
		// that ToDBC produced.
		str = Pattern.compile("[『』]").matcher(str).replaceAll("").trim();// 清除掉特殊字符
		return str;
	}
}
