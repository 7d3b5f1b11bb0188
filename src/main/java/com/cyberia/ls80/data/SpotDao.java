/*
 * Reads and writes rows of the spot table through the inherited db helper, turning each cursor row
 * into a Spot. Every public method opens db, runs one query or statement, releases the cursor and
 * closes db again, so no connection is held between calls. List queries fill lightweight Spot
 * objects through getItem, while getDetail and getDetailByServerId read the detail column set and
 * expand the displays, infos, comms and recoms text through POIParser; update turns those lists
 * back into text the same way.
 */
package com.cyberia.ls80.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.entity.Spot;
import com.cyberia.ls80.parser.POIParser;

import java.util.ArrayList;
import java.util.Collections;

public final class SpotDao extends Dao {
	/**
	 * Counts every row of spot, since no selection is passed.
	 */
	public int getCount() {
		db.open();
		int count = db.getCount("spot", null);
		db.close();

		return count;
	}

	/**
	 * Returns one entry per row of spot in the order the query yields them, or an empty list when
	 * the cursor is null or has no rows.
	 */
	public ArrayList<POI> selectAll() {
		ArrayList<POI> items = new ArrayList<POI>();
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_LIST, null, null, null,
				null, null);
		if (c != null && c.getCount() > 0) {
			// The current row is read before moveToNext is called, so this relies on the cursor
			// from select already sitting on its first row; the loop ends when moveToNext returns
			// false after the last row.
			do {
				items.add(getItem(c));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return items;
	}

	/**
	 * Takes a comma separated list of server ids and binds each piece as its own argument; for
	 * "12,34" the selection becomes server_id IN (?,?) with arguments "12" and "34". A null ids
	 * string throws from split before db is opened.
	 */
	public ArrayList<POI> selectByIds(String ids) {
		ArrayList<POI> items = new ArrayList<POI>();
		String[] args = ids.split(",");
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_LIST, "server_id IN ("
				+ TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")", args, null, null, null);
		if (c != null && c.getCount() > 0) {
			do {
				items.add(getItem(c));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return items;
	}

	/**
	 * Matches spots whose name contains keyword anywhere; escape doubles quotes, but % and _ in
	 * keyword are left as they are and act as LIKE wildcards.
	 */
	public ArrayList<POI> selectByKeyword(String keyword) {
		ArrayList<POI> items = new ArrayList<POI>();
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_LIST, "name LIKE '%"
				+ escape(keyword) + "%'", null, null, null, null);
		if (c != null && c.getCount() > 0) {
			do {
				items.add(getItem(c));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return items;
	}

	/**
	 * Runs the same unfiltered query as selectAll but returns the rows typed as Spot.
	 */
	public ArrayList<Spot> selectNearBy() {
		ArrayList<Spot> items = new ArrayList<Spot>();
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_LIST, null, null, null,
				null, null);
		if (c != null && c.getCount() > 0) {
			do {
				items.add(getItem(c));
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return items;
	}

	/**
	 * Looks the spot up by local id and fills every detail field, returning null when the cursor
	 * is null or no row matches; only the first row is read.
	 */
	public Spot getDetail(int id) {
		Spot item = null;
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_DETAIL, "id=" + id,
				null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				item = new Spot();

				item.setId(c.getInt(c.getColumnIndex("id")));
				item.setName(c.getString(c.getColumnIndex("name")));
				item.setLo(c.getFloat(c.getColumnIndex("c_lo")));
				item.setLa(c.getFloat(c.getColumnIndex("c_la")));
				item.setThumbnailPath(c.getString(c
						.getColumnIndex("thumbnail_path")));
				item.setHaveBeen(c.getInt(c.getColumnIndex("have_been")));
				item.setWantGo(c.getInt(c.getColumnIndex("want_go")));
				item.setDescription(c.getString(c
						.getColumnIndex("discription")));
				// These four text columns are the ones update writes through
				// POIParser.parseDisplays, parseInfos, parseComms and parseRecoms.
				item.setDisplays(POIParser.getDisplays(c.getString(c
						.getColumnIndex("displays"))));
				item.setInfos(POIParser.getInfos(c.getString(c
						.getColumnIndex("infos"))));
				item.setComms(POIParser.getComms(c.getString(c
						.getColumnIndex("comms"))));
				item.setRecoms(POIParser.getRecoms(c.getString(c
						.getColumnIndex("recoms"))));
				item.setLabel(c.getString(c.getColumnIndex("label")));
				item.setServerId(c.getLong(c.getColumnIndex("server_id")));
				item.setWeight(c.getInt(c.getColumnIndex("weight")));
			}
			c.close();
		}
		db.close();

		return item;
	}

	/**
	 * Same field mapping as getDetail, but the row is chosen by server_id instead of the local id.
	 */
	public Spot getDetailByServerId(long serverId) {
		Spot item = null;
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_DETAIL, "server_id="
				+ serverId, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				item = new Spot();

				item.setId(c.getInt(c.getColumnIndex("id")));
				item.setName(c.getString(c.getColumnIndex("name")));
				item.setLo(c.getFloat(c.getColumnIndex("c_lo")));
				item.setLa(c.getFloat(c.getColumnIndex("c_la")));
				item.setThumbnailPath(c.getString(c
						.getColumnIndex("thumbnail_path")));
				item.setHaveBeen(c.getInt(c.getColumnIndex("have_been")));
				item.setWantGo(c.getInt(c.getColumnIndex("want_go")));
				item.setDescription(c.getString(c
						.getColumnIndex("discription")));
				item.setDisplays(POIParser.getDisplays(c.getString(c
						.getColumnIndex("displays"))));
				item.setInfos(POIParser.getInfos(c.getString(c
						.getColumnIndex("infos"))));
				item.setComms(POIParser.getComms(c.getString(c
						.getColumnIndex("comms"))));
				item.setRecoms(POIParser.getRecoms(c.getString(c
						.getColumnIndex("recoms"))));
				item.setLabel(c.getString(c.getColumnIndex("label")));
				item.setServerId(c.getLong(c.getColumnIndex("server_id")));
				item.setWeight(c.getInt(c.getColumnIndex("weight")));
			}
			c.close();
		}
		db.close();

		return item;
	}

	/**
	 * Returns an empty string, not null, when the cursor is null or no row has this server id.
	 */
	public String getNameByServerId(long serverId) {
		String name = "";
		db.open();
		Cursor c = db.select("spot", TABLE_SPOT_COLUMNS_DETAIL, "server_id="
				+ serverId, null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				name = c.getString(c.getColumnIndex("name"));
			}
			c.close();
		}
		db.close();

		return name;
	}

	/**
	 * Rewrites every stored column of the row whose server_id equals the item's, including type,
	 * which no read method in this class loads; nothing is inserted when no row matches, and the
	 * list fields are stored as text built by POIParser.
	 */
	public void update(Spot item) {
		ContentValues values = new ContentValues();
		values.put("name", item.getName());
		values.put("type", item.getType());
		values.put("c_lo", item.getLo());
		values.put("c_la", item.getLa());
		values.put("thumbnail_path", item.getThumbnailPath());
		values.put("have_been", item.getHaveBeen());
		values.put("want_go", item.getWantGo());
		values.put("discription", item.getDescription());
		values.put("displays", POIParser.parseDisplays(item
				.getDisplays()));
		values.put("infos", POIParser.parseInfos(item.getInfos()));
		values.put("comms", POIParser.parseComms(item.getComms()));
		values.put("recoms", POIParser.parseRecoms(item.getRecoms()));
		values.put("label", item.getLabel());
		values.put("server_id", item.getServerId());
		values.put("weight", item.getWeight());

		db.open();
		db.update("spot", values, "server_id=" + item.getServerId(), null);
		db.close();
	}

	/**
	 * Sets both counters with one raw statement; the int and long arguments are concatenated as
	 * plain numbers, so no quoting is needed.
	 */
	public void updateHaveBeenAndWantGo(long serverId, int haveBeen,
			int wantGo) {
		db.open().execSQL(
				"update spot set have_been=" + haveBeen + ",want_go=" + wantGo
						+ " where server_id=" + serverId);
		db.close();
	}

	/**
	 * Replaces only the comms text of one spot; escape doubles quotes, so a value such as it's
	 * becomes 'it''s' in the statement. A null commentJson is written as the text null.
	 */
	public void updateComment(long serverId, String commentJson) {
		db.open().execSQL(
				"update spot set comms='" + escape(commentJson) + "' where server_id="
						+ serverId);
		db.close();
	}

	/**
	 * Maps one cursor row for the list queries; description, displays, infos and comms are left
	 * unset here, so only getDetail and getDetailByServerId return them.
	 */
	private Spot getItem(Cursor c) {
		Spot item = new Spot();

		item.setId(c.getInt(c.getColumnIndex("id")));
		item.setName(c.getString(c.getColumnIndex("name")));
		item.setLo(c.getFloat(c.getColumnIndex("c_lo")));
		item.setLa(c.getFloat(c.getColumnIndex("c_la")));
		item.setThumbnailPath(c.getString(c.getColumnIndex("thumbnail_path")));
		item.setHaveBeen(c.getInt(c.getColumnIndex("have_been")));
		item.setWantGo(c.getInt(c.getColumnIndex("want_go")));
		item.setRecoms(POIParser.getRecoms(c.getString(c
				.getColumnIndex("recoms"))));
		item.setLabel(c.getString(c.getColumnIndex("label")));
		item.setWeight(c.getInt(c.getColumnIndex("weight")));
		item.setServerId(c.getLong(c.getColumnIndex("server_id")));

		return item;
	}

	/**
	 * Doubles single quotes so the value can sit inside an SQL string literal.
	 */
	private static String escape(String value) {
		// For O'Neil this gives O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}
