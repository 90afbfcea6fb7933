/*
 * Implements the local search service on top of a native full-text search sdk, loaded lazily and
 * at most once by initSearcher, which nearly every public method calls first and stops on if
 * loading fails. Databases join through init, which attaches a listener that registers each
 * opening database with the sdk and stops hooks on closing ones. Table indexes are created on an
 * IO thread and recorded in IndexTableCache, which writeTableData later reads to find each
 * record's table. Searches prefix the index name with INDEX_PREFIX, parse the sdk output, and
 * queue a delayed background check that rescans tables whose results contain empty row ids.
 */
package com.alipay.android.phone.businesscommon.globalsearch;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.babylon.index.SearchCleaner;
import com.alibaba.android.babylon.search.NativeHandler;
import com.alibaba.android.babylon.search.SearchImpl;
import com.alibaba.android.babylon.search.Utils;
import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.index.IndexTableCache;
import com.alipay.android.phone.businesscommon.impl.SearchUiBridgeImpl;
import com.alipay.android.phone.businesscommon.sort.ContactMatchPlugin;
import com.alipay.android.phone.globalsearch.api.Decryptor;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.cache.ClientArgsDb;
import com.alipay.android.phone.globalsearch.cache.SearchDbUtils;
import com.alipay.android.phone.globalsearch.cache.UseHeatDb;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.RebuildMonitorTask;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.search.SearchKeywordNormalizer;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.UIBridge;
import com.alipay.android.phone.mobilesearch.biz.OnDbStateChangedListener;
import com.alipay.android.phone.mobilesearch.model.HeatModel;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteRecordModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;

/**
 * sqlite全文索引的管理器，封装sdk调用，负责创建索引和搜索
 */
public class LocalSearchServiceImpl extends LocalSearchService {

    /**
     * Prepended to every index name before it reaches the sdk, so a caller's "contacts" becomes
     * "indexForcontacts"; callers pass the bare name.
     */
    public static final String INDEX_PREFIX = "indexFor";
    /**
     * Created in onCreate; initSearcher fills in its searcher and base weight on the first
     * successful load, and the sorted search methods hand it to IndexResult.parseResults.
     */
    private ContactMatchPlugin searchState;//自定义的索引排序插件
    /**
     * Built in onCreate and only handed out by getUIBridge.
     */
    private UIBridge uiBridge;
    public static Decryptor decryptor;
    // registers opened databases with the search sdk and stops hooks when they close
    private OnDbStateChangedListener dbStateListener = new OnDbStateChangedListener() {
        @Override
        public final void onDbClosing(SqliteDbModel sqliteDbModel) {
            closeHook(sqliteDbModel.getDbPath(), sqliteDbModel.getDbName());
        }

        @Override
        public final void onDbOpening(SqliteDbModel sqliteDbModel) {
            // The listener can fire before any search call, so it must load the sdk itself;
            // without it, addDB would run on an unloaded searcher.
            if (!initSearcher()) {
                return;
            }

            // An empty password selects the plain registration; otherwise the password and the
            // model's WAL flag go to the encrypted overload.
            if (TextUtils.isEmpty(sqliteDbModel.getPassword())) {
                LogCatLog.i("search", "search sdk init : " + sqliteDbModel.getDbName());
                SearchImpl.getSearcher().addDB(sqliteDbModel.getDbPath(), sqliteDbModel.getDbName(), sqliteDbModel.getDbConnection());
            } else {
                LogCatLog.i("search", "search sdk init encrypt db : " + sqliteDbModel.getDbName());
                SearchImpl.getSearcher().addDB(sqliteDbModel.getDbPath(), sqliteDbModel.getDbName(),
                    sqliteDbModel.getDbConnection(), sqliteDbModel.getPassword(), sqliteDbModel.useWAL());
            }

        }
    };

    /**
     * Detect and rebuild stale indexes asynchronously.
     *
     * @param taskKey key of the background task, also passed to the table scan
     * @param results result list from SDK query
     */
    private void rebuildStaleIndexes(final String taskKey, final List<IndexResult> results) {
        // Detect and rebuild stale indexes.
        if (null != results) {
            // Runs two minutes later on a background task keyed by the prefixed index name, so the
            // search call returns without waiting for the scan.
            ThreadHandler.getInstance().addBgTask(taskKey, new AbstractBgTask() {
                @Override
                protected void runTask() {
                    for (IndexResult result : results) {
                        // A result counts as stale as soon as any one of its row ids is empty; the
                        // inner loop stops at the first such id.
                        boolean foundEmptyRow = false;
                        for (String record : result.getRowIdList()) {
                            if (TextUtils.isEmpty(record)) {
                                foundEmptyRow = true;
                                break;
                            }
                        }

                        if (foundEmptyRow) {
                            // Monitor this rebuild action.
                            ThreadHandler.getInstance().addMonitorTask(new RebuildMonitorTask(taskKey));

                            // Rebuild this index in case it was gone, at most once an hour per table.
                            final String rebuildCheckKey = String.format("rebuild-%s", result.getTableName());
                            final long lastCheckTime = SearchItemFactory.getTimestamp(rebuildCheckKey);
                            final long current = System.currentTimeMillis();
                            // The timestamp is per table name, so one stale table doesn't hold
                            // back others. Example: saved at 10:00, a stale hit at 10:30 skips the
                            // scan, one at 11:01 rescans and saves 11:01.
                            if (current - lastCheckTime >= 60 * 60 * 1000) {
                                // The timestamp is saved only after scanTable returns; if the scan
                                // throws, the time is not recorded and the next stale hit tries
                                // again.
                                SearchImpl.getSearcher().scanTable(result.getDbName(), result.getTableName(), taskKey);
                                SearchItemFactory.saveTimestamp(rebuildCheckKey);
                            }
                        }
                    }
                }

                @Override
                protected void onError(Exception e) {
                }
            }, 2 * 60 * 1000);
        }
    }

    /**
     * Loads the search sdk once.
     *
     * @return false if the sdk could not be loaded
     */
    private synchronized boolean initSearcher() {
        // Synchronized because it runs from the main thread, IO tasks and the db listener; without
        // the lock two threads could both see soLoaded false and load twice.
        try {
            if (TextUtils.isEmpty(SearchImpl.INDEX_PATH)) {
                // Prepares the index directory only when no path is set yet; onCreate tries the
                // same step first.
                SearchImpl.INDEX_PATH = SearchCleaner.prepareIndexPath();
            } 

            if (!SearchImpl.soLoaded) {
                SearchImpl.initSearcher(SearchImpl.INDEX_PATH, "alipay_search");
                //初始化自定义的排序插件
                searchState.searcher = SearchImpl.getSearcher();
                if (searchState.searcher != null) {
                    searchState.matchWeight = searchState.searcher.getBaseWeight();
                }
                SearchImpl.soLoaded = true;
            }
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
            // Any failure clears the loaded flag and returns false, so the next call of any method
            // tries the whole load again.
            SearchImpl.soLoaded = false;
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void addTableIndex(final String dbName, final SqliteTableModel table) {
        // Index creation happens on the IO thread, so this method returns before the index exists.
        ThreadHandler.getInstance().addIoTask(new AbstractBgTask() {
            @Override
            protected void runTask() {
                LogCatLog.i("search", "add table index " + table.getTableName());

                if (!initSearcher()) {
                    return;
                }

                // An empty db name or index name makes the task a quiet no-op, and nothing is
                // added to the cache.
                if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(table.getIndexName())) {
                    return;
                }

                // The group comes from the db name here, so tables of one database share a group.
                String groupName = SearchCleaner.getIndexGroup(dbName);
                SearchImpl.getSearcher().addIndexForTable(INDEX_PREFIX + table.getIndexName(), table, groupName);

                //记录新建索引的表
                IndexTableCache.addTable(dbName, table);

            }

            @Override
            protected void onError(Exception e) {

            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void closeHook(String dbPath, String dbName) {
        if (!initSearcher()) {
            return;
        }
        if (TextUtils.isEmpty(dbName)) {
            return;
        }

        // Stops hooks only for names holding one of the listed words and not the excluded one.
        // Example: "contactsdb1.db" stops its hook, while a name holding both
        // "alipayclient_alipass" and "contact" keeps it.
        if (!dbName.contains("alipayclient_alipass") && (dbName.contains("contact") || dbName.contains("group")
            || dbName.contains("group_nick") || dbName.contains("chatmsg"))) {
            SearchImpl.getSearcher().stopHook(dbName);
        }

    }

    /** {@inheritDoc} */
    @Override
    public void deleteIndex(final String indexName, final String dbName, final String tableName, final List<String> pks) {
        if (!initSearcher()) {
            return;
        }
        //从sdk中删除对应数据
        String groupName = SearchCleaner.getIndexGroup(indexName);
        NativeHandler.logNativeInfo("clrear data: groupName=" + groupName + ",dbName=" + dbName + ",tableName=" + tableName);
        SearchImpl.getSearcher().deleteDoc(groupName, INDEX_PREFIX + indexName, dbName, tableName, pks);
    }

    /** {@inheritDoc} */
    @Override
    public List<IndexResult> doSearch(String indexName, String query, int start, int limit) {
        if (!initSearcher()) {
            return null;
        }
        LogCatLog.i("search", "search sdk doSearch for thirdparty : " + indexName + " ,query : " + query);

        long t1 = System.currentTimeMillis();

        final String taskKey = INDEX_PREFIX + indexName;
        // Passes no sort plugin (false, null), unlike the other two overloads, which hand
        // searchState to the parser with sorting on.
        List<IndexResult> results = IndexResult.parseResults(SearchImpl.getSearcher().search(INDEX_PREFIX + indexName, null, query, 0, limit),
            limit, false, null);
        rebuildStaleIndexes(taskKey, results);
        long t2 = System.currentTimeMillis();
        SearchLog.logSearchCost(t2 - t1, INDEX_PREFIX + indexName);

        return results;
    }

    /** {@inheritDoc} */
    @Override
    public List<IndexResult> doSearch(String indexName, String query, int start, int limit, int fromPage) {
        if (!initSearcher()) {
            return null;
        }
        long t1 = System.currentTimeMillis();
        final String taskKey = INDEX_PREFIX + indexName;
        // The caller's start offset goes to the sdk, and fromPage is passed to the parser where
        // the other overloads pass limit.
        List<IndexResult> results = IndexResult.parseResults(SearchImpl.getSearcher().search(INDEX_PREFIX + indexName, null, query, start, limit),
                fromPage, true, searchState);
        rebuildStaleIndexes(taskKey, results);
        long t2 = System.currentTimeMillis();
        SearchLog.logSearchCost(t2 - t1, INDEX_PREFIX + indexName);

        return results;
    }

    /** {@inheritDoc} */
    @Override
    public List<IndexResult> doSearchWithSort(String indexName, String query, int start, int limit) {
        if (!initSearcher()) {
            return null;
        }
        long t1 = System.currentTimeMillis();
        final String taskKey = INDEX_PREFIX + indexName;
        List<IndexResult> results = IndexResult.parseResults(SearchImpl.getSearcher().search(INDEX_PREFIX + indexName, null, query, 0, limit), limit,
                true, searchState);// 从0开始取id顺序的前limit条再排序
        rebuildStaleIndexes(taskKey, results);
        long t2 = System.currentTimeMillis();
        SearchLog.logSearchCost(t2 - t1, INDEX_PREFIX + indexName);

        return results;
    }

    /** {@inheritDoc} */
    @Override
    public void ellipseIndex(String indexName, boolean ellipse) {
        if (!initSearcher()) {
            return;
        }

        SearchImpl.getSearcher().ellipseIndex(indexName, ellipse);
    }

    /** {@inheritDoc} */
    @Override
    public int getDelNum(String group) {
        // Returns -1 both for an empty group and when the sdk cannot load, so callers can't tell
        // the two apart.
        if (TextUtils.isEmpty(group) || !initSearcher()) {
            return -1;
        }

        return SearchImpl.getSearcher().getDelNumForGroup(group);
    }

    /** {@inheritDoc} */
    @Override
    public int getFriendNumber() {
        int friendNumber = 0;
        if (initSearcher()) {
            try {
                // The db name is built from the current user id, so with no login it reads the
                // "nologin" contacts database.
                int indexRecordNum = SearchImpl.getSearcher().getIndexRecordNum(INDEX_PREFIX + SearchCategory.Contacts.getIndexName(),
                        "contactsdb" + GlobalSearchUtils.getUserId() + ".db", "ali_account");
                LogCatLog.d("searchNumber", "number = " + indexRecordNum);
                // One is taken off the raw record count: 5 records yield 4. An sdk load failure or
                // any thrown error yields 0.
                friendNumber = indexRecordNum - 1;
            } catch (Throwable e) {
                friendNumber = 0;
                LogCatLog.printStackTraceAndMore(e);
                LogCatLog.d("searchNumber", "getFriendNumber exception number = " + friendNumber);
            }

        }
        return friendNumber;
    }

    /** {@inheritDoc} */
    @Override
    public List<SqliteTableModel> getTableList(String dbName) {
        // Reads only the cache filled by addTableIndex; it does not load the sdk.
        return IndexTableCache.getTables(dbName);
    }

    /** {@inheritDoc} */
    @Override
    public UIBridge getUIBridge() {
        return uiBridge;
    }

    @Override
    public String highlightAbstract(String indexName, String result, int limit, String color) {
        if (!initSearcher()) {
            return null;
        }
        // The text is normalized with the same keyword normalizer before highlighting; null means
        // the sdk could not load.
        return Utils.highlightAbstract(indexName, SearchKeywordNormalizer.normalize(result), limit, color);
    }

    /** {@inheritDoc} */
    @Override
    public void init(final SqliteDbModel dbModel) {
        LogCatLog.i("search", "init db " + dbModel.getDbName());
        if (!initSearcher()) {
            return;
        }

        // The listener is attached before the direct call below, so this database registers now
        // and later open and close events reach the sdk too.
        dbModel.setOnDbStateChangedListener(dbStateListener);
        // Called by hand because the database is already open and its opening event would not fire
        // for this listener.
        dbStateListener.onDbOpening(dbModel);

        // Cached only after the sdk has the database, and skipped entirely when the sdk fails to
        // load.
        IndexTableCache.addDb(dbModel);

        // Update engine of index if needed. (Optional)
        if (dbModel.getEngineChangedListener() != null) {
            // Engine changes are checked only for databases that supply a listener, and the work
            // runs two minutes later in the background.
            if (SearchImpl.getSearcher().engineChanged()) {
                BackgroundExecutor.execute(new AbstractBgTask() {
                    @Override
                    protected void runTask() {
                        // Skip this engine change if a flag is already set for this db.
                        if (IndexTableCache.hasEngineChangeFlag(dbModel.getDbName())) {
                            return;
                        }

                        // The flag is set before the listener runs, so onEngineChanged runs at
                        // most once per db name even if init is called again.
                        IndexTableCache.setEngineChangeFlag(dbModel.getDbName());
                        dbModel.getEngineChangedListener().onEngineChanged();
                    }

                    @Override
                    protected void onError(Exception e) {
                    }
                }, 2 * 60 * 1000);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle extra) {
        long start = System.currentTimeMillis();

        // Database setup runs before the sdk, so it still happens even if the native load later
        // fails.
        SearchDbUtils.initDatabases();

        try {
            // Failure here is only logged; initSearcher checks the path again and prepares it on
            // its own call.
            if (TextUtils.isEmpty(SearchImpl.INDEX_PATH)) {
                SearchImpl.INDEX_PATH = SearchCleaner.prepareIndexPath();
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }

        // The plugin must exist before initSearcher, which writes the searcher and weight into it.
        searchState = new ContactMatchPlugin();
        uiBridge = new SearchUiBridgeImpl();
        initSearcher();

        LogCatLog.d("search", "init searcher ,path is " + SearchImpl.INDEX_PATH);

        long end = System.currentTimeMillis();
        // Logs the start-up time measured from the top of onCreate.
        LogCatLog.e("search", "start service cost " + (end - start) + " ms");
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy(Bundle extra) {
        // Only the sort plugin is cleared; the loaded sdk and its flag stay as they are.
        searchState = null;

    }

    /** {@inheritDoc} */
    @Override
    public void resetTableStatus(String indexPefix, String dbName, String tableName) {
        // Any empty argument makes this a no-op without loading the sdk.
        if (TextUtils.isEmpty(indexPefix) || TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)) {
            return;
        }
        if (initSearcher()) {
            SearchImpl.getSearcher().resetTableScanPosititon(INDEX_PREFIX + indexPefix, dbName, tableName);
        }
    }

    @Override
    public void setSearchArg(final String type, final String key, final String value) {
        // Runs on the IO thread; the argument is saved in a per-user database keyed by the current
        // user id, or "nologin" without a login.
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                if (!initSearcher()) {
                    return;
                }

                String userId = GlobalSearchUtils.getUserId();
                ClientArgsDb.getInstance(AlipayApplication.getInstance().getApplicationContext(), userId).saveArg(type, key, value);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void setUserHeat(final HeatModel heatModel) {
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                if (!initSearcher()) {
                    return;
                }

                String userId = GlobalSearchUtils.getUserId();
                Application context = AlipayApplication.getInstance().getApplicationContext();
                // The index id is the sdk's hash of the prefixed index name with seed 0, so every
                // record for one index name maps to the same id.
                int indexId = SearchImpl.getSearcher().hashStringArray(new String[] { INDEX_PREFIX + heatModel.indexName() }, 0 /*seed*/);
                UseHeatDb.getInstance(context, userId).recordHeat(indexId, heatModel.getPkey());
            }
        });

    }

    /** {@inheritDoc} */
    @Override
    public void setUserHeat(final List<HeatModel> heatModels) {
        // The whole list is handled in one IO task, hashing each model's prefixed index name the
        // same way as the single-model version.
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                if (!initSearcher()) {
                    return;
                }

                String userId = GlobalSearchUtils.getUserId();
                Application context = AlipayApplication.getInstance().getApplicationContext();
                for (HeatModel model : heatModels) {
                    int indexId = SearchImpl.getSearcher().hashStringArray(new String[] { INDEX_PREFIX + model.indexName() }, 0 /*seed*/);
                    UseHeatDb.getInstance(context, userId).recordHeat(indexId, model.getPkey());
                }
            }
        });
    }

    @Override
    public String signValues(String values) {
        // Only delegates to SearchItemFactory.sign; the sdk is not loaded for it.
        return SearchItemFactory.sign(values);
    }

    /** {@inheritDoc} */
    @Override
    public boolean writeTableData(List<SqliteRecordModel> datas) {
        // Null and empty lists count as success and return before the sdk is loaded.
        if (null == datas) {
            return true;
        }

        if (datas.isEmpty()) {
            return true;
        }

        if (!initSearcher()) {
            return false;
        }

        for (SqliteRecordModel data : datas) {
            SqliteTableModel model = IndexTableCache.getTable(data.getIndexName(), data.getDbName(), data.getTableName());
            // A record whose table was never added through addTableIndex ends the loop with false;
            // records before it in the list have already been written.
            if (null == model) {
                return false;
            }

            List<String> values = data.getRecordValues(model);
            // Values are taken from the record in the column order of the cached table model, then
            // written under the prefixed index name.
            SearchImpl.getSearcher().modifyDoc(INDEX_PREFIX + data.getIndexName(), data.getDbName(), data.getTableName(), data.getPk(), values);
        }
        return true;
    }
}
