/*
 * Reads province and region lists from a SQLite file whose name the caller supplies. onCreate and
 * onUpgrade are empty, so no schema is created and the tables must already be in the file.
 * loadProvinces returns every province, and loadRegions returns rows of a table the caller names
 * whose pid matches a province id. Both sort by name and return InfoItem lists; a failed query
 * gives whatever rows were read before it.
 */
package com.belrerel.news.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrerel.news.account.model.InfoItem;

import java.util.ArrayList;
import java.util.List;

public class RegionDatabase extends SQLiteOpenHelper {

    public RegionDatabase(Context context, String name) {
        this(context, name, null, 1);
    }

    private RegionDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<InfoItem> loadProvinces() {
        List<InfoItem> items = new ArrayList<InfoItem>();
        SQLiteDatabase db = getReadableDatabase();
        if (db != null && db.isOpen()) {
            try {
                Cursor c = db.rawQuery("SELECT id, name FROM province ORDER BY name", null);
                while (c.moveToNext()) {
                    long id = c.getLong(0);
                    String name = c.getString(1);
                    // Provinces have no parent, so the middle InfoItem argument is 0.
                    items.add(new InfoItem(id, 0L, name));
                }

                c.close();
            } catch (Exception e) {
                // Any failure, such as a missing province table, is printed and the list is
                // returned as far as it got.
                e.printStackTrace();
            }
        }

        return items;
    }

    public List<InfoItem> loadRegions(String regionTable, long provinceId) {
        List<InfoItem> items = new ArrayList<>();
        // regionTable is joined into the SQL text, while provinceId is bound as a ? parameter.
        String sql = "SELECT id, pid, name FROM " + regionTable + " WHERE pid=? ORDER BY name";
        SQLiteDatabase db = getReadableDatabase();
        if (db != null && db.isOpen()) {
            try {
                Cursor c = db.rawQuery(sql, new String[]{String.valueOf(provinceId)});
                while (c.moveToNext()) {
                    long id = c.getLong(0);
                    long pid = c.getLong(1);
                    String name = c.getString(2);
                    items.add(new InfoItem(id, pid, name));
                }

                c.close();
            } catch (Exception e) {
            }
        }

        return items;
    }
}
