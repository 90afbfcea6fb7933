/*
 * Shows a recycler list whose only row delegate, registered under number 0, is rebuilt from the
 * first block of a dynamic server response. fetchModels turns that block into a TemplateModel with
 * a computed block unique key. initProcessInWorker swaps the delegate straight away.
 * doProcessInWorker first downloads the template synchronously through MistCore with the shared
 * Env, then stores the outcome for getProcessResult. Both worker methods are synchronized on the
 * adapter, so two concurrent responses cannot interleave their delegate removal and replacement.
 */
package com.alipay.android.phone.o2o.comment.personal.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.model.CommentDynamicModel;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicCommentItemAdapterDelegate;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class DynamicMyCommentAdapter extends AbsRecyclerViewAdapter {
    /**
     * Built once in the constructor and reused for every download; doProcessInWorker puts
     * templateType again before each download.
     */
    private Env env;
    /**
     * Stays false until a doProcessInWorker call with at least one template runs; after that it
     * holds the result of the latest download.
     */
    private boolean processResult = false;

    /**
     * A null list leaves mItems as the base class set it.
     */
    public DynamicMyCommentAdapter(List<Object> items) {
        if (items != null) {
            mItems = items;
        }

        env = getBlockConfig();

    }

    public synchronized void initProcessInWorker(DynamicResponse response) {
        List<TemplateModel> templateList = new ArrayList<>();
        fetchModels(response, templateList);

        // An empty or missing block list yields no template, so the current delegate is kept.
        if (templateList.size() > 0) {
            // The old delegate under number 0 is removed first so the new one can take the same
            // number.
            mDelegatesManager.removeDelegate(0);
            TemplateModel model = templateList.get(0);
            mDelegatesManager.addDelegate(new DynamicCommentItemAdapterDelegate(0, model));
        }
    }

    public void fetchModels(DynamicResponse response, List<TemplateModel> templateList) {
        // response must be non-null, because blockList is read without a check.
        final List<DynamicBlockInstance> dynamicBlockInstances = response.blockList;
        if (dynamicBlockInstances != null && !dynamicBlockInstances.isEmpty()) {
            // Only the first block is used; with three blocks the template list still ends up with
            // one entry.
            DynamicBlockInstance dynamicBlockInstance = dynamicBlockInstances.get(0);
            CommentDynamicModel model = new CommentDynamicModel();
            // The block data must be a JSONObject, or this cast throws ClassCastException.
            model.bizData = (JSONObject) dynamicBlockInstance.data;
            model.templateModel = new TemplateModel(dynamicBlockInstance.templateName, dynamicBlockInstance.templateInfo, null);
            model.templateModel.blockUniqueKey = BlockSystem.calculateUniqueKey(model.templateModel);
            templateList.add(model.templateModel);
        }
    }

    public synchronized void doProcessInWorker(DynamicResponse response) {
        List<TemplateModel> templateList = new ArrayList<>();
        fetchModels(response, templateList);
        if (templateList.size() > 0) {
            env.put("templateType", "DynamicDeployment");
            // The delegate below is replaced whether this download returns true or false.
            processResult = MistCore.getInstance().downloadTemplate(env, templateList);
            mDelegatesManager.removeDelegate(0);
            TemplateModel model = templateList.get(0);
            mDelegatesManager.addDelegate(new DynamicCommentItemAdapterDelegate(0, model));
        }
    }

    public boolean getProcessResult() {
        return processResult;
    }

    /**
     * Static so the same page configuration can be built without an adapter instance.
     */
    public static Env getBlockConfig() {
        Env env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2ocomment";
        env.bizCode = "O2O_CommentPage";
        env.packageName  = "com.alipay.android.phone.o2o.comment";
        env.put("templateType", "DynamicDeployment");
        return env;
    }
}
