/*
 * Unpacks the bundled db.zip asset, records the highest local article id in Memory, and carries
 * favorites across an upgrade: cacheOldData must run before importCacheData, which passes the
 * saved DbCache to Dao.importData.
 */
package com.cyberia.ls80.data;

import android.util.Log;

import com.cyberia.ls80.util.FileUtil;

import java.io.IOException;

/**
 * @describle 解压数据ZIP文件，导入旧版数据
 */
public final class DbImporter {

    private static DbCache dbCache;

    /**
     * 拆解数据库压缩包
     */
    public static void extractAssetDb() {
        try {
            FileUtil.getInstance().extractAssetZipFile("db.zip");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs even when extraction threw, since the IOException is only printed.
        Memory.localMaxArticleId = new ArticleDao().getMaxId();
        Log.i("DbImporter", "localMaxArticleId: " + Memory.localMaxArticleId);
    }

    /**
     * 缓存旧数据(用户收藏数据)
     */
    public static void cacheOldData(float preVersionNum) {
        if (preVersionNum > 1.0) {
            dbCache = new DbCache();
        }
    }

    /**
     * 将缓存的旧数据导入到数据库
     */
    public static void importCacheData() {
        if (dbCache != null)
            new Dao().importData(dbCache);
    }

}
