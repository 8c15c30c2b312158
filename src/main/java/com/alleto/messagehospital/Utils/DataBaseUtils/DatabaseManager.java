/*
 * Stores and reads address rows in the addressTab table through one writable SQLite database,
 * which the constructor opens and every method shares until closeDB closes it. Rows are added one
 * at a time and read back as cursors, either all rows or only those whose pId matches. revertSeq
 * resets a table's AUTOINCREMENT counter.
 */
package com.alleto.messagehospital.Utils.DataBaseUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alleto.messagehospital.Utils.SPUtils;
import com.alleto.messagehospital.config.NewHYConfig;

public class DatabaseManager {
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    /**
     * 共享参数类SPUtils
     */
    private SPUtils shareSP;
    /**
     * 账号文件USER_FILE本地信息保存链接上下文
     */
    private Context context;

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
        this.context = context;
        shareSP = new SPUtils(context, NewHYConfig.SHARED_PREFRENCE_NAME);
    }

    //生成地址列表
    public void adds(String id, String pId, String code, String name) {
        db.beginTransaction();
        try {
            // The null first value lets SQLite fill the leading column itself, so callers pass
            // only the four data fields.
            db.execSQL("INSERT INTO addressTab VALUES(null, ?, ?, ?, ?)",
                    new Object[]{id, pId, code, name});
            db.setTransactionSuccessful();  //设置事务标志为成功，不设置就回滚事务
        } finally {
            db.endTransaction();
        }
    }

    //查询所有省地址数据
    public Cursor queryTheCursor() {
        // The caller owns the returned cursor and must close it.
        Cursor c = db.rawQuery("SELECT * FROM addressTab", null);
        return c;
    }

    //根绝省code查询数据
    public Cursor queryTheCursorZone(String spId) {
        // String.valueOf turns a null spId into the text "null", so the query then matches only
        // rows whose pId holds that text.
        Cursor c = db.rawQuery("SELECT * FROM addressTab WHERE pId=?", new String[]{String.valueOf(spId)});
        return c;
    }

    //判断地址数据库是否为空
    public boolean isAddressEmpty() {
        Cursor c = db.rawQuery("select * from addressTab", null);
        boolean result = false;
        if (c.getCount() == 0) {
            result = true;
        }
        c.close();
        return result;
    }

    //关闭数据库
    public void closeDB() {
        db.close();
    }

    //还原序列表
    public void revertSeq(String tableName) {
        // Setting seq to 0 in SQLite's sqlite_sequence makes the next AUTOINCREMENT row of
        // tableName get id 1.
        String sql = "update sqlite_sequence set seq=0 where name=?";
        db.execSQL(sql, new Object[]{tableName});
    }
}
