/*
 * Wraps one SQLite database file stored under Memory.dbDir, giving open, close, delete, query and
 * write helpers. open must run first: until it has, the query methods return null and the write
 * methods do nothing. A single lock guards opening, closing, deleting and writing, while reads run
 * without it.
 */
package com.cyberia.ls80.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * @describle 数据库帮助类
 */
public final class DbHelper {
    /**
     * Static, so one lock is shared by every DbHelper instance, serializing open, close, delete
     * and writes across all their database files.
     */
    private static final Object lock = new Object();
    private SQLiteDatabase db;
    private final File dbFile;

    public DbHelper(String dbFileName) {
        Log.d("DbHelper", "load db from " + Memory.dbDir + "\\" + dbFileName);
        dbFile = new File(Memory.dbDir, dbFileName);
    }

    public boolean isDbFileExist() {
        synchronized (lock) {
            return dbFile != null && dbFile.exists();
        }
    }

    /**
     * Closes any open handle first so the file is not deleted while still in use.
     */
    public void deleteDb() {
        synchronized (lock) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbFile != null && dbFile.exists()) {
                dbFile.delete();
            }
        }
    }

    /**
     * Replaces the stored handle on each call; every other method works on whichever handle was
     * opened last.
     */
    public SQLiteDatabase open() {
        synchronized (lock) {
            db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        return db;
    }

    public void close() {
        if (db != null) {
            synchronized (lock) {
                db.close();
            }
        }
    }

    /**
     * 返回表字段列表, 除 IDColumn
     */
    public String[] getTableColumns(String tableName, String idColumn) {
        String[] fields = null;
        if (db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1;", null);
            if (cursor != null) {
                String[] cols = cursor.getColumnNames();
                // Sized one smaller than the column count, so the table is expected to hold
                // idColumn exactly once; columns _id, name, age with idColumn _id give [name,
                // age].
                fields = new String[cols.length - 1];

                int index = 0;
                for (String col : cols) {
                    Log.d("DB", "get columns from table(" + tableName + "): " + col);
                    if (!col.equals(idColumn)) {
                        fields[index] = col;
                        index += 1;
                    }
                }
                cursor.close();
            }
        }
        return fields;
    }

    public Cursor select(String tableName, String[] columns, String where, String[] args,
                         String groupBy, String having, String orderBy) {
        if (db == null)
            return null;

        Cursor cursor = db.query(tableName, columns, where, args, groupBy, having, orderBy);
        if (cursor != null) {
            // Moves to the first row so callers can read it straight away; an empty result has no
            // row there, so check the count first.
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * 获取表中记录数
     */
    public int getCount(String tableName, String where) {
        if (tableName == null || tableName.length() == 0)
            return 0;

        int count = 0;
        String sql = "SELECT COUNT(" + Dao.ID + ") FROM " + tableName;
        if (where != null && where.length() > 0)
            sql += " WHERE " + where;

        // Counts by fetching the ID of each row matching where and taking the cursor's row count,
        // so five matching rows give 5.
        Cursor cursor = db.query(tableName, new String[]{Dao.ID}, where, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    public void update(String tableName, ContentValues values, String where, String[] args) {
        if (db != null) {
            synchronized (lock) {
                db.update(tableName, values, where, args);
            }
        }
    }

    public void delete(String tableName, String where, String[] args) {
        if (db != null) {
            synchronized (lock) {
                db.delete(tableName, where, args);
            }
        }
    }

    public void insert(String tableName, ContentValues values) {
        if (db != null) {
            synchronized (lock) {
                db.insert(tableName, "", values);
            }
        }
    }

    public Cursor execSql(String sql, String... args) {
        Cursor cursor = null;
        if (db != null) {
            // Each ? placeholder in sql is filled from args in order, and the cursor is returned
            // on its first row like select's.
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }
}
