/*
 * Turns a wait-for-comment RPC response into list rows rendered through a block system.
 * processDynamicInThread builds one OrderListBlockModel per non-null order and hands the templates
 * and blocks to the block system's worker step. notifyDataReady then appends whatever parseInUI
 * yields to mItems. deleteItemData drops a single row by its "orderNo". clear and onDestroy empty
 * both the rows and the block system; onDestroy also nulls blockSystem, after which getItems
 * returns null and the build and append steps do nothing.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.orderlist.model.OrderListBlockModel;
import com.alipay.kbcomment.common.service.rpc.model.order.OrderRpcInfo;
import com.alipay.kbcomment.common.service.rpc.response.comment.OrderWaitCommentRpcResp;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentAdapter extends BlockSystemAdapter<IDelegateData> {
    private O2OBlockSystem<OrderListBlockModel> blockSystem;
    private O2OEnv env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_OrderList");

    public OrderCommentAdapter(Activity activity) {
        blockSystem = new O2OBlockSystem<OrderListBlockModel>(activity, env, mDelegatesManager);
    }

    public void clear() {
        if (mItems != null) {
            mItems.clear();
        }
        if (blockSystem != null) {
            blockSystem.clear();
        }
    }

    /**
     * Scans rows in order, skipping null rows and rows without bizData, and removes only the first
     * one whose "orderNo" equals orderId. orderId must be non-null, since equals is called on it,
     * and every row must be a TemplateData for the cast to hold.
     */
    public void deleteItemData(String orderId, O2OLoadMoreRecyclerView recyclerView) {
        if (null == mItems || mItems.size() <= 0) {
            return;
        }
        for (int i = 0; i < mItems.size(); ++i) {
            TemplateData data = (TemplateData) mItems.get(i);
            if (data == null || data.bizData == null) {
                continue;
            }
            JSONObject json = data.bizData;
            String no = json.getString("orderNo");
            if (orderId.equals(no)) {
                mItems.remove(i);
                notifyItemRemoved(i);
                if (recyclerView != null) {
                    recyclerView.notifyItemRemoved(i);
                }
                break;
            }
        }
    }

    public List<IDelegateData> getItems() {
        // Each call runs parseInUI again; notifyDataReady calls it twice, once in its check and
        // once through this method.
        return blockSystem != null ? blockSystem.parseInUI() : null;
    }

    public boolean hasData() {
        // Unlike the other methods, this does not check mItems for null.
        return mItems.size() > 0;
    }

    public void notifyDataReady() {
        if (null != mItems && null != blockSystem && blockSystem.parseInUI() != null) {
            // Parsed rows go after the existing ones, so pages load in order: 10 rows already
            // shown plus 5 parsed gives 15.
            mItems.addAll(mItems.size(), getItems());
            O2OLog.getInstance().debug("OrderCommentFragment", "item size :" + mItems.size());
        }
    }

    public void onDestroy() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); ++i) {
                Object item = mItems.get(i);
                // MistItem nodes are cleared one by one before the list is emptied, because
                // clearing the list first would lose the references to them.
                if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
                    ((MistItem) ((TemplateData) item).nodeInfo).clear();
                }
            }
            mItems.clear();
        }
        if (blockSystem != null) {
            blockSystem.clear();
            blockSystem = null;
        }
        env = null;
    }

    public void processDynamicInThread(OrderWaitCommentRpcResp response, String type) {
        if (null == response || null == response.orders || response.orders.isEmpty()) {
            return;
        }

        List<TemplateModel> templates = new ArrayList<>();
        List<OrderListBlockModel> blocks = new ArrayList<>();
        for (int i = 0; i < response.orders.size(); ++i) {
            OrderRpcInfo oderInfo = response.orders.get(i);
            if (oderInfo == null) {
                continue;
            }

            OrderListBlockModel block = new OrderListBlockModel();
            if (null != oderInfo.extInfo) {
                // extInfo is re-parsed from its string form into a new JSONObject, so the "_index"
                // and "_type" keys land in that copy and not in the response.
                JSONObject jsonObject = JSONObject.parseObject(oderInfo.extInfo.toString());
                // "_index" is the position in response.orders, counting skipped null entries: for
                // orders [a, null, b], b gets 2.
                jsonObject.put("_index", i);
                jsonObject.put("_type", type);

                if (jsonObject.containsKey("orderNo")) {
                    // The cast needs "orderNo" to be a string; without the key, blockId stays
                    // unset.
                    block.blockId = (String) jsonObject.get("orderNo");
                }

                block.bizData = jsonObject;
            }

            // Orders without a templateId still go into blocks but add no template, so templates
            // can be shorter than blocks.
            if (!TextUtils.isEmpty(oderInfo.templateId)) {
                block.templateModel = new TemplateModel(oderInfo.templateId, oderInfo.templateJson, null);
                templates.add(block.templateModel);
            }
            blocks.add(block);
        }
        // When no order had a templateId, nothing is sent to the worker.
        if (templates.size() > 0 && blockSystem != null) {
            blockSystem.processInWorker(templates, blocks, false, new BlockSystem.BlockSystemCallback());
        }

        O2OLog.getInstance().debug("OrderCommentFragment", "processDynamicInThread");
    }
}
