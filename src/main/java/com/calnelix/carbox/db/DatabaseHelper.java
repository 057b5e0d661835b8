/*
 * Creates and versions the on-device SQLite file "carbox.db" that DataAccess reads and writes. The
 * helper creates both tables the first time the database is opened, and runs the same creation
 * again on a version change.
 */
package com.calnelix.carbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @className DatabaseHelper
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance = null;

    public DatabaseHelper(Context context) {
        // Version 1 with the default cursor factory; raising the number makes the helper call
        // onUpgrade on the next open.
        super(context, "carbox.db", null, 1);
    }

    /**
     * 数据库创建
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {

        // No key or unique constraint, so duplicate rows are allowed; readers remove repeated
        // names themselves.
        db.execSQL("CREATE TABLE IF NOT EXISTS [table_citylist] ("
                + "[city_id] varchar(12),"
                + "[city_province] varchar(20),"
                + "[city_name] varchar(20),"
                + "[city_district] varchar(20)"
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS [table_violation_query] ("
                + "[violation_query_province] varchar(10),"
                + "[violation_query_province_code] varchar(10),"
                + "[violation_query_city_name] varchar(10),"
                + "[violation_query_city_code] varchar(10),"
                + "[violation_query_abbr] varchar(10),"
                + "[violation_query_engine] varchar(10),"
                + "[violation_query_engineno] varchar(10),"
                + "[violation_query_class] varchar(10),"
                + "[violation_query_classa] varchar(10),"
                + "[violation_query_classno] varchar(10),"
                + "[violation_query_regist] varchar(10),"
                + "[violation_query_registno] varchar(10)"
                + ")");
    }

    /**
     * 数据库版本更新
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both statements use IF NOT EXISTS, so existing tables and their rows are left as they
        // are; only a missing table is created.
        onCreate(db);
    }
}
