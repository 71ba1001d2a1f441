package com.belrerel.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema for favorite.db: the news favourites and the favourite records. A news row is unique by
 * its news id, a record row by its type and target id, so writing the same one again replaces it.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "favorite.db";
    private static final int VERSION_CODE = 1;

    public static final String TABLE_NEWS = "table_favorite_news";
    public static final String TABLE_RECORD = "table_favorite_record";

    public FavoriteDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + "("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "NEWS_ID INTEGER NOT NULL UNIQUE,"
            + "TITLE TEXT," + "URL TEXT," + "SOURCE TEXT," + "AUTHOR TEXT,"
            + "POSITION INTEGER," + "COUNT INTEGER," + "TAGS TEXT," + "IS_FAVORITE INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECORD + "("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "TYPE INTEGER," + "TARGET_ID INTEGER," + "TIMESTAMP INTEGER,"
            + "DELETED INTEGER," + "MODIFIED INTEGER,"
            + "UNIQUE(TYPE, TARGET_ID));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
