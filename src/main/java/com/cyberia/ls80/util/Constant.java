package com.cyberia.ls80.util;

/**
 * Mutable statics. Code that reads them before start-up sets them gets these defaults.
 */
public final class Constant {
	/** API地址，启动时由LushuApp按API_INDEX设置 */
	public static String URL = "http://api.travelguide.example";
	/** 前端地址 */
	public static String FRONT_URL = "http://m.travelguide.example";
}
