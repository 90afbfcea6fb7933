/*
 * Turns a merchant response's block list into block models and templates, and post-processes
 * parsed delegate items for display. doProcessInWork walks the blocks once: it drops cached blocks
 * the black config hides, collapses runs of blank blocks, picks placeholder or real models,
 * collects ad space codes, and queues lazy blocks in lazyLoadBlocks for MerchantBlockSystem to
 * load later. filterItems hides extra blank separators, marks the item before each blank as last
 * in its section, links each item to the previous block id, and then runs the registered
 * MerchantDataFilter instances. The ad lists, filters and lazy map persist across calls; onDestroy
 * clears the lists and filters but not the lazy map.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BlankDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.CdpSdkDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.H5SuperPluginDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.config.MerchantBlockBlackConfig;
import com.alipay.android.phone.discovery.o2o.detail.config.MerchantUEOLazyLoadConfig;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MerchantResponseProcess {
    private List<String> adSpaceCodes = new ArrayList<>();
    private List<String> adBlockIds = new ArrayList<>();
    /**
     * Keys count up from 1 in insertion order: the first lazy block gets key 1, the second key 2.
     */
    private ConcurrentHashMap<Integer, Block> lazyLoadBlocks = new ConcurrentHashMap<>(32); //懒加载坑位
    private List<MerchantDataFilter> filters = new ArrayList<>();
    private MerchantBlockBlackConfig blackConfig = new MerchantBlockBlackConfig();
    private MerchantUEOLazyLoadConfig lazyLoadConfig = new MerchantUEOLazyLoadConfig();

    public void doProcessInWork(List<MerchantBlockModel> blockList, List<TemplateModel> templateList, MerchantMainResponse response) {
        List<Block> originBlockList = response.blockList;
        // Builds a comma-framed string: group [a, b] gives ",a,b,", so a later contains(",a,")
        // matches whole ids only, never part of a longer id.
        StringBuilder prefetchBlockIds = new StringBuilder(",");
        if (response.blockIdGroup != null) {
            for (String blockId : response.blockIdGroup) {
                prefetchBlockIds.append(blockId).append(",");
            }
        }
        String blockGroup = prefetchBlockIds.toString();
        //缓存只要显示，不处理懒加载，网络需要处理懒加载
        int cacheNetNum = response.data_type == MerchantMainResponse.DATA_TYPE_CACHE ? Integer.MAX_VALUE : lazyLoadConfig.getSyncLoadNum();

        for (int i = 0; i < originBlockList.size(); i ++) {
            Block bInfo = originBlockList.get(i);
            if (bInfo == null || TextUtils.isEmpty(bInfo.blockId))
                continue;

            // The black config filter applies only to cached data.
            if (response.data_type == MerchantMainResponse.DATA_TYPE_CACHE && !blackConfig.showWithCache(bInfo.blockId)) {
                continue;
            }
            //如果当前是空白坑位，则有优化，处理连续多个
            if (BlockConfig.isBlankBlock(bInfo.blockId)) {
                // i moves to the last blank of the run, and a single model is built from the first
                // blank, whose data skipBlankBlocks may have replaced.
                i = skipBlankBlocks(bInfo, originBlockList, i);
            }

            MerchantBlockModel model;
            // A prefetched block that arrives without data gets a placeholder, which the
            // sub-module response fills in later.
            if (blockGroup.contains(String.format(",%s,", bInfo.blockId)) && bInfo.data == null) { //预取缓存的坑位，data为空，用占位符model
                model = new PlaceHolderBlockModel();
            } else {
                // Only templated blocks can be lazy, and only once the sync count is used up.
                // Example: with a sync count of 3, three non-placeholder, non-ad templated blocks
                // bring it from 3 to 0, and the fourth templated block becomes lazy.
                boolean lazy = !TextUtils.isEmpty(bInfo.templateId) && cacheNetNum == 0;
                if (lazy) { //只取了blockId
                    model = new PlaceHolderBlockModel();
                    // Example: with two lazy blocks already queued, this block is stored under key
                    // 3.
                    lazyLoadBlocks.put(lazyLoadBlocks.size() + 1, bInfo);
                    if (CommonUtils.isDebug) {
                        LogCatLog.d("UEO", "lazy blockId: " + bInfo.blockId + " num:" + cacheNetNum);
                    }
                } else {
                    model = new MerchantBlockModel();
                    model.bizData = (JSONObject) bInfo.data;
                    if (CommonUtils.isDebug) {
                        LogCatLog.d("UEO", "first blockId: " + bInfo.blockId + " num:" + cacheNetNum);
                    }
                }
            }
            model.blockId = bInfo.blockId;
            model.runTime = response.data_type;
            // Every model gets the response's shared data, plus its own id under BLOCK_ID.
            model.mShareData.putAll(response.blockShareData);
            model.mShareData.put(MerchantBlockModel.BLOCK_ID, bInfo.blockId);

            // An ad block gets no template here and does not lower the sync count; the cast
            // requires its "code" to be a String.
            if (BlockConfig.isCdpSdkBlock(model.blockId)) { //广告坑位
                if (model.bizData != null && model.bizData.containsKey("code")) {
                    String code = (String) model.bizData.get("code");
                    adSpaceCodes.add(code);
                    String spaceBlockId = model.getSpaceBlockId(code);
                    adBlockIds.add(spaceBlockId);
                }
            } else {
                // Only real templated models lower the count and add a template to load;
                // placeholders and untemplated blocks are skipped.
                if (!(model instanceof PlaceHolderBlockModel) && !TextUtils.isEmpty(bInfo.templateId)) {
                    cacheNetNum --;
                    model.templateModel = new TemplateModel(bInfo.templateId, bInfo.templateJson, null);
                    model.templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(model.templateModel));
                    templateList.add(model.templateModel);
                }
            }
            blockList.add(model);
            // Keyed by id, so a later block with the same id overwrites the earlier entry, while
            // both stay in blockList.
            response._subModels.put(bInfo.blockId, model);
            response.checkBlockPrefix(bInfo.blockId); //检查前缀坑位是否存在属于大属性
        }
        // Appends the templates that checkBlockPrefix collected in _subTplModel.
        templateList.addAll(response._subTplModel.values()); //这里面提前载入了前缀大属性的tpl
    }

    /**
     * Returns the index of the last blank in the run that starts at position. If the first blank
     * has the default block style, the following blanks are just skipped. Otherwise each following
     * blank whose style differs from the current one has its data copied into bInfo. Example:
     * styles X, X, Y leave bInfo with the Y blank's data and return position + 2.
     */
    private static int skipBlankBlocks(Block bInfo, List<Block> originBlocks, int position) {
        int index = position;
        String style = BlankDelegateData.STYLE_BLOCK;
        if (bInfo.data != null && !TextUtils.isEmpty(((JSONObject) bInfo.data).getString("style"))) {
            style = ((JSONObject) bInfo.data).getString("style");
        }
        while (index + 1 < originBlocks.size()) {
            Block preInfo = originBlocks.get(index + 1);
            if (BlockConfig.isBlankBlock(preInfo.blockId)) {
                index += 1;
                String blngStyle = BlankDelegateData.STYLE_BLOCK;
                if (!style.equals(BlankDelegateData.STYLE_BLOCK)) {
                    if (preInfo.data != null && !TextUtils.isEmpty(((JSONObject) preInfo.data).getString("style"))) {
                        blngStyle = ((JSONObject) preInfo.data).getString("style");
                    }
                    if (!style.equals(blngStyle)) {
                        bInfo.data = preInfo.data;
                        style = blngStyle;
                    }
                }
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * Does nothing for a null list; edits items in place.
     */
    public void filterItems(List<IDelegateData> items) {
        if (items == null)
            return;

        String lastBlockId = "";
        // Becomes true after an ad or H5 item that sits between two block-style blanks; the next
        // blank item's hide flag is set from it.
        boolean scanBlank = false;
        int size = items.size();
        for (int i = 0; i < items.size(); i++) {
            IDelegateData delegateData = items.get(i);
            if (delegateData instanceof BlankDelegateData) {
                // Because of i > 1, an item at index 0 is never marked when a blank follows it.
                if (i > 1) { //把上一个block数据标记为lastBlock
                    if (items.get(i - 1) instanceof BaseDelegateData && !(items.get(i - 1) instanceof BlankDelegateData)) {
                        ((BaseDelegateData) items.get(i - 1)).setLastInSection(true);
                    } else if (items.get(i - 1) instanceof TemplateData && ((TemplateData)items.get(i - 1)).bizData != null) {
                        updateSectionState((TemplateData) items.get(i - 1), true, null);
                    }
                }
                BlankDelegateData blankData = (BlankDelegateData) delegateData;
                int index = i;
                String blockStyle = TextUtils.isEmpty(blankData.style) ? BlankDelegateData.STYLE_BLOCK : blankData.style;
                // Within a run of blanks: under block style, every later blank is hidden. Under
                // another style, later blanks of the same style are hidden, and at a style change
                // the blank kept so far is hidden and the new one is kept instead.
                while (++index < size && items.get(index) instanceof BlankDelegateData) {
                    BlankDelegateData nextBlankData = (BlankDelegateData) items.get(index);
                    if (blockStyle.equals(BlankDelegateData.STYLE_BLOCK)) {
                        nextBlankData.hide = true;
                    } else {
                        String nextStyle = TextUtils.isEmpty(nextBlankData.style) ? BlankDelegateData.STYLE_BLOCK : nextBlankData.style;
                        if (blockStyle.equals(nextStyle)) {
                            nextBlankData.hide = true;
                        } else {
                            blankData.hide = true;
                            blankData = nextBlankData;
                            blockStyle = nextStyle;
                        }
                    }
                    // consecutive blanks are handled here, skip them in the outer loop
                    i = index;
                }
                // Overwrites the kept blank's hide flag: it is hidden only when the item just
                // before it was a framed ad or H5 item.
                blankData.hide = scanBlank;
                blankData.setPreBlockId(lastBlockId);
                // The previous id is taken from the first blank of the run, not from the blank
                // that was kept.
                lastBlockId = ((BlankDelegateData) delegateData)._blockId;
            } else if (delegateData instanceof BaseDelegateData) {
                ((BaseDelegateData) delegateData).setLastInSection(false);
                ((BaseDelegateData) delegateData).setPreBlockId(lastBlockId);
                lastBlockId = ((BaseDelegateData) delegateData)._blockId;
            } else if (delegateData instanceof TemplateData && ((TemplateData)delegateData).bizData != null) {
                updateSectionState((TemplateData) delegateData, false, lastBlockId);
                lastBlockId = ((TemplateData) delegateData).bizData.getString(MerchantBlockModel.BLOCK_ID);
            }
            if (delegateData instanceof CdpSdkDelegateData || delegateData instanceof H5SuperPluginDelegateData) {
                // An item at index 0 counts as having a blank before it.
                boolean preBlank = i == 0 || ((i > 0) && (items.get(i - 1) instanceof BlankDelegateData) && BlankDelegateData.STYLE_BLOCK.equals(((BlankDelegateData) items.get(i - 1)).style));
                boolean afterBlank = ((i < items.size() - 1) && (items.get(i + 1) instanceof BlankDelegateData) && BlankDelegateData.STYLE_BLOCK.equals(((BlankDelegateData) items.get(i + 1)).style));

                if (preBlank && afterBlank) {
                    scanBlank = true;
                    if (delegateData instanceof CdpSdkDelegateData)
                        ((CdpSdkDelegateData) delegateData).between2Blank = true;
                    else
                        ((H5SuperPluginDelegateData) delegateData).between2Blank = true;
                } else {
                    scanBlank = false;
                }
            } else {
                scanBlank = false;
            }
        }

        // Custom filters run last, on the list already marked.
        for (MerchantDataFilter filter : filters) {
            filter.filterItems(items);
        }
    }

    /**
     * If the item has a rendered MistItem, a forced-refresh state update is posted to it.
     * Otherwise the values and a force-refresh flag go into bizData. A null lastBlockId (the path
     * before a blank) keeps the stored previous id.
     */
    private static void updateSectionState(TemplateData delegateData, Boolean lastInSection, String lastBlockId) {
        delegateData.bizData.put(MerchantBlockModel.IS_LAST_IN_SECTION, lastInSection);
        if (lastBlockId != null) {
            delegateData.bizData.put(MerchantBlockModel.PRE_BLOCK_ID, lastBlockId);
        }
        if (delegateData.nodeInfo != null) {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("__force_refresh__", true);
            dataMap.put(MerchantBlockModel.PRE_BLOCK_ID, delegateData.bizData.getString(MerchantBlockModel.PRE_BLOCK_ID));
            dataMap.put(MerchantBlockModel.IS_LAST_IN_SECTION, lastInSection);
            ((MistItem) delegateData.nodeInfo).postUpdateState(dataMap);
        } else {
            delegateData.bizData.put(MerchantBlockModel.IS_LAST_IN_SECTION, lastInSection);
            if (lastBlockId != null) {
                delegateData.bizData.put(MerchantBlockModel.PRE_BLOCK_ID, lastBlockId);
            }
            delegateData.bizData.put("__force_refresh__", true);
        }
    }

    public interface MerchantDataFilter {
        void filterItems(List<IDelegateData> items);
    }

    /**
     * Null is ignored; adding the same filter twice makes it run twice.
     */
    public void registerFilter(MerchantDataFilter mDataFilter) {
        if (mDataFilter != null)
            filters.add(mDataFilter);
    }

    /**
     * Returns the live list, not a copy; onDestroy clears it.
     */
    public List<String> getAdBlockId() {
        return adBlockIds;
    }

    public List<String> getAdSpaceCode() {
        return adSpaceCodes;
    }

    public void onDestroy() {
        if (blackConfig != null) {
            blackConfig.onDestroy();
        }
        adSpaceCodes.clear();
        adBlockIds.clear();
        filters.clear();
    }

    public ConcurrentHashMap<Integer, Block> getLazyLoadBlock() {
        return lazyLoadBlocks;
    }
}
