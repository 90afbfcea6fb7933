/*
 * Shows a list of orders waiting for a comment, whose row delegate under number 0 is rebuilt from
 * a server response. doProcessInWorker collects a TemplateModel for each block named
 * wait_comment_list and downloads them synchronously through MistCore with the shared Env. It
 * records the result for getProcessResult, then replaces the delegate with one bound to the first
 * template and the given scene string. The method is synchronized, so concurrent responses cannot
 * interleave their delegate removal and replacement.
 */
package com.alipay.android.phone.o2o.comment.personal.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.model.CommentDynamicModel;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicOrderAdapterDelegate;
import com.alipay.android.phone.o2o.comment.personal.model.OrderAdapterDataModel;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class DynamicMyOrderAdapter extends AbsRecyclerViewAdapter {
    private Env env;
    /**
     * Holds the result of the latest download that had at least one template, and stays false
     * before one.
     */
    private boolean processResult = false;

    /**
     * A null list leaves mItems as the base class set it.
     */
    public DynamicMyOrderAdapter(List<OrderAdapterDataModel> items) {
        if (items != null) {
            mItems = items;
        }

        env = getBlockConfig();

    }

    public synchronized void doProcessInWorker(DynamicMyWaitCommentResponse response, String bizScence) {
        List<TemplateModel> templateList = new ArrayList<>();
        fetchTemplateModels(response, templateList);

        if (templateList.size() > 0) {
            env.put("templateType", "DynamicDeployment");
            processResult = MistCore.getInstance().downloadTemplate(env, templateList);
            // The delegate is replaced even when the download returns false.
            mDelegatesManager.removeDelegate(0);
            // Only the first matching template is bound, even when several wait_comment_list
            // blocks arrive.
            TemplateModel model = templateList.get(0);
            mDelegatesManager.addDelegate(new DynamicOrderAdapterDelegate(bizScence, 0, model));
        }
    }

    public boolean getProcessResult() {
        return processResult;
    }

    /**
     * response must be non-null, because blockList is read without a check.
     */
    private static void fetchTemplateModels(DynamicMyWaitCommentResponse response, List<TemplateModel> templateList) {
        final List<DynamicBlockInstance> dynamicBlockInstances = response.blockList;
        if (dynamicBlockInstances != null && !dynamicBlockInstances.isEmpty()) {
            for(DynamicBlockInstance dynamicBlockInstance : dynamicBlockInstances){
                // TextUtils.equals handles null, so a block without a name is skipped like any
                // other non-matching block.
                if(!TextUtils.equals(dynamicBlockInstance.blockName, "wait_comment_list")) {
                    continue;
                }
                CommentDynamicModel model = new CommentDynamicModel();
                model.bizData = dynamicBlockInstance.data;
                model.templateModel = new TemplateModel(dynamicBlockInstance.templateName, dynamicBlockInstance.templateInfo, null);
                // The unique key is computed from the template model, so the block system can
                // identify this template.
                model.templateModel.blockUniqueKey = BlockSystem.calculateUniqueKey(model.templateModel);
                templateList.add(model.templateModel);

            }
        }
    }

    public static Env getBlockConfig() {
        Env env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2ocomment";
        env.bizCode = "O2O_CommentPage";
        env.packageName  = "com.alipay.android.phone.o2o.comment";
        env.put("templateType", "DynamicDeployment");
        return env;
    }
}
