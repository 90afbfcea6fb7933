package com.alipay.android.phone.globalsearch.search2;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.SearchCallback;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.cache.SuggestHistoryDb;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranks the suggestions of what is typed: the user's own earlier searches of the scene that match
 * it (rank), and, through a RankTask, the server's suggestions, which go to the callback
 * (clientId).
 */
public final class SearchRanker {
    /** Told the server's suggestions (or the failure) of a RankTask. */
    public SearchCallback clientId;

    public List<GlobalSearchModel> rank(String keyword, String tabName, String scene, SearchRequest2 request) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        if (TextUtils.isEmpty(keyword)) {
            return models;
        }
        SuggestHistoryDb db = SuggestHistoryDb.getInstance(AlipayApplication.getInstance().getApplicationContext(),
                GlobalSearchUtils.getUserId());
        List<String> words = db.getSuggestions(scene, keyword);
        if (words != null) {
            for (String word : words) {
                GlobalSearchModel model = new GlobalSearchModel();
                model.name = word;
                model.queryWord = keyword;
                model.group = scene;
                model.groupId = scene;
                model.groupIdForLog = tabName;
                model.templateId = CellType.SuggestLocal.primaryKey;
                models.add(model);
            }
        }
        return models;
    }
}
