/*
 * Loads chapters from the chapter table. Each chapter's content is a JSON array of pages, parsed
 * into ChapterPage objects sorted by page offset. Chapters are ordered by their offset column,
 * which drives the full list, the previous and next lookups, and the flat page index built by
 * getIndexOfPages. The class is its own Comparator, so parseChapterPage can sort pages with this.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;

import com.cyberia.ls80.entity.Chapter;
import com.cyberia.ls80.entity.ChapterPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 数据层-chapter表
 */
public final class ChapterDao extends Dao implements Comparator<ChapterPage> {
	/**
	 * Ascending chapter order, used by the list, next-chapter and page-index queries.
	 */
	private static final String ORDER = "offset ASC";

	/**
	 * @return 所有章节列表页对象，按offset顺序
	 */
	public ArrayList<Chapter> selectAll() {
		Chapter entity;
		ArrayList<Chapter> list = new ArrayList<Chapter>();
		db.open();
		Cursor c = db.select("chapter", TABLE_CHAPTER_COLUMNS_LIST, null,
				null, null, null, ORDER);
		if (c != null && c.getCount() > 0) {
			do {
				// id,offset,title,thumbnail_path
				entity = new Chapter();
				entity.setId(c.getInt(c.getColumnIndex("id")));
				entity.setOffset(c.getInt(c.getColumnIndex("offset")));
				entity.setTitle(c.getString(c.getColumnIndex("title")));
				entity.setThumbnailPath(c.getString(c
						.getColumnIndex("thumbnail_path")));
				list.add(entity);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		db.close();
		return list;
	}

	/**
	 * 章节detail
	 * 
	 * @param id
	 *            章节id
	 */
	public Chapter getChapterDetail(int id) {
		Chapter entity = null;
		db.open();
		Cursor c = db.select("chapter", TABLE_CHAPTER_COLUMNS_DETAIL,
				"id=" + id, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				entity = new Chapter();
				entity.setId(c.getInt(c.getColumnIndex("id")));
				entity.setOffset(c.getInt(c.getColumnIndex("offset")));
				entity.setTitle(c.getString(c.getColumnIndex("title")));
				entity.setContent(parseChapterPage(c.getString(c.getColumnIndex("content"))));
			}
			c.close();
		}
		db.close();
		return entity;
	}

	/**
	 * 章节detail,后一篇
	 * 
	 * @param offset
	 *            当前章节offset
	 */
	public Chapter getChapterNext(int offset) {
		Chapter entity = null;
		db.open();
		// Takes rows with a greater offset in ascending order, so the first row is the nearest
		// following chapter. The result is null when the current chapter is last.
		Cursor c = db.select("chapter", TABLE_CHAPTER_COLUMNS_DETAIL,
				"offset>" + offset, null, null, null, ORDER);
		if (c != null) {
			if (c.getCount() > 0) {
				entity = new Chapter();
				entity.setId(c.getInt(c.getColumnIndex("id")));
				entity.setOffset(c.getInt(c.getColumnIndex("offset")));
				entity.setTitle(c.getString(c.getColumnIndex("title")));
				entity.setContent(parseChapterPage(c.getString(c.getColumnIndex("content"))));
			}
			c.close();
		}
		db.close();
		return entity;
	}

	/**
	 * 章节detail,前一篇
	 * 
	 * @param offset
	 *            当前章节offset
	 */
	public Chapter getChapterPrevious(int offset) {
		Chapter entity = null;
		db.open();
		// Descending order makes the first row the nearest earlier chapter. The result is null
		// when no chapter comes before it.
		Cursor c = db.select("chapter", TABLE_CHAPTER_COLUMNS_DETAIL,
				"offset<" + offset, null, null, null, "offset DESC");
		if (c != null) {
			if (c.getCount() > 0) {
				entity = new Chapter();
				entity.setId(c.getInt(c.getColumnIndex("id")));
				entity.setOffset(c.getInt(c.getColumnIndex("offset")));
				entity.setTitle(c.getString(c.getColumnIndex("title")));
				entity.setContent(parseChapterPage(c.getString(c.getColumnIndex("content"))));
			}
			c.close();
		}
		db.close();
		return entity;
	}

	/**
	 * 所有chapter页的图片集合
	 * 
	 * @param imgs
	 *            用于输出
	 * @return offset小于id的章节的页数总和
	 */
	public int getIndexOfPages(ArrayList<ChapterPage> imgs, int id) {
		int offsetRet = 0;
		db.open();
		// offset,content
		Cursor c = db.select("chapter", new String[] { "offset", "content" },
				null, null, null, null, ORDER);
		if (c != null && c.getCount() > 0) {
			ArrayList<ChapterPage> tmpImgs;
			do {
				tmpImgs = parseChapterPage(c.getString(c
						.getColumnIndex("content")));
				// The id argument is compared against offset, and pages of chapters whose offset
				// is below it are counted. For example, chapters at offsets 1, 2 and 3 with 4, 5
				// and 6 pages, and id 3, return 9. That is the index in imgs of the first page of
				// the offset-3 chapter.
				if (id > c.getInt(c.getColumnIndex("offset")))
					offsetRet += tmpImgs.size();
				// Pages of every chapter are appended in chapter order, whatever the id.
				imgs.addAll(tmpImgs);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		db.close();
		return offsetRet;
	}

	/**
	 * 根据offset的由小到大排序
	 */
	private ArrayList<ChapterPage> parseChapterPage(String content) {
		ArrayList<ChapterPage> imgs = new ArrayList<ChapterPage>();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(content);
		} catch (JSONException e) {
			// Unparsable content leaves jsonArray null, which yields an empty page list instead of
			// an exception.
			e.printStackTrace();
		}

		if (jsonArray != null) {
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				try {
					imgs.add(new ChapterPage(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					// A malformed element is skipped, and the remaining pages are still kept.
					e.printStackTrace();
				}
			}
			Collections.sort(imgs, this);
		}
		return imgs;
	}

	@Override
	public int compare(ChapterPage lhs, ChapterPage rhs) {
		final long offset1 = lhs.getOffset();
		final long offset2 = rhs.getOffset();
		// Uses explicit comparisons instead of subtraction, so large long offsets cannot overflow
		// an int result.
		return offset1 > offset2 ? 1 : offset1 < offset2 ? -1 : 0;
	}

}
