/*
 * Builds the suggestion list for a keyword in a background task registered under one fixed key.
 * Each run may first read a per-tab on/off config. It then ranks remote suggestions with
 * SearchRanker, and only when these are non-empty does it load matching history from
 * SuggestHistoryDb and check whether any contact index matches. publishSuggestions merges these
 * into one list: history first, then remote items whose names are not already in history, then
 * optionally a padding row and a contact-search row. It numbers the suggestion rows and stores the
 * list in searchLog under "suggest", which is what the listener receives. The fields kept from the
 * last run are reused by the action handler for refresh and delete.
 */
package com.alipay.android.phone.globalsearch.search;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.cache.SuggestHistoryDb;
import com.alipay.android.phone.globalsearch.cache.SuggestHistoryDeleteTask;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.SearchRanker;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * SuggestSearch
 */
public final class SuggestSearchTask extends BaseSearchTask {
    /**
     * The same key is passed to removeBgTask and then to addBgTask in doSearch.
     */
    private final String taskKey = "task-suggest-global";
    private final String suggestGroup = "suggest";
    private final int maxSuggestCount = 2;
    /**
     * Names the tab for the config key and the ranker; the constructor gives it a default when it
     * is empty.
     */
    String tabName;
    /**
     * Written by the background run and read later by the action handler on refresh.
     */
    private List<GlobalSearchModel> localResults; // local results
    private List<GlobalSearchModel> suggestResults; // remote results
    private SearchRanker localSearcher;
    private boolean hasContactResult = false;
    /**
     * The request of the last finished run, reused by the refresh action; it is null until a run
     * completes.
     */
    private SearchRequest2 lastQuery;
    /**
     * Becomes true once the config returns a non-empty value; after that the config is not read
     * again.
     */
    boolean useSuggestConfig = false;

    public SuggestSearchTask(String scene, String tab, ResultObserver listener) {
        super(scene);
        this.tabName = tab;
        this.resultListener = listener;
        localSearcher = new SearchRanker();
        if (TextUtils.isEmpty(tabName)) {
            tabName = "alipay_hometab";
        }
        // Suggestions stay enabled until the config says otherwise.
        SearchConfig2.setEnabled(true);
    }

    private List rankSuggestions(SearchRequest2 request) {
        // This changes the caller's request itself before ranking.
        request.buttonText = "hometab";
        return localSearcher.rank(request.getKeyword(), tabName, scene, request);
    }

    private void publishSuggestions(SearchRequest2 request, List<GlobalSearchModel> localResults,
                                    List<GlobalSearchModel> remoteResults, boolean hasContactResult) {
        List<GlobalSearchModel> results = new ArrayList<>();
        // Holds the names of history rows, so remote items with the same name are skipped.
        final Set<String> tempFilter = new HashSet<>();
        if (localResults != null) {
            addLocalSuggestions(localResults, results, tempFilter);
        }

        if (remoteResults != null) {
            addGlobalSuggestions(remoteResults, results, tempFilter);
        }
        // The count is taken before the padding and contact rows are added, so those rows get no
        // position. For 2 history and 3 remote items, positions run 0 to 4 with sumTotal 5.
        int suggestingCount = results.size();
        if (hasContactResult) {

            // Padding is added only when there are suggestion rows above the contact row.
            if (results.size() > 0) {
                GlobalSearchModel line = new GlobalSearchModel();
                line.templateId = CellType.Padding.primaryKey;
                results.add(line);
            }

            GlobalSearchModel model = new GlobalSearchModel();
            model.icon = "https://gw.alipayobjects.com/zos/rmsportal/viXZcTETbKtGtACQWisq.png";
            model.ext.put("right_icon", "https://gw.alipayobjects.com/zos/rmsportal/CSXCrAbObvXlrgOnKaMe.png");
            model.templateId = CellType.SuggestContact.primaryKey;
            model.group = model.groupId = suggestGroup;
            model.groupIdForLog = model.groupId;
            // The contact row shows the raw keyword.
            model.name = request.getKeyword();
            results.add(model);
        }

        // set position
        for (int idx = 0; idx < suggestingCount; idx++) {
            GlobalSearchModel model = results.get(idx);
            model.position = idx;
            model.sumTotal = suggestingCount;
        }
        // The list is stored, not returned; callers read it back with getResults("suggest").
        searchLog.putResults("suggest", results);
    }

    private void
    addLocalSuggestions(List<GlobalSearchModel> localResults, List<GlobalSearchModel> results, final Set<String> tempFilter) {
        for (GlobalSearchModel m : localResults) {
            // A history entry equal to the current keyword is skipped and not added to the filter,
            // so a remote item with that name can still show.
            if (!TextUtils.equals(m.name, getCurrentKeyword())) {
                tempFilter.add(m.name);
                m.icon = "https://gw.alipayobjects.com/zos/rmsportal/lKFxDxsQZhtnUoLyIVjZ.png";
                m.ext.put("right_icon", "https://gw.alipayobjects.com/zos/rmsportal/xUTqhlstxHuHvsxpNXvm.png");
                m.templateId = CellType.SuggestLocal.primaryKey;
                results.add(m);
            }
        }
    }

    /**
     * Returns null for an empty keyword, otherwise a list that may be empty. The lookup uses the
     * current user's history for this scene, and blank entries are skipped.
     */
    private List loadLocalSuggestions(SearchRequest2 request) {
        List<GlobalSearchModel> results = null;
        if (!TextUtils.isEmpty(request.getKeyword())) {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            SuggestHistoryDb db = SuggestHistoryDb.getInstance(context, GlobalSearchUtils.getUserId());
            List<String> data = db.getSuggestions(scene, request.getKeyword());
            results = new ArrayList<GlobalSearchModel>();
            if (null != data) {
                for (String item : data) {
                    if (!TextUtils.isEmpty(item)) {
                        GlobalSearchModel m = new GlobalSearchModel();
                        m.bizId = item;
                        // A new model has no groupId yet, so every history row gets
                        // "suggest_local", while its log group is the scene.
                        if (TextUtils.isEmpty(m.groupId)) {
                            m.groupId = "suggest_local";
                        }
                        m.group = m.groupId;
                        m.groupIdForLog = scene;
                        m.name = item;
                        m.actionParam = item;
                        m.subName = item;
                        m.desc = item;
                        m.actionType = null;
                        results.add(m);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Returns true at the first IndexResult with a total above 0; the labelled break ends both
     * loops. With no contact tables it returns false.
     */
    private boolean hasContactMatch(SearchRequest2 request) {
        LocalSearchService ls = getLocalSearchService();
        List<SqliteTableModel> tableModelList = ls.getTableList(SearchCategory.Contacts.getKey());
        boolean hasResult = false;
        if (tableModelList != null && tableModelList.size() > 0) {
            leave:
            for (SqliteTableModel model : tableModelList) {
                List<IndexResult> results = getLocalSearchService().doSearchWithSort(
                        model.getIndexName(), request.getKeyword(), 0, 65536);
                if (results != null && results.size() > 0) {
                    for (IndexResult r : results) {
                        if (r.getTotalSize() > 0) {
                            hasResult = true;
                            break leave;
                        }
                    }
                }
            }
        }
        return hasResult;
    }

    /**
     * The first parameter receives the remote list. Items are changed in place, so the stored
     * suggestResults keep their icon and template on refresh.
     */
    private static void addGlobalSuggestions(List<GlobalSearchModel> localResults, List<GlobalSearchModel> results, final Set<String> tempFilter) {
        Iterator<GlobalSearchModel> iterator = localResults.iterator();
        while (iterator.hasNext()) {
            GlobalSearchModel item = iterator.next();
            // skip names already added from the local history
            if (!tempFilter.contains(item.name)) {
                item.icon = "https://gw.alipayobjects.com/zos/rmsportal/viXZcTETbKtGtACQWisq.png";
                item.ext.put("right_icon", "https://gw.alipayobjects.com/zos/rmsportal/YVdjGKXHFqoPfDwLPbbo.png");
                item.templateId = CellType.SuggestGlobal.primaryKey;
                results.add(item);
            }
        }
    }

    @Override
    protected final SearchDataUpdater createActionHandler() {
        // The handler closes over this task's fields; getGroupModels returns the history list for
        // any group name.
        return new SearchDataUpdater(searchLog) {
            @Override
            public List<GlobalSearchModel> getGroupModels(String group) {
                return localResults;
            }

            @Override
            protected void onOtherAction(String action, String name) {
                // Refresh rebuilds the list from the last run's fields without any new lookups and
                // sends it with lastQuery.
                if ("action_refresh".equals(name)) {
                    publishSuggestions(lastQuery, localResults, suggestResults, hasContactResult);
                    resultListener.onResultsReady(
                            SuggestSearchTask.this.searchLog.getResults("suggest"), lastQuery,
                            false,
                            null);
                }
            }

            @Override
            protected void removeModel(String action, String name, List<GlobalSearchModel> context) {
                // The history row is deleted from the database on an IO task for this scene. The
                // first remote item with that name, searched from the end, is dropped so that a
                // refresh no longer shows it.
                super.removeModel(action, name, context);
                Context appContext = AlipayApplication.getInstance()
                        .getApplicationContext();
                SuggestHistoryDb db = SuggestHistoryDb.getInstance(appContext,
                        GlobalSearchUtils.getUserId());
                final String brand = scene;
                ThreadHandler.getInstance().addIoTask(
                        new SuggestHistoryDeleteTask(db, name, brand));

                if (suggestResults != null && suggestResults.size() > 0) {
                    for (int idx = suggestResults.size() - 1; idx >= 0; idx--) {
                        GlobalSearchModel lm = suggestResults.get(idx);
                        if (TextUtils.equals(name, lm.name)) {
                            suggestResults.remove(idx);
                            break;
                        }
                    }
                }
            }
        };
    }

    @Override
    protected final boolean doSearch(final SearchRequest2 originRequest) {
        // Any queued run under the key is removed before the new one is added.
        ThreadHandler.getInstance().removeBgTask(taskKey);
        ThreadHandler.getInstance().addBgTask(taskKey, new Runnable() {
            public final void run() {
                // The config is read on each run until it returns a non-empty value. "true" or
                // "yes", in any case, enables suggestions; anything else disables them. For
                // example, "YES" enables them and stops further reads, while a null value disables
                // them and is read again next run.
                if (!useSuggestConfig) {
                    String configKey = String.format("%s_SEARCH_USE_SUGGEST", tabName);
                    String val = SearchConfig2.getConfigService().getConfig(configKey);
                    boolean enabled = "true".equalsIgnoreCase(val) || "yes".equalsIgnoreCase(val);
                    if (enabled)
                        SearchConfig2.setEnabled(true);
                    else
                        SearchConfig2.setEnabled(false);
                    useSuggestConfig = !TextUtils.isEmpty(val);
                }

                try {

                    if (SearchConfig2.isEnabled()) {
                        // The fields are reset before ranking so that a ranking failure publishes
                        // empty lists. When suggestions are disabled they are not reset, and
                        // finally republishes what the previous run left.
                        suggestResults = null;
                        localResults = null;
                        hasContactResult = false;
                        suggestResults = rankSuggestions(originRequest);
                        // History and contacts are looked up only when remote ranking returned
                        // something. Otherwise both stay reset.
                        if (suggestResults != null && suggestResults.size() > 0) {
                            localResults = loadLocalSuggestions(originRequest);
                            hasContactResult = hasContactMatch(originRequest);
                        }
                    }
                } catch (RpcException rpcEx) {
                    // An RPC failure is only logged; finally still publishes.
                    LogCatLog.printStackTraceAndMore(rpcEx);
                } catch (Exception ex) {
                    LogCatLog.printStackTraceAndMore(ex);
                    searchLog.removeResults("suggest");
                } finally {
                    // This runs after every outcome, so the listener gets a list for each run, and
                    // lastQuery is kept for refresh.
                    publishSuggestions(originRequest, localResults, suggestResults,
                            hasContactResult);
                    lastQuery = originRequest;
                    resultListener.onResultsReady(
                            SuggestSearchTask.this.searchLog.getResults("suggest"), originRequest,
                            false, null);
                }
            }
        });
        // Returns at once; results reach the listener from the background task.
        return true;
    }
}
