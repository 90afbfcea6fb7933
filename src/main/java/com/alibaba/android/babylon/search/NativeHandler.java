/*
 * Wraps the native full-text search library. The constructor loads the shared libraries, and the
 * native methods cover engine setup, database hooking, table scanning, search and document
 * changes. A few Java methods add logging or wrap calls that IndexScanner uses. init's isInited
 * flag is static and shared by all instances, so once an init succeeds, later calls on any
 * instance return at once.
 */
package com.alibaba.android.babylon.search;

import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.logging.EngineInitFailMonitorTask;
import com.alipay.android.phone.globalsearch.logging.EngineInitTimeoutMonitorTask;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.File;

public class NativeHandler {
    private static boolean isInited = false;

    private static final String TAG = "searcher-native";

    /**
     * Used both as the size argument to native_init_engine and as the megabyte limit above which
     * SearchCleaner deletes the index directory.
     */
    public static final int INDEX_SIZE = 128;

    public NativeHandler() {
        // sqlcrypto is loaded only when SQLiteDatabase reports it is not already enabled, while
        // client_searcher is loaded every time. A failed load throws out of the constructor.
        if (!SQLiteDatabase.isDatabaseEnabled()) {
            Runtime.getRuntime().loadLibrary("database_sqlcrypto");
        }
        Runtime.getRuntime().loadLibrary("client_searcher");
    }

    /**
     * Both logNativeInfo overloads go to LogCatLog: messages at warning level under the
     * searcher-native tag, throwables as stack traces.
     */
    public static void logNativeInfo(String info) {
        LogCatLog.w(TAG, info);
    }

    public static void logNativeInfo(Throwable ex) {
        LogCatLog.printStackTraceAndMore(ex);
    }

    /**
     * Turns negative engine result codes into log lines; any code not listed, including success,
     * logs nothing.
     */
    static void printNativeInfo(int result) {
        switch (result) {
            case -10:
                logNativeInfo("native: so 没有加载");
                break;
            case -1:
                logNativeInfo("native: 内存错误 或 参数校验失败");
                break;
            case -2:
                logNativeInfo("native: 数据库打开失败");
                break;
            case -3:
                logNativeInfo("native: 密码设置失败");
                break;
            case -4:
                logNativeInfo("native: wal 设置失败");
                break;
            case -5:
                logNativeInfo("native: 数据库未设置");
                break;
            case -6:
                logNativeInfo("native: 数据库链接未打开");
                break;
            case -7:
                logNativeInfo("native: 执行sql失败，表不存在 或者 字段列表 与 where 条件有语法错误");
                break;
        }
    }

    native int native_stop_hook_db(String db_name);

    native int native_sign_str_hash(String[] strArray, int count);

    native int native_set_auto_save(String indexName, String dbName, String tableName, boolean isAuto);

    public native int native_del_doc(String indexName, String dbName, String tableName, String docId);

    native int native_base_weight();

    native int native_get_del_num(String indexName);

    native String native_get_table_record(String indexName, String dbName, String tableName);

    native int native_init_engine(String path, int indexSize);

    native void native_release_engine();

    native int native_hook_db(String db_name, int autoSave);

    native int native_scan_table(String db_name, String table_name, String index_name);

    public native int native_set_max_rawid(String indexName, String dbName, String tableName, int maxRawId);

    native int native_set_log_callback();

    public native void native_ellipse_index(String index_key, boolean isOn);

    native String native_index_version();

    native String native_search(String indexName, String dbName, String tableName, int encrypt, int source, boolean firstPage);

    native int native_set_index_dataFunc(String encrypt_data);

    native int native_addDB(String db, String dbKey, String indexType, boolean autoSave);

    native int native_add_index_for_table(String table, String indexType, String dataFunc, String operation,
                                          String filter, String extend, String encrypt, String type, String priority);

    native int native_add_index_for_table(String table, String indexType, String dataFunc, String operation,
                                          String filter, String extend, String encrypt, String type, String priority, String substringCount);

    native int native_modify_doc(String indexName, String dbName, String tableName, String docId, Object[] modifyArray);

    /**
     * 获取当前版本号
     */
    public String indexVersion() {
        return this.native_index_version();
    }

    /**
     * 全文检索初始化
     */
    public synchronized void init(String index_path, String db_key_name) {
        if (!isInited) {
            long start = System.currentTimeMillis();

            String dir_name = "search";
            File parentFile = new File(index_path, dir_name);

            // The engine path is index_path/search, or index_path/search/db_key_name when a key
            // name is given.
            String dbKeyPath = parentFile.getAbsolutePath();

            if (!TextUtils.isEmpty(db_key_name)) {
                dbKeyPath = new File(parentFile, db_key_name).getAbsolutePath();
            }

            // A native call that throws leaves -10 in place, which printNativeInfo logs as the
            // library-not-loaded message.
            int result = -10;
            try {
                result = this.native_init_engine(dbKeyPath, INDEX_SIZE);
                // Runs only if native_init_engine did not throw; its return value is not checked.
                this.native_set_log_callback();
            } catch (Throwable tr) {
                NativeHandler.logNativeInfo(tr);
            }

            // On failure isInited stays false, so a later call tries again, and every failed
            // attempt posts a monitor task.
            if (result < 0) {
                // 初始化失败
                NativeHandler.printNativeInfo(result);
                // 错误上报
                ThreadHandler.getInstance().addMonitorTask(new EngineInitFailMonitorTask());
                isInited = false;
            } else {
                NativeHandler.logNativeInfo("load laiwang-searcher success");
                isInited = true;
            }

            long span = System.currentTimeMillis() - start;
            // The timing covers success and failure alike; any attempt over 1500 ms also posts a
            // timeout monitor task.
            if (span > 1500) {
                ThreadHandler.getInstance().addMonitorTask(new EngineInitTimeoutMonitorTask());
            }
        }
    }

    /**
     * 扫描数据表
     */
    public int scanTable(String dbName, String tableName, String indexType) {
        // The third argument fills the native index_name slot; IndexScanner passes the task's
        // index name here.
        return native_scan_table(dbName, tableName, indexType);
    }

    /**
     * 设置自动存储功能
     */
    public int setAutoSave(String indexName, String dbName, String tableName, boolean isAuto) {
        // IndexScanner calls this to turn auto-save on for a finished table; the native result
        // code is returned as is.
        return native_set_auto_save(indexName, dbName, tableName, isAuto);
    }
}
