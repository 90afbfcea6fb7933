/*
 * Builds order-list rows through a block system the same way as the comment adapter, and adds an
 * in-place refresh of a single order. The refresh runs in two calls, in this order.
 * refreshOrderInfo finds the row by "orderNo", removes or replaces it in mItems, and keeps its
 * position in refreshIndex. refreshOrderUi then notifies at that position and resets refreshIndex
 * to -1. Between the two calls the list and the notified views disagree, and refreshOrderUi does
 * nothing while refreshIndex is negative.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.orderlist.model.OrderListBlockModel;
import com.alipay.kbconsume.common.dto.order.list.OrderInfo;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BlockSystemAdapter<IDelegateData> {
    private O2OBlockSystem<OrderListBlockModel> blockSystem;
    private O2OEnv env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase", "O2O_OrderList");
    /**
     * Written by refreshOrderInfo and read once by refreshOrderUi. It is -1 while no row matches.
     */
    private int refreshIndex = -1;

    public OrderListAdapter(Activity context) {
        blockSystem = new O2OBlockSystem<OrderListBlockModel>(context, env, mDelegatesManager);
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
     * Removes only the first row whose "orderNo" equals orderId, skipping null rows and rows
     * without bizData. orderId must be non-null.
     */
    public void deleteOrderInfo(String orderId, O2OLoadMoreRecyclerView recyclerView) {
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
        return blockSystem != null ? blockSystem.parseInUI() : null;
    }

    public boolean hasData() {
        // mItems is assumed non-null here.
        return mItems.size() > 0;
    }

    public void notifyDataReady() {
        if (null != mItems && null != blockSystem && blockSystem.parseInUI() != null) {
            // Appends after the rows already held, so later pages follow earlier ones.
            mItems.addAll(mItems.size(), getItems());
            O2OLog.getInstance().debug("OrderListFragment", "item size :" + mItems.size());
        }
    }

    public void onDestroy() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); ++i) {
                Object item = mItems.get(i);
                // MistItem nodes are cleared before the list, while the rows still reference them.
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

    /**
     * Empty or null orders return before any work. Null entries are skipped but still advance i,
     * so "_index" keeps the response position.
     */
    public void processDynamicInThread(OrderListResponseEx respOnse, String type) {
        if (null == respOnse || null == respOnse.orders || respOnse.orders.isEmpty()) {
            return;
        }

        List<TemplateModel> templates = new ArrayList<>();
        List<OrderListBlockModel> blocks = new ArrayList<>();
        for (int i = 0; i < respOnse.orders.size(); ++i) {
            OrderInfo oderInfo = respOnse.orders.get(i);
            if (oderInfo == null) {
                continue;
            }

            OrderListBlockModel block = new OrderListBlockModel();
            if (null != oderInfo.extInfo) {
                // These keys are written straight into the response's own extInfo map. The map is
                // then serialized and parsed again, so bizData is a separate JSONObject.
                oderInfo.extInfo.put("_index", i);
                oderInfo.extInfo.put("_type", type);
                String jsonStr = JSON.toJSONString(oderInfo.extInfo);
                if (oderInfo.extInfo.containsKey("orderNo")) {
                    // The cast needs "orderNo" to be a string.
                    block.blockId = (String) oderInfo.extInfo.get("orderNo");
                }
                block.bizData = JSONObject.parseObject(jsonStr);
            }

            if (!TextUtils.isEmpty(oderInfo.templateId)) {
                block.templateModel = new TemplateModel(oderInfo.templateId, oderInfo.templateJson, null);
                templates.add(block.templateModel);
            }
            blocks.add(block);
        }
        // Only orders with a templateId add templates; if none did, the worker step is skipped.
        if (templates.size() > 0 && blockSystem != null) {
            blockSystem.processInWorker(templates, blocks, false, new BlockSystem.BlockSystemCallback());
        }
        O2OLog.getInstance().debug("OrderListFragment", "processDynamicInThread blockModels size：" + blocks.size());
    }

    public void refreshOrderInfo(OrderInfo orderInfo, String orderId, boolean isDelete, String type) {
        // The parsed list only decides whether to go on. When it is null, nothing changes and
        // refreshIndex keeps its earlier value.
        List<IDelegateData> tempData = getItems();
        if (null != tempData) {
            // Reset before the scan so that a position from an earlier call is not reused.
            this.refreshIndex = -1;
            for (int i = 0; i < mItems.size(); ++i) {
                TemplateData data = (TemplateData) mItems.get(i);
                if (data == null || data.bizData == null) {
                    continue;
                }
                JSONObject json = data.bizData;
                String no = json.getString("orderNo");
                if (orderId.equals(no)) {
                    this.refreshIndex = i;
                    O2OLog.getInstance().debug("OrderListFragment", "refresh item:" + i + ", needRemove:" + isDelete);
                    break;
                }
            }
            // With no match, refreshIndex is -1, so no row is removed or replaced.
            if (this.refreshIndex >= 0) {
                if (isDelete) {
                    mItems.remove(this.refreshIndex);
                    O2OLog.getInstance().debug("OrderListFragment", "removeBlockInUi");
                } else {
                    // When extInfo is null the row stays as it was, but refreshIndex is still set,
                    // so refreshOrderUi will still notify. orderInfo itself must be non-null
                    // whenever isDelete is false.
                    if (orderInfo.extInfo != null) {
                        // Here "_index" is the row's position in mItems, not in the original
                        // response.
                        orderInfo.extInfo.put("_index", this.refreshIndex);
                        orderInfo.extInfo.put("_type", type);
                        String jsonStr = JSON.toJSONString(orderInfo.extInfo);
                        TemplateData data = new TemplateData();
                        data.bizData = JSONObject.parseObject(jsonStr);
                        // The replacement TemplateData carries only bizData.
                        mItems.set(this.refreshIndex, data);
                    }
                    O2OLog.getInstance().debug("OrderListFragment", "replaceProcessInWorker");
                }
            }
        }
    }

    public void refreshOrderUi(boolean needRemove, O2OLoadMoreRecyclerView recyclerView) {
        O2OLog.getInstance().debug("OrderListFragment", "refreshOrderUi");
        if (this.refreshIndex < 0) {
            return;
        }
        // A removal notifies a single position. A replacement redraws the whole data set.
        if (needRemove) {
            notifyItemRemoved(this.refreshIndex);
        } else {
            notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.notifyItemRemoved(this.refreshIndex);
        }
        // Reset so that a repeated call without a new refreshOrderInfo does nothing.
        this.refreshIndex = -1;
    }
}
