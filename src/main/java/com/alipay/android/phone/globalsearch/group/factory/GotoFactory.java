package com.alipay.android.phone.globalsearch.group.factory;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;

import java.util.ArrayList;
import java.util.List;

/** A group that only leads on ("goto"): one row, the group's more link (its name and url). */
public class GotoFactory extends ViewFactory {

    public GotoFactory(SearchLogRecorder handler) {
        super(handler);
    }

    @Override
    protected List<GlobalSearchModel> buildModels(GroupRecordHybirdPB group, SearchRequest2 request) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        if (TextUtils.isEmpty(group.moreLinkUrl)) {
            return models;
        }
        GlobalSearchModel row = new GlobalSearchModel();
        row.group = group.groupId;
        row.groupId = group.groupId;
        row.groupIdForLog = group.groupId;
        row.bizId = group.groupId;
        row.name = TextUtils.isEmpty(group.moreLinkName) ? group.groupName : group.moreLinkName;
        row.actionParam = group.moreLinkUrl;
        row.templateId = CellType.More.primaryKey;
        models.add(row);
        return models;
    }
}
