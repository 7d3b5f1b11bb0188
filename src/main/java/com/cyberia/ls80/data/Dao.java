package com.cyberia.ls80.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describle 数据服务层基类
 */
class Dao {
    /**
     * The file name is read once, when the object is built, so each instance stays bound to the
     * database that Memory.currentDbFileName named at that moment.
     */
    protected final DbHelper db = new DbHelper(Memory.currentDbFileName);

    static final String OFFSET = "offset";
    static final String LABEL = "label";
    static final String WEIGHT = "weight";
    static final String TITLE = "title";
    final static String NAME = "name";
    static final String TYPE = "type";
    static final String AVERAGE = "average";
    static final String IDS = "ids";
    static final String EVALUATION = "evaluation";
    static final String SIMPLE_DISC = "simple_disc";
    static final String CIRCLE = "circle";
    static final String STAR = "star";

    static final String SERVER_ID = "server_id";

    static final String ICON_PATH = "icon_path";
    static final String ICON_PATH_BIG = "big_icon_path";
    static final String THUMBNAIL_PATH = "thumbnail_path";
    static final String RAIDERS_HEAD_IMG = "raiders_head_img";
    static final String LA = "c_la";
    static final String LO = "c_lo";

    /**** 配置信息表  ***********************************************************************************/
    final static String TABLE_CONFIG = "config_info";
    final static String DEST_ID = "dest_id";
    final static String DEST_NAME = "dest_name";
    final static String DEST_LO = "c_dest_lo";
    final static String DEST_LA = "c_dest_la";
    final static String[] TABLE_CONFIG_COLUMNS = new String[]{DEST_ID, DEST_LO, DEST_LA, DEST_NAME, RAIDERS_HEAD_IMG};

    /**** 文章表 ***********************************************************************************/
    static final String TABLE_ARTICLE = "article";
    final static String ID = "id";
    final static String CONTENT = "content";
    static final String IMGS = "imgs";
    static final String[] TABLE_ARTICLE_COLUMNS_LIST = new String[]{ID, SERVER_ID, TYPE, TITLE, THUMBNAIL_PATH,
            SIMPLE_DISC};
    static final String[] TABLE_ARTICLE_COLUMNS_DETAIL = new String[]{ID, SERVER_ID, TYPE, TITLE, THUMBNAIL_PATH,
            SIMPLE_DISC, CONTENT, IMGS};

    /**** 文章章节表 ***********************************************************************************/
    static final String TABLE_CHAPTER = "chapter";
    static final String[] TABLE_CHAPTER_COLUMNS_LIST = new String[]{ID, OFFSET, TITLE, THUMBNAIL_PATH,};
    static final String[] TABLE_CHAPTER_COLUMNS_DETAIL = new String[]{ID, OFFSET, TITLE, CONTENT,};

    /**** 收藏夹表  ***********************************************************************************/
    static final String TABLE_FAVORITE = "favorite";
    static final String ITEM_ID = "item_id";
    final static String[] TABLE_FAVORITE_COLUMNS = new String[]{ID, TYPE, ITEM_ID, TITLE};

    /**** 攻略目录表  ***********************************************************************************/
    static final String TABLE_MENU = "raiders_menu";
    static final String ARTICLE_IDS = "article_ids";
    final static String[] TABLE_MENU_COLUMNS = new String[]{ID, TYPE, TITLE, ICON_PATH, ICON_PATH_BIG, ARTICLE_IDS};

    /**** 排行榜表  ***********************************************************************************/
    static final String TABLE_RANK = "rank";
    static final String RECOM = "recom";
    final static String[] TABLE_RANK_COLUMNS = new String[]{TITLE, TYPE, IDS, RECOM};

    /**** 景点表  ***********************************************************************************/
    static final String TABLE_SPOT = "spot";

    final static String HAVE_BEEN = "have_been";
    final static String WANT_GO = "want_go";
    final static String DISPLAYS = "displays";
    final static String DISCRIPTION = "discription";
    static final String INFOS = "infos";
    final static String COMMS = "comms";
    final static String RECOMS = "recoms";

    final static String[] TABLE_SPOT_COLUMNS_LIST = new String[]{ID, TYPE, NAME, LO, LA, THUMBNAIL_PATH, HAVE_BEEN,
            WANT_GO, RECOMS, LABEL, WEIGHT, SERVER_ID};
    final static String[] TABLE_SPOT_COLUMNS_DETAIL = new String[]{ID, TYPE, NAME, LO, LA, THUMBNAIL_PATH, HAVE_BEEN, WANT_GO, DISPLAYS, DISCRIPTION, INFOS, COMMS,
            RECOMS, LABEL, SERVER_ID, WEIGHT};

    /**** 餐厅表  ***********************************************************************************/
    static final String TABLE_RESTAURANT = "restaurant";
    static final String[] TABLE_RESTAURANT_COLUMNS_LIST = new String[]{ID, TYPE, NAME, LO, LA, THUMBNAIL_PATH, LABEL,
            EVALUATION, RECOMS, AVERAGE, WEIGHT, SERVER_ID};
    static final String[] TABLE_RESTAURANT_COLUMNS_DETAIL = new String[]{ID, TYPE, NAME, LO, LA, THUMBNAIL_PATH, LABEL,
            EVALUATION, DISPLAYS, DISCRIPTION, INFOS, COMMS, RECOMS, AVERAGE, SERVER_ID, WEIGHT};

    /**** 酒店表  ***********************************************************************************/
    static final String TABLE_HOTEL = "hotel";
    static final String[] TABLE_HOTEL_COLUMNS_LIST = new String[]{ID, TYPE, NAME, LO, LA, THUMBNAIL_PATH,
            STAR, EVALUATION, CIRCLE, RECOMS, WEIGHT, SERVER_ID};
    static final String[] TABLE_HOTEL_COLUMNS_DETAIL = new String[]{ID, TYPE, NAME, LO, LA, THUMBNAIL_PATH,
            STAR, EVALUATION, CIRCLE, DISPLAYS, DISCRIPTION, INFOS, COMMS, RECOMS, SERVER_ID, WEIGHT};

    /**
     * Copies the favorites cached from the old database into this one. The favorite list gates
     * everything: if it is empty, nothing is imported, not even articles, spots, restaurants or
     * hotels.
     */
    public void importData(DbCache cache) {
        if (!db.isDbFileExist() || cache == null)
            return;

        // getFavoriteData must run before the other cache getters, because it fills the article
        // list and the server_id lists they read.
        ArrayList<HashMap<String, String>> favItems = cache.getFavoriteData();
        if (favItems == null || favItems.size() == 0)
            return;

        Log.i("Dao", "开始导入数据");
        // The database is opened only after both early returns, so close below is reached on every
        // path that opened it.
        db.open();
        Log.d("Dao", "导入 favorite 数据");
        for (HashMap<String, String> map : favItems) {
            // Favorites are always inserted and never matched against existing rows. ID is left
            // out, so the table assigns new ids.
            importFavoriteRow(TABLE_FAVORITE, map, new String[]{TYPE, ITEM_ID, TITLE});
        }

        ArrayList<HashMap<String, String>> items = cache.getArticleData();
        if (items != null && items.size() > 0) {
            Log.d("Dao", "导入 article 数据");
            for (HashMap<String, String> map : items) {
                // ID is not copied here. Rows are matched by SERVER_ID in importTableRow instead.
                importTableRow(TABLE_ARTICLE, map, new String[]{SERVER_ID, TYPE, TITLE, THUMBNAIL_PATH, SIMPLE_DISC, CONTENT, IMGS});
            }
        }

        items = cache.getSpotData();
        if (items != null && items.size() > 0) {
            Log.d("Dao", "导入 spot 数据");
            for (HashMap<String, String> map : items) {
                // WEIGHT is not in this list. An update keeps the existing weight, and an insert
                // leaves it to the column default. The same holds for restaurant and hotel.
                importTableRow(TABLE_SPOT, map, new String[]{TYPE, NAME, LO, LA, THUMBNAIL_PATH, HAVE_BEEN,
                        WANT_GO, DISPLAYS, DISCRIPTION, INFOS, COMMS, RECOMS, LABEL, SERVER_ID});
            }
        }

        items = cache.getRestaurantData();
        if (items != null && items.size() > 0) {
            Log.d("Dao", "导入 restaurant 数据");
            for (HashMap<String, String> map : items) {
                importTableRow(TABLE_RESTAURANT, map, new String[]{TYPE, NAME, LO, LA, THUMBNAIL_PATH, LABEL,
                        EVALUATION, DISPLAYS, DISCRIPTION, INFOS, COMMS, RECOMS, AVERAGE, SERVER_ID});
            }
        }

        items = cache.getHotelData();
        if (items != null && items.size() > 0) {
            Log.d("Dao", "导入 hotel 数据");
            for (HashMap<String, String> map : items) {
                importTableRow(TABLE_HOTEL, map, new String[]{TYPE, NAME, LO, LA, THUMBNAIL_PATH,
                        STAR, EVALUATION, CIRCLE, DISPLAYS, DISCRIPTION, INFOS, COMMS, RECOMS, SERVER_ID});
            }
        }

        db.close();
        Log.i("Dao", "数据导入结束");
    }

    private void importFavoriteRow(String tableName, HashMap<String, String> map, String[] columns) {
        ContentValues values = new ContentValues();
        for (String col : columns) {
            if (map.containsKey(col)) {
                values.put(col, map.get(col));
            }
        }
        db.insert(tableName, values);
    }

    /**
     * Inserts the row, or updates it if one with the same SERVER_ID exists. A map without
     * SERVER_ID is skipped entirely. Only the listed columns that the map contains are written, so
     * an update leaves absent columns unchanged. A key mapped to null writes NULL.
     */
    private void importTableRow(String tableName, HashMap<String, String> map, String[] columns) {
        if (map.containsKey(SERVER_ID)) {
            String serverId = map.get(SERVER_ID);
            ContentValues values = new ContentValues();
            for (String col : columns) {
                if (map.containsKey(col)) {
                    values.put(col, map.get(col));
                }
            }
            // The cursor only tells whether a row exists; its data is not read.
            Cursor cursor = db.select(tableName, columns, SERVER_ID + "=" + serverId, null, null, null, null);
            boolean isItemExist = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            if (isItemExist) {
                db.update(tableName, values, SERVER_ID + "=" + serverId, null);
            } else {
                db.insert(tableName, values);
            }
        }
    }

}
