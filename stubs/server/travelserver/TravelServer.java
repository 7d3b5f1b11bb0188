// Stand-in for the app's travel server (api/m/beacon/img.travelguide.example), used by the tests and by hand.
// The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort); answers come from TravelData.
package travelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

public final class TravelServer implements HttpHandler {

	private final HttpServer server;
	private final ExecutorService pool;
	private final TravelData data = new TravelData();
	private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private String noticeTitle, noticeLink;
	private long noticeTime;

	private TravelServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "travel-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.start();
	}

	/** port 0 = a free port on 127.0.0.1 */
	public static TravelServer start(int port) throws IOException {
		return new TravelServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** stored /feedback/create forms (all posted fields) */
	public List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(feedbacks);
	}

	/** the `data` values posted to the beacon a.gif */
	public List<String> reports() {
		return new ArrayList<String>(reports);
	}

	/** paths of all requests received, in order (e.g. "/youji/get.smpauth") */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** the notice /guide.interval serves for destination 1; a null title removes it */
	public synchronized void setNotice(String title, String link) {
		noticeTitle = title;
		noticeLink = link;
		noticeTime = Math.max(System.currentTimeMillis() / 1000, noticeTime + 2);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			requests.add(path);
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			boolean post = "POST".equals(ex.getRequestMethod());
			if (post) {
				p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			}
			String action = path.endsWith(".smpauth") ? path.substring(0, path.length() - 8) : path;
			String json = null;
			if (action.equals("/youji/get_hottest_by_spots")) {
				json = data.youjiList(num(p, "spots_id", 0), (int) num(p, "page", 1), (int) num(p, "count", 20));
			} else if (action.equals("/youji/get")) {
				json = data.youji(num(p, "youji_id", 0));
			} else if (action.equals("/spots/get")) {
				json = data.spots(p.containsKey("ids") ? p.get("ids") : "");
			} else if (action.equals("/tips/list")) {
				json = data.tips(num(p, "qid", 0), (int) num(p, "cursor", 0), (int) num(p, "count", 10));
			} else if (action.equals("/feedback/create") && post) {
				json = feedback(p);
			} else if (action.equals("/guide.comments")) {
				json = data.comments((int) num(p, "type", 1), num(p, "spot_id", 0));
			} else if (action.equals("/guide.interval")) {
				json = interval(num(p, "spot_id", 0));
			} else if (post && path.endsWith("/a.gif")) {
				if (p.containsKey("data")) {
					reports.add(p.get("data"));
				}
				send(ex, 200, "image/gif", image(1, 1, 0xffffff, "gif"));
				return;
			} else if (!post && path.matches(".*\\.(jpg|png|gif)")) {
				send(ex, 200, "image/png", image(64, 48, 0x336699 ^ (path.hashCode() & 0xffffff), "png"));
				return;
			}
			if (json == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private String feedback(Map<String, String> p) {
		feedbacks.add(p);
		return "{\"result\":\"ok\"}";
	}

	private synchronized String interval(long destId) {
		if (noticeTitle == null || destId != TravelData.DEST_ID) {
			return "{\"message\":{\"unread\":0,\"last\":{\"name\":\"notice\",\"create_time\":0,\"data\":\"[]\"}}}";
		}
		String d = "{\"content\":" + TravelData.q(noticeTitle) + ",\"link\":" + TravelData.q(noticeLink == null ? "" : noticeLink) + "}";
		return "{\"message\":{\"unread\":1,\"last\":{\"name\":\"notice\",\"create_time\":" + noticeTime
				+ ",\"data\":" + TravelData.q(d) + "}}}";
	}

	private static long num(Map<String, String> p, String key, long def) {
		try {
			return Long.parseLong(p.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.length() == 0) {
			return m;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] image(int w, int h, int rgb, String format) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xeeeeee);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws Exception {
		TravelServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("TravelServer listening on 127.0.0.1:" + s.port());
		System.out.println("Point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
		Thread.currentThread().join(); // keep running until killed
	}
}
