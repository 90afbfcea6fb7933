/*
 * Backs a recycler list of orders waiting for a comment. The constructor registers an advertise
 * delegate for view type 0 and takes the item list. doProcessInWorker turns a wait-comment
 * response into template models. When at least one block qualifies, it downloads all of those
 * templates through MistCore with the adapter's block environment and records the outcome for
 * getProcessResult. It then installs a type-1 order delegate built from the first model, and this
 * worker method is synchronized on the adapter.
 */
package com.alipay.android.phone.discovery.o2o.personal.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.dynamic.model.CommentDynamicModel;
import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyOrderActivity;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicOrderAdapterDelegate;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicOrderAdvertiseAdapterDelegate;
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
    private DynamicMyOrderActivity activity;

    /**
     * Outcome of the last download; it stays false until a response yields a qualifying block and
     * is left as it is when one yields none.
     */
    private boolean processResult = false;

    private Env blockEnv;

    public DynamicMyOrderAdapter(DynamicMyOrderActivity activity, List<Object> items, String data) {
        this.activity = activity;

        mDelegatesManager.addDelegate(new DynamicOrderAdvertiseAdapterDelegate(activity, 0));

        // A null list leaves the base class's mItems as it was.
        if (items != null) {
            mItems = items;
        }
        blockEnv = getBlockConfig();
    }

    /**
     * Builds a fresh environment on each call, naming the comment bundle, business code and
     * package that template downloads are resolved against.
     */
    public static Env getBlockConfig() {
        Env env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2ocomment";
        env.bizCode = "O2O_CommentPage";
        env.packageName = "com.alipay.android.phone.o2o.comment";
        env.put("templateType", "DynamicDeployment");
        return env;
    }

    public synchronized void doProcessInWorker(DynamicMyWaitCommentResponse response) {
        List<TemplateModel> templateModelList = new ArrayList<TemplateModel>();
        fetchWaitCommentModels(response, templateModelList);

        if (templateModelList.size() > 0) {
            // Sets the template type again on the shared environment just before the download.
            blockEnv.put("templateType", "DynamicDeployment");
            processResult = MistCore.getInstance().downloadTemplate(blockEnv, templateModelList);
            // Removes the type-1 delegate before adding the new one, so order rows use the first
            // model of the latest response.
            mDelegatesManager.removeDelegate(1);
            mDelegatesManager.addDelegate(new DynamicOrderAdapterDelegate(activity, 1, templateModelList.get(0)));
        }
    }

    /**
     * Keeps every block named wait_comment_list, in response order, and ignores the rest;
     * TextUtils.equals gives false for a null name instead of throwing. For blocks [banner,
     * wait_comment_list, wait_comment_list], two models are added. Each block's data must be a
     * JSONObject for the cast, and each model gets its unique key before being added.
     */
    private static void fetchWaitCommentModels(DynamicMyWaitCommentResponse response, List<TemplateModel> templateModelList) {
        List<DynamicBlockInstance> blocks = response.blockList;
        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        for (DynamicBlockInstance blockInstance : blocks) {
            if (TextUtils.equals(blockInstance.blockName, "wait_comment_list")) {

                CommentDynamicModel homeModel = new CommentDynamicModel();
                homeModel.bizData = (JSONObject) blockInstance.data;
                homeModel.templateModel = new TemplateModel(blockInstance.templateName, blockInstance.templateInfo, null);
                ((TemplateModel) homeModel.templateModel).blockUniqueKey = BlockSystem.calculateUniqueKey(homeModel.templateModel);
                templateModelList.add((TemplateModel) homeModel.templateModel);
            }
        }
    }

    /**
     * Returns the outcome recorded by the most recent doProcessInWorker call that found a
     * template.
     */
    public boolean getProcessResult() {
        return processResult;
    }
}
