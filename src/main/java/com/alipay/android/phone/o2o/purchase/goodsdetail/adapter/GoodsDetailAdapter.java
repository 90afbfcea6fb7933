/*
 * Builds the goods-detail list for a block-based adapter from a detail response.
 * processDynamicInThread turns the response's blocks into per-block models and template models and
 * hands them to the block system on a worker thread. notifyDataReady later pulls the parsed items
 * back on the UI side, fixes up blank spacer entries through getItems, and refreshes the list.
 * Callbacks stored by block id are attached to detail blocks as the block system registers them.
 * The comment and infobox block ids are remembered so their list positions can be looked up.
 * onDestroy releases the block system, delegates, template nodes and cached state.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.goodsdetail.DetailBlockConfig;
import com.alipay.android.phone.o2o.purchase.goodsdetail.DetailBlockModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.GoodsDetailActivity;
import com.alipay.android.phone.o2o.purchase.goodsdetail.block.AbstractDetailBlock;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BaseDelegateData;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.BlankModel;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情的适配器类
 */
public class GoodsDetailAdapter extends BlockSystemAdapter<IDelegateData> {
    /**
     * Keyed by block id and read by the registration callback in processDynamicInThread, so a
     * callback must be added before its block is registered or it is not attached.
     */
    public Map<String, AbstractDetailBlock.BlockCallBack> mBlockCallbacks = new HashMap<String, AbstractDetailBlock.BlockCallBack>();
    private O2OBlockSystem<DetailBlockModel> blockSystem;
    /**
     * Id of the last block whose id starts with "goods_detail_comment"; it stays null until such a
     * block has been processed.
     */
    private String commentBlockId;
    private String goodsNameBlockId;
    private TemplateModel payModel;
    private JSONObject infoBoxData;
    /**
     * Written at the start of every processDynamicInThread call, even when the response is empty;
     * hasData is true only while this is true and items exist.
     */
    private boolean fromCache;
    /**
     * True when the first block is a window block; a first block that is a window space leaves the
     * previous value unchanged.
     */
    public boolean isWindowsEmpty = false;
    
    /**
     * Codes of CDP SDK blocks that carry no template; cleared and rebuilt on each non-empty
     * response.
     */
    private List<String> spaceCodes = new ArrayList<String>();

    public GoodsDetailAdapter(GoodsDetailActivity ctx, O2OEnv mist) {
        super();
        // The block system shares the adapter's delegate manager, so the delegates it creates are
        // the ones the adapter renders with.
        blockSystem = new O2OBlockSystem<DetailBlockModel>(ctx, mist, mDelegatesManager);
    }

    public void addBlockCallback(String blockId, AbstractDetailBlock.BlockCallBack callBack) {
        mBlockCallbacks.put(blockId, callBack);
        return;
    }

    public int getCommentPosition() {
        // If no comment block has been seen yet, the id passed here is null.
        return blockSystem.getBlockDataPosition(commentBlockId);
    }

    public int getGoodsNamePosition() {
        return blockSystem.getBlockDataPosition(goodsNameBlockId);
    }

    public JSONObject getInfoBoxData() {
        return infoBoxData;
    }

    public List<IDelegateData> getItems() {
        List<IDelegateData> list = blockSystem.parseInUI();
        if (list != null) {
            boolean hasBlank = false;
            for (int i = 0, len = list.size(); i < len; i++) {
                IDelegateData node = list.get(i);
                // At most one spacer is kept visible in any run of consecutive spacers, and a
                // spacer at index 0 is always hidden. For example, [Blank, A, Blank, Blank, B]
                // gives: hidden, A sees no blank, shown, hidden, B sees a blank.
                if (node instanceof BlankModel) {//保证最多显示一个空白status(高度间隔)
                    if(hasBlank || i==0){
                        ((BlankModel) node).hide = true;
                    }else{
                        hasBlank = true;
                        ((BlankModel) node).hide = false;
                    }
                }else{
                    // Each non-spacer entry learns whether a visible spacer sits directly above
                    // it, either through setHasBlank or through the "_hasBlank" key in its
                    // bizData; template entries are also marked as not last in section.
                    if(node instanceof BaseDelegateData){
                        ((BaseDelegateData)node).setHasBlank(hasBlank);
                    }else if(node instanceof TemplateData){
                        if(((TemplateData) node).bizData!=null){
                            ((TemplateData) node).bizData.put("_hasBlank", hasBlank);
                            ((TemplateData) node).bizData.put("_isLastInSection", false);
                        }
                    }
                    // Reset here so only the entry immediately after a visible spacer gets the
                    // flag.
                    hasBlank = false;
                }
            }
        }
        return list;
    }
    
    public TemplateModel getPayModel() {
        return payModel != null ? payModel : null;
    }

    public List<String> getSpaceCode(){
        return spaceCodes;
    }
    
    public boolean hasData() {
        return fromCache && !mItems.isEmpty();
    }

    public void notifyDataReady() {
        // Items are cleared first, so if the block system yields nothing the list stays empty and
        // no change notification is sent.
        mItems.clear();
        if (blockSystem != null && blockSystem.parseInUI() != null && blockSystem.parseInUI().size() > 0) {
        	mItems.addAll(getItems());
        	notifyDataSetChanged();
        	O2OLog.getInstance().debug("GoodsDetailPresenter1", "执行了：notifyDataSetChanged，items数量:"+mItems.size());
        }
    }

    public void onDestroy() {
        if (blockSystem != null) {
            blockSystem.clear();
            blockSystem = null;
        }

        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }

        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                IDelegateData item = mItems.get(i);
                // Only template items whose node info is a MistItem hold nodes that are cleared
                // explicitly here.
                if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
                    ((MistItem) ((TemplateData) item).nodeInfo).clear();
                }
            }
            mItems.clear();
        }
        if (mBlockCallbacks != null) {
            mBlockCallbacks.clear();
        }
        infoBoxData = null;
        spaceCodes.clear();
    }

    /**
     * @param fromCache
     *            true：mItems中保存缓存的数据
     */
    public void processDynamicInThread(UniversalItemDetailResponse shopData, boolean fromCache, String brandId,
                                       String m_shopid, String m_srcSem) {
        // Recorded before the empty check, so even an empty response updates what hasData reports.
        this.fromCache = fromCache;
        // On an empty or missing block list nothing else changes: spaceCodes, the remembered ids
        // and infoBoxData keep their old values.
        if (shopData == null || shopData.blockList == null || shopData.blockList.isEmpty()) {
            return;
        }
        List<Block> list = shopData.blockList;

        List<TemplateModel> templateModels = new ArrayList<TemplateModel>();
        List<DetailBlockModel> models = new ArrayList<DetailBlockModel>();
        spaceCodes.clear();
        // The first block decides the header. A window block adds no spacer. A window space adds
        // nothing either. Any other first block gets a "detail_title_space" block with head 48
        // inserted in front of it, directly into the response's own list.
        if (DetailBlockConfig.isWindowsBlock(list.get(0).blockId)) {
        	isWindowsEmpty = true;
        } else if (!DetailBlockConfig.isWindowsSpace(list.get(0).blockId)) {//非橱窗
        	isWindowsEmpty = false;
            Block block = new Block();
            JSONObject bizData = new JSONObject();
            bizData.put("head", 48);
            block.blockId = "detail_title_space";
            block.data = bizData;
            list.add(0, block);
        }
        boolean hasBlank = false;
        // len is read after the insertion, so the inserted title spacer is iterated too.
        for (int i = 0, len = list.size(); i < len; i++) {

            Block block = list.get(i);
            // Blocks are skipped when null, when their id is empty, or when their data is neither
            // null nor a JSONObject.
            if (block == null || TextUtils.isEmpty(block.blockId) ||
                    !(block.data == null || block.data instanceof JSONObject)) {
                continue;
            }

            // A blank block right after another accepted blank block is dropped; skipped blocks do
            // not update hasBlank, so they do not break up such a pair.
            if (DetailBlockConfig.isBlankBlock(block.blockId) && hasBlank) {//避免两个分割block重复
                continue;
            }
            DetailBlockModel model = new DetailBlockModel();
            model.bizData = (JSONObject) block.data;
            // A block with a templateId gets a TemplateModel keyed by its own computed unique key
            // and queued for the block system. A CDP SDK block without a template only contributes
            // its "code" to spaceCodes.
            if (!TextUtils.isEmpty(block.templateId)) {
                model.templateModel = new TemplateModel(block.templateId, block.templateJson, null);
                model.templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(model.templateModel));
                templateModels.add(model.templateModel);
            } else if (DetailBlockConfig.isCdpSdkBlock(block.blockId)) {
                if (model.bizData!=null &&
                        model.bizData.containsKey("code"))
                    spaceCodes.add(model.bizData.getString("code"));
            }

            model.blockId = block.blockId;
            // Every model gets the same shared context: ids, server time, cache flag, source,
            // industry, bank card info and RPC id.
            model.mShareData.put("shopId", m_shopid);
            model.mShareData.put("itemId", brandId);
            model.mShareData.put("sysTime", shopData.serverTs);
            model.mShareData.put("fromCache", fromCache);
            model.mShareData.put("comeFrom", shopData.comeFrom);
            model.mShareData.put("industry", shopData.industry);
            model.mShareData.put("bankCardInfo", shopData.bankCardInfo);
            model.mShareData.put("srcSem", m_srcSem);
            model.mShareData.put("clientRpcId", shopData.clientRpcId);
            if (shopData.data != null && shopData.data.containsKey("status")) {
                if (shopData.data.get("status") != null) {
                    // The cast requires "status" to hold a String; any other non-null type throws
                    // here.
                    String status = (String) shopData.data.get("status");
                    model.mShareData.put("status", status);
                }
            }

            models.add(model);
            hasBlank = DetailBlockConfig.isBlankBlock(block.blockId);

            // Matched by prefix, so when several blocks match, the last one wins; the same holds
            // for the infobox id and data below.
            if (block.blockId.startsWith("goods_detail_comment"))
                commentBlockId = block.blockId;

            if (block.blockId.startsWith("goods_detail_infobox")) {
                goodsNameBlockId = block.blockId;
                infoBoxData = (JSONObject) block.data;
            }
        }

        // The pay model is built once per adapter: later responses never replace it, and it joins
        // templateModels only in the call that creates it.
        if (shopData.payInfoBlock != null && payModel == null) {
            if (!TextUtils.isEmpty(shopData.payInfoBlock.templateId)) {
                payModel = new TemplateModel(shopData.payInfoBlock.templateId, shopData.payInfoBlock.templateJson,
                        null);
                templateModels.add(payModel);
            }
        }

        // The callback runs as each block is registered and gives a detail block the stored
        // callback whose key equals its block id.
        blockSystem.processInWorker(templateModels, models, fromCache, new BlockSystem.BlockSystemCallback() {
            @Override
            public void onRegisterBlock(AbstractBlock block, boolean bCreateDelegate) {
                if (block instanceof AbstractDetailBlock && mBlockCallbacks != null) {
                    AbstractDetailBlock detailBlock = ((AbstractDetailBlock) block);
                    String blockId = detailBlock.getBlockId();
                    if (mBlockCallbacks.containsKey(blockId)) {
                        detailBlock.setCallBack(mBlockCallbacks.get(blockId));
                    }
                }
            }
        });
    }
}
