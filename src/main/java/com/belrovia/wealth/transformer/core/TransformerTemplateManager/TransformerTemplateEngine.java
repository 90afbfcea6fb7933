/*
 * Drives one template-rendered page. At construction it registers the config and the default
 * template in the shared TransformerTemplateStorage, picks the current render model (the forced
 * default or the locally stored one), and builds the adapter, cell event dispatcher, refresh
 * manager and job manager. The host then calls initTemplateLayout to render and onStart to request
 * a remote template, and forwards lifecycle, scroll and theme events. RPC callbacks cache a
 * changed template and notify the TemplateChangeListener, but the page switches only when
 * changeNewTemplate tears down the old cells and re-renders. Layout failures fall back to the
 * default template.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.finscbff.transformer.template.GetTemplateResponsePB;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.cellinterface.Cell;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerAdapter;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerLinearLayoutAdapter;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerScrollViewAdapter;
import com.belrovia.wealth.transformer.core.TransformerDispatcher.TransformerExpandableDispatcher;
import com.belrovia.wealth.transformer.core.TransformerPageStateListener;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.transformer.model.template.TemplateInfo;
import com.belrovia.wealth.transformer.util.ThreadUtil;

import java.util.Arrays;

public class TransformerTemplateEngine {

    /**
     * onReceivedNewTemplate fires after a changed remote template has been cached;
     * onTemplateChange fires after changeNewTemplate has re-rendered with it.
     */
    public interface TemplateChangeListener {
        void onReceivedNewTemplate();

        void onTemplateChange();
    }

    /**
     * Receives the raw RPC outcome; results from the finscbff request path are converted to
     * LegoTemplateResult first, so both paths report the same types.
     */
    public interface TemplateRpcListener {
        void onTemplateRpcException(Exception e, RpcTask rpcTask);

        void onTemplateRpcFail(LegoTemplateResult templateResult);

        void onTemplateRpcSuccess(LegoTemplateResult templateResult, boolean isRemote);
    }

    private static final String TAG = "Transformer";
    private static final String RPC_TAG = "TransformerRpcTag";

    private final Context mContext;
    private final TransformerTemplateRPC mTransTemplateRPC;

    private final TransformerTemplateToRenderModel mDefaultRenderModel;
    /**
     * Starts as the default or stored template and is replaced on a template change or a layout
     * failure; its lastModified is sent with each request and compared against responses.
     */
    private TransformerTemplateToRenderModel mCurrentRenderModel;
    private final TransformerTagIdentity mTemplateTag;
    /**
     * Page and template tags joined by "_", computed once; used as the storage key for the config
     * entry and in logs.
     */
    private final String mRPCTemplateTag;
    private final TransformerConfigInfo mConfigInfo;
    @TransformerConfigInfo.ContainerType
    private final int mContainerType;
    /**
     * When true the default template is always rendered and onStart sends no template request.
     */
    private final boolean isForceDefaultTemplate;

    private final TransformerCellFactory mCellFactory;
    private TemplateInfo mTemplateInfo;
    private TransformerAdapter mTransformerAdapter;
    private TransformerCellEventDispatcher mCellEventDispatcher;
    private TransformerRefreshManager mRefreshManager;

    private TemplateChangeListener mTemplateChangeListener;
    private TemplateRpcListener mTemplateRpcListener;

    private ConfigService mConfigService;
    /**
     * True until the first onResume, which uses it to pick the longer exposure delay.
     */
    private boolean isFirstTimeResume;

    private TransformerPageStateListener mPageStateListener;

    private TransformerJobManager mJobManager;

    public TransformerTemplateEngine(@NonNull Context context, @NonNull TransformerTagIdentity tag,
                                     @NonNull TransformerTemplateToRenderModel defaultTemplate, @NonNull TransformerCellFactory cellFactory,
                                     @NonNull TransformerConfigInfo configInfo) {
        this.mContext = context;
        this.mTemplateTag = tag;
        this.mRPCTemplateTag = tag.getRPCIdentity();
        this.mConfigInfo = configInfo;
        this.mContainerType = mConfigInfo.getContainerType();
        // Stored under the RPC key; onDestroy removes it unless the destroy is part of a template
        // change.
        TransformerTemplateStorage.INSTANCE.addTransformerConfigInfo(mRPCTemplateTag, mConfigInfo);
        this.mTransTemplateRPC = new TransformerTemplateRPC(mTemplateTag);
        this.mDefaultRenderModel = defaultTemplate;
        this.isForceDefaultTemplate = mConfigInfo.isForceDefaultTemplate();
        this.isFirstTimeResume = true;
        // The default is handed to storage before the local lookup below runs.
        TransformerTemplateStorage.INSTANCE.setDefaultTemplate(mTemplateTag, defaultTemplate);
        this.mCellFactory = cellFactory;

        long initStartTime = System.currentTimeMillis();
        // Needed later by requestTemplateRPC, which reads the XFR_RPC_SWITCH value from it.
        mConfigService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        //首先取出本地的tranformer数据来渲染
        TFLogger.debug(TAG, "initTemplateEngine ---> getLocalTemplate start");
        mCurrentRenderModel = isForceDefaultTemplate ? mDefaultRenderModel : getLocalTemplate(mTemplateTag);
        TFLogger.debug(TAG, "initTemplateEngine <--- getLocalTemplate end, cost: " + (System.currentTimeMillis() - initStartTime));
        //初始化适配器和core
        initCore();
    }

    /**
     * Reuses the existing adapter when there is one, so the second initCore during a layout
     * rollback keeps the same adapter while giving it a new dispatcher, refresh manager and job
     * manager. Container type 0 gives the expandable list adapter, 1 the scroll view adapter, and
     * 2 or any other value the linear layout adapter.
     */
    private TransformerAdapter createAdapter() {
        TransformerAdapter adapter;
        if (mTransformerAdapter != null) {
            adapter = mTransformerAdapter;
        } else {
            switch (mContainerType) {
                case 0:
                    adapter = new TransformerExpandableListAdapter(mContext, mTemplateTag, mCellFactory);
                    break;

                case 1:
                    adapter = new TransformerScrollViewAdapter(mContext, mTemplateTag, mCellFactory);
                    break;

                case 2:
                    adapter = new TransformerLinearLayoutAdapter(mContext, mTemplateTag, mCellFactory);
                    break;

                default:
                    adapter = new TransformerLinearLayoutAdapter(mContext, mTemplateTag, mCellFactory);
                    break;
            }
        }
        return adapter;
    }

    /**
     * Methods read mTransformerAdapter and mCellEventDispatcher at call time, so they reach
     * whichever instances the latest initCore created.
     */
    private TransformerRefreshManager.AdapterListener createRefreshAdapterListener() {
        return new TransformerRefreshManager.AdapterListener() {
            @Override
            public void doNotifyDataSetChange() {
                mTransformerAdapter.notifyDataSetChange();
            }

            @Override
            public int getCellRealPosition(String cellId) {
                return mCellEventDispatcher.getCellRealPosition(cellId);
            }

            @Override
            public void hidePopupView(String cellId) {
                mTransformerAdapter.hidePopupView(cellId);
            }

            @Override
            public void initPopupView(String cellId, View popupView) {
                mTransformerAdapter.initPopupView(cellId, popupView);
            }

            @Override
            public void showPopupView(String cellId) {
                mTransformerAdapter.showPopupView(cellId);
            }
        };
    }

    private TransformerRefreshManager createRefreshManager() {
        TransformerRefreshManager refreshManager = new TransformerRefreshManager();
        refreshManager.setRefreshNotifyListener(createRefreshNotifyListener());
        refreshManager.setAdapterListener(createRefreshAdapterListener());
        return refreshManager;
    }

    /**
     * Each state is forwarded only when a page state listener is set, so the listener may be
     * attached at any time.
     */
    private TransformerRefreshManager.RefreshNotifyListener createRefreshNotifyListener() {
        return new TransformerRefreshManager.RefreshNotifyListener() {

            @Override
            public void onPageAllDataFail() {
                if (mPageStateListener != null) {
                    mPageStateListener.onPageAllDataFail();
                }
            }

            @Override
            public void onPageAllDataReceived() {
                if (mPageStateListener != null) {
                    mPageStateListener.onPageAllDataReceived();
                }
            }

            @Override
            public void onPageDataLoading() {
                if (mPageStateListener != null) {
                    mPageStateListener.onPageDataLoading();
                }
            }
        };
    }

    /**
     * Callback for the request made when XFR_RPC_SWITCH is "OLD".
     */
    private RpcSubscriber<LegoTemplateResult> createTemplateRpcCallback() {
        return new RpcSubscriber<LegoTemplateResult>() {

            @Override
            protected void onDataSuccess(LegoTemplateResult templateResult, boolean isRemote) {
                // Only network data whose lastModified differs from the current model counts as
                // new; locally served results and unchanged templates skip caching.
                if (hasNewRemoteTemplate(templateResult, isRemote)) {
                    TFLogger.info(TAG, "received template:" + mRPCTemplateTag + " template id: " + templateResult.templateModel.legoTemplateID);
                    TransformerTemplateToRenderModel templateModel = new TransformerTemplateToRenderModel(templateResult);
                    // A new template with no cells is dropped, and returning here also skips
                    // onTemplateRpcSuccess below.
                    if (templateModel.cells.size() <= 0)
                        return;
                    //缓存模版数据
                    TransformerTemplateStorage.INSTANCE.cacheTemplate(mTemplateTag, templateModel);

                    TFLogger.info(TAG, "onReceivedNewTemplate");
                    if (mTemplateChangeListener != null) {
                        mTemplateChangeListener.onReceivedNewTemplate();
                    }
                }

                // Reached for every success except a new template with no cells, including
                // unchanged and non-remote results.
                if (mTemplateRpcListener != null) {
                    mTemplateRpcListener.onTemplateRpcSuccess(templateResult, isRemote);
                }

            }

            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (mTemplateRpcListener != null) {
                    mTemplateRpcListener.onTemplateRpcException(e, rpcTask);
                }
            }

            @Override
            protected void onFail(LegoTemplateResult legoTemplateResult) {
                super.onFail(legoTemplateResult);
                if (mTemplateRpcListener != null) {
                    mTemplateRpcListener.onTemplateRpcFail(legoTemplateResult);
                }
            }
        };
    }

    /**
     * Same flow as the callback above, for the response of the XFR request path.
     */
    private RpcSubscriber<GetTemplateResponsePB> createTemplateRpcCallbackFromFinscbff() {
        return new RpcSubscriber<GetTemplateResponsePB>() {

            @Override
            protected void onDataSuccess(GetTemplateResponsePB templateResult, boolean isRemote) {
                if (hasNewRemoteTemplateForFinscbff(templateResult, isRemote)) {
                    TFLogger.info(TAG, "received template:" + mRPCTemplateTag + " template id: " + templateResult.templateModel.legoTemplateID);
                    TransformerTemplateToRenderModel templateModel = new TransformerTemplateToRenderModel(templateResult);
                    if (templateModel.cells.size() <= 0)
                        return;
                    //缓存模版数据
                    TransformerTemplateStorage.INSTANCE.cacheTemplate(mTemplateTag, templateModel);

                    TFLogger.info(TAG, "onReceivedNewTemplate");
                    if (mTemplateChangeListener != null) {
                        mTemplateChangeListener.onReceivedNewTemplate();
                    }
                }

                if (mTemplateRpcListener != null) {
                    // Converted so the listener receives the same type as on the "OLD" path.
                    LegoTemplateResult templateResult1 = transformResult(templateResult);
                    mTemplateRpcListener.onTemplateRpcSuccess(templateResult1, isRemote);
                }

            }

            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (mTemplateRpcListener != null) {
                    mTemplateRpcListener.onTemplateRpcException(e, rpcTask);
                }
            }

            @Override
            protected void onFail(GetTemplateResponsePB getTemplateResponsePB) {
                super.onFail(getTemplateResponsePB);
                if (mTemplateRpcListener != null) {
                    LegoTemplateResult templateResult = transformResult(getTemplateResponsePB);
                    mTemplateRpcListener.onTemplateRpcFail(templateResult);
                }
            }
        };
    }

    private void doExposure(int startPosition, int count, boolean reset) {
        if (mTransformerAdapter != null) {
            mTransformerAdapter.doExposure(startPosition, count, reset);
        }
    }

    /**
     * Runs on a worker thread and locks on the engine instance, so overlapping asynchronous
     * exposures run one at a time.
     */
    private void doExposureAsync(final int startPosition, final int count, final boolean reset) {
        /*异步执行曝光*/
        ThreadUtil.getInstance().executeInWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (TransformerTemplateEngine.this) {
                    if (mTransformerAdapter != null) {
                        mTransformerAdapter.doExposure(startPosition, count, reset);
                    }
                }
            }
        });
    }

    /**
     * 根据模板标识，查询本地模板
     *
     * @param tag
     * @return
     */
    private TransformerTemplateToRenderModel getLocalTemplate(TransformerTagIdentity tag) {
        TFLogger.info(TAG, "getLocalTemplate: " + tag.getDiskCacheTag());
        return TransformerTemplateStorage.INSTANCE.getCurrentTemplate(tag);
    }

    /**
     * Example: current lastModified 100 and a network response with 100 gives false, 200 gives
     * true; also false when there is no current model or the data is not from the network.
     */
    private boolean hasNewRemoteTemplate(LegoTemplateResult templateResult, boolean isNetWodkData) {
        return templateResult != null && templateResult.templateModel != null && isNetWodkData &&
                (mCurrentRenderModel != null && mCurrentRenderModel.lastModified != templateResult.templateModel.lastModified);

    }

    private boolean hasNewRemoteTemplateForFinscbff(GetTemplateResponsePB templateResult, boolean isNetWodkData) {
        return templateResult != null && templateResult.templateModel != null && isNetWodkData &&
                (mCurrentRenderModel != null && mCurrentRenderModel.lastModified != templateResult.templateModel.lastModified);

    }

    /**
     * Each call makes a new event dispatcher, refresh manager and job manager and hands them to
     * the adapter; the adapter itself comes from createAdapter, so it is kept on later calls.
     */
    private void initAdapter() {
        TFLogger.info(TAG, "initAdapter type:" + mContainerType);
        mCellEventDispatcher = new TransformerCellEventDispatcher();
        mCellEventDispatcher.setDisableTopMargin(mConfigInfo.isDisableFirstCellTopMargin());
        mTransformerAdapter = createAdapter();
        mRefreshManager = createRefreshManager();
        mTransformerAdapter.setRefreshManager(mRefreshManager);

        mJobManager = new TransformerJobManager();
        mJobManager.setConfigInfo(mConfigInfo);
        mTransformerAdapter.setJobManager(mJobManager);

        mTransformerAdapter.setConfigInfo(mConfigInfo);

    }

    private void initCore() {
        initAdapter();
        initOnEventListener();
    }

    private void initOnEventListener() {
        // Routes the dispatcher callbacks to the current mCellEventDispatcher, so cells register
        // with the same dispatcher the refresh manager queries.
        mTransformerAdapter.setTemplateDispatcherListener(new TransformerExpandableDispatcher.DispatcherListener() {
            @Override
            public void addStateMap(String key, String stateName, boolean visible) {
                mCellEventDispatcher.addStateMap(key, stateName, visible);
            }

            @Override
            public void clearRegister() {
                mCellEventDispatcher.clearRegister();
            }

            @Override
            public void dispatchRegisterCellEventListener(String key, String eventName, Cell eventSubscriber) {
                mCellEventDispatcher.registerEvent(key, eventName, eventSubscriber);
            }

            @Override
            public void onLayoutFinished() {
                // The top cell id is worked out only when the config disables the first cell's top
                // margin, matching the flag set in initAdapter.
                if (mConfigInfo.isDisableFirstCellTopMargin())
                    mCellEventDispatcher.initTopCellId();
            }

            @Override
            public void setTransformerCellEventDispatcher(Cell cell) {
                cell.setEventDispatcher(mCellEventDispatcher);
            }
        });
    }

    /**
     * 加载模板布局
     *
     * @param renderModel
     * @param isUpdate
     */
    private void initTemplateLayout(TransformerTemplateToRenderModel renderModel, final boolean isUpdate) {
        if (mTransformerAdapter != null) {
            mTemplateInfo = new TemplateInfo(renderModel.legoTemplateID, renderModel.templateUTName, renderModel.templateScm);
            mTransformerAdapter.setRenderModel(renderModel);
            try {
                TFLogger.info(TAG, "initTemplateLayout");
                // isUpdate is false on the first render and true when changeNewTemplate
                // re-renders.
                mTransformerAdapter.initTemplateLayout(isUpdate);
                mTransformerAdapter.notifyDataSetChange();
            } catch (Exception e) {
                TFLogger.error(TAG, "template error, rollback to use initial template");
                TFLogger.error(TAG, Arrays.toString(e.getStackTrace()));

                // On any layout exception the default model becomes current and the core is
                // rebuilt before laying out again; this retry is outside the try, so a failure of
                // the default template is thrown to the caller.
                mCurrentRenderModel = mDefaultRenderModel;
                initCore();
                mTransformerAdapter.setRenderModel(mCurrentRenderModel);
                mTransformerAdapter.initTemplateLayout(isUpdate);
                mTransformerAdapter.notifyDataSetChange();
            }
        }
    }

    private void requestTemplateRPC() {
        // Only the exact value "OLD" selects the legacy request; any other value, including null,
        // goes to the XFR path.
        String config = mConfigService.getConfig("XFR_RPC_SWITCH");
        TFLogger.info(RPC_TAG, "request remote template:" + mRPCTemplateTag + " mConfig:" + config);
        if ("OLD".equals(config)) {
            // The current lastModified is sent so the response can be compared against it.
            mTransTemplateRPC.startTemplateRPC(mCurrentRenderModel.lastModified, createTemplateRpcCallback());
        } else {
            mTransTemplateRPC.startTemplateRPCFromXFR(mCurrentRenderModel.lastModified, createTemplateRpcCallbackFromFinscbff());
        }
    }

    /**
     * Copies the template metadata fields one by one into a fresh LegoTemplateResult; cell data is
     * not copied.
     */
    private LegoTemplateResult transformResult(GetTemplateResponsePB responsePB) {
        LegoTemplateResult legoTemplateResult = new LegoTemplateResult();
        legoTemplateResult.templateModel.templateName = responsePB.templateModel.templateName;
        legoTemplateResult.templateModel.lastModified = responsePB.templateModel.lastModified;
        legoTemplateResult.templateModel.legoTemplateID = responsePB.templateModel.legoTemplateID;
        legoTemplateResult.templateModel.type = responsePB.templateModel.type;
        legoTemplateResult.templateModel.clientTemplateId = responsePB.templateModel.clientTemplateId;
        legoTemplateResult.templateModel.templateUTName = responsePB.templateModel.templateUTName;
        legoTemplateResult.templateModel.legoTemplateVersion = responsePB.templateModel.legoTemplateVersion;
        legoTemplateResult.templateModel.scm = responsePB.templateModel.scm;
        legoTemplateResult.templateModel.mtrAbtest = responsePB.templateModel.mtrAbtest;
        return legoTemplateResult;
    }

    /**
     * 切换新的模板
     */
    public void changeNewTemplate() {
        // Switches only when storage returns a model that is not the same object as the current
        // one, so this is a reference comparison.
        TransformerTemplateToRenderModel tranfomerTemplateToRenderModel = getLocalTemplate(mTemplateTag);
        if (tranfomerTemplateToRenderModel != null && tranfomerTemplateToRenderModel != mCurrentRenderModel) {
            TFLogger.info(TAG, "changeNewTemplate");

            mCurrentRenderModel = tranfomerTemplateToRenderModel;
            if (mCellEventDispatcher != null)
                mCellEventDispatcher.clearRegister();
            if (mRefreshManager != null)
                mRefreshManager.clearRegister();
            // Pausing and destroying with isTemplateChange true keeps the config entry and the job
            // manager alive for the new layout.
            onPause(true);
            onStop();
            onDestroy(true);
            // Re-renders with isUpdate true; initTemplateLayout may still fall back to the default
            // template.
            initTemplateLayout(mCurrentRenderModel, true);
            if (mTemplateChangeListener != null) {
                mTemplateChangeListener.onTemplateChange();
                TFLogger.info(TAG, "onTemplateChange");
            }
        }
    }

    /**
     * Does nothing unless auto exposure is on and an exposure helper is set.
     */
    public void doExposure(int delayTime) {
        if (mConfigInfo.isAutoExposure() && mConfigInfo.getExposureHelper() != null) {
            doExposure(delayTime, false);
        }
    }

    /**
     * A zero delay exposes at once on the calling thread; any other delay posts to a Handler bound
     * to the calling thread's Looper.
     */
    public void doExposure(int delayTime, final boolean reset) {
        if (mConfigInfo.isAutoExposure()) {
            if (delayTime == 0) {
                doExposure(mConfigInfo.getExposureHelper().getFirstVisibleItem(), mConfigInfo.getExposureHelper().getVisibleItemCount(), reset);
            } else {
                //延迟执行曝光
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doExposure(mConfigInfo.getExposureHelper().getFirstVisibleItem(), mConfigInfo.getExposureHelper().getVisibleItemCount(), reset);
                        // The job manager is told that resume is done only on this delayed path.
                        mJobManager.setResumeDone();
                    }
                }, delayTime);
            }
        }
    }

    public int getDisplayGroupCount() {
        return mTransformerAdapter.getDisplayGroupCount();
    }

    public TemplateInfo getTemplateInfo() {
        return mTemplateInfo;
    }


    /**
     * Returns templateUTName of the stored template for the given identity, or "" when there is
     * none.
     */
    public String getTemplateMarketType(TransformerTagIdentity pageIdentity) {
        String templateMarketType = "";
        TransformerTemplateToRenderModel tranfomerTemplateToRenderModel = getLocalTemplate(pageIdentity);
        if (tranfomerTemplateToRenderModel != null) {
            templateMarketType = tranfomerTemplateToRenderModel.templateUTName;
        }
        return templateMarketType;
    }

    public TransformerAdapter getTransformerAdapter() {
        return mTransformerAdapter;
    }

    public void initTemplateLayout() {
        long initLayoutStartTime = System.currentTimeMillis();
        TFLogger.debug(TAG, "initTemplateEngine ---> initLayout start");
        initTemplateLayout(mCurrentRenderModel, false);
        TFLogger.debug(TAG, "initTemplateEngine <--- initLayout end, cost: " + (System.currentTimeMillis() - initLayoutStartTime));
    }

    /**
     * With isTemplateChange false this is a full teardown: the config entry is removed from
     * storage and the job manager is destroyed. With true both are kept for the new layout.
     */
    public void onDestroy(boolean isTemplateChange) {
        if (mTransformerAdapter != null) {
            if (mCellEventDispatcher != null)
                mCellEventDispatcher.clearRegister();
            if (mRefreshManager != null)
                mRefreshManager.clearRegister();
            mTransformerAdapter.clearCells();
            mTransformerAdapter.onDestroy();

            if (!isTemplateChange) {
                TransformerTemplateStorage.INSTANCE.removeTransformerConfigInfo(mRPCTemplateTag);
            }

            if(!isTemplateChange&&mJobManager!=null) {
                mJobManager.onDestroy();
            }
        }
    }

    public void onPause(boolean isTemplateChange) {
        if (mTransformerAdapter != null) {
            mTransformerAdapter.onPause();
            // On a template change only the adapter is paused; the job manager keeps running.
            if(!isTemplateChange&&mJobManager!=null) {
                mJobManager.onPause();
            }
        }
    }

    public void onResume(int resumeMode) {
        mTransformerAdapter.onResume(resumeMode);
        // The first resume waits 1350 ms before exposure and later resumes wait 100 ms; the delay
        // goes through doExposure(int), which needs auto exposure and an exposure helper.
        doExposure(isFirstTimeResume ? 1350 : 100);
        isFirstTimeResume = false;
    }

    public void onStart() {
        //默认模式下，不从服务器更新模版
        if (!isForceDefaultTemplate) {
            // The response only caches a changed template; switching to it still needs
            // changeNewTemplate.
            requestTemplateRPC();
        }
    }

    public void onStop() {
        if (mTransformerAdapter != null) {
            mTransformerAdapter.onStop();
        }
    }

    public void onThemeChanged(int theme) {
        if (mTransformerAdapter != null) {
            mTransformerAdapter.onThemeChanged(theme);
        }
    }

    /**
     * 重新加载数据
     */
    public void refreshAll() {
        if (mTransformerAdapter != null) {
            mTransformerAdapter.refreshAll();
        }
    }

    /**
     * The scroll state goes to both the adapter and the job manager, each only if it exists.
     */
    public void setScrollState(int scrollState) {
        if (mTransformerAdapter != null) {
            mTransformerAdapter.setScrollState(scrollState);
        }
        if(mJobManager!=null){
            mJobManager.setScrollState(scrollState);
        }
    }

    public void setTemplateChangeListener(TemplateChangeListener listener) {
        mTemplateChangeListener = listener;
    }

    public void setTemplateRpcListener(TemplateRpcListener listener) {
        mTemplateRpcListener = listener;
    }

    /**
     * 设置页面监听器
     *
     * @param listener 页面监听器
     */
    public void setTransformerPageStateListener(TransformerPageStateListener listener) {
        mPageStateListener = listener;
    }

}
