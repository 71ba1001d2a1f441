/*
 * Opens the SQLite file that holds download records at version 1 and creates its one download
 * table: a text DOWNLOAD_ID primary key, total and completed sizes, URL, save folder, file name
 * and an integer status.
 */
package com.belrerel.news.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "file_download.db";
    private static final int VERSION_CODE = 1;

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION_CODE);
    }

    /**
     * The table name is joined into the SQL text as given; notExist adds IF NOT EXISTS, so calling
     * again on an existing table does nothing instead of throwing.
     */
    public void createTable(SQLiteDatabase db, String tableName, boolean notExist) {
        db.execSQL("CREATE TABLE " + (notExist ? "IF NOT EXISTS " : "") + tableName + "("
            + "DOWNLOAD_ID TEXT PRIMARY KEY NOT NULL ,"
            + "TOTAL_SIZE INTEGER," + "COMPLETED_SIZE INTEGER,"
            + "URL TEXT,"
            + "SAVE_DIR_PATH TEXT,"
            + "FILE_NAME TEXT,"
            + "DOWNLOAD_STATUS INTEGER"
            + ");");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // False is enough here because SQLiteOpenHelper calls onCreate only for a database with no
        // schema yet.
        createTable(db, "table_download", false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
