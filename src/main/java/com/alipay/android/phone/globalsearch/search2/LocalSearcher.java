/*
 * Answers searches from the on-device index as a SearchProvider. For a category, it asks
 * LocalSearchService for that group's tables and lets each table's query listener turn index hits
 * or recent records into GlobalSearchModel items. The service is looked up lazily and cached, and
 * dispose drops the cache so the next call looks it up again. Only searchWithRecent stamps group
 * information onto the models it returns.
 */
package com.alipay.android.phone.globalsearch.search2;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.SearchProvider;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索
 */
public final class LocalSearcher implements SearchProvider {
    /**
     * Cached service; null until first use and again after dispose.
     */
    private LocalSearchService localSearchService = null;
    private LocalSearchService getLocalSearchService() {
        if (localSearchService == null) {
            localSearchService = (LocalSearchService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(LocalSearchService.class.getName());
        }
        return localSearchService;
    }

    /**
     * Writes the category's group id into groupId, group and groupIdForLog of every model. App
     * models also get the App cell key as their template, and Contacts models with an empty name
     * take ext's nameNoTag when that key is present.
     */
    private static final void fillGroupInfo(List<GlobalSearchModel> gsModels, final SearchCategory category) {
        if (SearchCategory.App == category) {
            for (GlobalSearchModel gsModel : gsModels) {
                gsModel.templateId = CellType.App.primaryKey;
                gsModel.groupId = category.getGroupId();
                gsModel.group = gsModel.groupId;//兼容老字段
                gsModel.groupIdForLog = gsModel.groupId;
            }
        } else {
            for (GlobalSearchModel gsModel : gsModels) {
                gsModel.groupId = category.getGroupId();
                gsModel.group = gsModel.groupId;//兼容老字段
                gsModel.groupIdForLog = gsModel.groupId;
                if (category == SearchCategory.Contacts && TextUtils.isEmpty(gsModel.name)
                    && gsModel.ext.containsKey("nameNoTag")) {
                    // 通讯录数据 name 为空时，取 nameNoTag
                    gsModel.name = gsModel.ext.get("nameNoTag");
                }
            }
        }
    }

    @Override
    public final List<GlobalSearchModel> search(final SearchCategory category, final String keyword) {
        // Every table of the group is searched with the same keyword, with 0 and 65536 as the last
        // two arguments. Tables with no index hits or no query listener are skipped, the rest are
        // concatenated in table order, and a null table list gives an empty list.
        List<SqliteTableModel> tables = getLocalSearchService().getTableList(category.getGroupId());
        List<GlobalSearchModel> gsModels = new ArrayList<GlobalSearchModel>();
        if (tables != null) {
            for (SqliteTableModel table : tables) {
                List<IndexResult> indexResults = getLocalSearchService().doSearch(table.getIndexName(), keyword, 0,
                    65536);
                if (indexResults == null || indexResults.size() == 0) {
                    continue;
                }
                if (table.getQueryListener() != null) {
                    List<GlobalSearchModel> tempModels = table.getQueryListener().doQuery(indexResults, keyword, 0,
                        false);
                    if (tempModels != null && tempModels.size() != 0) {
                        gsModels.addAll(tempModels);
                    }
                }
            }
        }
        return gsModels;
    }

    @Override
    public final List<GlobalSearchModel> searchWithRecent(final SearchCategory category, final List<RecentModel> recentModels, final long keyId) {
        // Unlike search, this stops at the first table whose listener returns anything, so at most
        // one table contributes models.
        List<SqliteTableModel> tables = getLocalSearchService().getTableList(category.getGroupId());
        List<GlobalSearchModel> gsModels = new ArrayList<GlobalSearchModel>();
        if (tables != null) {
            for (SqliteTableModel table : tables) {
                if (table.getQueryListener() != null) {
                    List<GlobalSearchModel> tempModels = table.getQueryListener().queryRecent(recentModels, null, 0,
                        keyId);
                    if (tempModels != null && tempModels.size() != 0) {
                        gsModels.addAll(tempModels);
                        break;// 只取第一个有结果的表
                    }
                }
            }
        }
        // 只填充groupid
        fillGroupInfo(gsModels, category);
        return gsModels;
    }

    @Override
    public final void dispose() {
        // The next search call fetches the service again.
        localSearchService = null;
    }

}
