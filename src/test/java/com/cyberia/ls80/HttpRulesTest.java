package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.http.HttpResult;
import com.cyberia.ls80.http.Msg;
import com.cyberia.ls80.http.Report;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules for messages, server answers and usage reports. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {
	/**
	 * Fixed create_time, in epoch seconds.
	 */
	private static final long T = 1350000000L;

	/** A notice is an unread message named "notice"; title and link come from its data; stored as text. */
	@Test
	public void msgNotice() {
		// A notice needs name notice and unread above zero.
		Msg notice = new Msg(interval("notice", 1, T, "title"));
		assertTrue(notice.hasData());
		assertEquals("title", notice.getTitle());
		// Title and link come from the data field, which is JSON stored as a string.
		assertEquals("http://m.travelguide.example/notice/1", notice.getLink());
		assertEquals(T, notice.getCreateTime());
		assertFalse(new Msg(interval("comment", 1, T, "title")).hasData());
		assertFalse(new Msg(interval("notice", 0, T, "title")).hasData());

		// toString gives text that a new Msg reads back to the same notice.
		Msg stored = new Msg(notice.toString());
		assertTrue(stored.hasData());
		assertEquals("title", stored.getTitle());
		// Empty, malformed and empty-object input all give an empty Msg. Its title is "" rather
		// than null, and its text reads back empty too.
		for (String bad : new String[] { "", "not json", "{}" }) {
			Msg m = new Msg(bad);
			assertFalse(m.hasData());
			assertEquals("", m.getTitle());
			assertFalse(new Msg(m.toString()).hasData());
		}
		assertEquals("", new Msg("").toString());
	}

	/** A notice was seen before when the last one had the same title and a create_time at most 1 earlier. */
	@Test
	public void msgSeenBefore() {
		Msg now = new Msg(interval("notice", 1, T, "title"));
		assertTrue(now.hasNoticeBefore(new Msg(interval("notice", 1, T, "title"))));
		// A create_time gap of 1 still counts as seen. A gap of 2 does not.
		assertTrue(now.hasNoticeBefore(new Msg(interval("notice", 1, T - 1, "title"))));
		assertFalse(now.hasNoticeBefore(new Msg(interval("notice", 1, T - 2, "title"))));
		assertFalse(now.hasNoticeBefore(new Msg(interval("notice", 1, T, "other"))));
		assertFalse(now.hasNoticeBefore(new Msg("")));
		// null and an empty Msg both count as not seen.
		assertFalse(now.hasNoticeBefore(null));
	}

	/** An answer with errno/err fails with the number and the decoded text; others succeed. */
	@Test
	public void httpResultErrno() {
		HttpResult err = new HttpResult("{\"errno\":\"1001\",\"err\":\"idea+is%20missing\"}");
		assertFalse(err.isSuccess());
		assertEquals("1001", err.getErrNo());
		// err is URL-decoded: + and %20 both become spaces.
		assertEquals("idea is missing", err.getErrorInfo());

		HttpResult ok = new HttpResult("{\"result\":\"ok\"}");
		assertTrue(ok.isSuccess());
		assertEquals("", ok.getErrNo());
		// On success the raw answer text is kept unchanged.
		assertEquals("{\"result\":\"ok\"}", ok.getResult());
		// A JSON array has no errno, so it succeeds.
		assertTrue(new HttpResult("[{\"id\":1}]").isSuccess());
		// Text that does not parse fails.
		assertFalse(new HttpResult("{\"errno\":").isSuccess());

		// An explicit failure keeps its text in the result.
		HttpResult failed = new HttpResult(false, "timeout");
		assertFalse(failed.isSuccess());
		assertEquals("timeout", failed.getResult());
	}

	/** Every sph_load stays, sph_stay only from today; sent without create_time, two or more in [ ]. */
	@Test
	public void reportsKeptAndSent() throws Exception {
		// Report times are in seconds.
		long now = System.currentTimeMillis() / 1000;
		JSONArray all = new JSONArray().put(report("sph_load", 1000)).put(report("sph_stay", now))
				.put(report("sph_stay", now - 2 * 86400)).put(report("other", now)).put("x");
		JSONArray kept = Report.filterUnavailableData(all);
		assertEquals(2, kept.length());
		assertEquals("sph_load", kept.getJSONObject(0).getString("xt"));
		assertEquals(now, kept.getJSONObject(1).getLong("create_time"));

		// Two or more reports are sent as a JSON array.
		String sent = Report.parseReportArray(kept);
		JSONArray many = new JSONArray(sent);
		assertEquals(2, many.length());
		assertFalse(sent.contains("create_time"));
		assertEquals("sph_stay", many.getJSONObject(1).getString("xt"));

		// A single report is sent as a bare object.
		String one = Report.parseReportArray(new JSONArray().put(report("sph_load", now)));
		assertTrue(one.startsWith("{"));
		assertEquals("sph_load", new JSONObject(one).getString("xt"));
		assertFalse(one.contains("create_time"));
	}

	/** No install report without a destination; the cid is made once; reports survive in log.txt. */
	@Test
	public void installReportAndCache() throws Exception {
		// Without a destination there is no report, and no cid is made.
		Memory.destId = 0;
		Memory.cid = "";
		assertNull(Report.createInstallReport());
		assertEquals("", Memory.cid);

		Memory.destId = 1;
		JSONObject first = Report.createInstallReport();
		String cid = Memory.cid;
		assertTrue(cid.length() > 0);
		assertEquals(cid, first.getString("cid"));
		assertEquals("sph_load", first.getString("xt"));
		assertEquals(1, first.getLong("dest_id"));
		// Later calls reuse the cid made by the first one.
		assertEquals(cid, Report.createInstallReport().getString("cid"));
		assertEquals(cid, Memory.cid);

		// Nothing is cached yet, so loading gives null.
		assertNull(Report.loadReports());
		JSONArray reports = new JSONArray().put(first).put(Report.createStayReport(T, T + 60));
		assertTrue(Report.cacheReports(reports));
		assertTrue(new File(Memory.reportDir, "log.txt").isFile());
		assertEquals(reports.toString(), Report.loadReports().toString());
	}

	private static String interval(String name, int unread, long time, String title) {
		try {
			JSONObject data = new JSONObject().put("content", title).put("link", "http://m.travelguide.example/notice/1");
			// data is stored as JSON text inside the JSON, just as the server sends it.
			JSONObject last = new JSONObject().put("name", name).put("create_time", time).put("data", data.toString());
			return new JSONObject().put("message", new JSONObject().put("unread", unread).put("last", last)).toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static JSONObject report(String xt, long createTime) throws Exception {
		return new JSONObject().put("cid", "c1").put("xt", xt).put("create_time", createTime);
	}
}
