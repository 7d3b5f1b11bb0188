/*
 * Builds one shared HttpClient on the first getHttpClient call and returns that same instance to
 * every later caller. Its pool registers only a plain http socket factory, so an https URL has no
 * factory to connect with.
 */
package com.cyberia.ls80.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 多线程共用的HttpClient(使用系统代理设置 http.proxyHost/http.proxyPort)
 */
public final class MultiHttpClient {
	private static final int TIMEOUT = 15000;
	private static HttpClient client;

	/**
	 * synchronized so two threads making the first call cannot each build a client and pool.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (client == null) {
			// 应用的接口都是http
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// At most 20 pooled connections in all and 10 to one route; an eleventh concurrent
			// request to the same host waits for a free connection, up to the request timeout.
			cm.setMaxTotal(20);
			cm.setDefaultMaxPerRoute(10);
			// 15000 ms applies to connecting, to waiting for a pooled connection and to each
			// socket read.
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
			client = HttpClients.custom().useSystemProperties().setConnectionManager(cm)
					.setDefaultRequestConfig(config).build();
		}
		return client;
	}
}
