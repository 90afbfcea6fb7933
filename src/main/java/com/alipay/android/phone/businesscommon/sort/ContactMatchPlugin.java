/*
 * Weighting plugin for contact search matches. match rebuilds each row's sortWeight from its base
 * weight plus a field bonus counted in units of 1000: 2000 for a remarkName match and 1000 for a
 * nickName match, given only when the index has at least three fields. It then adds a heat bonus
 * of ln(heatCount) × matchWeight × hotWeight from usage records, found through a group map keyed
 * by index name and pattern. The comparator groups rows by sortWeight/1000 and orders within a
 * group by recency, then by sortWeight and pkeyHash, both descending. searcher is a public field
 * set from outside; while it is null, no heat data is loaded.
 */
package com.alipay.android.phone.businesscommon.sort;

import android.content.Context;

import com.alibaba.android.babylon.search.SearchImpl;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.cache.GroupMapDb;
import com.alipay.android.phone.globalsearch.cache.UseHeatDb;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.model2.HeatRecord;
import com.alipay.android.phone.mobilesearch.biz.IWeightMatchPlugin;
import com.alipay.android.phone.mobilesearch.model.SortModel;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ContactMatchPlugin implements IWeightMatchPlugin {

    /**
     * One bucket in the comparator, whose literal 1000.0 divisor must stay equal to this value, so
     * a field bonus moves a row up whole buckets.
     */
    private final int weightBucket = 1000;

    /**
     * Scales the heat bonus and also sets the bucket size for the time comparator.
     */
    public float matchWeight;

    public SearchImpl searcher;

    private Context appContext;

    public ContactMatchPlugin() {
        appContext = AlipayApplication.getInstance().getApplicationContext();
        matchWeight = 20;
    }

    private final Comparator<SortModel> comparator = new Comparator<SortModel>() {

        private WeightTimeComparator timeComparator;

        public int compare(SortModel a, SortModel b) {

            int result = 0;

            // Created on the first compare with the matchWeight at that moment; later changes to
            // matchWeight do not reach it.
            if (timeComparator == null) {
                timeComparator = new WeightTimeComparator(matchWeight);
            }

            // Integer bucket: sortWeights of 2350 and 2999 both fall in bucket 2, and 3100 falls
            // in bucket 3.
            int aWeight = (int) (a.sortWeight / 1000.0);
            int bWeight = (int) (b.sortWeight / 1000.0);

            // Recency is compared only within one bucket, and WeightTimeComparator also requires
            // the raw weights to share a bucket of size matchWeight.
            if (aWeight == bWeight) {
                result = timeComparator.compareByTime(a, b);
            }
            if (result == 0) {
                if (a.sortWeight < b.sortWeight) {
                    result = 1;
                } else if (a.sortWeight == b.sortWeight) {
                    // pkeyHash breaks ties between equal weights so the order is fixed; equal
                    // hashes return 0.
                    if (a.pkeyHash < b.pkeyHash) {
                        result = 1;
                    } else if (a.pkeyHash > b.pkeyHash) {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            }
            return result;
        }
    };

    @Override
    public final Comparator<SortModel> getComparator() {
        return comparator;
    }

    @Override
    public final void match(String indexName, String pattern, List<String> indexFieldList, List<SortModel> dataList) {
        List<Map<String, HeatRecord>> recordMapList = new ArrayList<Map<String, HeatRecord>>();
        float hotWeight = SearchConfig2.getHotWeight();
        if (searcher != null) {
            String userId = GlobalSearchUtils.getUserId();
            // The hash of index name and pattern is the key into the group map, which returns the
            // hashes of the heat tables to read.
            int tablenameHash = searcher.hashStringArray(new String[] { indexName, pattern }, 0);
            int[] tables = GroupMapDb.getInstance(appContext, userId).getIndexes(tablenameHash);
            if (tables != null && tables.length > 0) {
                for (int table : tables) {
                    recordMapList.add(UseHeatDb.getInstance(appContext, userId).queryByTableHash(table));
                }
            }
        }

        for (SortModel data : dataList) {
            int fieldIndex = data.fieldIndex;
            int weight = 0;
            // A fieldIndex past the end of the list, or a list of fewer than three fields, gives
            // no field bonus.
            if (indexFieldList.size() > fieldIndex && indexFieldList.size() >= 3) {
                String fieldName = indexFieldList.get(fieldIndex);
                if ("remarkName".equalsIgnoreCase(fieldName)) {
                    weight = 2;
                } else if ("nickName".equalsIgnoreCase(fieldName)) {
                    weight = 1;
                }
            }

            // sortWeight is rebuilt from weight on every call; a weight of 35 on a remarkName
            // field gives 2035.
            data.sortWeight = data.weight + weight * weightBucket;

            if (recordMapList.size() > 0) {
                for (Map<String, HeatRecord> recordMap : recordMapList) {
                    if (recordMap.containsKey(data.pkey)) {
                        data.lastTime = recordMap.get(data.pkey).lastTime;
                        double pkeyWeight = recordMap.get(data.pkey).heatCount;
                        // Same logarithm rule as for chats: a heat count of 10 adds about 2.30 ×
                        // 20 × hotWeight, and counts of 0 or 1 add nothing.
                        if (Math.log(pkeyWeight) > 0) {
                            double plusWeight = Math.log(pkeyWeight) * (matchWeight * hotWeight);
                            data.sortWeight += plusWeight;
                            data.weight += plusWeight;
                        }
                        // Only the first map that holds the pkey is used.
                        break;
                    }
                }
            }
        }
    }

}
