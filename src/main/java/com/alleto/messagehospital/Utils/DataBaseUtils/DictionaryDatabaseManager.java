/*
 * Keeps code-dictionary entries as (key, value, part) rows in dictionaryTab and translates between
 * key and value within one part. Entries are added one at a time, or as a JSON array inserted in a
 * single transaction. The two lookups run a parameterised query, read the wanted column and close
 * the cursor themselves, while queryKeyValue and queryValueKey hand their open cursors to the
 * caller. All methods share the writable database opened in the constructor, so closeDB must come
 * last.
 */
package com.alleto.messagehospital.Utils.DataBaseUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryDatabaseManager {

    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public DictionaryDatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    //添加单条
    public void add(String key, String value, String part) {
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO dictionaryTab VALUES(null, ?, ?, ?)",
                    new Object[]{key, value, part});
            db.setTransactionSuccessful();  //设置事务标志为成功，不设置就回滚事务
        } finally {
            db.endTransaction();
        }
    }

    //插入多条代码字典数据，全部插入返回true
    public boolean add(JSONArray jsonArray) {
        long startTime = System.currentTimeMillis();
        String sql = "insert into dictionaryTab(key,value,part) values(?,?,?)";
        // The statement is compiled once and then only rebound for each row, so the SQL is not
        // parsed again for every array element.
        SQLiteStatement stat = db.compileStatement(sql);
        // All rows share one transaction. If any object lacks "key", "value" or "part", the
        // JSONException skips setTransactionSuccessful, so endTransaction rolls back every row
        // inserted so far, and false is returned.
        db.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                stat.bindString(1, jsonObject.getString("key"));
                stat.bindString(2, jsonObject.getString("value"));
                stat.bindString(3, jsonObject.getString("part"));
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
            // The timing covers compiling, binding and inserting, but not the commit, which
            // happens later in endTransaction.
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            Log.d("插入数据字典耗时", String.valueOf(cost));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
            // Closing the statement in finally releases it whether the batch committed or rolled
            // back.
            stat.close();
        }
    }

    //根据value查key
    public String valueTOkey(String value, String part) {
        // With no matching row the empty string is returned; with several matches, the loop leaves
        // the key of the last row read.
        String result = "";
        Cursor c = queryValueKey(value, part);
        while (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("key"));
        }
        c.close();
        return result;
    }

    //根据key查value
    public String keyTOvalue(String key, String part) {
        // Works like valueTOkey: the empty string when nothing matches, and the last row's value
        // when there are duplicates.
        String result = "";
        Cursor c = queryKeyValue(key, part);
        while (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("value"));
        }
        c.close();
        return result;
    }

    //根据key查询value
    public Cursor queryKeyValue(String key, String part) {
        Cursor c = db.rawQuery("SELECT * FROM dictionaryTab WHERE key=? AND part=?",
                new String[]{String.valueOf(key), String.valueOf(part)});
        return c;
    }

    //根据value查询key
    public Cursor queryValueKey(String value, String part) {
        Cursor c = db.rawQuery("SELECT * FROM dictionaryTab WHERE value=? AND part=?",
                new String[]{String.valueOf(value), String.valueOf(part)});
        return c;
    }

    public void closeDB() {
        db.close();
    }
}
