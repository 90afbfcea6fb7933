package com.alipay.android.phone.globalsearch.group.factory;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;

import java.util.List;

/** A horizontally scrolled group (also the pile-up and front hot words): one row holding the hits. */
public class HScrollFactory extends ViewFactory {

    public HScrollFactory(SearchLogRecorder handler) {
        super(handler);
    }

    @Override
    protected List<GlobalSearchModel> buildModels(GroupRecordHybirdPB group, SearchRequest2 request) {
        return buildGroupRow(group, request, CellType.HScroll.primaryKey, CellType.ScrollNormal.primaryKey);
    }
}
