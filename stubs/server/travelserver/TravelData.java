// Data of the travel server stand-in (TravelServer): Yangshuo (destination 1) notes, spot counts,
// questions with tips, built in code; each method answers one endpoint in the app's JSON form.
package travelserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TravelData {

	static final long DEST_ID = 1;
	private static final long T0 = 1350000000L;
	private static final String IMG = "http://img.travelguide.example/youji/";
	private static final String[] PLACES = { "漓江", "西街", "遇龙河", "十里画廊", "月亮山", "兴坪古镇", "银子岩" };
	private static final String[] NAMES = { "小李", "阿伟", "背包客", "Lily", "老王" };
	private static final String[] ANSWERS = { "值得一去，风景很美", "早上人少，建议早点出发", "门票不贵，可以网上预订", "骑车过去最方便", "带好防晒和雨具" };

	/** note id -> {type, title, text} */
	private final Map<Long, Object[]> notes = new LinkedHashMap<Long, Object[]>();
	/** qid -> {spot server id, ctype, question, tip count} */
	private final Map<Long, Object[]> questions = new LinkedHashMap<Long, Object[]>();

	TravelData() {
		for (int i = 1; i <= 25; i++) {
			String place = PLACES[i % PLACES.length];
			notes.put(5000L + i, new Object[] { i % 2 == 1 ? 51 : 52, "阳朔游记" + i + "：" + place,
					"在阳朔" + place + "的第" + i + "天" });
		}
		question(101, 1001, 1, "值得去吗？", 25);
		question(102, 1001, 1, "门票多少钱？", 4);
		question(103, 1002, 1, "什么时候去最好？", 12);
		question(104, 1003, 1, "适合带孩子吗？", 2);
		question(201, 2001, 2, "啤酒鱼好吃吗？", 6);
		question(301, 3001, 3, "住得舒服吗？", 3);
	}

	private void question(long qid, long sid, int ctype, String text, int tips) {
		questions.put(qid, new Object[] { sid, ctype, text, tips });
	}

	String youjiList(long destId, int page, int count) {
		List<String> items = new ArrayList<String>();
		if (destId == DEST_ID) {
			List<Long> ids = new ArrayList<Long>(notes.keySet());
			for (int i = Math.max(0, (page - 1) * count); i < Math.min(ids.size(), page * count); i++) {
				items.add(note(ids.get(i), false));
			}
		}
		return "{\"list\":[" + String.join(",", items) + "]}";
	}

	String youji(long id) {
		return notes.containsKey(id) ? note(id, true) : "{\"errno\":\"404\",\"err\":\"not%20found\"}";
	}

	private String note(long id, boolean full) {
		Object[] n = notes.get(id);
		String s = "{\"id\":" + id + ",\"type\":" + n[0] + ",\"title\":" + q((String) n[1]) + ",\"cover_img\":"
				+ q(IMG + id + ".jpg") + ",\"text\":" + q((String) n[2]);
		if (full) {
			String html = "<h3>" + n[1] + "</h3><p>" + n[2] + "，山水如画。</p><p><img src=\"" + IMG + id
					+ "_1.jpg\"/></p><p>推荐大家去走一走。</p>";
			s += ",\"text_phone\":" + q(html);
		}
		return s + "}";
	}

	/** spot server ids 1001..1005 have counts; unknown ids are skipped */
	String spots(String ids) {
		List<String> items = new ArrayList<String>();
		for (String sid : ids.split(",")) {
			try {
				long id = Long.parseLong(sid.trim());
				if (id >= 1001 && id <= 1005) {
					long k = id - 1000;
					items.add("{\"id\":" + id + ",\"want_to_user\":" + (5 + 7 * k) + ",\"have_been_user\":" + (20 + 10 * k) + "}");
				}
			} catch (NumberFormatException e) {
				// skipped
			}
		}
		return "{\"spots\":[" + String.join(",", items) + "]}";
	}

	/** tips of a question from offset cursor; next_cursor -1 on the last page */
	String tips(long qid, int cursor, int count) {
		int total = questions.containsKey(qid) ? (Integer) questions.get(qid)[3] : 0;
		int from = Math.max(0, cursor), to = Math.min(total, from + Math.max(0, count));
		List<String> items = new ArrayList<String>();
		for (int i = from; i < to; i++) {
			items.add("{\"text\":" + q(tipText(qid, i)) + ",\"create_time\":" + tipTime(total, i)
					+ ",\"user\":{\"nickname\":" + q(tipName(qid, i)) + "}}");
		}
		return "{\"total\":" + total + ",\"next_cursor\":" + (to < total ? to : -1) + ",\"tips\":["
				+ String.join(",", items) + "]}";
	}

	/** the comms array for a spot/restaurant/hotel: its questions with their first two tips as answers */
	String comments(int type, long spotId) {
		List<String> items = new ArrayList<String>();
		for (Map.Entry<Long, Object[]> e : questions.entrySet()) {
			Object[] v = e.getValue();
			if ((Long) v[0] == spotId && (Integer) v[1] == type) {
				long qid = e.getKey();
				int total = (Integer) v[3];
				List<String> answers = new ArrayList<String>();
				for (int i = 0; i < Math.min(2, total); i++) {
					answers.add("{\"from\":" + q(tipName(qid, i)) + ",\"time\":" + tipTime(total, i) + ",\"answer\":"
							+ q(tipText(qid, i)) + "}");
				}
				items.add("{\"qid\":" + qid + ",\"question\":" + q((String) v[2]) + ",\"answers\":["
						+ String.join(",", answers) + "]}");
			}
		}
		return "[" + String.join(",", items) + "]";
	}

	private static String tipText(long qid, int i) {
		return ANSWERS[(int) ((qid + i) % ANSWERS.length)] + "（" + (i + 1) + "）";
	}

	private static String tipName(long qid, int i) {
		return NAMES[(int) ((qid + i) % NAMES.length)];
	}

	private static long tipTime(int total, int i) {
		return T0 + (total - i) * 3600L; // newest first
	}

	/** a JSON string literal */
	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
