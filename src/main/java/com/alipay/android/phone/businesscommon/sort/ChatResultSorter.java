/*
 * Ranks chat search results by usage heat. applyWeights reads a base weight from the shared
 * SearchImpl searcher and strips the personal or group chat prefix from each result's table name
 * to get its pkey. It loads heat record maps for the contacts or chat-group category at most once
 * per category. A result found in a map gets that record's last-used time, and when its heat count
 * exceeds 1 it also gets a bonus of ln(heatCount) × baseWeight × hotWeight on both weight and
 * sortWeight. The comparator orders results by recency within the same weight bucket and falls
 * back to descending sortWeight.
 */
package com.alipay.android.phone.businesscommon.sort;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.app.Application;

import com.alibaba.android.babylon.search.SearchImpl;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.cache.UseHeatDb;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.model2.HeatRecord;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.SortModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatResultSorter extends AbstractResultSorter {
    private final String personalChatPrefix = "personal_chat_";
    private final String groupChatPrefix = "group_chat_";

    /**
     * Written by applyWeights and read by the comparator, so weighting must come first, which
     * sortResults ensures. It stays at its previous value, initially 0, when no searcher exists.
     */
    float baseWeight;

    @Override
    protected final boolean isSortingEnabled() {
        return true;
    }

    @Override
    protected final void applyWeights(List<ResultSortItem> sortArray) {
        // Without a searcher, no pkey, time or bonus is assigned, and items keep their default
        // SortModel values.
        SearchImpl searcher = SearchImpl.getSearcher();
        if (searcher == null) {
            return;
        }
        baseWeight = searcher.getBaseWeight();

        float hotWeight = SearchConfig2.getHotWeight();
        // Records which categories are already loaded, so each one is queried at most once per
        // applyWeights call.
        Set<String> categoryList = new HashSet<String>();
        List<Map<String, HeatRecord>> recordMapList = new ArrayList<Map<String, HeatRecord>>();
        prepareChatEntries(sortArray, searcher, categoryList, recordMapList);
        applyChatWeights(sortArray, hotWeight, recordMapList);
    }

    private static void prepareChatEntries(List<ResultSortItem> sortArray, SearchImpl searcher,
                                           Set<String> categoryList, List<Map<String, HeatRecord>> recordMapList) {
        //generate pkey
        for (ResultSortItem object : sortArray) {
            // The try sits inside the loop, so a failure on one result is logged and the rest are
            // still processed.
            try {
                String indexName = object.result.getTableName();
                if (indexName.startsWith("personal_chat_")) {
                    // replace removes every occurrence, not only the leading one;
                    // "personal_chat_abc" becomes "abc".
                    object.pkey = indexName.replace("personal_chat_", "");
                    loadIndexes(searcher, SearchCategory.Contacts.getName(), categoryList, recordMapList);
                } else if (indexName.startsWith("group_chat_")) {
                    object.pkey = indexName.replace("group_chat_", "");
                    loadIndexes(searcher, SearchCategory.ChatGroup.getName(), categoryList, recordMapList);
                }
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
        }

    }

    private static void loadIndexes(SearchImpl searcher, String categoryName, Set<String> categoryList,
                                    List<Map<String, HeatRecord>> recordMapList) {
        // The service lookup and table queries run only on the first call for a category; later
        // calls just re-add the name.
        if (!categoryList.contains(categoryName)) {
            LocalSearchService service = (LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                LocalSearchService.class.getName());
            Application context = AlipayApplication.getInstance().getApplicationContext();
            String userId = GlobalSearchUtils.getUserId();
            List<SqliteTableModel> contactTableList = service.getTableList(categoryName);
            if (contactTableList != null && contactTableList.size() > 0) {
                for (SqliteTableModel model : contactTableList) {
                    // The heat table is found by hashing "indexFor" plus the index name; one
                    // record map is added for each table in the category.
                    int tablenameHash = searcher.hashStringArray(new String[]{"indexFor" + model.getIndexName()}, 0);
                    recordMapList.add(UseHeatDb.getInstance(context, userId).queryByTableHash(tablenameHash));
                }
            }
        }
        // Added even when the category has no tables, so an empty category is not queried again.
        categoryList.add(categoryName);
    }

    private void applyChatWeights(List<ResultSortItem> sortArray, float hotWeight, List<Map<String, HeatRecord>> recordMapList) {
        for (SortModel object : sortArray) {
            if (recordMapList.size() > 0) {
                for (Map<String, HeatRecord> recordMap : recordMapList) {
                    if (recordMap.containsKey(object.pkey)) {
                        // lastTime is copied whenever the pkey is found, even when the heat count
                        // gives no bonus.
                        object.lastTime = recordMap.get(object.pkey).lastTime;
                        double pkeyWeight = recordMap.get(object.pkey).heatCount;
                        // The logarithm is positive only for a heat count above 1: a count of 10
                        // adds about 2.30 × baseWeight × hotWeight, while counts of 0 or 1 add
                        // nothing.
                        if (Math.log(pkeyWeight) > 0) {
                            double plusWeight = Math.log(pkeyWeight) * (baseWeight * hotWeight);
                            object.sortWeight += plusWeight;
                            object.weight += plusWeight;
                        }
                        // Only the first map that holds the pkey is used.
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected final Comparator<ResultSortItem> getComparator() {
        return comparator;
    }

    private Comparator<ResultSortItem> comparator = new Comparator<ResultSortItem>() {

        // Created on the first compare with the baseWeight at that moment and kept for the life of
        // this sorter, so a later change to baseWeight does not reach it.
        private WeightTimeComparator weightTimeComparator;

        public int compare(ResultSortItem a, ResultSortItem b) {
            int result = 0;
            if (weightTimeComparator == null) {
                weightTimeComparator = new WeightTimeComparator(baseWeight);
            }
            // Recency decides first, but only inside one weight bucket and once the search config
            // has loaded. Otherwise higher sortWeight comes first, and equal weights return 0.
            result = weightTimeComparator.compareByTime(a, b);
            if (result == 0) {
                if (a.sortWeight < b.sortWeight) {
                    result = 1;
                } else if (a.sortWeight > b.sortWeight) {
                    result = -1;
                }
            }
            return result;
        }
    };
}
