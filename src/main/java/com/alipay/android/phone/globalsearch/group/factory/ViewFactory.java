package com.alipay.android.phone.globalsearch.group.factory;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.HitHybirdPB;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one group of the server's search answer into the models that the result list shows, and
 * keeps them (by the group's id, with its name) in the search's recorder. This default factory
 * shows each hit as a row of its own template (the hit's, else the group's); the factories of the
 * other group layouts (ViewFactories) override how a group becomes rows.
 */
public class ViewFactory {
    protected final SearchLogRecorder handler;

    public ViewFactory(SearchLogRecorder handler) {
        this.handler = handler;
    }

    public void render(GroupRecordHybirdPB group, SearchRequest2 request, int startIndex, long requestId) {
        if (group == null || TextUtils.isEmpty(group.groupId) || this.handler == null) {
            return;
        }
        List<GlobalSearchModel> models = buildModels(group, request);
        this.handler.setGroupName(group.groupId, group.groupName);
        if (!models.isEmpty()) {
            models.get(models.size() - 1).showFooterDivider = true;
            this.handler.addResults(group.groupId, models);
        }
    }

    /** One row a hit. */
    protected List<GlobalSearchModel> buildModels(GroupRecordHybirdPB group, SearchRequest2 request) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        if (group.hits != null) {
            for (HitHybirdPB hit : group.hits) {
                models.add(buildModel(group, hit, request, null));
            }
        }
        return models;
    }

    /** The hit's row: its text, icon, action and ext, under the template given (else its own, else the group's). */
    protected GlobalSearchModel buildModel(GroupRecordHybirdPB group, HitHybirdPB hit, SearchRequest2 request, String templateId) {
        GlobalSearchModel model = new GlobalSearchModel();
        model.bizId = hit.bizId;
        model.group = group.groupId;
        model.groupId = group.groupId;
        model.groupIdForLog = group.groupId;
        model.name = hit.name;
        model.desc = hit.desc;
        model.icon = hit.icon;
        model.actionType = hit.actionType;
        model.actionParam = hit.actionParam;
        model.queryWord = request == null ? null : request.getKeyword();
        if (hit.actIcons != null) {
            model.actIcons.addAll(hit.actIcons);
        }
        model.ext.putAll(GlobalSearchUtils.fromMapStringString(hit.ext));
        if (TextUtils.isEmpty(model.actionParam)) {
            model.actionParam = model.ext.get("actionParam");
        }
        if (!TextUtils.isEmpty(templateId)) {
            model.templateId = templateId;
        } else if (!TextUtils.isEmpty(hit.templateId)) {
            model.templateId = hit.templateId;
        } else if (!TextUtils.isEmpty(group.templateId)) {
            model.templateId = group.templateId;
        }
        return model;
    }

    /** One row that holds all hits of the group (its modelList), under the template given. */
    protected List<GlobalSearchModel> buildGroupRow(GroupRecordHybirdPB group, SearchRequest2 request, String templateId, String itemTemplateId) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        if (group.hits == null || group.hits.isEmpty()) {
            return models;
        }
        GlobalSearchModel row = new GlobalSearchModel();
        row.group = group.groupId;
        row.groupId = group.groupId;
        row.groupIdForLog = group.groupId;
        row.bizId = group.groupId;
        row.name = group.groupName;
        row.templateId = TextUtils.isEmpty(group.templateId) ? templateId : group.templateId;
        row.ext.putAll(GlobalSearchUtils.fromMapStringString(group.attributes));
        row.modelList = new ArrayList<GlobalSearchModel>();
        for (HitHybirdPB hit : group.hits) {
            row.modelList.add(buildModel(group, hit, request, itemTemplateId));
        }
        models.add(row);
        return models;
    }
}
