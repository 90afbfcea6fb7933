/*
 * Turns an order detail response's block list into block models and template models, then hands
 * them to an O2OBlockSystem for worker-thread processing. The UI reads the parsed items through
 * getItems. Each block model carries the block's JSON data and shared values for its template:
 * order and trade numbers, the page type and an optional reservation description. After onDestroy
 * clears the block system, doProcessInWorker does nothing and getItems returns null.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.block;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mbuyer.common.service.dto.Block;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailResponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBlockSystem {
    private O2OBlockSystem<DynamicModel> blockSystem;

    public OrderDetailBlockSystem(Activity activity, DynamicDelegatesManager<List<IDelegateData>> delegatesManager, O2OEnv o2OEnv){
        blockSystem = new O2OBlockSystem<DynamicModel>(activity, o2OEnv, delegatesManager);
    }

    private static void collectBlockModels(OrderDetailResponse response, List<TemplateModel> templateModelList, List<DynamicModel> blockModelList) {
        List<Block> blocks = response.blockList;
        if (blocks == null || blocks.isEmpty()) {
            return;
        }
        for (int i = 0; i < blocks.size(); ++i) {
            // Blocks are skipped when they are null, have no blockId, or have non-null data that
            // is not a JSONObject, so the cast to JSONObject below cannot fail.
            if (blocks.get(i) == null || TextUtils.isEmpty(blocks.get(i).blockId)) {
                continue;
            }
            if (blocks.get(i).data != null && !(blocks.get(i).data instanceof JSONObject)) {
                continue;
            }

            OrderDetailBlockModel blockModel = new OrderDetailBlockModel();
            // A block with a templateId gets a TemplateModel, keyed by calculateUniqueKey and
            // collected for the block system. A block without one is kept only if the config marks
            // it blank or it has data, so blockId "x" with no templateId and null data is dropped.
            if (!TextUtils.isEmpty(blocks.get(i).templateId)) {
                blockModel.templateModel = new TemplateModel(blocks.get(i).templateId, blocks.get(i).templateJson, null);
                blockModel.templateModel.blockUniqueKey = BlockSystem.calculateUniqueKey(blockModel.templateModel);
                templateModelList.add(blockModel.templateModel);
            } else if(!OrderDetailBlockConfig.isBlankBlock(blocks.get(i).blockId) && blocks.get(i).data == null){
                continue;
            }
            blockModel.blockId = blocks.get(i).blockId;

            blockModel.bizData = (JSONObject) blocks.get(i).data;
            blockModel.mShareData.put("orderNo", response.orderNo);
            blockModel.mShareData.put("tradeNo", response.tradeNo);
            // reserveDateDescHight is shared only when response.data exists and holds a non-null
            // value for that key.
            if(response.data!=null && response.data.get("reserveDateDescHight") != null){
                blockModel.mShareData.put("reserveDateDescHight",response.data.get("reserveDateDescHight"));
            }
            blockModel.mShareData.put("pageNameType", "order_detail_page");
            // isVoucherNeedBlank is "1" only when a next entry exists, is non-null and is not
            // "order_detail_blank". A voucher_info block that comes last, or that is followed by
            // order_detail_blank, gets "0". The check uses the raw next list entry, even if that
            // entry is skipped above.
            if ("voucher_info".equals(blocks.get(i).blockId)) {
                String isVoucherNeedBlank = "0";

                if((i + 1) < blocks.size()) {
                    if (blocks.get(i+1) == null) {
                        isVoucherNeedBlank = "0";//the next block is null.
                    } else if(!"order_detail_blank".equals(blocks.get(i+1).blockId)) {
                        isVoucherNeedBlank = "1";//下一个block不是空白block
                    }
                }

                blockModel.mShareData.put("isVoucherNeedBlank", isVoucherNeedBlank);
            }
            blockModelList.add(blockModel);
        }

    }

    /**
     * Does nothing after onDestroy, which sets blockSystem to null and may run meanwhile on the
     * main thread, so the field is read once. It is synchronized so that concurrent calls never
     * interleave.
     */
    public synchronized void doProcessInWorker(OrderDetailResponse response) {
        O2OBlockSystem<DynamicModel> blockSystem = this.blockSystem;
        if (blockSystem == null) {
            return;
        }
        ArrayList<DynamicModel> blockModels = new ArrayList<DynamicModel>();
        ArrayList<TemplateModel> templateModels = new ArrayList<TemplateModel>();
        collectBlockModels(response, templateModels, blockModels);
        // The template-download callback ignores its result, so nothing runs after templates
        // finish downloading.
        blockSystem.processInWorker(templateModels, blockModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean b) {
                ;
            }
        });
    }

    /**
     * After onDestroy this returns null instead of parsed items, so callers must handle null.
     */
    public List<IDelegateData> getItems() {
        return blockSystem == null ? null : blockSystem.parseInUI();
    }

    public void onDestroy() {
        if (blockSystem != null) {
            blockSystem = null;
        }
    }

}
