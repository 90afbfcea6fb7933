/*
 * Turns a dynamic-page response into block data for display. parseBlocks hands the response to a
 * worker executor. There, parseBlocksInWorkerInternal builds one template model per distinct block
 * id and one dynamic model per block, configures the shared O2OEnv, and runs the block system's
 * worker pass. Results reach the main thread through BlockParseCallback. For cached loads, each
 * processed block is reported as it finishes; otherwise the main thread parses the blocks, drops
 * repeated dividers and delivers the list. The env and block system are built once in the
 * constructor and reused by every parse, and the worker method is synchronized on the processor,
 * so parses run one at a time.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.processor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.WithAreaInfoDynamicResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.IntlCommonDynamicModel;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter.DynamicInterfaceManager;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PageInterface;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicDetailReponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class IntlDynamicProcessor<Response extends DynamicDetailReponse> {

    /**
     * Apart from the early return in parseBlocks, every call is posted to the main thread.
     * onParseFinished gets false with a null list when the response is unusable, and true with a
     * null list after a cached load.
     */
    public interface BlockParseCallback {
        void onParseFinished(boolean hasParsedBlocks, List<IDelegateData> delegateDatas);
        void onParsePartialBlock(AbstractBlock scrollBlock);
    }

    protected static final String TAG = "IntlDynamicProcessor";

    /**
     * Used as the env template type whenever the response leaves templateType empty.
     */
    protected static final String TEMPLATE_TYPE_BIRD_NEST = "BirdNest";

    protected O2OEnv mDynamicSdkEnv;
    protected IntlBlockSystem mBlockSystem;

    protected DynamicInterfaceManager mInterfaceManager;

    /**
     * Main-looper handler; each callback raised from the worker pass is posted through it.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());

    public IntlDynamicProcessor(Activity activity, DynamicDelegatesManager<List<IDelegateData>> delegateManger) {
        this(activity, null, delegateManger);
    }

    /**
     * The env must exist before IntlBlockSystem is built, because the block system takes it.
     * createDynamicSdkEnv runs inside this constructor, so a subclass override of getPageBizCode
     * runs before the subclass's own field initializers.
     */
    public IntlDynamicProcessor(Activity activity, DynamicInterfaceManager interfaceManager, DynamicDelegatesManager<List<IDelegateData>> delegateManger) {
        mInterfaceManager = interfaceManager;

        mDynamicSdkEnv = createDynamicSdkEnv();
        mBlockSystem = new IntlBlockSystem(activity, mDynamicSdkEnv, delegateManger);
    }

    /**
     * Fills templateModels in place and creates dynamic models in block order. Example: blocks A,
     * A, B with templates {A, C} give A built from its content and shared by two dynamic models, B
     * with empty content, and C added by the second loop: three template models and three dynamic
     * models.
     */
    private List<TemplateModel> buildTemplateModels(Response response, List<IntlCommonDynamicModel> allDynamicModels, Map<String, TemplateModel> templateModels) {

        Map<String, Object> monitorParams = createMonitorParams();
        Map<String, Object> sharedData = createSharedData();

        // Works on a copy, because the entries are removed as they are used and the response's own
        // map must stay intact.
        Map<String, String> blockTemplates = new HashMap<>(response.blockTemplates);
        TemplateModel tModel;

        for (BlockDetailInfo blockDetail : response.blocks) {
            String templateId = blockDetail.blockId;

            // A block with an empty id yields no dynamic model at all.
            if (TextUtils.isEmpty(templateId)) {
                continue;
            }

            tModel = templateModels.get(templateId);

            if (tModel == null) {
                // Removing the entry leaves only the templates that no block uses for the second
                // loop.
                String templateContent = blockTemplates.remove(templateId);
                if (templateContent != null) {
                    tModel = new TemplateModel(templateId, templateContent, monitorParams);
                } else {
                    // A block whose template is absent still gets a model, with empty content.
                    tModel = new TemplateModel(templateId, "", monitorParams);
                }
                templateModels.put(templateId, tModel);
            }

            IntlCommonDynamicModel dModel = newDynamicModel();
            dModel.bizData = blockDetail.data;
            dModel.templateModel = tModel;
            // Every dynamic model of this parse shares one map, so the template map added after
            // the loops is visible to all of them.
            dModel.mShareData = sharedData;

            initDynamicExtras(response, dModel);

            allDynamicModels.add(dModel);
        }

        // templates not referenced by any block are still registered
        for (Map.Entry<String, String> entry : blockTemplates.entrySet()) {
            String templateId = entry.getKey();

            templateModels.put(templateId, new TemplateModel(templateId, entry.getValue(), monitorParams));
        }

        // Added only after both loops, so the map is complete.
        sharedData.put("_dynamicTemplates", templateModels);

        List<TemplateModel> allTemplateModels = new ArrayList<>();
        // The list follows HashMap iteration order, not block order.
        allTemplateModels.addAll(templateModels.values());

        return allTemplateModels;
    }

    public void clear() {
        mBlockSystem.clear();
    }

    protected O2OEnv createDynamicSdkEnv() {
        O2OEnv env = new O2OEnv();
        env.bizCode = getPageBizCode();
        env.bundleName = "android-phone-wallet-o2ointlhome";
        env.packageName = "com.alipay.android.phone.wallet.o2ointl";
        return env;
    }

    protected Map<String, Object> createMonitorParams() {
        Map<String, Object> moreParams = new HashMap<>();
        return moreParams;
    }

    protected Map<String, Object> createSharedData() {

        return new HashMap<>();
    }

    protected abstract String getPageBizCode();

    public IntlBlockSystem getBlockSystem() {
        return mBlockSystem;
    }

    protected String getBlockUniqueKey(Map<String, TemplateModel> templateModels, String key) {
        TemplateModel model = templateModels.get(key);
        // Null when no template was registered under the key.
        return model != null ? model.getBlockUniqueKey() : null;
    }

    /**
     * Applies only to area-aware responses with non-null bizData. It always adds _areaInfo and
     * adds _chInfo only when a PageInterface can be found.
     */
    protected void initDynamicExtras(Response response, IntlCommonDynamicModel dModel) {

        if (dModel.bizData != null && response instanceof WithAreaInfoDynamicResponse) {

            AreaInfo areaInfo = ((WithAreaInfoDynamicResponse) response).areaInfo;
            dModel.bizData.put("_areaInfo", areaInfo);

            PageInterface pageInterface = mInterfaceManager == null ? null : mInterfaceManager.queryInterface(PageInterface.class);

            if (pageInterface != null) {
                dModel.bizData.put("_chInfo", pageInterface.getChInfo());
            }
        }
    }

    protected IntlCommonDynamicModel newDynamicModel() {
        return new IntlCommonDynamicModel();
    }

    public void parseBlocks(final Response response, final boolean loadFromCache, final BlockParseCallback callback) {
        LogCatLog.e(TAG, "begin parseBlocks!");

        // An unusable response is reported synchronously on the caller's thread, and no worker
        // task is started.
        if (response == null || response.blocks == null || response.blocks.isEmpty() || response.blockTemplates == null) {
            if (callback != null) {
                callback.onParseFinished(false, null);
            }
            return;
        }

        TaskScheduleService scheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        // Parsing runs on the NORMAL schedule executor, off the calling thread.
        Executor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                parseBlocksInWorkerInternal(response, loadFromCache, callback);
            }
        });
    }

    /**
     * Synchronized on the processor, so two parses never share the block system at once.
     */
    @SuppressLint("DefaultLocale")
    protected synchronized void parseBlocksInWorkerInternal(Response response, final boolean loadFromCache, final BlockParseCallback callback) {
        final long time = System.currentTimeMillis();
        LogCatLog.e(TAG, String.format("begin parseBlocksInWorkerInternal! In Worker Thread [%s - %d], loadFromCache = %s.",
                Thread.currentThread().getName(), Thread.currentThread().getId(), String.valueOf(loadFromCache)));

        // Both collections are fresh on every parse. templateModels is captured by the UI runnable
        // for divider removal.
        List<IntlCommonDynamicModel> allDynamicModels = new ArrayList<>();
        final Map<String, TemplateModel> templateModels = new HashMap<>();
        final List<TemplateModel> allTemplateModels = buildTemplateModels(response, allDynamicModels, templateModels);

        // Runs before processInWorker so the worker pass sees this response's template type and
        // the interface manager.
        updateDynamicSdkEnv(response);
        mBlockSystem.processInWorker(allTemplateModels, allDynamicModels, false, new BlockSystem.BlockSystemCallback(){
            @Override
            public void afterDownloadTemplate(boolean isSuccess) {
                super.afterDownloadTemplate(isSuccess);
                LogCatLog.e(TAG, String.format("Mist - afterDownloadTemplate! result = %s", String.valueOf(isSuccess)));
            }

            @Override
            public void afterProcessBlock(final AbstractBlock scrollBlock, boolean isSuccess) {
                super.afterProcessBlock(scrollBlock, isSuccess);
                // Single blocks are reported only for cached loads. The other path receives
                // everything at once from parseInUI.
                if (loadFromCache) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParsePartialBlock(scrollBlock);
                        }
                    });
                }
            }
        });

        LogCatLog.e(TAG, String.format("Mist - processInWorker Finished! usedTime= %d",
                System.currentTimeMillis() - time));

        // A cached load finishes with true and no list, because its blocks already arrived through
        // onParsePartialBlock.
        if (loadFromCache) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onParseFinished(true, null);
                }
            });
        } else {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    long uiTime = System.currentTimeMillis();
                    LogCatLog.e(TAG, "prepare parseInUI! In UI Thread.");

                    List<IDelegateData> delegateDatas = mBlockSystem.parseInUI();

                    LogCatLog.e(TAG, String.format("parseInUI finished! usedTime = %d",
                            System.currentTimeMillis() - uiTime));

                    // This is computed before dividers are removed. That gives the same result,
                    // because removal never drops the first item, so a non-empty list stays
                    // non-empty.
                    boolean hasDelegateDatas = delegateDatas != null && !delegateDatas.isEmpty();

                    removeDuplicatedDividers(delegateDatas, templateModels);

                    callback.onParseFinished(hasDelegateDatas, delegateDatas);

                    LogCatLog.e(TAG, String.format("finish Dynamic-Templates process! All usedTime = %d\n.",
                            System.currentTimeMillis() - time));
                }
            });
        }
    }

    /**
     * A null block parses everything. Otherwise only the given block at the given index is parsed.
     */
    public List<IDelegateData> parseInUI(AbstractBlock blocks,int index){
        if(blocks==null) {
            return mBlockSystem.parseInUI();
        }else{
            return mBlockSystem.parsePartialInUI(blocks, index);
        }
    }

    /**
     * Removes each divider item that directly follows another divider item, treating both divider
     * templates as one kind. Example: [card, divider, edge-divider, card, divider] becomes [card,
     * divider, card, divider].
     */
    protected void removeDuplicatedDividers(List<IDelegateData> delegateDatas, Map<String, TemplateModel> templateModels) {

        if (templateModels == null || templateModels.isEmpty()) {
            return;
        }

        String dividerKey = getBlockUniqueKey(templateModels, "OVERSEAS@intl_home_divider");
        String dividerKeyWithEdge = getBlockUniqueKey(templateModels, "OVERSEAS@intl_home_divider_with_edge");

        // If neither divider template was registered in this parse, no item can match, so the scan
        // is skipped.
        if (TextUtils.isEmpty(dividerKey) && TextUtils.isEmpty(dividerKeyWithEdge)) {
            return;
        }

        // true while the previous kept item was a divider
        boolean flag = false;
        Iterator<IDelegateData> it = delegateDatas.iterator();

        while (it.hasNext()) {
            IDelegateData dData = it.next();

            String uniqueKey = (String) dData.uniqueKey();

            // An item without a key breaks a run of dividers, just like any other non-divider
            // item.
            if (TextUtils.isEmpty(uniqueKey)) {
                flag = false;
            } else if (TextUtils.equals(uniqueKey, dividerKey)
                    || TextUtils.equals(uniqueKey, dividerKeyWithEdge)) {
                if (flag) {
                    it.remove();
                }
                // The flag stays true after a removal, so a run of three dividers shrinks to one.
                flag = true;
            } else {
                flag = false;
            }
        }

        LogCatLog.e(TAG, "removeDuplicatedDividers finished!");
    }

    public void setInterfaceManager(DynamicInterfaceManager interfaceManager) {
        mInterfaceManager = interfaceManager;
    }

    /**
     * The interface manager is stored only when it is set. After setInterfaceManager(null), the
     * env keeps the earlier value.
     */
    protected void updateDynamicSdkEnv(Response response) {

        if (!TextUtils.isEmpty(response.templateType)) {
            mDynamicSdkEnv.setTemplateType(response.templateType);
        } else {
            mDynamicSdkEnv.setTemplateType(TEMPLATE_TYPE_BIRD_NEST);
        }

        if (mInterfaceManager != null) {
            mDynamicSdkEnv.put("_interfaceManager", mInterfaceManager);
        }
    }
}
