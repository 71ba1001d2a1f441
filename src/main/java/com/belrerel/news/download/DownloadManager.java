/*
 * Keeps download records in two places: an in-memory SparseArray and the table_download table. The
 * constructor loads every row into memory once, and after that each add, update and removal writes
 * to both. The memory key is the download id's String.hashCode(), while rows in the table are
 * matched by the id text itself. getTask reads only memory, so the database is queried just once,
 * at start-up.
 */
package com.belrerel.news.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

public class DownloadManager {

    /**
     * Keyed by downloadId.hashCode(); two ids with equal hashes share one slot, and the later put
     * replaces the earlier record.
     */
    private final SparseArray<DownloadRecord> tasks = new SparseArray<>();

    private SQLiteDatabase database;

    public DownloadManager(Context context) {
        DownloadDbHelper mDatabaseHelper = new DownloadDbHelper(context);
        database = mDatabaseHelper.getWritableDatabase();

        // This must follow getWritableDatabase, because loading queries that database.
        loadFromDatabase();
    }

    /**
     * 启动时从数据库中加载所有下载记录
     */
    private void loadFromDatabase() {
        long startTime = System.currentTimeMillis();
        // Columns are looked up by name below, so the mapping does not depend on the column order
        // that SELECT * returns.
        Cursor cursor = database.rawQuery("SELECT * FROM table_download", null);
        try {
            while (cursor.moveToNext()) {
                DownloadRecord record = new DownloadRecord();
                record.setDownloadId(
                    cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID")));
                record.setTotalSize(
                    cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE")));
                record.setCompletedSize(
                    cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                record.setSavePath(
                    cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH")));
                record.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                record.setFileName(
                    cursor.getString(cursor.getColumnIndex("FILE_NAME")));
                record.setStatus(
                    cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS")));

                tasks.put(record.getDownloadId().hashCode(), record);
            }
        } finally {
            // Runs in finally, so the cursor is closed and the elapsed milliseconds are logged
            // even if reading a row throws.
            cursor.close();
            long endTime = System.currentTimeMillis() - startTime;
            Log.i("DownloadInfoDao", String.format("检索时间为：%d 毫秒", endTime));
        }
    }

    private ContentValues toValues(DownloadRecord info) {
        ContentValues values = new ContentValues();
        values.put("DOWNLOAD_ID", info.getDownloadId());
        values.put("COMPLETED_SIZE", info.getCompletedSize());
        values.put("TOTAL_SIZE", info.getTotalSize());
        values.put("SAVE_DIR_PATH", info.getSavePath());
        values.put("URL", info.getUrl());
        values.put("FILE_NAME", info.getFileName());
        values.put("DOWNLOAD_STATUS", info.getStatus());

        return values;
    }

    public DownloadRecord getTask(String id) {
        // Returns null when no record is stored under this id's hash; a null id throws
        // NullPointerException from hashCode.
        return tasks.get(id.hashCode());
    }

    public void addTask(DownloadRecord info) {
        tasks.put(info.getDownloadId().hashCode(), info);
        database.insert("table_download", null, toValues(info));
    }

    public void updateTask(DownloadRecord info) {
        if (info != null) {
            // Whether the record exists is decided from memory, not from the table. A known id is
            // replaced in memory and its row is updated by DOWNLOAD_ID; an unknown id goes through
            // addTask. A null info is ignored.
            if (getTask(info.getDownloadId()) != null) {
                tasks.remove(info.getDownloadId().hashCode());
                tasks.put(info.getDownloadId().hashCode(), info);
                database.update("table_download", toValues(info), "DOWNLOAD_ID = ? ",
                    new String[]{info.getDownloadId()});
            } else {
                addTask(info);
            }
        }
    }

    public boolean removeTask(DownloadRecord info) {
        // The memory entry is dropped either way; the method returns true only if at least one row
        // had this DOWNLOAD_ID.
        tasks.remove(info.getDownloadId().hashCode());
        return database.delete("table_download", "DOWNLOAD_ID = ?",
            new String[]{info.getDownloadId()}) != 0;
    }
}
