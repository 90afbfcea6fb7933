/*
 * Applies server-sent data actions (insert, update, delete or other) to the model lists of groups
 * and records items the user saved. Lists come from getGroupModels, which subclasses can override
 * to point all groups at one flat list. Models are matched by groupId and bizId. Edits change the
 * returned lists in place, so they must be the lists the UI shows.
 */
package com.alipay.android.phone.globalsearch.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.cache.ResultClickDb;
import com.alipay.android.phone.globalsearch.cache.ResultClickRecordTask;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public class SearchDataUpdater {
    private SearchLogRecorder store;

    public SearchDataUpdater(SearchLogRecorder store2) {
        this.store = store2;
    }

    /**
     * Returns the first index whose groupId matches, or 0 when none does, so an unknown group
     * inserts at the head.
     */
    private static int findGroupIndex(String groupId, List<GlobalSearchModel> groupModels) {
        for (int i = 0; i < groupModels.size(); i++) {
            if (TextUtils.equals(groupId, groupModels.get(i).groupId)) {
                return i;
            }
        }
        return 0;
    }

    private static void copyJsonFields(GlobalSearchModel cell, JSONObject data) {
        for (String key : data.keySet()) {
            cell.toJson().put(key, data.get(key));
        }
    }

    /**
     * Only the first model with a matching bizId is updated, whatever its group; no match or a
     * null list changes nothing.
     */
    private static void updateModel(String bizId, JSONObject data, List<GlobalSearchModel> groupModels) {
        if (groupModels != null) {
            for (GlobalSearchModel target : groupModels) {
                if (TextUtils.equals(bizId, target.bizId)) {
                    copyJsonFields(target, data);
                    return;
                }
            }
        }
    }

    public List<GlobalSearchModel> getGroupModels(String groupId) {
        return this.store.getModels(groupId);
    }

    /**
     * Only the item_save_result action records a click. The group title, when known and non-empty,
     * is added to the model's ext before the record task is queued for background IO under
     * all-search.
     */
    public void onItemSaved(String dataAction, GlobalSearchModel model) {
        if ("item_save_result".equalsIgnoreCase(dataAction)) {
            String groupTitle;
            if (this.store.groupTitles.containsKey(model.groupId)) {
                groupTitle = this.store.groupTitles.get(model.groupId);
            } else {
                groupTitle = null;
            }
            if (!TextUtils.isEmpty(groupTitle)) {
                model.ext.put("recent_group_title", groupTitle);
            }
            ResultClickDb instance = ResultClickDb.getInstance(AlipayApplication.getInstance().getApplicationContext(), GlobalSearchUtils.getUserId());
            ResultClickRecordTask task = new ResultClickRecordTask(instance, model, "all-search");
            ThreadHandler.getInstance().addIoTask(task);
        }
    }

    /**
     * Hook for unknown actions; the base class ignores them.
     */
    protected void onOtherAction(String groupId, String dataAction) {
    }

    /**
     * Removes at most one model. For example, with [A:x, A:y, B:z], groupId A and bizId z, the
     * scan starts at index 1 and checks only 1 and 0, so nothing is removed.
     */
    protected void removeModel(String groupId, String bizId, List<GlobalSearchModel> groupModels) {
        if (groupModels != null) {
            // Search backwards from the last model of the group, or from the end if the group is absent.
            int startIndex = groupModels.size() - 1;
            int i = groupModels.size() - 1;
            while (true) {
                if (i >= 0) {
                    if (TextUtils.equals(groupId, groupModels.get(i).groupId)) {
                        startIndex = i;
                        break;
                    }
                    i--;
                } else {
                    break;
                }
            }
            while (startIndex >= 0) {
                if (TextUtils.equals(bizId, groupModels.get(startIndex).bizId)) {
                    groupModels.remove(startIndex);
                    return;
                }
                startIndex--;
            }
        }
    }

    /**
     * Returns false only for a null array; otherwise every action is applied in order and true is
     * returned. Actions are matched case-insensitively, and an action whose group has no list is
     * skipped.
     */
    public final boolean applyDataActions(JSONArray dataActions) {
        if (dataActions == null) {
            return false;
        }
        int len = dataActions.size();
        for (int i = 0; i < len; i++) {
            JSONObject action = dataActions.getJSONObject(i);
            String dataAction = action.getString("dataAction");
            String groupId = action.getString("groupId");
            String bizId = action.getString("bizId");
            JSONObject data = action.getJSONObject("data");
            List<GlobalSearchModel> models = getGroupModels(groupId);
            if ("insert".equalsIgnoreCase(dataAction)) {
                if (models != null) {
                    int position = -1;
                    // A missing position stays -1, which means append.
                    if (action.containsKey("position")) {
                        position = action.getInteger("position").intValue();
                    }
                    GlobalSearchModel cell = new GlobalSearchModel();
                    cell.bizId = bizId;
                    cell.groupId = groupId;
                    cell.group = groupId;
                    cell.groupIdForLog = groupId;
                    cell.templateId = data.getString("templateId");
                    cell.actionParam = data.getString("actionParam");
                    copyJsonFields(cell, data);
                    // Positions outside 0 to size-1 append. For example, with 5 models, position 9
                    // appends. Position 2 inserts before the group's first model, say at index 3,
                    // or at index 0 if the group is absent.
                    if (position < 0 || position >= models.size()) {
                        models.add(cell);
                    } else {
                        models.add(findGroupIndex(groupId, models), cell);
                    }
                }
            } else if ("update".equalsIgnoreCase(dataAction)) {
                updateModel(bizId, data, models);
            } else if ("delete".equalsIgnoreCase(dataAction)) {
                removeModel(groupId, bizId, models);
            } else {
                onOtherAction(groupId, dataAction);
            }
        }
        return true;
    }
}
