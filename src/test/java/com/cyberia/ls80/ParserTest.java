package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.AnswerInfo;
import com.cyberia.ls80.entity.Comment;
import com.cyberia.ls80.entity.InfoItem;
import com.cyberia.ls80.parser.HtmlParser;
import com.cyberia.ls80.parser.POIParser;
import com.cyberia.ls80.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON text columns and the article html, as the screens read and the DAOs write them. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	private static final String IMG = "http://img.travelguide.example/poi/spot1_a.jpg";

	/** displays, recoms and infos: read, then written back to the same JSON. */
	@Test
	public void listsBothWays() throws Exception {
		String displays = "[\"" + IMG + "\",\"http://img.travelguide.example/poi/spot1_b.png\"]";
		List<String> d = POIParser.getDisplays(displays);
		assertEquals(IMG, d.get(0));
		assertEquals(2, d.size());
		// Both sides pass through JSONArray, so the round trip is compared without regard to
		// spacing or escaping in the literal.
		assertEquals(norm(displays), POIParser.parseDisplays(d));

		String recoms = "[\"推荐理由一\",\"推荐理由二\"]";
		assertEquals("推荐理由二", POIParser.getRecoms(recoms).get(1));
		assertEquals(norm(recoms), POIParser.parseRecoms(POIParser.getRecoms(recoms)));

		String infos = "[{\"title\":\"开放时间\",\"content\":\"08:00-18:00\"},{\"title\":\"门票\",\"content\":\"60元\"}]";
		List<InfoItem> i = POIParser.getInfos(infos);
		assertEquals(2, i.size());
		assertEquals("开放时间", i.get(0).getTitle());
		assertEquals("60元", i.get(1).getContent());
		assertEquals(norm(infos), POIParser.parseInfos(i));
	}

	/** comms: qid becomes the Comment's server id, answers keep from, time, answer; written back the same. */
	@Test
	public void commsBothWays() throws Exception {
		// qid becomes the server id, and time is read back as a long.
		String comms = "[{\"qid\":101,\"question\":\"值得去吗？\",\"answers\":[{\"from\":\"小李\",\"time\":1350000000,\"answer\":\"值得\"},"
				+ "{\"from\":\"老王\",\"time\":1350000100,\"answer\":\"人多\"}]},{\"qid\":102,\"question\":\"要带什么？\",\"answers\":[]}]";
		List<Comment> c = POIParser.getComms(comms);
		assertEquals(2, c.size());
		assertEquals(101, c.get(0).getServerId());
		assertEquals("值得去吗？", c.get(0).getQuestion());
		AnswerInfo a = c.get(0).getAnswers().get(1);
		assertEquals("老王", a.getFrom());
		assertEquals(1350000100L, a.getTime());
		assertEquals("人多", a.getAnswer());
		assertEquals(102, c.get(1).getServerId());
		assertTrue(c.get(1).getAnswers().isEmpty());
		assertEquals(norm(comms), POIParser.parseComms(c));
	}

	/** null or bad text gives empty lists, so the screens can iterate them. */
	@Test
	public void nullAndBadTextGiveEmptyLists() {
		// Null, empty, non-JSON, an object instead of an array, and truncated JSON each give an
		// empty list, not an exception.
		for (String bad : new String[] { null, "", "not json", "{\"a\":1}", "[1," }) {
			assertTrue(POIParser.getDisplays(bad).isEmpty());
			assertTrue(POIParser.getRecoms(bad).isEmpty());
			assertTrue(POIParser.getInfos(bad).isEmpty());
			assertTrue(POIParser.getComms(bad).isEmpty());
		}
	}

	/** An img src points at its offline copy when one exists; others stay; the page holds the content. */
	@Test
	public void htmlImagesAndPage() throws Exception {
		String name = MD5.getMD5FileName(IMG);
		// An empty file under the MD5 name is enough to count as an offline copy.
		new File(Memory.imgDir).mkdirs();
		new FileOutputStream(new File(Memory.imgDir, name)).close();
		String other = "http://img.travelguide.example/poi/none.jpg";
		String html = "<p>a<img src=\"" + IMG + "\"/>b<IMG alt='x' src='" + other + "'></p>";
		String local = HtmlParser.replaceImgSrcToLocal(html);
		assertEquals("<p>a<img src=\"file://" + Memory.imgDir + "/" + name + "\"/>b<IMG alt='x' src='" + other
				+ "'></p>", local);

		String page = HtmlParser.buildHtmlContent(local, "<style>p{}</style>");
		assertTrue(page.contains("<head>") && page.contains("<style>p{}</style>"));
		// The body holds the content exactly as passed in.
		assertTrue(page.contains("<body>" + local + "</body>"));
	}

	private static String norm(String json) throws Exception {
		// Normalising through JSONArray makes the comparison independent of whitespace and
		// escaping in the source literal.
		return new JSONArray(json).toString();
	}
}
