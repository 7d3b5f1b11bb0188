package com.cyberia.ls80.data;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describle 缓存旧版本的收藏夹数据, 用于版本升级后导入收藏夹数据到新版本数据库
 */
final class DbCache extends Dao {
    private static final String TAG = "DbCache";

    /**
     * Each holds the old table's columns minus ID, in table order, or null if the database handle
     * was missing when it was read.
     */
    private final String[] favCacheColumns;
    private final String[] articleCacheColumns;
    private final String[] spotCacheColumns;
    private final String[] restaurantCacheColumns;
    private final String[] hotelCacheColumns;

    private ArrayList<HashMap<String, String>> favArticles; //收藏夹 "type", "server_id"
    private String favSpotServerIds; //收藏夹景点 server_id 列表, 逗号分隔
    private String favRestaurantServerIds;
    private String favHotelServerIds;

    /**
     * The column lists are read here, from the schema of the file this instance opened, so later
     * exports use the old layout even if it differs from the new tables.
     */
    public DbCache() {
        favArticles = new ArrayList<HashMap<String, String>>();
        favSpotServerIds = "";
        favRestaurantServerIds = "";
        favHotelServerIds = "";

        db.open(); // 打开数据库
        favCacheColumns = db.getTableColumns(TABLE_FAVORITE, ID);
        articleCacheColumns = db.getTableColumns(TABLE_ARTICLE, ID);
        spotCacheColumns = db.getTableColumns(TABLE_SPOT, ID);
        restaurantCacheColumns = db.getTableColumns(TABLE_RESTAURANT, ID);
        hotelCacheColumns = db.getTableColumns(TABLE_HOTEL, ID);
        db.close();
    }

    /**
     * 导出收藏夹数据
     */
    public ArrayList<HashMap<String, String>> getFavoriteData() {
        // Must be called before the other getters: it fills favArticles and the comma-separated
        // server_id lists. A second call appends every article favorite again and rebuilds the
        // lists.
        ArrayList<HashMap<String, String>> favoriteItems = new ArrayList<HashMap<String, String>>();
        if (favCacheColumns != null) {
            Log.i(TAG, "导出 favorite 数据");
            db.open();
            Cursor cursor = db.select(TABLE_FAVORITE, favCacheColumns, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // do-while is valid because select has already moved to the first row.
                do {
                    favoriteItems.add(buildCacheItem(cursor, favCacheColumns));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            Log.d(TAG, "缓存 favorite 记录" + favoriteItems.size() + "个");
            db.close();

            if (favoriteItems.size() > 0) {
                StringBuilder spotServerIds = new StringBuilder();   //收藏的景点 server_id
                StringBuilder restServerIds = new StringBuilder();
                StringBuilder hotelServerIds = new StringBuilder();
                for (HashMap<String, String> item : favoriteItems) {
                    String itemId = item.get(ITEM_ID);
                    // A null or non-numeric type throws NumberFormatException here.
                    int type = Integer.parseInt(item.get(TYPE));
                    // 1: 景点, 2: 餐厅, 3: 酒店, 其余为文章
                    switch (type) {
                        case 1:
                            // Each id gets a leading comma, stripped below by substring(1). For
                            // example, ids 5 and 9 give ",5,9", which becomes "5,9".
                            spotServerIds.append("," + itemId);
                            break;
                        case 2:
                            restServerIds.append("," + itemId);
                            break;
                        case 3:
                            hotelServerIds.append("," + itemId);
                            break;
                        default:
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(Dao.SERVER_ID, itemId);
                            map.put(Dao.TYPE, String.valueOf(type));
                            favArticles.add(map);
                            break;
                    }
                }

                if (spotServerIds.length() > 0)
                    favSpotServerIds = spotServerIds.toString().substring(1);
                if (restServerIds.length() > 0)
                    favRestaurantServerIds = restServerIds.toString().substring(1);
                if (hotelServerIds.length() > 0)
                    favHotelServerIds = hotelServerIds.toString().substring(1);
            }
        }
        return favoriteItems;
    }

    /**
     * 导出文章数据
     */
    public ArrayList<HashMap<String, String>> getArticleData() {
        // Each entry found is replaced with its full article row. An entry with no match stays as
        // just server_id and type, and is imported in that form.
        int count = favArticles.size();
        if (count > 0) {
            Log.i(TAG, "导出 article 数据");
            db.open();
            for (int i = 0; i < count; i++) {
                HashMap<String, String> map = favArticles.get(i);
                String serverId = map.get("server_id");
                String type = map.get("type");
                if (serverId.length() > 0 && type.length() > 0) {
                    Cursor cursor = db.select(TABLE_ARTICLE, articleCacheColumns,
                            SERVER_ID + "=" + serverId + " AND " + TYPE + "=" + type, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.getCount() > 0) {
                            favArticles.set(i, buildCacheItem(cursor, articleCacheColumns));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            db.close();
            Log.d(TAG, "缓存 article 记录" + count + "个");
        }
        return favArticles;
    }

    /**
     * 导出景点数据
     */
    public ArrayList<HashMap<String, String>> getSpotData() {
        return exportData(TABLE_SPOT, spotCacheColumns, favSpotServerIds);
    }

    /**
     * 导出餐厅数据
     */
    public ArrayList<HashMap<String, String>> getRestaurantData() {
        return exportData(TABLE_RESTAURANT, restaurantCacheColumns, favRestaurantServerIds);
    }

    /**
     * 导出酒店数据
     */
    public ArrayList<HashMap<String, String>> getHotelData() {
        return exportData(TABLE_HOTEL, hotelCacheColumns, favHotelServerIds);
    }

    private ArrayList<HashMap<String, String>> exportData(String tableName, String[] columns, String serverIds) {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        // An empty id list means no favorites of this kind, so the query is skipped and an empty
        // list is returned.
        if (serverIds.length() != 0 && columns != null) {
            Log.i(TAG, "导出 " + tableName + " 数据, by server_id: " + serverIds);
            db.open();
            Cursor cursor = db.select(tableName, columns,
                    SERVER_ID + " IN(" + serverIds + ")", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                do {
                    items.add(buildCacheItem(cursor, columns));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();

            Log.d(TAG, "缓存 " + tableName + " 记录" + items.size() + "个");
            db.close();
        }
        return items;
    }

    /**
     * Cursor column i must be columns[i]. That holds because every cursor passed in was queried
     * with this same array.
     */
    private HashMap<String, String> buildCacheItem(Cursor cursor, String[] columns) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < columns.length; i++) {
            String value = cursor.getString(i);
            map.put(columns[i], value);
        }
        return map;
    }
}
