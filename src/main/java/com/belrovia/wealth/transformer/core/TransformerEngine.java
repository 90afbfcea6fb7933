/*
 * Single-instance facade that keeps one template engine per page identity and forwards lifecycle,
 * exposure, refresh and query calls to it. initTemplateEngine builds an engine, stores it under
 * the identity's full form and lays out its template. Later calls look the engine up by that key
 * and do nothing, or return 0 or null, when no engine is stored. onTransformerOnDestroy is the
 * only path that removes an engine. Template lists are fetched separately by
 * requestTemplateListRpc, which picks one of two RPC paths from a config switch and writes
 * accepted results into the shared template storage.
 */
package com.belrovia.wealth.transformer.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.util.ArrayMap;

import com.alipay.finscbff.transformer.template.GetTemplateListResponsePB;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateListResult;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerAdapter;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateEngine;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateListRPC;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerTemplateListToRenderModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.transformer.model.template.TemplateInfo;
import com.belrovia.wealth.transformer.util.CommonUtils;

/** 引擎门面，协调engine类之间的逻辑，给util类提供单例引用
 */
public enum  TransformerEngine {
    /**
     * The enum constant is the singleton. Its field initializers, including the config service
     * lookup, run when the type is first used, so the framework's service context must be ready by
     * then.
     */
    INSTANCE;

    public static final String TAG = "Transformer";
    private static final String RPC_TAG = "TransformerRpcTag";

    private TransformerTemplateListRPC mTransTemplateListRPC = new TransformerTemplateListRPC();
    //开关为OLD时通过网关拉取模板列表，否则通过finscbff拉取
    private ConfigService mConfigService = (ConfigService)
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

    /**
     * Engines keyed by the full identity string. An entry exists from initTemplateEngine until
     * onTransformerOnDestroy is called for the same tag.
     */
    private ArrayMap<String, TransformerTemplateEngine> mTemplateEngineList = new ArrayMap<>();


    /**请求模板列表，初始化时调用方自行判断触发请求时机*/
    public final void requestTemplateListRpc(String tag, final long lastModifyTime) {
        //XFR_RPC_SWITCH为不同rpc切换的开关
        TransformerTemplateListToRenderModel oldModel = TransformerTemplateStorage.INSTANCE.getCachedListTemplate(tag);
        // 第一次请求 会出现oldModel为空
        final long time60 = oldModel == null ? 0 : oldModel.lastModified;
        //选择模板的方式
        String XFR_RPC_SWITCH = mConfigService.getConfig("XFR_RPC_SWITCH");
        TFLogger.info(RPC_TAG, "request template list " + tag+ ", config: " + XFR_RPC_SWITCH);
        // Any value other than exactly "OLD", including null, selects the first RPC path. Both
        // paths send the cached list's lastModified, or 0 when nothing is cached yet, and both
        // apply the same rule for accepting a result.
        if (!"OLD".equals(XFR_RPC_SWITCH)) {
            RpcSubscriber<GetTemplateListResponsePB> rpcSubscriber = new RpcSubscriber<GetTemplateListResponsePB>() {
                @Override
                protected void onDataSuccess(GetTemplateListResponsePB legoTemplateListResult, boolean b) {
                    //返回结果有效且时间戳与缓存中不同时进行缓存更新
                    if (b && legoTemplateListResult != null && (legoTemplateListResult.templateModels != null)
                            && (legoTemplateListResult.lastModified != lastModifyTime) ) {
                        TFLogger.debug(RPC_TAG, "received template list from finscbff:" + tag + " template :size" +
                                legoTemplateListResult.templateModels.size());
                        // Reached only when the success flag is true, the list is present and its
                        // lastModified differs from the lastModifyTime argument. The comparison
                        // uses the caller's value, not the cached timestamp sent in the request:
                        // with lastModifyTime 100 and a response stamped 100, nothing is stored,
                        // whatever the cache holds.
                        TransformerTemplateListToRenderModel model = new TransformerTemplateListToRenderModel(legoTemplateListResult);
                        // Replaces the list cached for this tag, which getCachedTemplateList
                        // returns and whose lastModified the next request sends.
                        TransformerTemplateStorage.INSTANCE.cacheListTemplate(tag, model);
                    }
                }
            };
            mTransTemplateListRPC.startTemplateListRPCFromXFR(tag, time60, rpcSubscriber);
        } else {
            RpcSubscriber<LegoTemplateListResult> rpcSubscriber = new RpcSubscriber<LegoTemplateListResult>() {
                @Override
                protected void onDataSuccess(LegoTemplateListResult legoTemplateListResult, boolean b) {
                    //返回结果有效且时间戳与缓存中不同时进行缓存更新
                    if (b && legoTemplateListResult != null && (legoTemplateListResult.templateModels != null)
                            && (legoTemplateListResult.lastModified != lastModifyTime) ) {
                        TFLogger.debug(RPC_TAG, "received template list:" + tag + " template :size" +
                                legoTemplateListResult.templateModels.size());
                        // Same acceptance rule as the other path; only the response type passed to
                        // the model constructor differs.
                        TransformerTemplateListToRenderModel model = new TransformerTemplateListToRenderModel(legoTemplateListResult);
                        TransformerTemplateStorage.INSTANCE.cacheListTemplate(tag, model);
                    }
                }
            };
            mTransTemplateListRPC.startTemplateListRPC(tag, time60, rpcSubscriber);
        }
    }

    /**doOnPageStart引擎切换*/
    public final void onTransformerOnStart(TransformerTagIdentity tagIdentity) {
        onTransformerOnStart(tagIdentity.getFullIdentity());
    }

    /**doOnPageStart引擎切换*/
    public final void onTransformerOnStart(String tag) {
        // Lifecycle forwards do nothing for tags without an engine, so they may be called before
        // initTemplateEngine or after destroy.
        if (mTemplateEngineList.get(tag) != null) {
            mTemplateEngineList.get(tag).onStart();
        }
    }


    /**doOnPause引擎切换*/
    public final void onTransformerOnPause(TransformerTagIdentity tagIdentity) {
        onTransformerOnPause(tagIdentity.getFullIdentity());
    }

    /**doOnPause引擎切换*/
    public final void onTransformerOnPause(String tag) {
        if (mTemplateEngineList.get(tag) != null) {
            mTemplateEngineList.get(tag).onPause(false);
        }
    }

    /**doOnDestroy引擎切换*/
    public final void onTransformerOnDestroy(TransformerTagIdentity tagIdentity) {
        onTransformerOnDestroy(tagIdentity.getFullIdentity());
    }

    /**doOnDestroy里处理模板切换*/
    public final void onTransformerOnDestroy(String tag) {
        if (mTemplateEngineList.get(tag) != null) {
            // The engine is destroyed before it is removed. After that, every other facade call
            // for this tag does nothing or returns null or 0 until initTemplateEngine runs again.
            mTemplateEngineList.get(tag).onDestroy(false);
            mTemplateEngineList.remove(tag);
        }
    }

    /**doOnResume引擎切换*/
    public final void onTransformerOnResume(TransformerTagIdentity tagIdentity, int currentPosition) {
        onTransformerOnResume(tagIdentity.getFullIdentity(),currentPosition);
    }

    /**doOnResume引擎切换*/
    public final void onTransformerOnResume(String tag, int currentPosition) {
        if (mTemplateEngineList.get(tag) != null) {
            mTemplateEngineList.get(tag).onResume(currentPosition);
        }
    }

    /**doOnStop引擎切换*/
    public final void onTransformerOnStop(TransformerTagIdentity tagIdentity) {
        onTransformerOnStop(tagIdentity.getFullIdentity());
    }

    /**doOnStop引擎切换*/
    public final void onTransformerOnStop(String tag) {
        if (mTemplateEngineList.get(tag) != null) {
            mTemplateEngineList.get(tag).onStop();
        }
    }

    /**清除各个resId磁盘缓存*/
    public final void clearTemplateModelDiskCache(TransformerTagIdentity tagIdentity) {
        if (tagIdentity != null) {
            // The disk cache is keyed by the RPC identity rather than the full identity used for
            // engines, so it can be cleared whether or not an engine exists for this page. A null
            // identity is ignored.
            TransformerTemplateStorage.INSTANCE.clearTemplateFromDiskCache(tagIdentity.getRPCIdentity());
        }
    }

    /**初始化templateEngine*/
    public final void initTemplateEngine(@NonNull Context context,
                                         @NonNull TransformerTagIdentity tagIdentity,
                                         @NonNull TransformerTemplateToRenderModel localTemplateModel,
                                         @NonNull TransformerCellFactory cellFactory,
                                         @Nullable TransformerConfigInfo configInfo) {
        // A null config falls back to the default one, so the engine is always constructed with a
        // config.
        if (configInfo == null) {
            configInfo = TransformerConfigInfo.createDefaultConfigInfo();
        }
        long time = System.currentTimeMillis();
        TFLogger.debug(TAG, "initTemplateEngine start");
        TFLogger.debug(TAG, "initTemplateEngine ---> new templateEngine start");
        TransformerTemplateEngine engine = new TransformerTemplateEngine(context, tagIdentity, localTemplateModel, cellFactory, configInfo);
        TFLogger.debug(TAG, "initTemplateEngine <--- new templateEngine end, cost: " + (System.currentTimeMillis() - time));
        // Stored before initTemplateLayout, so the engine can already be reached through this
        // facade while its layout is built. An engine already stored under the same full identity
        // is replaced.
        mTemplateEngineList.put(tagIdentity.getFullIdentity(), engine);
        // 初始化模板布局
        engine.initTemplateLayout();
        TFLogger.debug(TAG, "initTemplateEngine end, cost:" + (System.currentTimeMillis() - time));
    }

    private TransformerTemplateEngine getTemplateEngine(String tag) {
        TFLogger.debug(TAG, "getTemplateEngine: engine total:" + mTemplateEngineList.size() + System.currentTimeMillis());
        TransformerTemplateEngine engine = null;
        // An empty map returns null at once; otherwise a missing tag also yields null from get.
        if (mTemplateEngineList == null || mTemplateEngineList.isEmpty()) {
            TFLogger.debug(TAG, "getTemplateEngine end: " + System.currentTimeMillis());
            return engine;
        }
        engine = mTemplateEngineList.get(tag);
        return engine;
    }

    private TransformerTemplateEngine getTemplateEngine(TransformerTagIdentity tagIdentity) {
        return getTemplateEngine(tagIdentity.getFullIdentity());
    }

    public final TransformerAdapter getTransformerAdapter(TransformerTagIdentity tagIdentity) {
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine == null) {
            // With no engine there is no adapter, so callers must handle null.
            return null;
        }
        return engine.getTransformerAdapter();
    }

    /**getDisplayGroupCount*/
    public final int getDisplayGroupCount(TransformerTagIdentity tagIdentity) {
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine == null) {
            // Reports 0 groups when no engine exists for the identity.
            return 0;
        }
        return engine.getDisplayGroupCount();
    }

    /**设置滚动状态*/
    public final void setScrollState(TransformerTagIdentity tagIdentity, int scrollState) {
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine != null) {
            engine.setScrollState(scrollState);
        }
    }

    /**翻页脚本执行*/
    public final void doExposure(TransformerTagIdentity tagIdentity, int curentIndex) {
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine != null) {
            engine.doExposure(curentIndex);
        }
    }

    /**获取getCachedTemplateList*/
    public final TransformerTemplateListToRenderModel getCachedTemplateList(String tag) {
        return TransformerTemplateStorage.INSTANCE.getCachedListTemplate(tag);
    }

    /**refreshAll*/
    public final void refreshAll(TransformerTagIdentity tagIdentity) {
        refreshAll(tagIdentity.getFullIdentity());
    }

    private void refreshAll(String tag) {
        TFLogger.info(TAG, "refreshAll: " + System.currentTimeMillis());
        if (mTemplateEngineList != null && !mTemplateEngineList.isEmpty()) {
            // A missing engine is only logged; nothing is refreshed or retried.
            if (mTemplateEngineList.get(tag) != null) {
                mTemplateEngineList.get(tag).refreshAll();
            } else {
                TFLogger.info(TAG, "refreshAll fail: mTemplateEngineList.get(" + tag+ ")null");
            }
        }
        TFLogger.info(TAG, "refreshAll end: " + System.currentTimeMillis());
    }

    /**转发exposure*/
    public final void doExposure(TransformerTagIdentity tagIdentity, int index, boolean isDelete) {
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine != null) {
            // This overload also passes isDelete through; the single-index form forwards only the
            // index.
            engine.doExposure(index, isDelete);
        }
    }
    /**更换模板业务接口*/
    public final void changeNewTemplate(TransformerTagIdentity tagIdentity) {
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine != null) {
            // Only asks an existing engine to switch templates; does nothing when none is stored.
            engine.changeNewTemplate();
        }
    }


    /**获取模板信息接口*/
    @UiThread
    public final TemplateInfo getTemplateInfo(@NonNull TransformerTagIdentity tagModel) {
        // Checked at run time in addition to the @UiThread annotation: a call from any other
        // thread throws a RuntimeException before the engine is touched.
        if (!CommonUtils.isMainThread()) {
            throw new RuntimeException("#getTemplateInfo must be called on ui thread");
        }
        TransformerTemplateEngine engine = getTemplateEngine(tagModel);
        return engine != null ? engine.getTemplateInfo() : null;
    }

    /**
     * 获取模板marketType
     */
    public final String getTemplateMarketType(TransformerTagIdentity tagModel) {
        // A null identity and a missing engine both give null rather than an exception.
        if (tagModel == null) {
            return null;
        }
        TransformerTemplateEngine engine = getTemplateEngine(tagModel);
        return engine == null ? null : engine.getTemplateMarketType(tagModel);
    }
    /**
     * set template change listener
     */
    public final void setTemplateChangeListener(TransformerTagIdentity tagIdentity, TransformerTemplateEngine.TemplateChangeListener listener) {
        // A listener set before initTemplateEngine is dropped, because there is no engine to hold
        // it yet.
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine != null) {
            engine.setTemplateChangeListener(listener);
        }
    }

    /**
     * set TransformerPageStateListener
     * @param transformerPageStateListener
     */
    public final void setTransformerPageStateListener(TransformerTagIdentity tagIdentity, TransformerPageStateListener transformerPageStateListener) {
        // Same rule as the template change listener: without a stored engine the page state
        // listener is not kept.
        TransformerTemplateEngine engine = getTemplateEngine(tagIdentity);
        if (engine != null) {
            engine.setTransformerPageStateListener(transformerPageStateListener);
        }
    }



}
