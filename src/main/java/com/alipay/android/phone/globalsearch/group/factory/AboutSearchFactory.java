package com.alipay.android.phone.globalsearch.group.factory;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.HitHybirdPB;

import java.util.ArrayList;
import java.util.List;

/** Rows of the "about this search" layout: each hit a row of that template. */
public class AboutSearchFactory extends ViewFactory {

    public AboutSearchFactory(SearchLogRecorder handler) {
        super(handler);
    }

    @Override
    protected List<GlobalSearchModel> buildModels(GroupRecordHybirdPB group, SearchRequest2 request) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        if (group.hits != null) {
            for (HitHybirdPB hit : group.hits) {
                models.add(buildModel(group, hit, request, CellType.AboutSearch.primaryKey));
            }
        }
        return models;
    }
}
