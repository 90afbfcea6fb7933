/*
 * Backs a recycler list of the user's comments. The constructor registers tips and H5 delegates
 * for view types 0 and 1 and takes the item list. A worker call then turns a comment-list response
 * into a template model and installs a type-2 item delegate built from it. doProcessInWorker also
 * downloads that template through MistCore with the adapter's block environment and records the
 * outcome for getProcessResult, while initProcessInWorker installs the delegate without
 * downloading. Both worker methods are synchronized on the adapter, and updateMessage keeps a
 * MessageModel header at index 0 of the items.
 */
package com.alipay.android.phone.discovery.o2o.personal.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.dynamic.model.CommentDynamicModel;
import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyCommentActivity;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicCommentItemAdapterDelegate;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicCommentPersonalH5AdapterDelegate;
import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.DynamicCommentTipsAdapterDelegate;
import com.alipay.android.phone.discovery.o2o.personal.model.MessageModel;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class DynamicMyCommentAdapter extends AbsRecyclerViewAdapter {
    private DynamicMyCommentActivity activity;

    /**
     * Result of the last template download; it stays false until doProcessInWorker finds a
     * template and is not reset when a later response has none.
     */
    private boolean processResult = false;

    private Env blockEnv;

    public DynamicMyCommentAdapter(DynamicMyCommentActivity activity, List<Object> items) {
        this.activity = activity;

        mDelegatesManager.addDelegate(new DynamicCommentTipsAdapterDelegate(activity, 0));
        mDelegatesManager.addDelegate(new DynamicCommentPersonalH5AdapterDelegate(activity, 1));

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

    public synchronized void doProcessInWorker(DynamicCommentListQueryResponse response) {
        List<TemplateModel> homeModelList = new ArrayList<TemplateModel>();
        fetchModels(response, homeModelList);

        if (homeModelList.size() > 0) {
            // Sets the template type again on the shared environment so the download sees
            // DynamicDeployment even if that entry changed after construction.
            blockEnv.put("templateType", "DynamicDeployment");
            processResult = MistCore.getInstance().downloadTemplate(blockEnv, homeModelList);
            // Drops the type-2 delegate before adding one built from the first model, so each
            // response swaps the item delegate.
            mDelegatesManager.removeDelegate(2);
            mDelegatesManager.addDelegate(new DynamicCommentItemAdapterDelegate(activity, 2, homeModelList.get(0)));
        }
    }

    /**
     * Like doProcessInWorker but without the download, so processResult keeps its earlier value;
     * only the type-2 delegate is replaced.
     */
    public synchronized void initProcessInWorker(DynamicCommentListQueryResponse response) {
        List<TemplateModel> homeModelList = new ArrayList<TemplateModel>();
        fetchModels(response, homeModelList);

        if (homeModelList.size() > 0) {
            mDelegatesManager.removeDelegate(2);
            mDelegatesManager.addDelegate(new DynamicCommentItemAdapterDelegate(activity, 2, homeModelList.get(0)));
        }
    }

    /**
     * Appends at most one model, taken from the first block of the response; a null or empty block
     * list adds nothing, so callers skip delegate setup. The block's data must be a JSONObject for
     * the cast, and the unique key is computed from the new template model and stored on it before
     * it is added.
     */
    public void fetchModels(DynamicCommentListQueryResponse response, List<TemplateModel> homeModelList) {
        List<DynamicBlockInstance> blocks = response.blockList;
        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        DynamicBlockInstance blockInstance = blocks.get(0);
        CommentDynamicModel homeModel = new CommentDynamicModel();
        homeModel.bizData = (JSONObject) blockInstance.data;
        homeModel.templateModel = new TemplateModel(blockInstance.templateName, blockInstance.templateInfo, null);
        ((TemplateModel) homeModel.templateModel).blockUniqueKey = BlockSystem.calculateUniqueKey(homeModel.templateModel);
        homeModelList.add((TemplateModel) homeModel.templateModel);
    }

    public boolean getProcessResult() {
        return processResult;
    }

    public void updateMessage(MessageModel message) {
        if (mItems != null) {
            // Only a MessageModel at index 0 is removed, so one at any other position stays.
            if (mItems.size() > 0 && mItems.get(0) instanceof MessageModel) {
                mItems.remove(0);
            }

            // For items [old, a, b], a message with count 3 gives [new, a, b], while count 0 gives
            // [a, b] and hides the header.
            if (message.count > 0) {
                mItems.add(0, message);
            }
        }
    }
}
