package com.belrerel.news.db.record;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrerel.news.db.FavoriteDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite records in table_favorite_record, one row per type and target id.
 */
public class RecordDao {

    private final FavoriteDbHelper helper;

    public RecordDao(FavoriteDbHelper helper) {
        this.helper = helper;
    }

    /**
     * A record for a type and target already stored replaces the stored one.
     */
    public void insert(FavoriteRecord record) {
        ContentValues values = new ContentValues();
        values.put("TYPE", record.getType());
        values.put("TARGET_ID", record.getTargetId());
        values.put("TIMESTAMP", record.getTimestamp());
        values.put("DELETED", record.getDeleted());
        values.put("MODIFIED", record.getModified());
        helper.getWritableDatabase().insertWithOnConflict(FavoriteDbHelper.TABLE_RECORD, null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the record's deleted and modified marks onto the stored record of its type and
     * target id; the rest of the stored record stays.
     */
    public void updateFavorite(FavoriteRecord record) {
        ContentValues values = new ContentValues();
        values.put("DELETED", record.getDeleted());
        values.put("MODIFIED", record.getModified());
        helper.getWritableDatabase().update(FavoriteDbHelper.TABLE_RECORD, values,
            "TYPE = ? AND TARGET_ID = ?",
            new String[]{String.valueOf(record.getType()), String.valueOf(record.getTargetId())});
    }

    /**
     * Every record, deleted ones too, newest first.
     */
    public List<FavoriteRecord> queryAllFavorites() {
        List<FavoriteRecord> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
            "SELECT * FROM " + FavoriteDbHelper.TABLE_RECORD + " ORDER BY TIMESTAMP DESC", null);
        try {
            while (cursor.moveToNext()) {
                FavoriteRecord record = new FavoriteRecord();
                record.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
                record.setTargetId(cursor.getLong(cursor.getColumnIndex("TARGET_ID")));
                record.setTimestamp(cursor.getLong(cursor.getColumnIndex("TIMESTAMP")));
                record.setDeleted(cursor.getInt(cursor.getColumnIndex("DELETED")));
                record.setModified(cursor.getInt(cursor.getColumnIndex("MODIFIED")));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
