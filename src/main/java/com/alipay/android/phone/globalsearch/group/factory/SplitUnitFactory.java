package com.alipay.android.phone.globalsearch.group.factory;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;

import java.util.List;

/** A group of split units (the home's global units): one row holding the hits. */
public class SplitUnitFactory extends ViewFactory {

    public SplitUnitFactory(SearchLogRecorder handler) {
        super(handler);
    }

    @Override
    protected List<GlobalSearchModel> buildModels(GroupRecordHybirdPB group, SearchRequest2 request) {
        return buildGroupRow(group, request, CellType.SplitUnit.primaryKey, CellType.Normal.primaryKey);
    }
}
