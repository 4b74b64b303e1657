/*
 * Static helpers that keep call and device settings in local database tables through
 * DatabaseHelper. Each method opens its own helper, runs a delete, insert, update or select, and
 * closes the helper. setHouseNo, setDebugMode, setDomainIP and setCallIn delete every row of their
 * table before inserting, so their getters see only the latest write or fall back to a default.
 * wakeUpAndUnlock stores the incoming-call flag with setCallIn before launching the calling
 * screen, and getCallIn reads that flag back later. The remaining helpers cover auto-test runs and
 * history, UUID strings, network state, server address lookup and external-storage directories.
 */
package com.welbefen.call.utlis;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import com.welbefen.call.database.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.UUID;

public class CommonUtils {

    /**
     * Wakes the screen, removes the keyguard and starts the activity registered for the calling
     * action, passing host, both ports and ssrc as intent extras. The call-in flag is written
     * twice: to tb_call through setCallIn and to CallPrefs under isCallIn.
     */
    public static void wakeUpAndUnlock(Context context, String mHost, int mPort, int udp_port, int ssrc) {

        //解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
            //解锁
            kl.disableKeyguard();
        }
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        //获取PowerManager.WakeLock对象,后面的参数|表示同时传入多个值,最后的是LogCat里用的Tag
        PowerManager.WakeLock wl = null;
        if (pm != null) {
            // These flags turn the screen on at full brightness. acquire(1000) lets the lock time
            // out by itself after one second if the release below is never reached.
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "call:bright");
            //点亮屏幕
            wl.acquire(1000);
        }
        // Storing the flag before startActivity means it is already in tb_call when the calling
        // screen starts.
        setCallIn(context, true);
        try {
            // Short pause after the database write. An interrupt is only printed, and the launch
            // still goes ahead.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //打开应用
        Intent it = new Intent();
        it.setAction("com.welbefen.call.action.CALLING");
        // NEW_TASK is required because the context passed in need not be an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package name is added as an extra category, so only an activity whose intent filter
        // lists both it and DEFAULT matches this intent.
        it.addCategory(context.getPackageName());
        it.addCategory(Intent.CATEGORY_DEFAULT);
        it.putExtra("HOST_IP", mHost);
        it.putExtra("PORT", mPort);
        it.putExtra("UDP_PORT", udp_port);
        it.putExtra("ssrc", ssrc);
        CallPrefs pref = new CallPrefs(context);
        pref.putBoolean("isCallIn", true);
        context.startActivity(it);
        //释放
        if (wl != null) {
            // Released as soon as startActivity returns. ON_AFTER_RELEASE keeps the screen on
            // briefly after that.
            wl.release();
        }
    }

    /**
     * 取消来电
     */
    public static void callCancel(Context context) {
        // Sends an implicit broadcast with action called.cancel and no extras; whichever receivers
        // listen for that action handle the cancellation.
        Intent myIntent = new Intent();
        myIntent.setAction("called.cancel");
        context.sendBroadcast(myIntent);
    }

    /**
     * 设置配置的逻辑地址
     */
    public static boolean setHouseNo(Context mContext, String[] houseNoString) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);
        ContentValues[] values = null;

        //清空数据
        db.execute("delete from tb_house");

        //设置房号
        values = new ContentValues[houseNoString.length];
        // Each entry must have the form "houseNo,seq", so "101,1" gives House_No "101" and
        // House_Seq 1. A missing comma throws ArrayIndexOutOfBoundsException and a non-numeric seq
        // throws NumberFormatException, both after the table has been emptied.
        for (int i = 0; i < houseNoString.length; i++) {

            ContentValues tempValues = new ContentValues();

            String[] arr = houseNoString[i].split(",");

            tempValues.put("House_No", arr[0]);
            tempValues.put("House_Seq", Integer.parseInt(arr[1]));

            values[i] = tempValues;
        }
        // The result is true only when the number of rows bulkInsert reports equals the number of
        // input strings.
        int sum = db.bulkInsert("tb_house", values);
        if (db != null) {
            db.close();
        }

        Log.i("sum", "sum:" + sum);

        if (sum == houseNoString.length) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * 获取配置的逻辑地址--取第一个
     */
    public static String getHouseNo(Context mContext) {
        // Reads House_No from the row with the lowest House_Id; later rows are walked but skipped
        // by isFirst. Returns null when tb_house has no rows or that first value is empty.
        String houseNo = "";

        DatabaseHelper db = new DatabaseHelper(mContext);
        Cursor cursor = db.query("select * from tb_house order by House_Id");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    houseNo = cursor.getString(cursor.getColumnIndex("House_No"));

                    Log.i("HOUSE_NO", houseNo);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        if (houseNo.equals("")) {
            houseNo = null;
        }

        return houseNo;
    }

    /**
     * 获取配置的Seq号--取第一个
     */
    public static int getSeqNo(Context mContext) {
        // Same first-row read as getHouseNo but for House_Seq. An empty table returns 0, which
        // callers cannot tell apart from a stored 0.
        int seqNo = 0;

        DatabaseHelper db = new DatabaseHelper(mContext);
        Cursor cursor = db.query("select * from tb_house order by House_Id");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    seqNo = cursor.getInt(cursor.getColumnIndex("House_Seq"));

                    Log.i("SeqNo", "SeqNo:" + seqNo);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return seqNo;
    }

    /**
     * 设置日志调试的模式
     */
    public static boolean setDebugMode(Context mContext, boolean isDebug, String ajbURL) {

        // Enabling debug sets LogUtil's level to Log.ERROR (6), which passes every LogUtil
        // threshold. Turning debug off leaves the level as it was.
        if (isDebug) {
            LogUtil.setLevel(Log.ERROR);
        }

        // Delegates with disableService false, which stores Enable_DoorBell 0 in the replacement
        // config row.
        return setDebugMode(mContext, false, isDebug, ajbURL);
    }

    /**
     * Replaces all of tb_config with one row. The URL is stored in both branches, and
     * Enable_DoorBell is 1 only when disableService is true. Returns true unless insert reports
     * -1.
     */
    public static boolean setDebugMode(Context mContext, boolean disableService, boolean isDebug, String ajbURL) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        //清空操作
        db.execute("delete from tb_config");

        ContentValues values = new ContentValues();

        if (isDebug) {
            values.put("Enable_DebugMode", 1);
            values.put("Config_DebugMode_Url", ajbURL);
        } else {
            values.put("Enable_DebugMode", 0);
            values.put("Config_DebugMode_Url", ajbURL);
        }
        if (disableService) {
            values.put("Enable_DoorBell", 1);
        } else {
            values.put("Enable_DoorBell", 0);
        }

        long id = db.insert("tb_config", values);
        if (db != null) {
            db.close();
        }

        if (id != -1) {
            flag = true;
        }

        return flag;
    }

    /**
     * 判断配置是否开启调试模式
     */
    public static boolean getDebugMode(Context mContext) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        Cursor cursor = db.query("select * from tb_config");
        if (cursor != null) {
            // Every config row is visited and the last one decides the result; with no rows the
            // result stays false.
            while (cursor.moveToNext()) {

                int mFlag = cursor.getInt(cursor.getColumnIndex("Enable_DebugMode"));

                Log.i("debugMode", "debugMode:" + flag);

                if (mFlag == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return flag;
    }

    /**
     * 设置门铃服务是否开启
     */
    public static boolean setDisableService(Context mContext, boolean isEnableService) {

        // Changes Enable_DoorBell of the existing config row in place, keeping the debug flag and
        // URL, unlike setDebugMode which replaces the row. Config_Id comes from the last row read;
        // with no rows it stays 0 and the update targets Config_Id 0.
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        int configId = 0;

        Cursor cursor = db.query("select * from tb_config");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                configId = cursor.getInt(cursor.getColumnIndex("Config_Id"));
            }
        } else {
            return false;
        }

        ContentValues values = new ContentValues();

        if (isEnableService) {
            values.put("Enable_DoorBell", 1);
        } else {
            values.put("Enable_DoorBell", 0);
        }
        long id = db.update("tb_config", values, "Config_Id=?", new String[]{configId + ""});

        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        if (id != -1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断门铃服务是否开启
     */
    public static boolean getDisableService(Context mContext) {
        // Reads Enable_DoorBell from the first config row only. Returns true when it is 1, and
        // false for any other value or when there are no rows.
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        Cursor cursor = db.query("select * from tb_config");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    int mFlag = cursor.getInt(cursor.getColumnIndex("Enable_DoorBell"));

                    Log.i("debugMode", "debugMode:" + flag);

                    if (mFlag == 1) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return flag;
    }

    /**
     * 获取log debug remote server
     */
    public static String getDebugServer(Context mContext) {
        // Starts from the doorbell.server system property, or its built-in default.
        // Config_DebugMode_Url from the first tb_config row replaces that value whenever such a
        // row exists.
        String ajbURL = System.getProperty("doorbell.server", "http://guard.example:2222");
        DatabaseHelper db = new DatabaseHelper(mContext);
        Cursor cursor = db.query("select * from tb_config");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    ajbURL = cursor.getString(cursor.getColumnIndex("Config_DebugMode_Url"));

                    Log.i("debugModeUrl", "debugModeUrl:" + ajbURL);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return ajbURL;
    }

    /**
     * 自动化通话测试 -- 开启
     */
    public static boolean setAutoTestMode(Context mContext) {
        // Appends a new tb_debug_info row instead of replacing one, so each call starts a fresh
        // run with Debug_Count 0. The other auto-test methods act on the run with the highest
        // Debug_Id.
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        ContentValues values = new ContentValues();

        values.put("Debug_Mode", 1);
        values.put("Debug_Count", 0);

        long id = db.insert("tb_debug_info", values);

        if (db != null) {
            db.close();
        }

        if (id != -1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 自动化通话测试 -- 关闭
     */
    public static boolean setAutoTestModeDisable(Context mContext) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        int debugId = 0;

        // Descending order puts the newest run first; only that run's Debug_Mode is set to 0.
        Cursor cursor = db.query("select * from tb_debug_info order by Debug_Id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    debugId = cursor.getInt(cursor.getColumnIndex("Debug_Id"));
                }
            }

            ContentValues values = new ContentValues();

            values.put("Debug_Mode", 0);

            long id = db.update("tb_debug_info", values, "Debug_Id=?", new String[]{debugId + ""});

            if (db != null) {
                db.close();
            }

            if (id != -1) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 获取配置是否开启自动化通话测试
     */
    public static boolean getAutoTestMode(Context mContext) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        // Reports Debug_Mode of the newest run, and false when no run exists.
        Cursor cursor = db.query("select * from tb_debug_info order by Debug_Id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    int mFlag = cursor.getInt(cursor.getColumnIndex("Debug_Mode"));

                    Log.i("debugMode", "debugMode:" + flag);

                    if (mFlag == 1) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return flag;
    }

    /**
     * 设置测试次数
     */
    public static boolean setAutoTestCount(Context mContext, int count) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);
        int oldCount = 0;
        int debug_id = 0;
        // Increments the newest run's Debug_Count by one, so a stored 4 is written back as 5. With
        // no rows, debug_id and oldCount stay 0, and the update targets Debug_Id 0 with the value
        // 1.
        Cursor cursor = db.query("select * from tb_debug_info order by Debug_Id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    debug_id = cursor.getInt(cursor.getColumnIndex("Debug_Id"));
                    oldCount = cursor.getInt(cursor.getColumnIndex("Debug_Count"));
                    Log.e("debug_id", "debug_id=" + debug_id);
                }
            }
        } else {
            return false;
        }

        int countNum = oldCount + 1;
        ContentValues values = new ContentValues();

        values.put("Debug_Count", countNum);

        long id = db.update("tb_debug_info", values, "Debug_Id=?", new String[]{debug_id + ""});

        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        if (id != -1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取当前通话测试次数
     */
    public static int getAutoTestCount(Context mContext) {
        int count = 0;

        return count;
    }

    /**
     * 通话记录添加
     */
    public static boolean setAutoTestHistory(Context mContext) {
        // Adds one history row linked to the newest run's Debug_Id. Only Debug_Id is set, so every
        // other column is left to the table definition.
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        int debug_id = 0;
        Cursor cursor = db.query("select * from tb_debug_info order by Debug_Id desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (cursor.isFirst()) {
                    debug_id = cursor.getInt(cursor.getColumnIndex("Debug_Id"));
                    Log.e("debug_id", "debug_id=" + debug_id);
                }
            }
        } else {
            return false;
        }

        ContentValues values = new ContentValues();

        values.put("Debug_Id", debug_id);

        long id = db.insert("tb_auto_test_history", values);

        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        if (id != -1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 清除通话测试记录
     */
    public static void clearAutoTestHistory(Context mContext) {

        DatabaseHelper db = new DatabaseHelper(mContext);

        // Empties both tables, then resets their sqlite_sequence entries to 0 so AUTOINCREMENT ids
        // restart at 1 on the next inserts.
        db.execute("delete from tb_debug_info");
        db.execute("delete from tb_auto_test_history");

        ContentValues values = new ContentValues();

        values.put("seq", 0);

        db.update("sqlite_sequence", values, "name = ?", new String[]{"tb_debug_info"});
        db.update("sqlite_sequence", values, "name = ?", new String[]{"tb_auto_test_history"});

    }

    /**
     * 获取监测到的当前数据
     */
    public static Cursor getAutoTestHistory(Context mContext) {

        Cursor cursor = null;
        DatabaseHelper db = new DatabaseHelper(mContext);
        // Groups history rows by run. Total is the sum of Debug_Id within a group, so it equals
        // Debug_Id times the row count: three rows of run 2 give Total 6. The cursor is returned
        // open and the caller must close it.
        cursor = db.query("select sum(Debug_Id) as Total, AUTO_TEST_HISTORY_DATETIME " +
                ", Debug_Id from tb_auto_test_history GROUP BY (Debug_Id) order by Auto_Test_History_Datetime asc");

        return cursor;
    }

    /**
     * 获取该次监测数据的列表
     */
    public static Cursor getAutoTestHistoryList(Context mContext, int id) {

        Cursor cursor = null;

        DatabaseHelper db = new DatabaseHelper(mContext);

        // Lists one run's history rows, newest first, with the int id concatenated into the SQL.
        // The caller closes the returned cursor.
        cursor = db.query("select * from tb_auto_test_history where Debug_Id = "
                + id + " order by Auto_Test_History_Datetime desc ");

        return cursor;
    }

    /**
     * Joins the five groups of the 36-character UUID string around the hyphens at indices 8, 13,
     * 18 and 23. The result is 32 lowercase hex characters.
     */
    public static String getUUID() {
        //获取一个随机的uuid
        String temp_uuid = UUID.randomUUID().toString();
        //去掉“–”符号
        return (temp_uuid.substring(0, 8) + temp_uuid.substring(9, 13) + temp_uuid.substring(14, 18) + temp_uuid.substring(19, 23) + temp_uuid.substring(24));
    }

    /**
     * 获取uuid值  获取num个uuid值
     *
     * @param num 想要获取uuid的个数
     * @return 返回uuid的数组
     */
    public static String[] getUUID(int num) {
        // Returns null rather than an empty array when num is below 1.
        if (num < 1) {
            return null;
        }
        String[] mUUIDs = new String[num];
        for (int i = 0; i < num; i++) {
            mUUIDs[i] = getUUID();
        }
        return mUUIDs;
    }

    /**
     * 判断网络是否连接
     *
     * @param context Context
     * @return true, if the network is connected, otherwise return false
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // True only when an active network exists and it reports both isConnected and state
            // CONNECTED.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    // 获取系统网络连接类型
    public static int getConnectedType(Context context) {

        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Returns the active network's ConnectivityManager type constant when that network is
            // available, otherwise -1, including for a null context.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Resolves the host named by the doorbell.host property and returns the last address in the
     * result. Any lookup failure is swallowed and the fallback address is returned. The lookup
     * blocks, and on Android's main thread it throws, which also ends in the fallback.
     */
    public static String getServerIP() {
        InetAddress address[];
        String hostname = System.getProperty("doorbell.host", "guard.example");
        String hostip = "203.0.113.32";

        try {
            address = InetAddress.getAllByName(hostname);
            for (int i = 0; i < address.length; i++) {
                Log.i("getServerIP", ""+address[i].getHostAddress());
                hostip = address[i].getHostAddress();
            }
        } catch (Exception e) {
        }

        return hostip;
    }

    /**
     * Same lookup as getServerIP but with a different fallback address and error-level logging.
     */
    public static String getDomainServerIP() {
        InetAddress address[];
        String hostname = System.getProperty("doorbell.host", "guard.example");
        String hostip = "203.0.113.2";

        try {
            address = InetAddress.getAllByName(hostname);
            for (int i = 0; i < address.length; i++) {
                Log.e("getServerIP", ""+address[i].getHostAddress());
                hostip = address[i].getHostAddress();
            }
        } catch (Exception e) {
        }

        return hostip;
    }

    /**
     * Deleting before inserting keeps one Domain_Ip row; returns true unless insert reports -1.
     */
    public static boolean setDomainIP(Context mContext, String str) {
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        //清空数据
        db.execute("delete from tb_config_domain");

        //设置
        ContentValues values = new ContentValues();

        values.put("Domain_Ip", str);

        long sum = db.insert("tb_config_domain", values);

        if (db != null) {
            db.close();
        }

        if (sum != -1) {
            flag = true;
        }

        return flag;
    }

    /**
     * Takes Domain_Ip from the last row by Domain_Id, and returns null when no row holds a
     * non-empty value.
     */
    public static String getDomainIP(Context mContext) {
        String hostip = "";
        DatabaseHelper db = new DatabaseHelper(mContext);
        Cursor cursor = db.query("select * from tb_config_domain order by Domain_Id");
        if (cursor != null) {
            while (cursor.moveToNext()) {

                hostip = cursor.getString(cursor.getColumnIndex("Domain_Ip"));

                Log.e("getDomainIP() hostip", hostip);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null){
            db.close();
        }

        if (hostip.equals("") ){
            hostip = null;
        }

        return hostip;
    }

    /**
     * 设置是否来电
     */
    public static synchronized boolean setCallIn(Context mContext, boolean isCallIn) {
        // The class lock shared with getCallIn stops a read from landing between the delete and
        // the insert. Such a read would find an empty table and report false.
        boolean flag = false;

        DatabaseHelper db = new DatabaseHelper(mContext);

        //清空数据
        db.execute("delete from tb_call");

        //设置
        ContentValues values = new ContentValues();

        if (isCallIn) {
            values.put("Is_Call_In", 1);
        } else {
            values.put("Is_Call_In", 0);
        }
        long sum = db.insert("tb_call", values);

        if (db != null) {
            db.close();
        }

        Log.d("sum", "sum:" + sum);

        if (sum != -1) {
            flag = true;
        }

        return flag;
    }

    /**
     * 判断 设置是否来电
     */
    public static synchronized boolean getCallIn(Context mContext) {
        // The last row's Is_Call_In decides the result: any non-zero value is true, and an empty
        // table gives false.
        int flag = 0;
        DatabaseHelper db = new DatabaseHelper(mContext);
        Cursor cursor = db.query("select * from tb_call order by Call_Id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                flag = cursor.getInt(cursor.getColumnIndex("Is_Call_In"));
                Log.e("isCallIn", "isCallIn:" + flag);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        if (flag == 0) {
            return false;
        }

        return true;
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSDPath() {
        File sdDir = null;
        // Returns null unless external storage is in the MEDIA_MOUNTED state.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
            return sdDir.toString();
        }

        return null;

    }

    public static File createDirInSdDir(String dirName) throws IOException {
        // When storage is not mounted, getSDPath's null reaches new File(String), which throws
        // NullPointerException rather than IOException.
        return makeDir(new File(getSDPath()), dirName);
    }

    /*The method used to create multiple levels of directory, that is, you can create directories*/
    public static File makeDir(File dir, String dirName) throws IOException {
        File folder = new File(dir, dirName);
        // An existing path is returned unchanged. Otherwise mkdirs creates it along with any
        // missing parents, and IOException is thrown if that fails.
        if (!folder.exists() && !folder.mkdirs())
            throw new IOException("Unable to make dir.");
        return folder;
    }

}
