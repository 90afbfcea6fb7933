/*
 * Turns a search response into linked dynamic models and hands them to the inherited worker
 * processing. processDynamicInThread runs on a worker thread and collects template models from the
 * response's template map, plus one dynamic model for each hit whose template is known. getItems
 * is read later to get the parsed items. templateReady and position are volatile because they are
 * written in the worker path or the download callback and read from other threads. position keeps
 * counting across load-more pages.
 */
package com.lorrezo.android.o2o.topic.block;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2o.topic.rpc.TopicModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicBlockSystem extends O2OBlockSystem<DynamicModel> {
    /**
     * Starts true and is then set by the template download callback; getItems returns null while
     * it is false.
     */
    private volatile boolean templateReady;
    /**
     * One-based running position stamped on each model as _pos_.
     */
    private volatile int position;

    public TopicBlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegateManager) {
        super(activity, env, delegateManager);
        this.templateReady = true;
        this.position = 1;
    }

    private void collectModels(int rpcType, SearchResult result, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels) {
        // Without templates no hit can be rendered, so nothing is collected; this return also
        // comes before position is reset.
        if (result == null || result.templateMap == null || result.templateMap.isEmpty()) {
            return;
        }
        // Entries with an empty key are skipped, and hits are later matched to templates by this
        // map's keys.
        Map<String, TemplateModel> templateModelMap = new HashMap<>();
        for (Map.Entry<String, String> map : result.templateMap.entrySet()) {
            if (StringUtils.isNotEmpty(map.getKey())) {
                TemplateModel model = new TemplateModel(map.getKey(), map.getValue(), null);
                templateModelMap.put(map.getKey(), model);
            }
        }
        templateModels.addAll(templateModelMap.values());
        DynamicModel dynamicModel = null;
        String forwardIds = "";
        String dtLog = result.dtLogMonitor;
        // Any request that is not a load-more restarts numbering. Example: a first page of 20 hits
        // uses positions 1 to 20, and the next RPC_TYPE_MORE page starts at 21.
        if (rpcType != TopicModel.RPC_TYPE_MORE) {
            position = 1;
        }
        if (result.groupRecords != null) {
            DynamicModel dymamicModel;
            for (GroupRecord record : result.groupRecords) {
                if (record.hits != null && !record.hits.isEmpty()) {
                    // A group's own log value overrides the response-level one for every hit in
                    // that group.
                    String groupDtLog = StringUtils.isEmpty(record.dtLogMonitor) ? dtLog : record.dtLogMonitor;
                    for (Hit hit : record.hits) {
                        String templateId;
                        // A hit's own template id takes precedence over its group's template id.
                        if (StringUtils.isEmpty(hit.templateId)) {
                            templateId = record.templateId;
                        } else {
                            templateId = hit.templateId;
                        }
                        TemplateModel templateModel = templateModelMap.get(templateId);
                        if (templateModel != null) {
                            // Each model records its neighbours' template ids in _prev_ / _next_.
                            dymamicModel = new DynamicModel();
                            dymamicModel.templateModel = templateModel;
                            dymamicModel.bizData = (JSONObject) JSON.toJSON(hit);
                            dymamicModel.mShareData.put("_pos_", position++);
                            dymamicModel.mShareData.put("_prev_", forwardIds);
                            dymamicModel.mShareData.put("_self_", templateId);
                            dymamicModel.mShareData.put("_dtLog_", groupDtLog);
                            dymamicModel.mShareData.put("_groupId_", record.groupId);
                            dynamicModels.add(dymamicModel);
                            // dynamicModel trails one step behind, so the previous model gets its
                            // _next_ only once this one is built. The chain crosses group
                            // boundaries: the first model's _prev_ is empty and the last model has
                            // no _next_.
                            if (dynamicModel != null) {
                                dynamicModel.mShareData.put("_next_", templateId);
                            }
                            forwardIds = templateId;
                            dynamicModel = dymamicModel;
                        } else {
                            // Hits whose template is missing are logged and skipped; they consume
                            // no position and do not break the prev/next chain.
                            O2OLog.getInstance().warn("topic_search", templateId + " template is null");
                        }
                    }
                }
            }
        }
    }

    public List<IDelegateData> getItems() {
        return templateReady ? parseInUI() : null;
    }

    public boolean isTemplateReady() {
        return templateReady;
    }

    public void onDestroy() {
        clear();
    }

    /**
     * Synchronized so that two responses cannot interleave their updates to position.
     */
    public synchronized void processDynamicInThread(int rpcType, SearchResult result) {
        List<DynamicModel> dynamicModels = new ArrayList<>();
        List<TemplateModel> templateModels = new ArrayList<>();
        collectModels(rpcType, result, templateModels, dynamicModels);
        // If either list is empty, the inherited state is cleared and templateReady is forced
        // true, so a following getItems call goes to parseInUI instead of returning null.
        boolean noModels = dynamicModels.isEmpty() || templateModels.isEmpty();
        if (noModels) {
            templateReady = true;
            clear();
            return;
        }

        BlockSystem.BlockSystemCallback mCallback = new BlockSystem.BlockSystemCallback() {
            public void afterDownloadTemplate(boolean downloaded) {
                // A failed download leaves templateReady false, so getItems yields null until a
                // later response downloads successfully.
                templateReady = downloaded;
                O2OLog.getInstance().debug("topic_search", "download template: " + downloaded);
            }
        };
        processInWorker(templateModels, dynamicModels, false, mCallback);
    }
}
