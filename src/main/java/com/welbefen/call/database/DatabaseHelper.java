/*
 * Owns the app's local SQLite database file and wraps the common operations on it. onCreate builds
 * the tables in one transaction, and onUpgrade simply reruns it, so any version change drops and
 * recreates them. query, execute, insert, bulkInsert and update each obtain the writable database
 * and print exceptions instead of throwing them. They report failure through null, -1 or a zero
 * count. The database field links them: query stores its handle there, and the other methods then
 * leave that handle open while a returned cursor may still read from it.
 */
package com.welbefen.call.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    /*初始化*/

    private static final String DATABASE_NAME = "ajbdoorbell_ver.db";
    /**
     * Raising this number makes the next open call onUpgrade, which erases the data in every
     * table.
     */
    private static final int DATABASE_VERSION = 7;

    private SQLiteDatabase database;
    private Context context;

    /**
     * 构造函数（采用默认方式创建，三个参数 ：上下文，数据库名，版本号）
     */
    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    /**
     * 第一次连接数据库时调用（创建数据表，如果需要修改数据库版本号的时候，原来的表会先删除，然后再创建，故总会重置数据表）
     */
    @Override
    public void onCreate(SQLiteDatabase db){

        // If any statement throws, the exception is printed and endTransaction runs without the
        // success mark, so all drops and creates in this call are rolled back together.
        try {
            // 开始事务
            db.beginTransaction();

            // 删除表(如果表存在)
            db.execSQL("DROP TABLE IF EXISTS tb_house");
            db.execSQL("DROP TABLE IF EXISTS tb_user");
            db.execSQL("DROP TABLE IF EXISTS tb_config");
            db.execSQL("DROP TABLE IF EXISTS tb_call");
            db.execSQL("DROP TABLE IF EXISTS tb_auto_test_history");
            db.execSQL("DROP TABLE IF EXISTS tb_config_domain");
            db.execSQL("DROP TABLE IF EXISTS tb_server_config");
            db.execSQL("DROP TABLE IF EXISTS tb_debug_info");

            // 创建房间表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_house (House_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,House_No  TEXT(50) NOT NULL,House_Seq  INTEGER NOT NULL,House_Comment  TEXT(100))");

            // 创建用户表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_user (User_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,User_Name  TEXT(50) NOT NULL,User_Pwd  TEXT(50) NOT NULL,User_IsAuto_Login  INTEGER,User_Comment  TEXT(100))");

            // 创建配置表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_config (Config_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Enable_DebugMode  INTEGER NOT NULL,Enable_DoorBell  INTEGER NOT NULL,Config_DebugMode_Url TEXT(200))");


            //创建debug表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_debug_info (Debug_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Debug_Mode  INTEGER NOT NULL,Debug_Count  INTEGER NOT NULL)");

            // 创建自动测试历史表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_auto_test_history (Auto_Test_History_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Debug_Id  INTEGER NOT NULL,Auto_Test_History_Datetime  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))");

            // 创建通话记录表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_call (Call_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Is_Call_In  INTEGER NOT NULL,Call_Comment  TEXT(100))");

            // 创建呼叫域名配置表
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_config_domain (Domain_Id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,Domain_Ip  TEXT(100) NOT NULL,Domain_Comment  TEXT(100))");


            // 提交事务
            db.setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();

        } finally{
            // 结束事务
            db.endTransaction();
        }

    }


    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores both version numbers; every upgrade leaves empty, freshly created tables.
        onCreate(db);
    }


    /**
     * 查找数据
     * @return Cursor
     */
    public Cursor query(String sql){
        // Kept in the field rather than a local so the close checks in the other methods recognise
        // this handle. The database stays open because the caller reads the returned cursor from
        // it.
        database = null;
        Cursor cursor = null;
        try {
            database = getWritableDatabase();
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        // Null when the database cannot be opened or the SQL fails; the caller must check for null
        // and close the cursor.
        return cursor;
    }

    /**
     * 执行数据
     */
    public void execute(String sql){
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            //关闭数据库
            if (null != database && database != this.database){
                database.close();
            }
        }
    }

    /**
     * 根据表名，一次插入一条数据
     *
     * @param table
     * @param values
     * @return 新行ID，失败为-1
     */
    public long insert(String table, ContentValues values){
        SQLiteDatabase database = null;
        // Stays -1 when an exception occurs; SQLiteDatabase.insert also returns -1 when a row is
        // rejected.
        long isSuccess = -1;
        try {
            database = getWritableDatabase();
            isSuccess = database.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{

            if (null != database && database != this.database){
                //关闭数据库
                database.close();
            }
        }
        return isSuccess;
    }

    /**
     * 根据表名，一次插入多行数据
     *
     * @param table
     * @param values
     * @return 插入成功的行数
     */
    public int bulkInsert(String table, ContentValues[] values){
        SQLiteDatabase database = null;
        int insertSuCount = 0;
        try {
            database = getWritableDatabase();
            // One transaction covers the whole array. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row. An
            // empty array commits nothing and returns 0.
            database.beginTransaction();
            for (int i = 0; i < values.length; i++) {
                long _id = database.insert(table, null, values[i]);
                // A row rejected without an exception (id -1) is not counted, and the remaining
                // rows are still inserted.
                if (_id != -1){
                    insertSuCount ++;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (null != database){
                database.endTransaction();
                //关闭数据库
                if (database != this.database){
                    database.close();
                }
            }
        }
        return insertSuCount;
    }

    /**
     * 根据表名，更新
     *
     * @param table
     * @param values
     * @return 更新的行数，失败为-1
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
        SQLiteDatabase database = null;
        // -1 separates a failure from an update that matched no rows, which returns 0.
        int isSuccess = -1;
        try {
            database = getWritableDatabase();
            isSuccess = database.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            //关闭数据库
            if (null != database && database != this.database){
                database.close();
            }
        }
        return isSuccess;
    }

}
