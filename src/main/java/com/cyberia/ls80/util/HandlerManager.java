/*
 * Static registry of Handlers by name, shared across threads through a ConcurrentHashMap; putting
 * a name again replaces the earlier Handler.
 */
package com.cyberia.ls80.util;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按名字(通常是类名)保存Handler，供其他组件发消息
 */
public final class HandlerManager {
	private static final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	/**
	 * A null name or handler throws NullPointerException, since ConcurrentHashMap allows no nulls.
	 */
	public static void putHandler(String name, Handler handler) {
		handlers.put(name, handler);
	}

	public static Handler getHandler(String name) {
		return handlers.get(name);
	}

	public static void removeHandler(String name) {
		handlers.remove(name);
	}
}
