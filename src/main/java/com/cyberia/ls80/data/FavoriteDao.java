/*
 * Reads and writes the favorites table through the inherited db helper, keyed by an item's server
 * id together with its type. Each method opens the connection, runs one select, insert or delete,
 * then closes it, so no cursor or connection outlives a call. Rows come back as Favorite objects,
 * and lookups by item return the row id or -1.
 */
package com.cyberia.ls80.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyberia.ls80.entity.Favorite;
import com.cyberia.ls80.entity.Item;

import java.util.ArrayList;

/**
 * @describle 收藏夹表数据服务类
 */
public final class FavoriteDao extends Dao {

    public int getCount() {
        db.open();
        // Counts rows by fetching every favorite and taking the cursor size; a null cursor yields
        // 0.
        Cursor cursor = db.select(TABLE_FAVORITE, TABLE_FAVORITE_COLUMNS, null, null, null, null, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        db.close();
        return count;
    }

    public void insert(Item item, String itemName, int itemType) {
        ContentValues values = new ContentValues();
        values.put(TYPE, itemType);
        values.put(ITEM_ID, item.getServerId());
        // The title is the caller's itemName, not taken from the item itself.
        values.put(TITLE, itemName);
        db.open();
        db.insert(TABLE_FAVORITE, values);
        db.close();
    }

    public void delete(int id) {
        db.open();
        db.delete(TABLE_FAVORITE, ID + "=" + id, null);
        db.close();
    }

    public void delete(long itemId, int itemType) {
        db.open();
        // Removes every row matching both the server id and the type, so the same item saved under
        // another type is kept.
        db.delete(TABLE_FAVORITE, ITEM_ID + "=" + itemId + " AND " + TYPE + "=" + itemType, null);
        db.close();
    }

    public ArrayList<Favorite> selectAll() {
        ArrayList<Favorite> items = new ArrayList<Favorite>();
        db.open();
        Cursor cursor = db.select(TABLE_FAVORITE, TABLE_FAVORITE_COLUMNS, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                Favorite fav = new Favorite();
                fav.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                fav.setItemId(cursor.getLong(cursor.getColumnIndex(ITEM_ID)));
                fav.setType(cursor.getShort(cursor.getColumnIndex(TYPE)));
                fav.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                items.add(fav);
            } while (cursor.moveToNext());
        }
        // Also releases an empty, non-null cursor that skipped the loop.
        if (cursor != null)
            cursor.close();
        db.close();
        return items;
    }

    public ArrayList<Favorite> selectByType(String type) {
        ArrayList<Favorite> items = new ArrayList<Favorite>();
        db.open();
        // type is spliced into the IN list as given, so it must be a comma-separated list such as
        // "1,3", giving TYPE IN(1,3).
        Cursor cursor = db.select(TABLE_FAVORITE, TABLE_FAVORITE_COLUMNS, TYPE + " IN(" + type + ")", null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                Favorite fav = new Favorite();
                fav.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                fav.setItemId(cursor.getLong(cursor.getColumnIndex(ITEM_ID)));
                fav.setType(cursor.getShort(cursor.getColumnIndex(TYPE)));
                fav.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
                items.add(fav);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return items;
    }

    public int getId(Item item) {
        // Uses the item's own type; the two-argument overload lets callers look it up under
        // another type.
        return getId(item, item.getType());
    }

    public int getId(Item item, int type) {
        db.open();
        Cursor cursor = db.select(TABLE_FAVORITE, TABLE_FAVORITE_COLUMNS, ITEM_ID + "=" + item.getServerId() + " AND " + TYPE + "=" + type, null, null, null, null);
        // -1 means no row matched the server id and type pair.
        int id = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                id = cursor.getInt(cursor.getColumnIndex(ID));
            }
            cursor.close();
        }
        db.close();
        return id;
    }
}
