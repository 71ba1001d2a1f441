/*
 * Opens the local video cache database at schema version 2 and creates its single table of cached
 * videos when the file is new. The column names defined here are the same names VideoCacheManager
 * uses as string literals.
 */
package com.belrerel.news.videocache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoCacheHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "local_video.db";
    private static final int VERSION_CODE = 2;

    private static final String TABLE_VIDEO_CACHE = "table_video_cache";

    private static final String KEY_ID = "ID";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_AUTHOR = "AUTHOR";
    private static final String KEY_TIME = "TIME";
    private static final String KEY_TIMESTR = "TIMESTR";
    private static final String KEY_URL = "URL";
    private static final String KEY_PIC = "PIC";
    private static final String KEY_IS_FAVORITE = "IS_FAVORITE";

    public VideoCacheHelper(Context context) {
        super(context, DB_NAME, null, VERSION_CODE);
    }

    public void createTable(SQLiteDatabase db, String tableName, boolean notExist) {
        // ID is an INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and holds the video id
        // itself. IS_FAVORITE stores the boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + (notExist ? "IF NOT EXISTS " : "") + tableName + "("
            + KEY_ID + " INTEGER PRIMARY KEY NOT NULL ,"
            + KEY_TITLE + " TEXT," + KEY_AUTHOR + " TEXT," + KEY_TIME + " INTEGER,"
            + KEY_TIMESTR + " TEXT,"
            + KEY_URL + " TEXT," + KEY_PIC + " TEXT," + KEY_IS_FAVORITE + " INTEGER);");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_VIDEO_CACHE, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
