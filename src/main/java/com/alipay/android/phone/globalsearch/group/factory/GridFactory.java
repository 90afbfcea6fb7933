package com.alipay.android.phone.globalsearch.group.factory;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;

import java.util.List;

/** A grid group: one row holding the hits as grid items. */
public class GridFactory extends ViewFactory {

    public GridFactory(SearchLogRecorder handler) {
        super(handler);
    }

    @Override
    protected List<GlobalSearchModel> buildModels(GroupRecordHybirdPB group, SearchRequest2 request) {
        return buildGroupRow(group, request, CellType.Grid.primaryKey, CellType.GridAppItem.primaryKey);
    }
}
