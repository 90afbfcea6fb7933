/*
 * Implements the global search service by forwarding index setup, searching, highlighting, heat
 * and signing calls to a lazily looked-up LocalSearchService, and by routing results to callbacks
 * registered per category. Table registration builds a SqliteTableModel whose fields are tokenized
 * as pinyin or base depending on a second field list. The encrypted and table-only variants hand
 * that model straight to the searcher from SearchImpl.getSearcher() and then record it in
 * IndexTableCache. The category-based doSearch normalizes the keyword, queries the index named
 * INDEX_PREFIX + category, reduces the hits to one result and hands it to the QueryListener
 * registered for that category. The listener maps are static, so registrations are shared by every
 * instance, and destroy removes only some of them.
 */
package com.alipay.android.phone.businesscommon.globalsearch;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.babylon.index.SearchCleaner;
import com.alibaba.android.babylon.search.SearchImpl;
import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.index.IndexTableCache;
import com.alipay.android.phone.businesscommon.search.SearchListHelper;
import com.alipay.android.phone.globalsearch.api.AppDownloadListener;
import com.alipay.android.phone.globalsearch.api.ChatMessageClickListener;
import com.alipay.android.phone.globalsearch.api.ChatQueryer;
import com.alipay.android.phone.globalsearch.api.ContactQueryer;
import com.alipay.android.phone.globalsearch.api.Decryptor;
import com.alipay.android.phone.globalsearch.api.GlobalSearchDataInterface;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.GlobalSearchService;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.api.MoreItemClickListener;
import com.alipay.android.phone.globalsearch.api.OnSearchListener;
import com.alipay.android.phone.globalsearch.api.QueryListener;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.api.RecentUseQueryListener;
import com.alipay.android.phone.globalsearch.api.SearchResultListener;
import com.alipay.android.phone.globalsearch.cache.SearchDbUtils;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.search.SearchKeywordNormalizer;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.TokenType;
import com.alipay.android.phone.mobilesearch.model.HeatModel;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteFieldModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Global search service that delegates indexing and searching to the local search service
 * and dispatches results to the registered queryers.
 */
public class GlobalSearchServiceImp extends GlobalSearchService {

    /**
     * 查询对象
     */
    public static Map<String, RecentUseQueryListener> recentQuerylistenerMap = new HashMap<>();
    /**
     * Keyed by category, filled by registerQueryListener and read by doSearch(category, keyword);
     * destroy removes only the "publicplatform", "message_box" and "coupon" entries, so other
     * registrations stay.
     */
    public static Map<String, QueryListener> queryerMap = new HashMap<>();
    /**
     * Keyed by category and read by queryContact and queryContactGroup; an unregistered category
     * makes get return null, and the resulting exception is caught and logged there.
     */
    public static Map<String, ContactQueryer> contactQueryMap = new HashMap<>();
    /**
     * destroy sets this to null; registerDecryptor does not assign it.
     */
    public static Decryptor decryptor;
    /**
     * Prepended to a category to form an index name, e.g. category "app" gives "indexForapp"; the
     * encrypted and table-only registration paths build names with the same literal.
     */
    public static final String INDEX_PREFIX = "indexFor";
    private LocalSearchService localSearchService;
    private AppDownloadListener appDownloadListener;
    private MoreItemClickListener moreClickListener;
    private ChatQueryer chatQueryer;
    /**
     * Deduplicated by setOnSearchListener, cleared by destroy and returned as the live list by
     * getListeners.
     */
    private List<OnSearchListener> listeners = new ArrayList<>();

    /**
     * Resolves the extension service by interface name through the micro application context on
     * first use and caches it; if the lookup yields null nothing is cached, so the next call looks
     * it up again. Every forwarding method goes through here.
     */
    private LocalSearchService getLocalSearchService() {
        if (localSearchService == null) {
            localSearchService = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                    LocalSearchService.class.getName());
        }
        return localSearchService;
    }

    /**
     * Adds one SqliteFieldModel per entry of searchKeywordFields, with "0" as the third argument;
     * a field also present in firstEncrtypedFields gets TokenType.Pinyin, otherwise Base. Example:
     * search fields ["name","remark"] with pinyin list ["name"] give name as Pinyin and remark as
     * Base. Fields only in the second list are ignored, a null second list makes every field Base,
     * and a null searchKeywordFields throws on iteration.
     */
    private static SqliteTableModel buildTableModel(String bundleName,
                                                    String indexId, String tableName, String primaryKey,
                                                    List<String> searchKeywordFields, List<String> firstEncrtypedFields, String typeKey) {
        SqliteTableModel tableModel = new SqliteTableModel(bundleName,
                indexId, tableName, primaryKey, typeKey);

        // A set gives constant-time membership checks in the loop below and collapses duplicate
        // names from the second list.
        Set<String> pinyinFieldNameSet = new HashSet<>();
        if (firstEncrtypedFields != null) {
            for (String field : firstEncrtypedFields) {
                pinyinFieldNameSet.add(field);
            }
        }

        for (String field : searchKeywordFields) {
            SqliteFieldModel fieldModel;
            if (pinyinFieldNameSet.contains(field)) {
                fieldModel = new SqliteFieldModel(field, TokenType.Pinyin, "0");
            } else {
                fieldModel = new SqliteFieldModel(field, TokenType.Base, "0");
            }
            tableModel.addField(fieldModel);
        }
        return tableModel;
    }

    @Override
    public void addSearchIndex(List<String> list, String indexCategory) {
        // Category search lists are kept by SearchListHelper, not by this service; getSearchList
        // reads them back.
        SearchListHelper.addSearchIndex(list, indexCategory);

    }

    @Override
    public void addTableIndex(String serviceId, String tableFileName,
                              String tableName, String pkKey, List<String> searchKeywordFields,
                              String classic) {
        // This overload passes tableFileName as the index id and null as the pinyin list, so every
        // keyword field is Base tokenized.
        getLocalSearchService().addTableIndex(serviceId, buildTableModel(serviceId, tableFileName, tableName, pkKey, searchKeywordFields, null, classic));

    }

    @Override
    public void addTableIndex(String serviceId, String indexId,
                              String tableName, String primaryKey, List<String> searchKeywordFields,
                              List<String> firstEncrtypedFields, String classic) {
        // Same as the overload above, except that fields named in firstEncrtypedFields are
        // tokenized as Pinyin.
        getLocalSearchService().addTableIndex(serviceId, buildTableModel(serviceId, indexId, tableName, primaryKey, searchKeywordFields, firstEncrtypedFields, classic));
    }

    @Override
    @Deprecated
    public void clearData() {

    }

    @Override
    public void addTableIndexForEncrypted(final String serviceId, final String indexId,
                                          final String tableName, final String primaryKey, final List<String> searchKeywordFields,
                                          final String tokenType) {
        // Without a searcher the call does nothing and reports nothing.
        if (SearchImpl.getSearcher() != null) {
            // The work runs as an IO task queued on ThreadHandler, so this method returns before
            // the index exists, and failures only reach onException below.
            AbstractBgTask addEncryptTableTask = new AbstractBgTask() {

                // Exceptions from execute() are logged here.
                @Override
                protected final void onException(final Exception exe) {
                    LogCatLog.e("search", "addTableIndexForEncrypted fail: " + indexId + " ,tableName = " + tableName);
                    LogCatLog.printStackTraceAndMore(exe);
                }

                @Override
                protected final void execute() {
                    // searchKeywordFields is passed as both lists, so every keyword field becomes
                    // a Pinyin field.
                    SqliteTableModel tableModel = buildTableModel(serviceId, indexId, tableName, primaryKey
                            , searchKeywordFields, searchKeywordFields, tokenType);

                    SearchImpl.getSearcher().addIndexForTableWithEncrypted("indexFor" + tableModel.getIndexName(), tableModel);
                    // Cached only after the index call returns; if it throws, onException logs it
                    // and the cache is left unchanged.
                    IndexTableCache.addTable(serviceId, tableModel);
                }
            };
            ThreadHandler.getInstance().addIoTask(addEncryptTableTask);
        }
    }

    @Override
    public void addTableOnly(String serviceId, String indexId,
                             String tableName, String primaryKey, List<String> searchKeywordFields,
                             List<String> pinyinKeywordFields, String tokenType) {
        // Unlike the encrypted variant, this runs synchronously on the caller's thread, and
        // exceptions propagate to the caller.
        if (SearchImpl.getSearcher() != null) {
            LogCatLog.i("search", "addTableOnly enter: " + indexId + " ,tableName = " + tableName + " ,bundleName = " + serviceId);
            SqliteTableModel tableModel = buildTableModel(serviceId, indexId, tableName, primaryKey
                    , searchKeywordFields, pinyinKeywordFields, tokenType);

            // The group derived from the service id is passed to the searcher together with a
            // false flag.
            String indexGroup = com.alibaba.android.babylon.index.SearchCleaner.getIndexGroup(serviceId);

            SearchImpl.getSearcher().addIndexForTableOnly("indexFor" + tableModel.getIndexName(), tableModel, false, indexGroup);
            IndexTableCache.addTable(serviceId, tableModel);
        }
    }

    @Override
    public void closeDbHook(String assignTable) {
        // Only the table name is given; the first argument to closeHook is always null here.
        getLocalSearchService().closeHook(null, assignTable);
    }

    @Override
    public void deleteIndex(String serviceId, String indexId,
                            String tableIdStr, List<String> inList) {
        getLocalSearchService().deleteIndex(serviceId, indexId, tableIdStr, inList);

    }

    @Override
    public void destroy() {
        // Clears the listener list, the decryptor and the more-click listener plus three fixed
        // queryer entries; contactQueryMap, recentQuerylistenerMap, chatQueryer,
        // appDownloadListener and other queryerMap entries remain.
        LogCatLog.e("search", "GlobalSearchServiceImp exit!");
        listeners.clear();
        decryptor = null;
        clearData();
        moreClickListener = null;
        if (queryerMap.containsKey("publicplatform")) {
            queryerMap.remove("publicplatform");
        }
        if (queryerMap.containsKey("message_box")) {
            queryerMap.remove("message_box");
        }
        if (queryerMap.containsKey("coupon")) {
            queryerMap.remove("coupon");
        }
    }

    @Override
    public List<IndexResult> doSearch(String assignTable,
                                      String keyword, int limit, int skip) {
        return getLocalSearchService()
                .doSearch(assignTable, keyword, limit, skip);
    }

    @Override
    public List<IndexResult> doSearch(String assignTable,
                                      String keyword, int limit, int skip, int dataLengthLimit) {
        return getLocalSearchService().doSearch(assignTable, keyword, limit,
                skip, dataLengthLimit);
    }

    @Override
    public void doSearch(String category, String keyword) {

        // Searching uses the normalized form, while the raw keyword is what the listener receives
        // below.
        String normalizedKeyword = SearchKeywordNormalizer.normalize(keyword);//查询词归一化

        LogCatLog.i("search", "search sdk doSearch : " + category + " ,query : " + normalizedKeyword);
        long start = System.currentTimeMillis();
        // The index searched is INDEX_PREFIX plus the category, e.g. "contact" becomes
        // "indexForcontact".
        List<IndexResult> searchResults = getLocalSearchService()
                .doSearchWithSort(GlobalSearchServiceImp.INDEX_PREFIX + category,
                        normalizedKeyword, 0, Integer.MAX_VALUE);
        // GlobalSearchUtils.firstResult reduces the hit list to a single IndexResult, which is all
        // the listener gets.
        IndexResult readySearchResult = GlobalSearchUtils
                .firstResult(searchResults);// 查询结果
        // The logged cost covers the search and the reduction to one result, keyed by the full
        // index name.
        SearchLog.logSearchCost(System.currentTimeMillis() - start, GlobalSearchServiceImp.INDEX_PREFIX + category);

        try {
            // No listener for the category gives a null from get and an exception; that and any
            // failure inside doQuery are both caught and logged as an unregistered index.
            queryerMap.get(category).doQuery(readySearchResult, keyword);
        } catch (Throwable e) {
            LogCatLog.w("search", e.getMessage());
            LogCatLog.e("search", "indexName : " + category + " didn't registed, calling fail");
        }

    }

    @Override
    public List<IndexResult> doSearchWithSort(String assignTable,
                                              String keyword, int limit, int skip) {
        return getLocalSearchService().doSearchWithSort(assignTable, keyword,
                limit, skip);
    }

    @Override
    public void downLoadApp() {

        // A no-op until registerAppDownloadListener has supplied a listener.
        if (appDownloadListener != null) {
            appDownloadListener.downLoadApp();
        }

    }

    @Override
    public void ellipseIndex(String serviceId, boolean ellipseIndex) {
        getLocalSearchService().ellipseIndex(serviceId, ellipseIndex);

    }

    @Override
    public ChatMessageClickListener getChatMessageClickListener() {
        // Always returns null.
        return null;
    }

    @Override
    public int getDelNum(String tableName) {
        return getLocalSearchService().getDelNum(tableName);
    }

    @Override
    public int getFriendNumber() {

        return getLocalSearchService().getFriendNumber();
    }

    @Override
    @Deprecated
    public List<OnSearchListener> getListeners() {
        // Returns the internal list itself, so callers that modify it change what this service
        // holds.
        return listeners;
    }

    @Override
    @Deprecated
    public List<String> getSearchList() {
        // The no-argument form reads the ChatGroup category's list.
        return SearchListHelper.getSearchList(SearchCategory.ChatGroup.getCategory());
    }

    @Override
    public List<String> getSearchList(String indexCategory) {
        return SearchListHelper.getSearchList(indexCategory);
    }

    @Override
    public String highlightAbstract(String text, String keywords,
                                    int length, String highlightKeyHelper) {

        return getLocalSearchService().highlightAbstract(text, keywords,
                length, highlightKeyHelper);
    }

    @Override
    public boolean hookDB(String assignTable, String dbResIndexStr,
                          int encryptType) {
        // Always reports false and opens no hook.
        return false;
    }

    @Override
    public void init(String validTableName, String path, int version) {

        // Builds a database model without a key; the overload below adds the sqlite key and its
        // isHex flag.
        getLocalSearchService().init(
                new SqliteDbModel(validTableName, path, version));

    }

    @Override
    public void init(String validTableName, String path, int version,
                     String sqliteKey, boolean isHex) {
        getLocalSearchService().init(
                new SqliteDbModel(validTableName, path, version, sqliteKey,
                        isHex));

    }

    @Override
    protected void onCreate(Bundle arg0) {
        long time = System.currentTimeMillis();
        // Databases are prepared before the index path; the path is computed only when still
        // empty, so a value set earlier is kept.
        SearchDbUtils.initDatabases();
        if (TextUtils.isEmpty(com.alibaba.android.babylon.search.SearchImpl.INDEX_PATH)) {
            com.alibaba.android.babylon.search.SearchImpl.INDEX_PATH = SearchCleaner.prepareIndexPath();
        }
        LogCatLog.d("search", "init searcher ,path is " + com.alibaba.android.babylon.search.SearchImpl.INDEX_PATH);
        LogCatLog.e("search",
                "start service cost " + (System.currentTimeMillis() - time)
                        + " ms");
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {

    }

    @Override
    public void onRecentResult(List<GlobalSearchModel> list,
                               String category, long pageSize) {

    }

    @Override
    @Deprecated
    public void onSearchResult(List<GlobalSearchDataInterface> searchResults,
                               String category) {

    }

    @Override
    public void onSearchResult(List<GlobalSearchModel> searchResults, String category,
                               String sourcePath) {

    }

    @Override
    public void queryChatMessage(List<IndexResult> searchResults, String keyword, boolean idGroup) {

        try {
            // Null results or no registered chat queryer means nothing is queried; the queryer
            // receives a copy, so changes it makes to the list's contents do not reach the
            // caller's list.
            if (searchResults != null && chatQueryer != null) {
                List<IndexResult> inputList = new ArrayList<>();
                inputList.addAll(searchResults);
                chatQueryer.doQuery(inputList, keyword, idGroup);
            }
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    public void queryContact(String category, String keyword, int pageNumber,
                             List<IndexResult> searchResults) {
        try {

            // A null searchResults makes addAll throw; like an unregistered category, this is
            // caught and only logged.
            List<IndexResult> inputList = new ArrayList<>();
            inputList.addAll(searchResults);
            // The third argument is 0 here and 1 in queryContactGroup, which is how the queryer is
            // told single contacts from groups; pageNumber passes through.
            contactQueryMap.get(category).doQuery(inputList, keyword, 0,
                    pageNumber);
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    public void queryContactGroup(String category, String keyword,
                                  int pageNumber, List<IndexResult> searchResults) {
        try {

            List<IndexResult> inputList = new ArrayList<>();
            inputList.addAll(searchResults);
            contactQueryMap.get(category).doQuery(inputList, keyword, 1,
                    pageNumber);
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    @Deprecated
    public void reInitIndex() {

    }

    @Override
    public void registerAppDownloadListener(
            AppDownloadListener appDownloadListener) {

        this.appDownloadListener = appDownloadListener;

    }

    @Override
    public void registerChatMsgQueryer(ChatQueryer queryer, String appID) {
        // appID is ignored and only one chat queryer is held, so a new registration replaces the
        // previous one.
        chatQueryer = queryer;

    }

    @Override
    public void registerContactQueryer(ContactQueryer contactQueryer,
                                       String category) {
        // One queryer per category; registering the same category again replaces the earlier one.
        contactQueryMap.put(category, contactQueryer);

    }

    @Override
    public void registerDecryptor(Decryptor decryptor, String assignTable) {

    }

    @Override
    public void registerQueryListener(QueryListener queryListener,
                                      String category) {

        // A later registration for the same category replaces the earlier listener.
        queryerMap.put(category, queryListener);
        LogCatLog.e("search", "registerQueryListener : " + category);
    }

    @Override
    public void registerRecentUseListener(RecentUseQueryListener regulList,
                                          String pageSize) {
        // The map key is the string passed as pageSize; requestAppRecommend looks up the App
        // category string, so its listener must be registered under that value.
        recentQuerylistenerMap.put(pageSize, regulList);
    }

    @Override
    public void requestAppRecommend(List<RecentModel> recentModels,
                                    long currentTimeSecond) {

        // Without a listener under the App category the call does nothing.
        if (recentQuerylistenerMap.containsKey(SearchCategory.App.getCategory())) {
            // The listener gets the recent models with an empty string, 0 and the given time in
            // seconds.
            recentQuerylistenerMap.get(SearchCategory.App.getCategory()).queryRecent(recentModels, "", 0,
                    currentTimeSecond);
        }

    }

    @Override
    public void resetTableStatus(String serviceId, String indexId,
                                 String tableName) {
        getLocalSearchService().resetTableStatus(serviceId, indexId, tableName);

    }

    @Override
    @Deprecated
    public boolean scanTable(String serviceId, String tableFileName,
                             String tableName) {

        return true;
    }

    @Override
    @Deprecated
    public void search(String queryFragment, String category, String editText) {

    }

    @Override
    @Deprecated
    public void searchLocal(String s, String index) {
        // Only the MessageBox category triggers a search, run under its indexName, which doSearch
        // then prefixes with INDEX_PREFIX.
        if (TextUtils.equals(index, SearchCategory.MessageBox.getCategory())) {
            doSearch(SearchCategory.MessageBox.indexName, s);
        }
    }

    @Override
    @Deprecated
    public void searchMore(String index, String text) {

        // setMoreClickListener must have been called first; a null listener, including after
        // destroy, throws to the caller.
        moreClickListener.onMoreItemClick(index, text);
    }

    @Override
    @Deprecated
    public void setMoreClickListener(MoreItemClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    @Deprecated
    public void setOnSearchListener(final OnSearchListener listener) {

        LogCatLog.e("search", "setOnSearchListener");
        // contains compares by equals, so a listener equal to one already added is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    @Deprecated
    public void setResultListener(SearchResultListener searchResultListener) {

    }

    @Override
    public void setSearchArg(String serviceId, String indexId,
                             String vaule) {
        // Passed through unchanged to the local search service for the given service and index.
        getLocalSearchService().setSearchArg(serviceId, indexId, vaule);
    }

    @Override
    public void setSearchMode(int category) {

    }

    @Override
    public void setUserHeat(HeatModel heatModel) {

        // The single-model and list overloads both forward directly to the local search service.
        getLocalSearchService().setUserHeat(heatModel);
    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setUserHeat(List<HeatModel> heatModel) {

        getLocalSearchService().setUserHeat(heatModel);
    }

    @Override
    public String signValues(String string) {

        // Signing is delegated entirely; this method adds no processing of its own.
        return getLocalSearchService().signValues(string);
    }

}
