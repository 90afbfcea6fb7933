/*
 * Builds the list of items waiting for a comment within one order, through an O2OBlockSystem.
 * processDynamicInThread expands each response block's commentList array into one block model per
 * element and stamps each with the order id. It then hands the templates and models to the block
 * system for processing. notifyDataReady appends the parsed items to mItems, refreshes the view
 * fully or just the inserted range according to the fullRefresh flag from the last accepted
 * response, and writes each template row's index into its data. onDestroy clears and drops the
 * block system, so later getItems calls return null.
 */
package com.alipay.android.phone.o2o.comment.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.model.ItemWaitCommentBlockModel;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcomment.common.service.rpc.model.order.SingleOrderRpcInfo;
import com.alipay.kbcomment.common.service.rpc.response.comment.SingleOrderWaitCommentRpcResp;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class ItemWaitCommentAdapter extends BlockSystemAdapter<IDelegateData>{
    private final String logTag = "ItemWaitCommentAdapter";
    private O2OBlockSystem<ItemWaitCommentBlockModel> blockSystem;
    private O2OEnv env;
    private String orderId;
    /**
     * Saved by processDynamicInThread and read later by notifyDataReady, so the two calls must
     * come in that order.
     */
    private boolean fullRefresh;

    public ItemWaitCommentAdapter(Activity activity, String orderId){
        env = new O2OEnv("com.alipay.android.phone.o2o.comment", "android-phone-wallet-o2ocomment", "O2O_CommentPage");
        blockSystem = new O2OBlockSystem<>(activity, env, mDelegatesManager);
        this.orderId = orderId;
    }

    public void notifyDataReady(){
        if (mItems != null && blockSystem != null && blockSystem.parseInUI() != null) {
            // Inserting at size appends the new items after the rows already shown.
            mItems.addAll(mItems.size(), getItems());
        }
        if(fullRefresh) {
            notifyDataSetChanged();
        }else {
            // The range start relies on getItems returning the same items just appended. Example:
            // 3 rows plus 2 new ones gives size 5, so the range starts at 3 with a count of 2.
            notifyItemRangeInserted(mItems.size() - getItems().size(), getItems().size());
        }
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                IDelegateData data = mItems.get(i);
                if (data instanceof TemplateData) {
                    JSONObject templateData = ((TemplateData) data).bizData;
                    if (templateData != null) {
                        // The stored index lets a template read its own row position.
                        templateData.put("_position", i);
                    }
                }
            }
        }
    }

    public void clear(){
        if(mItems != null) {
            mItems.clear();
        }
        if(blockSystem != null){
            blockSystem.clear();
        }
    }

    public List<IDelegateData> getItems(){
        if(blockSystem == null){
            return null;
        }
        return blockSystem.parseInUI();
    }

    public void processDynamicInThread(SingleOrderWaitCommentRpcResp rpcResponse, boolean fullRefresh){
        // An empty response returns before fullRefresh is updated, so the previous value stays in
        // effect.
        if(rpcResponse == null || rpcResponse .blockList == null || rpcResponse.blockList.isEmpty()){
            return;
        }
        this.fullRefresh = fullRefresh;
        List<TemplateModel> templateModels = new ArrayList<>();
        List<ItemWaitCommentBlockModel> blockModels = new ArrayList<>();
        for(int i = 0; i < rpcResponse.blockList.size(); i++){
            SingleOrderRpcInfo rpcInfo = rpcResponse.blockList.get(i);
            if(rpcInfo == null){
                continue;
            }
            // Re-parses the block data from its string form; rpcInfo.data must be non-null.
            JSONObject jsonObject = JSONObject.parseObject(rpcInfo.data.toString());
            JSONArray orderArray = jsonObject.getJSONArray("commentList");
            if(orderArray != null){
                for(int j = 0; j < orderArray.size(); j++){
                    ItemWaitCommentBlockModel model = new ItemWaitCommentBlockModel();
                    model.bizData = orderArray.getJSONObject(j);
                    // Every element carries the adapter's orderId, so each row knows its order.
                    model.bizData.put("orderId", orderId);
                    blockModels.add(model);
                    // Each element gets its own TemplateModel, so one block with three elements
                    // adds three template entries. An element in a block without a templateId
                    // keeps a null templateModel but is still passed on as a model.
                    if(!TextUtils.isEmpty(rpcInfo.templateId)) {
                        model.templateModel = new TemplateModel(rpcInfo.templateId, rpcInfo.templateJson, null);
                        templateModels.add(model.templateModel);
                    }
                }
            }
        }
        // When no block has a templateId, nothing is handed to the block system.
        if(templateModels.size() > 0) {
            blockSystem.processInWorker(templateModels, blockModels, false, new BlockSystem.BlockSystemCallback());
        }
        O2OLog.getInstance().debug(logTag, "processDynamicInThread");
    }

    public void onDestroy() {
        if (blockSystem != null) {
            blockSystem.clear();
            blockSystem = null;
        }
        env = null;
        if(mItems != null) {
            mItems.clear();
        }
    }
}
