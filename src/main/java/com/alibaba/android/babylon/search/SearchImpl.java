package com.alibaba.android.babylon.search;

import android.text.TextUtils;

import com.alibaba.android.babylon.index.IndexScanner;
import com.alibaba.android.babylon.index.ScanTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.LocalSearchServiceImpl;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.cache.GroupMapDb;
import com.alipay.android.phone.globalsearch.logging.ConnectionFailedMonitorTask;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java side of the native search engine.
 */
public class SearchImpl {

    /**
     * Guards creation of the singleton and changes to mapConn.
     */
    private static final Object initLock = new Object();
    public static boolean soLoaded = false;
    public static String INDEX_PATH;
    private static volatile SearchImpl searcher;
    // native bridge, table scanner and the hooked connection of each database
    private NativeHandler nativeHandler;
    private IndexScanner scanHandler;
    /**
     * Maps a database name to its hooked connection. An entry is added only when native_hook_db
     * returned 0.
     */
    private Map<String, Integer> mapConn;
    private String indexPath;
    private String fileDir;

    private SearchImpl(String fileDir, String indexPath) {
        this.fileDir = fileDir;
        this.indexPath = indexPath;
        mapConn = new HashMap<>();
        nativeHandler = new NativeHandler();
        scanHandler = new IndexScanner(nativeHandler);
    }

    /**
     * Writes the message to the native log.
     *
     * @param log
     */
    public static void JNI_LOG(String log) {
        NativeHandler.logNativeInfo(log);
    }

    /**
     * Returns null until initSearcher has run. Each call passes the stored directories to the
     * native handler's init again before returning.
     */
    public static SearchImpl getSearcher() {
        if (searcher != null)
            searcher.nativeHandler.init(searcher.fileDir, searcher.indexPath);
        return searcher;
    }

    /**
     * Only the first call creates the instance. Later calls with other paths are ignored.
     */
    public static void initSearcher(String dboff, String indexPath) {
        if (searcher == null) {
            synchronized (initLock) {
                if (searcher == null) {
                    searcher = new SearchImpl(dboff, indexPath);
                }
            }
        }
    }

    /**
     * Decrypts the values of coupon indexes when a decryptor is set.
     *
     * @param indexName
     * @param i
     * @param key
     * @param value
     * @return
     */
    public static String[] profLayerDataProcFunc(String indexName, int i, String[] key, String[] value) {
        // Values pass through unchanged unless a decryptor is set and the index name contains
        // "coupon".
        if (null != LocalSearchServiceImpl.decryptor && indexName.contains("coupon")) {
            String[] decryValues = LocalSearchServiceImpl.decryptor.decryptValues(indexName, i, key, value);
            // Logs the case where a non-empty first value decrypts to nothing.
            if (!TextUtils.isEmpty(value[0]) && (null == decryValues || TextUtils.isEmpty(decryValues[0]))) {
                LogCatLog.i("searchError", "index " + indexName + " decrypt filled !!");
            }
            // The decrypted array replaces the input even when it is null, so callers may receive
            // null.
            value = decryValues;
            LogCatLog.d("search", "decrypty : " + (value != null ? value[0] : null));
        }
        return value;
    }

    /**
     * No password and WAL off.
     */
    public boolean addDB(String dbPath, String dbName, int con) {
        return addDB(dbPath, dbName, con, "", false);
    }

    /**
     * Attaches a database to the native engine and hooks its connection.
     *
     * @param dbPath
     * @param dbName
     * @param con
     * @param pwd
     * @param wal
     * @return
     */
    public boolean addDB(String dbPath, String dbName, int con, String pwd, boolean wal) {
        // Returns false only for an empty name or path. Attach and hook failures are logged, and
        // the method still returns true.
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(dbPath))
            return false;
        try {
            this.nativeHandler.native_addDB(dbName, dbPath, pwd, wal);
            // the password is masked in the log
            String sql = String.format("db:%s; pwd:%s; WAL:%b", dbName, "aaa", wal);
            JNI_LOG(sql);
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            String sql = String.format("fail to db:%s; pwd:%s; WAL:%b", dbName, "aaa", wal);
            JNI_LOG(sql);
        }
        try {
            // Runs even when the attach above threw.
            hookDB(dbName, con);
        } catch (Exception e) {
            NativeHandler.logNativeInfo(e);
            String sql = String.format("hook db fial. db:%s; pwd:%s; WAL:%b", dbName, "aaa", wal);
            JNI_LOG(sql);
        }
        return true;
    }

    public boolean addIndexForTable(String index_name, SqliteTableModel table_model, String index_opt) {
        return addIndexForTable(index_name, table_model, false, index_opt);
    }

    public boolean addIndexForTableWithEncrypted(String indexName, SqliteTableModel tabModel) {
        return addIndexForTable(indexName, tabModel, true, null);
    }

    /**
     * Queues a task that clears the given documents from the index.
     *
     * @param indexKey
     * @param indexName
     * @param dbName
     * @param tableName
     * @param delDocIds
     */
    public void deleteDoc(String indexKey, String indexName, String dbName, String tableName, List<String> delDocIds) {
        // Clears for an empty index name are dropped silently.
        if (TextUtils.isEmpty(indexName))
            return;
        ScanTask task = new ScanTask();
        task.state = ScanTask.ScanState.CLEAR;
        // Unlike a scan task, the last scan time stays 0, so the task is due at once.
        task.indexKey = indexKey;
        task.docIds = delDocIds;
        task.dbName = dbName;
        task.tableName = tableName;
        task.indexName = indexName;
        synchronized (scanHandler.lock) {
            JNI_LOG("add new clear task : " + indexName);
            // A later task with an equal key overwrites this one.
            scanHandler.tasks.put(task.key(), task);
            // No ensureHandler here, so without a handler the task only waits in the map.
            if (scanHandler.scanHandler != null)
                scanHandler.scanHandler.sendEmptyMessageDelayed(0, 20000L);
        }
    }

    /**
     * Ellipses the index when enabled by the SEARCH_ELLIPS_ENABLED config.
     *
     * @param indexName
     * @param muti
     */
    public void ellipseIndex(String indexName, boolean muti) {

        // Read on every call. A missing service, a missing value or anything other than "yes" (any
        // case) leaves ellipsing off.
        ConfigService cs = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        boolean ellipseEnabled = false;
        if (null != cs) {
            String ellipseEnabledConfig = cs.getConfig("SEARCH_ELLIPS_ENABLED");
            if (!TextUtils.isEmpty(ellipseEnabledConfig)) {
                ellipseEnabled = "yes".equalsIgnoreCase(ellipseEnabledConfig);
            }
        }
        if (ellipseEnabled) {
            try {
                nativeHandler.native_ellipse_index(indexName, muti);
            } catch (Throwable e) {
                NativeHandler.logNativeInfo(e);
                String log = String.format("fail to ellipse doc %s", indexName);
                JNI_LOG(log);
            }
        }
    }

    public boolean engineChanged() {
        return scanHandler.versionChanged;
    }

    /**
     * 20 is the fallback when the native call fails.
     */
    public int getBaseWeight() {
        int baseWeight = 20;
        try {
            baseWeight = this.nativeHandler.native_base_weight();
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            JNI_LOG("fail to get base weight value");
        }

        return baseWeight;
    }

    /**
     * Returns -1 for an empty name and 0 when the native call fails.
     */
    public int getDelNumForGroup(String group_name) {
        if (TextUtils.isEmpty(group_name)) {
            return -1;
        }
        int delGroupEdNum = 0;

        try {
            delGroupEdNum = nativeHandler.native_get_del_num(group_name);
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            String log = String.format("fail to get del num %s", group_name);
            JNI_LOG(log);
        }
        return delGroupEdNum;
    }

    /**
     * Returns 0 when the native call or parsing throws, or when the parsed list is empty and
     * get(0) throws.
     */
    public int getIndexRecordNum(String dbName, String table, String indexName) {
        int all = 0;
        try {
            String record = this.nativeHandler.native_get_table_record(dbName, table, indexName);
            List<IndexResult> indexConfigs = IndexResult.parseResults(record, false);
            all = indexConfigs.get(0).getTotalSize();
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
        }
        return all;
    }

    /**
     * Hashes the non-empty strings of the array natively.
     *
     * @param strArrays
     * @param hash
     * @return
     */
    public int hashStringArray(String strArrays[], int hash) {
        // Returns 0 for a null or empty array, an array of only empty strings, or a native
        // failure.
        int res = 0;
        if (null == strArrays || strArrays.length == 0)
            return res;
        List<String> validVals = new ArrayList<String>();
        for (String val : strArrays) {
            if (!TextUtils.isEmpty(val))
                validVals.add(val);
        }
        if (validVals.size() == 0)
            return res;
        // The caller's array is never modified. For {"a", "", null, "b"} a new array {"a", "b"} is
        // hashed.
        if (validVals.size() != strArrays.length) {
            strArrays = new String[validVals.size()];
            for (int i = 0; i < validVals.size(); i++) {
                strArrays[i] = validVals.get(i);
            }
        }
        try {
            res = nativeHandler.native_sign_str_hash(strArrays, hash);
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            JNI_LOG("fail to hash str array");
        }
        return res;
    }

    public void modifyDoc(String indexName, String dbName, String tbName, String primekey, List<String> docIds) {
        try {
            // A null docIds throws inside the try and is only logged.
            nativeHandler.native_modify_doc(indexName, dbName, tbName, primekey, docIds.toArray());
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            JNI_LOG("fail to modify doc");
        }
    }

    public void resetTableScanPosititon(String indexName, String dbName, String tableName) {
        try {
            // A max row id of 0 makes the next scan of the table start over.
            nativeHandler.native_set_max_rawid(indexName, dbName, tableName, 0);
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            String log = String.format("fail to reset table scan pos %s", dbName);
            JNI_LOG(log);
        }
    }

    /**
     * Queues a scan task for the table, or refreshes the one already queued.
     *
     * @param dbName
     * @param tableName
     * @param indexName
     * @return
     */
    public boolean scanTable(String dbName, String tableName, String indexName) {
        ScanTask task = new ScanTask();
        task.state = ScanTask.ScanState.SCAN;
        // Due 30 s (the retry delay) from now.
        task.lastScanTime = System.currentTimeMillis();
        task.dbName = dbName;
        task.tableName = tableName;
        task.indexName = indexName;
        // Unlocked fast path that refreshes a queued task. The key is checked again under the lock
        // so two threads cannot both add it.
        if (scanHandler.tasks.containsKey(task.key())) {
            scanHandler.tasks.get(task.key()).reset();
        } else {
            synchronized (scanHandler.lock) {
                // Called before posting so the wake-up message below has a handler to go to.
                scanHandler.start();
                if (!scanHandler.tasks.containsKey(task.key())) {
                    JNI_LOG("add new scan task : " + indexName);
                    scanHandler.tasks.put(task.key(), task);
                    // A new task resets the scan position to 0, so the whole table is scanned.
                    scanHandler.nativeHandler.native_set_max_rawid(task.indexName, task.dbName, task.tableName, 0);
                    if (scanHandler.scanHandler != null)
                        scanHandler.scanHandler.sendEmptyMessageDelayed(0, 20000L);
                }
            }
        }
        // Always true.
        return true;
    }

    /**
     * Runs a query on the index.
     *
     * @param index_name
     * @param db_name
     * @param query
     * @param offset     negative values are treated as 0
     * @param count      values up to 0 are treated as 32767
     * @return the native result, or null when the index name or query is empty
     */
    public String search(String index_name, String db_name, String query, int offset, int count) {
        if (TextUtils.isEmpty(index_name) || TextUtils.isEmpty(query))
            return null;
        if (offset < 0)
            offset = 0;
        if (count <= 0)
            count = Short.MAX_VALUE;
        // Not wrapped in try, unlike the other native calls, so native exceptions reach the
        // caller.
        String res = this.nativeHandler.native_search(index_name, db_name, query, offset, count, false);
        JNI_LOG("indexName : " + index_name + ", query : " + query + " , res : " + res);
        return res;
    }

    public void setAutoSave(String indexName, String dbName, String table, boolean autoSave) {
        try {
            this.nativeHandler.native_set_auto_save(indexName, dbName, table, autoSave);
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            JNI_LOG("fail to set auto save value");
        }
    }

    /**
     * Adds the index for the table and then schedules a scan of it.
     *
     * @param indexName
     * @param tableModel
     * @param encrypted
     * @param indexOperator
     * @return
     */
    private boolean addIndexForTable(String indexName, SqliteTableModel tableModel, boolean encrypted, String indexOperator) {
        // addIndexForTableOnly returns true even when the native add threw, so the scan is still
        // queued then.
        if (addIndexForTableOnly(indexName, tableModel, encrypted, indexOperator)) {
            scanTable(tableModel.getDatabaseName(), tableModel.getTableName(), indexName);
            return true;
        }
        return false;
    }

    /**
     * The native stop runs whether or not the name was in mapConn. Removing the entry makes a
     * later hookDB hook again.
     */
    public void stopHook(String dbName) {
        JNI_LOG("close hook:" + dbName);
        synchronized (initLock) {
            if (mapConn.containsKey(dbName))
                mapConn.remove(dbName);
            nativeHandler.native_stop_hook_db(dbName);
        }
    }

    /**
     * Adds the index for the table without scanning it.
     *
     * @param indexName
     * @param tableModel
     * @param encrypted
     * @param indexOperator
     * @return
     */
    public boolean addIndexForTableOnly(String indexName, SqliteTableModel tableModel, boolean encrypted, String indexOperator) {
        // tableModel must be non-null. A null throws here, before the try.
        String dbName = tableModel.getDatabaseName();
        String tableName = tableModel.getTableName();
        if (TextUtils.isEmpty(indexName) || TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName))
            return false;
        try {
            boolean fieldOk = Utils.addTable(this.nativeHandler, indexName, indexOperator, tableModel);
            // False only when the table yields no field names. Native exceptions fall through to
            // the catch, and the method returns true.
            if (fieldOk == false)
                return false;
            JNI_LOG("native_add_index_for_table " + indexName + " " + dbName + " " + tableName);
            String alipayUserId = GlobalSearchUtils.getUserId();
            // Records the index in the per-user GroupMapDb.
            GroupMapDb.getInstance(AlipayApplication.getInstance().getApplicationContext(),
                    alipayUserId).saveIndex(SearchImpl.this, indexName, dbName, tableName);
        } catch (Throwable e) {
            NativeHandler.logNativeInfo(e);
            JNI_LOG("fail to native_add_index_for_table--" + indexName + " " + dbName + " " + tableName);
        }

        // Runs even when adding the index threw above.
        if (encrypted) {
            try {
                this.nativeHandler.native_set_index_dataFunc(indexName);
                JNI_LOG("add index for encrypted data,index is  : " + indexName);
            } catch (Throwable e) {
                NativeHandler.logNativeInfo(e);
                JNI_LOG("fail to add index for encrypted data,index is  : " + indexName);
            }
        }
        return true;
    }

    /**
     * hookDB
     *
     * @param dbName
     * @param Connection
     * @return true if the connection is 0, the database is already hooked with this connection
     * or hooking succeeds; false when dbName is empty or hooking fails
     */
    private boolean hookDB(String dbName, int Connection) {
        // Connection 0 hooks nothing. A ConnectionFailedMonitorTask is queued and success reported, even for an
        // empty dbName, since this is checked first.
        if (Connection == 0) {
            ThreadHandler.getInstance().addMonitorTask(new ConnectionFailedMonitorTask(dbName));
            return true;
        }
        if (TextUtils.isEmpty(dbName))
            return false;
        synchronized (initLock) {
            // The same connection is already hooked, so there is nothing to do.
            if (mapConn.containsKey(dbName) && mapConn.get(dbName) == Connection)
                return true;
            // A different connection drops the old entry first. If the new hook fails, the name stays
            // unmapped.
            if (mapConn.containsKey(dbName) && Connection != mapConn.get(dbName))
                mapConn.remove(dbName);
            try {
                JNI_LOG("hook db , dbName : " + dbName + ", Connection : " + Connection + ", thread:" + Thread.currentThread().getId());
                int val = nativeHandler.native_hook_db(dbName, Connection);
                // Only a native result of 0 is recorded and reported as success.
                if (val == 0)
                    mapConn.put(dbName, Connection);
                return val == 0;
            } catch (Throwable e) {
                NativeHandler.logNativeInfo(e);
                JNI_LOG(String.format("fail to hook db:%s", dbName));
            }
        }
        return false;
    }
}
