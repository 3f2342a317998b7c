/*
 * SQLite helper for a one-column table in rate_info.db. putInformation appends a row,
 * getInformation returns all rows in rowid order and deleteInformation empties the table. The
 * tests take the last row as the current record. Each method works through the helper passed as
 * dop rather than through this.
 */
package com.teltezo.singaporenewspapers.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the rate-us record: one text column, a row for each value written.
 */
public class DatabaseOperations extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "rate_info.db";
    private static final String TABLE_NAME = "rate_info";
    private static final String COLUMN_VALUE = "rate_value";

    public DatabaseOperations(Context context) {
        // With version 1, onCreate builds the table the first time the file is opened.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_VALUE + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every row, in the order written. */
    public Cursor getInformation(DatabaseOperations dop) {
        // Ordering by rowid gives write order, so moveToLast reaches the latest value. The caller
        // must close the returned cursor.
        return dop.getReadableDatabase().query(TABLE_NAME, new String[]{COLUMN_VALUE},
                null, null, null, null, "rowid");
    }

    public void putInformation(DatabaseOperations dop, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_VALUE, value);
        // Insert never replaces a row, so each write adds another row and the table grows.
        dop.getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public void deleteInformation(DatabaseOperations dop) {
        dop.getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
