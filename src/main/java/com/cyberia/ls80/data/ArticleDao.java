/*
 * Reads and writes rows of the article table. Each row maps to an Article, in brief form for lists
 * or in full form with content and an image list. The type column splits the rows:
 * getArticleByServerId and selectArticles match type 4, getYoujiByServerId matches types above 4,
 * and selectAllYouji and update work on every type other than 4. New rows are written by insert,
 * or by update when no matching server_id row exists.
 */
package com.cyberia.ls80.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.parser.POIParser;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 数据层-article表
 */
public final class ArticleDao extends Dao {
	/**
	 * Column list shared by the list queries and read by position in getItemBrief, so its order
	 * must match that method. The last column is 1 or 0 depending on whether content is stored.
	 */
	private static final String youjiListSelection = "id,server_id,type,title,thumbnail_path,simple_disc,(content IS NOT NULL)AS download";

	public void insert(Article article) {
		db.open();
		db.insert("article", buildArticleContentValues(article));
		db.close();
	}

	/**
	 * @return 最大索引号
	 */
	public int getMaxId() {
		int ret = 0;
		db.open();
		// Sorting by id in descending order puts the largest id in the first row. An empty table
		// returns 0.
		Cursor c = db.select("article", new String[] { "id" }, null, null,
				null, null, "id DESC");
		if (c != null && c.getCount() > 0) {
			if (c.getCount() > 0)
				ret = c.getInt(0);
			c.close();
		}
		db.close();
		return ret;
	}

	/**
	 * 游记简要信息列表，根据serverId一次性检索，不用分页。
	 * 
	 * @param serverIds
	 *            server_id的集合字符串
	 */
	public ArrayList<Article> selectArticles(String serverIds) {
		ArrayList<Article> list = new ArrayList<Article>();
		// One "?" placeholder is made per comma-separated id. For example, "12,34" gives
		// "server_id IN (?,?)" bound to 12 and 34.
		String[] args = serverIds.split(",");
		db.open();
		Cursor c = db.execSql("SELECT " + youjiListSelection + " FROM "
				+ "article" + " WHERE type=4" + // 目的地游记
				" AND server_id IN (" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")", args);
		if (c != null && c.getCount() > 0) {
			do {
				list.add(getItemBrief(c));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		db.close();
		return list;
	}

	public ArrayList<Article> selectAllYouji() {
		ArrayList<Article> list = new ArrayList<Article>();
		db.open();
		Cursor c = db.execSql("SELECT " + youjiListSelection + " FROM "
				+ "article" + " WHERE type!=4" +
				" ORDER BY id DESC");
		if (c != null && c.getCount() > 0) {
			do {
				list.add(getItemBrief(c));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		db.close();
		return list;
	}

	public ArrayList<Article> selectByType(int type) {
		ArrayList<Article> list = new ArrayList<Article>();
		db.open();
		Cursor c = db.execSql("SELECT " + youjiListSelection + " FROM "
				+ "article" + " WHERE type=" + type + " ORDER BY id DESC");
		if (c != null && c.getCount() > 0) {
			do {
				list.add(getItemBrief(c));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		db.close();
		return list;
	}

	/**
	 * 根据id查询出文章详细信息
	 * 
	 * @param id
	 *            表article,id
	 * @return Article
	 */
	public Article getItemById(int id) {
		Article entity = null;
		db.open();
		Cursor c = db.select("article", TABLE_ARTICLE_COLUMNS_DETAIL,
				"id=" + id, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0)
				entity = getItemDetail(c);
			c.close();
		}
		db.close();
		return entity;
	}

	/**
	 * 根据server_id查询出游记，只限type>4的游记
	 * 
	 * @param serverId
	 *            表article,server_id
	 * @return Article
	 */
	public Article getYoujiByServerId(long serverId) {
		Article entity = null;
		db.open();
		// Only rows whose type is above 4 match. With no match the result is null.
		Cursor c = db.select("article", TABLE_ARTICLE_COLUMNS_DETAIL,
				"server_id=" + serverId + " AND type>4", null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0)
				entity = getItemDetail(c);
			c.close();
		}
		db.close();
		return entity;
	}

	/**
	 * 根据server_id查询出文章详细信息，只限type=4
	 * 
	 * @param serverId
	 *            表article,server_id
	 * @return Article
	 */
	public Article getArticleByServerId(long serverId) {
		Article entity = null;
		db.open();
		Cursor c = db.select("article", TABLE_ARTICLE_COLUMNS_DETAIL,
				"server_id=" + serverId + " AND type=4", null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0)
				entity = getItemDetail(c);
			c.close();
		}
		db.close();
		return entity;
	}

	public void delete(int id) {
		db.open();
		// Deletes by local id. An id with no row deletes nothing.
		db.delete("article", "id=" + id, null);
		db.close();
	}

	/**
	 * 删除一篇不用id的那种游记
	 * 
	 * @param serverId
	 *            表article,server_id
	 * @param type
	 *            表article,type
	 */
	public void delete(long serverId, int type) {
		db.open();
		db.delete("article",
				"server_id=" + serverId + " AND type=" + type, null);
		db.close();
	}

	/**
	 * 更新表article一条记录，按serverId检索（type!=4），检索不到则插入
	 * 
	 * @param article
	 *            要保存的文章
	 */
	public void update(Article article) {
		// Nothing is saved when the article has neither a local id nor a server id.
		if (article.getId() <= 0 && article.getServerId() <= 0)
			return;

		db.open();
		// An existing row of a type other than 4 with the same server_id wins. Its id replaces the
		// article's own, so the save becomes an update of that row.
		Cursor c = db.select("article", new String[] { "id" },
				"server_id=" + article.getServerId() + " AND type!=4", null,
				null, null, null);
		if (c != null) {
			if (c.getCount() > 0)
				article.setId(c.getInt(0));
			c.close();
		}

		if (article.getId() > 0)
			db.update("article", buildArticleContentValues(article), "id="
					+ article.getId(), null);
		else {
			db.insert("article", buildArticleContentValues(article));
			// After the insert the same lookup runs again, to copy the new row's id back into the
			// caller's article.
			c = db.select("article", new String[] { "id" }, "server_id="
					+ article.getServerId() + " AND type!=4", null, null, null, null);
			if (c != null) {
				if (c.getCount() > 0)
					article.setId(c.getInt(0));
				c.close();
			}
		}
		db.close();
	}

	/**
	 * @return - 列表用的简要对象
	 */
	private Article getItemBrief(Cursor c) {
		Article entity = new Article();
		// "id,server_id,type,title,thumbnail_path,simple_disc,(content IS NOT NULL)AS download";
		entity.setId(c.getInt(0));
		entity.setServerId(c.getLong(1));
		entity.setType(c.getShort(2));
		entity.setTitle(c.getString(3));
		entity.setThumbnailPath(c.getString(4));
		entity.setSimpleDisc(c.getString(5));
		// Column 6 is the (content IS NOT NULL) flag, so content holds "1" or "0" as a marker and
		// not the article text.
		entity.setContent(c.getString(6)); //content借用，不返回数据
		return entity;
	}

	/**
	 * @return - 详细页对象
	 */
	private Article getItemDetail(Cursor c) {
		// Columns are found here by name, unlike in getItemBrief. The order of
		// TABLE_ARTICLE_COLUMNS_DETAIL does not matter, but each name read here must be in it.
		Article entity = new Article();
		// id,server_id,type,title,thumbnail_path,simple_disc,content,imgs
		entity.setId(c.getInt(c.getColumnIndex("id")));
		entity.setServerId(c.getLong(c.getColumnIndex("server_id")));
		entity.setType(c.getShort(c.getColumnIndex("type")));
		entity.setTitle(c.getString(c.getColumnIndex("title")));
		entity.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
		entity.setSimpleDisc(c.getString(c.getColumnIndex("simple_disc")));
		entity.setContent(c.getString(c.getColumnIndex("content")));
		entity.setImgs(POIParser.getDisplays(c.getString(c.getColumnIndex("imgs"))));
		return entity;
	}

	/**
	 * @return 插入并更新文章时用
	 */
	private ContentValues buildArticleContentValues(Article entity) {
		ContentValues v = new ContentValues();
		v.put("server_id", entity.getServerId());
		v.put("type", entity.getType());
		v.put("title", entity.getTitle());
		v.put("simple_disc", entity.getSimpleDisc());
		v.put("thumbnail_path", entity.getThumbnailPath());
		v.put("content", entity.getContent());
		// The imgs list is stored as one string made by POIParser.parseDisplays, and getItemDetail
		// turns it back into a list with getDisplays.
		v.put("imgs", POIParser.parseDisplays(entity.getImgs()));
		return v;
	}

}
