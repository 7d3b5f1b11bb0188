/*
 * Removes cached web page files and their index rows from a separate SQLite file rather than
 * through the inherited database helper. delImgCache opens that file, looks up the stored file
 * path for each given URL, deletes those files through FileUtil, then deletes the matching rows
 * and closes the file; the private open, select, delete and close helpers share the db field.
 */
package com.cyberia.ls80.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyberia.ls80.util.FileUtil;

import java.io.File;
import java.util.List;

public final class WebViewCacheDao extends Dao {
	private final File dbFile;
	private SQLiteDatabase db;
	private static final String TABLE = "cache";
	private static final String[] TABLE_COLUMNS = { "filepath" };
	private static final String URL = "url";

	public WebViewCacheDao() {
		// The path is read once, so later changes to Memory.webviewCacheDbPath do not affect this
		// instance.
		dbFile = new File(Memory.webviewCacheDbPath);
	}

	public boolean isDbExist() {
		if (dbFile != null && dbFile.exists()) {
			return true;
		}

		return false;
	}

	public void delImgCache(List<String> urls) {
		open();
		StringBuilder sb = new StringBuilder();

		for (String url : urls) {
			// For urls a and b the loop builds ,'a','b'; substring(1) then drops the leading
			// comma.
			sb.append(",'" + escape(url) + "'");
		}

		// An empty list skips both queries but still opens the file, which openOrCreateDatabase
		// creates if it is absent.
		if (sb.length() > 0) {
			String where = URL + " IN (" + sb.toString().substring(1) + ")";

			// File paths must be read before the delete below, which removes the rows that hold
			// them.
			Cursor c = select(TABLE, TABLE_COLUMNS, where, null, null,
					null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					do {
						String filePath = c.getString(0);
						FileUtil.getInstance().delWebviewCacheFile(filePath);
					} while (c.moveToNext());
				}

				c.close();
			}

			delete(TABLE, where, null);
		}
		close();
	}

	private synchronized void open() {
		db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}

	private synchronized void close() {
		if (db != null) {
			db.close();
		}
	}

	private synchronized Cursor select(String table, String columns[],
			String selection, String selectionArgs[], String groupBy,
			String having, String orderBy) {
		Cursor result;

		if (db == null) {
			result = null;
		} else {
			result = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
			if (result != null) {
				// Positions on the first row so the do-while in delImgCache can read it directly.
				result.moveToFirst();
			}
		}
		return result;
	}

	private synchronized void delete(String table, String selection,
			String[] selectionArgs) {
		if (db != null) {
			db.delete(table, selection, selectionArgs);
		}
	}

	/**
	 * Doubles single quotes so the value can sit inside an SQL string literal.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
