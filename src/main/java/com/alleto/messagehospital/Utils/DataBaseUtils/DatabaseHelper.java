/*
 * Opens the local SQLite file messagehospital.db at schema version 1. On first creation it builds
 * two tables: addressTab with id, pId, code and name columns, and dictionaryTab with key, value
 * and part columns.
 */
package com.alleto.messagehospital.Utils.DataBaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：地址表addressTab、数据字典表dictionaryTab
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "messagehospital.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps a repeated onCreate from failing; every column except the
        // auto-increment _id is VARCHAR.
        db.execSQL("CREATE TABLE IF NOT EXISTS addressTab(_id INTEGER PRIMARY KEY AUTOINCREMENT, id VARCHAR, pId VARCHAR, code VARCHAR, name VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS dictionaryTab(_id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, value VARCHAR, part VARCHAR)");
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the existing tables and data unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
