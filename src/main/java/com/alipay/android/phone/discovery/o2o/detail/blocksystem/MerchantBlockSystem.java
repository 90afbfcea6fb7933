/*
 * Wraps an O2OBlockSystem for the merchant detail page and feeds it models built from server
 * responses. processDynamicInThread is the first step: MerchantResponseProcess turns the
 * response's block list into models and templates, and these are loaded into the block system. The
 * sub-module, module-data and lazy-module methods then look up models recorded in
 * response._subModels, refresh their data and template, and replace them in place at their current
 * position. getItems, refreshItems and removeBlock parse delegate items and pass them through
 * filterItems. The processing, replace, parse and remove calls all hold the lock on the
 * blockSystem instance, so worker-thread updates and UI parsing never interleave.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.pay.IRejectTplProxy;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.facade.model.Block;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockFactory;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MerchantBlockSystem {
    private BaseFragmentActivity activity;
    private O2OBlockSystem<MerchantBlockModel> blockSystem;
    private MerchantResponseProcess responseProcess;
    /**
     * Shared environment for template loading: the constructor fills bundle, package and biz code,
     * and processDynamicInThread adds the template type.
     */
    private O2OEnv mistEnv = new O2OEnv();
    public MerchantBlockSystem(BaseFragmentActivity activity, DynamicDelegatesManager<List<IDelegateData>> delegateManager) {
        mistEnv.bundleName = "android-phone-wallet-o2o";
        mistEnv.packageName = "com.alipay.android.phone.discovery.o2o";
        mistEnv.bizCode = "O2O_DetailPage";

        this.activity = activity;
        blockSystem = new O2OBlockSystem<>(activity, mistEnv, delegateManager);
        responseProcess = new MerchantResponseProcess();
    }

    public AbstractBlock getBlockByBlockId(String blockId) {
        return blockSystem.getBlockByBlockName(blockId);
    }

    public int getBlockFirstDataPosition(String blockId) {
        return blockSystem.getBlockDataPosition(blockId);
    }

    public void onDestroy() {
        if (responseProcess != null) {
            responseProcess.onDestroy();
        }
    }

    /**
     * Loads the initial block list; an empty or null list leaves the block system untouched.
     */
    public void processDynamicInThread(MerchantMainResponse response, IRejectTplProxy rejectTplProxy) {
        List<Block> blockList = response.blockList;
        if (blockList != null && !blockList.isEmpty()) {
            // Set before processing, so the local template check below runs with this response's
            // template type.
            mistEnv.put("templateType", response.templateType);
            List<TemplateModel> templateModels = new ArrayList<>();
            List<MerchantBlockModel> models = new ArrayList<>();
            responseProcess.doProcessInWork(models, templateModels, response);
            // Non-RPC (cache) data loads only models whose template is valid, through
            // initProcessInWorker; RPC data loads every model through processInWorker. The flag
            // given to injectTemplateResolver follows the same split: false for cache, true for
            // RPC.
            boolean multipleProcess = response.data_type != MerchantMainResponse.DATA_TYPE_RPC;
            if (multipleProcess) {
                // With no templates, localReady is false and MistCore is never asked.
                boolean localReady = !templateModels.isEmpty() && MistCore.getInstance().checkLocalTemplates(activity, mistEnv, templateModels);
                List<MerchantBlockModel> validModels = new ArrayList<>();
                for (MerchantBlockModel model : models) {
                    if (model.isTemplateValid(localReady)) {
                        validModels.add(model);
                    }
                }
                // If no model is valid, nothing is loaded and no resolver is injected.
                if (!validModels.isEmpty()) {
                    synchronized (blockSystem) {
                        blockSystem.initProcessInWorker(validModels, true, new BlockSystem.BlockSystemCallback(), false);
                        if (rejectTplProxy != null) {
                            for (TemplateModel templateModel : templateModels) {
                                rejectTplProxy.injectTemplateResolver(templateModel, false);
                            }
                        }
                    }
                }
            } else {
                synchronized (blockSystem) {
                    blockSystem.processInWorker(templateModels, models, false, new BlockSystem.BlockSystemCallback());
                    if (rejectTplProxy != null) {
                        for (TemplateModel templateModel : templateModels) {
                            rejectTplProxy.injectTemplateResolver(templateModel, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a sub-response. Each block whose id is already in _subModels gets new data, plus a
     * new template if it carries a templateId, and is then swapped in at its current position. A
     * block with no position keeps the updated model but is not replaced.
     */
    public void processSubModulesInThread(MerchantMainResponse response, MerchantDetailSubResponse subResponse, IRejectTplProxy rejectTplProxy) {
        List<Block> blockList = subResponse.blockList;
        if (blockList == null || blockList.isEmpty()) {
            return;
        }
        synchronized (blockSystem) {
            for (Block subBlock : blockList) {
                if (subBlock != null && !TextUtils.isEmpty(subBlock.blockId) && response._subModels.containsKey(subBlock.blockId)) {
                    MerchantBlockModel model = response._subModels.get(subBlock.blockId);
                    // A placeholder is turned into a full model and stored back, so later lookups
                    // by this id get the real model.
                    if (model instanceof PlaceHolderBlockModel) {
                        MerchantBlockModel parentModel = ((PlaceHolderBlockModel) model).convertToParent();
                        model = parentModel;
                        response._subModels.put(subBlock.blockId, model);
                    }
                    // The cast needs data to be a JSONObject or null; any other type throws
                    // ClassCastException.
                    model.bizData = (JSONObject) subBlock.data;
                    // With no templateId, the model keeps the template it already had.
                    if (!TextUtils.isEmpty(subBlock.templateId)) {
                        model.templateModel = new TemplateModel(subBlock.templateId, subBlock.templateJson, null);
                        model.templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(model.templateModel));
                    }
                    // Passing null makes getBlockName return the plain blockId, since null is
                    // never a CdpSdkBlock.
                    int blockPosition = blockSystem.getBlockPosition(model.getBlockName(null));
                    if (blockPosition >= 0) {
                        blockSystem.replaceProcessInWorker(blockPosition, model, false, new BlockSystem.BlockSystemCallback());
                        if (rejectTplProxy != null) {
                            rejectTplProxy.injectTemplateResolver(model.templateModel, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes a single block's data. Unlike the sub-module path, it does no placeholder
     * conversion and always builds a new TemplateModel, so the unique key is worked out again.
     */
    public void processModuleDataInThread(MerchantMainResponse response, Block block, IRejectTplProxy rejectTplProxy) {
        if (block != null && response._subModels.containsKey(block.blockId)) {
            MerchantBlockModel model = response._subModels.get(block.blockId);
            if (model != null) {
                synchronized (blockSystem) {
                    model.bizData = (JSONObject) block.data;
                    if (!TextUtils.isEmpty(block.templateId)) {
                        model.templateModel = new TemplateModel(block.templateId, block.templateJson, null);
                        model.templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(model.templateModel));
                    } else {
                        // With no new templateId, the template is rebuilt from the old one's name
                        // and info.
                        TemplateModel oldTemplate = model.templateModel;
                        model.templateModel = new TemplateModel(oldTemplate.getName(), oldTemplate.getInfo(), null);
                        model.templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(model.templateModel));
                    }
                    int blockPosition = blockSystem.getBlockPosition(model.getBlockName(null));
                    if (blockPosition >= 0) {
                        blockSystem.replaceProcessInWorker(blockPosition, model, false, new BlockSystem.BlockSystemCallback());
                        if (rejectTplProxy != null) {
                            rejectTplProxy.injectTemplateResolver(model.templateModel, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when no lazy blocks are pending. Otherwise each recorded lazy block is applied
     * like a sub-module, parsed in the UI at once, and true is returned. Entries are not removed
     * from the lazy map here.
     */
    public boolean processLazyModulesInThread(MerchantMainResponse response, IRejectTplProxy rejectTplProxy) {
        if (responseProcess == null || responseProcess.getLazyLoadBlock().isEmpty()) {
            return false;
        }
        ConcurrentHashMap<Integer, Block> lazyLoadBlocks = responseProcess.getLazyLoadBlock();
        synchronized (blockSystem) {
            for (Block block : lazyLoadBlocks.values()) {
                if (block != null && !TextUtils.isEmpty(block.blockId) && response._subModels.containsKey(block.blockId)) {
                    MerchantBlockModel model = response._subModels.get(block.blockId);
                    if (model instanceof PlaceHolderBlockModel) {
                        MerchantBlockModel parentModel = ((PlaceHolderBlockModel) model).convertToParent();
                        model = parentModel;
                        response._subModels.put(block.blockId, model);
                    }
                    model.bizData = (JSONObject) block.data;
                    if (!TextUtils.isEmpty(block.templateId)) {
                        model.templateModel = new TemplateModel(block.templateId, block.templateJson, null);
                        model.templateModel.setBlockUniqueKey(O2OBlockSystem.calculateUniqueKey(model.templateModel));
                    }
                    int blockPosition = blockSystem.getBlockPosition(model.getBlockName(null));
                    if (blockPosition >= 0) {
                        blockSystem.replaceProcessInWorker(blockPosition, model, false, new BlockSystem.BlockSystemCallback());
                        if (rejectTplProxy != null) {
                            rejectTplProxy.injectTemplateResolver(model.templateModel, true);
                        }
                        // The parse result is discarded here; it is called only for its effect on
                        // the block system.
                        blockSystem.parseByPositionInUI(blockPosition, false);
                    }
                }
            }
        }
        return true;
    }

    public O2OEnv getMistEnv() {
        return mistEnv;
    }

    public void registerDataFilter(MerchantResponseProcess.MerchantDataFilter mDataFilter) {
        responseProcess.registerFilter(mDataFilter);
    }

    public List<String> getAdBlockIds() {
        return responseProcess.getAdBlockId();
    }

    public List<String> getSpaceCode() {
        return responseProcess.getAdSpaceCode();
    }

    public Iterator<BlockFactory.BlockData> getBlockDataIterator() {
        return blockSystem.getBlockDataIterator();
    }

    /**
     * Full parse of every block, followed by filterItems post-processing.
     */
    public List<IDelegateData> getItems() {
        synchronized (blockSystem) {
            List<IDelegateData> delegateDataList = blockSystem.parseInUI();
            responseProcess.filterItems(delegateDataList);
            return delegateDataList;
        }
    }

    //刷新指定坑位
    public List<IDelegateData> refreshItems(List<String> blockIds) {
        // Only the list from the last id that was found is returned. It is null when blockIds is
        // null or no id is found, and filterItems returns at once on null.
        List<IDelegateData> delegateDataList = null;
        synchronized (blockSystem) {
            if (blockIds != null) {
                for (String blockId : blockIds) {
                    int blockPosition = blockSystem.getBlockPosition(blockId);
                    if (blockPosition >= 0) {
                        delegateDataList = blockSystem.parseByPositionInUI(blockPosition, false);
                    }
                }
            }
            responseProcess.filterItems(delegateDataList);
            return delegateDataList;
        }
    }

    /**
     * Returns null when the id has no position in the block system.
     */
    public List<IDelegateData> removeBlock(String blockId) {
        synchronized (blockSystem) {
            int index = blockSystem.getBlockPosition(blockId);
            if (index >= 0) {
                List<IDelegateData> delegates = blockSystem.removeBlockInUi(index);
                responseProcess.filterItems(delegates);
                return delegates;
            } else {
                return null;
            }
        }
    }

    /**
     * False when responseProcess is null or nothing is queued for lazy loading.
     */
    public boolean hasLazyBlock() {
        return responseProcess != null && !responseProcess.getLazyLoadBlock().isEmpty();
    }
}
