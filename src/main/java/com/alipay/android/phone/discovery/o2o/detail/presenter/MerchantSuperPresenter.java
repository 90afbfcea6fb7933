/*
 * Coordinates the merchant detail page. bindEventListener creates the adapter, registers the
 * anchor, auto-jump and H5 filters on it, and hands it to the delegate. loadData then starts the
 * main request through MerchantMainPresenterDeal, which calls back onDataSuccessAtBg off the main
 * thread and later onSuccess. A cached response is only rendered. An RPC response also prepares
 * the pay and footer presenters, lazy blocks, sub-module requests, ads and alerts. The do* message
 * handlers refresh single blocks against the shared mResponse and mAdapter. bindEventListener must
 * run before data arrives, because onDataSuccessAtBg drops every response while mAdapter is null.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.detail.MonitorHelper;
import com.alipay.android.phone.discovery.o2o.detail.adapter.MerchantDetailAdapter;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.AbstractMerchantBlock;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.MerchantDoubleTabBlock;
import com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantDelegate;
import com.alipay.android.phone.discovery.o2o.detail.h5plugin.H5PluginManager;
import com.alipay.android.phone.discovery.o2o.detail.helper.AttentionGuideHelper;
import com.alipay.android.phone.discovery.o2o.detail.helper.AttentionHelper;
import com.alipay.android.phone.discovery.o2o.detail.helper.AutoJumpBlockHelper;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantCdpHelper;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantDetailPopMenuProvide;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.pay.IRejectTplProxy;
import com.alipay.android.phone.discovery.o2o.detail.pay.IResolverPayProxy;
import com.alipay.android.phone.discovery.o2o.detail.pay.MerchantPayPresenter;
import com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness.FastSuperTabPresenter;
import com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness.MerchantAnchorPresenter;
import com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness.MerchantFooterSolidPresenter;
import com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness.MerchantMainPresenterDeal;
import com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness.MerchantSubPresenterDeal;
import com.alipay.android.phone.discovery.o2o.detail.reservation.route.UpdateKtvReservationBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.FoldListStatusMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.ISVDataCollectMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.RecordJumpBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.ScrollToMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.ShowGuideMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateBlockMessage;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateFastVoucherBlockMessage;
import com.alipay.android.phone.o2o.common.applydiscount.KbProtocolHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.MayaDisplayer;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobilecsa.common.service.rpc.request.datacollector.DataCollectRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;
import com.alipay.mobilecsa.model.c;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several callback interfaces so that the delegate, the ad helper, the templates and
 * the main-data loader all call back into this one object; `this` is passed as that listener in
 * loadData, onSuccess and bindTitleBarListener.
 */
public class MerchantSuperPresenter implements MerchantDelegate.MerchantCollectHelper, MerchantCdpHelper.INotifyAdData,
        IRejectTplProxy, IMerchantPresenterProxy, MerchantMainPresenterDeal.OnMainResponseDealListener {

    MonitorHelper monitorHelper;
    MerchantIntentParams mInParams;

    MerchantPayPresenter mPayPresenter;//支付业务

    MerchantAnchorPresenter mAnchorPresenter; //锚点presenter

    FastSuperTabPresenter mFastVoucherTabPresenter; //餐量先付-代金券presenter

    MerchantSubPresenterDeal mSubPresenterDeal; //处理子接口
    MerchantMainPresenterDeal mainPresenterDeal; //处理主接口

    O2oBaseFragmentActivity mActivity;

    MerchantFooterSolidPresenter mFooterSolidPresenter; //底栏
    MerchantDelegate mDelegate;

    /**
     * Block ids queued by doRecordJumpForRefreshBlock, with duplicates rejected there;
     * dispatchSubBlockUpdate drains the list, and doUpdateBlock clears it before a full reload.
     */
    protected List<String> mNeedUpdateBlockOnResume = new ArrayList<String>();

    //主数据
    MerchantMainResponse mResponse;

    /**
     * Created in bindEventListener and null until then, which is why most methods check it first.
     */
    MerchantDetailAdapter mAdapter;

    //menu 菜单控制
    MerchantDetailPopMenuProvide mMenuProvide;

    //关注helper
    AttentionHelper mAttentionHelper;

    /**
     * Unlike the other sub-presenters, which are created lazily, the anchor presenter is built
     * here because bindEventListener registers it as an adapter filter; the per-activity auto-jump
     * helper also gets its jump parameters here, before any data arrives.
     */
    public MerchantSuperPresenter(O2oBaseFragmentActivity activity,
                                  MerchantDelegate merchantDelegate,
                                  MonitorHelper monitorHelper,
                                  MerchantIntentParams params) {
        mActivity = activity;
        mDelegate = merchantDelegate;
        mAnchorPresenter = new MerchantAnchorPresenter(params, mDelegate);
        this.monitorHelper = monitorHelper;
        mInParams = params;
        AutoJumpBlockHelper.getInstance(activity).initJumpParams(merchantDelegate, params);
    }

    /**
     * check 入参
     *
     * @return
     */

    public boolean checkParams() {
        // Fails when shopId is null or empty, or when the delegate or activity is missing.
        if (mInParams == null || TextUtils.isEmpty(mInParams.shopId)) {
            return false;
        }
        if (mDelegate == null || mActivity == null) {
            return false;
        }
        return true;
    }

    /**
     * 主接口rpc成功后的浮层提醒
     */

    protected void afterRpcSuccessAlert() {
        //1、处理活动浮层提醒
        String url = mResponse.getFloatUrl();
        // The float overlay is skipped once setH5AlertShowStatus has set isShowH5. Only the
        // non-cache branch of onSuccess calls this method, after it has checked mResponse for
        // null.
        if (!TextUtils.isEmpty(url) && !isShowH5 && mActivity != null) {
            this.mActivity.addMayaView(url);
        }

    }

    /**
     * Only ever switched to true, so after one call the float overlay stays suppressed for the
     * life of this presenter.
     */
    boolean isShowH5 = false;

    public void setH5AlertShowStatus() {
        isShowH5 = true;
    }

    /**
     * 关注、取消关注
     */

    @Override
    public void doCollect(View v) {
        // Does nothing until a main response with shop info exists. The click log title follows
        // the current collect flag: the unfollow title when the shop is already collected,
        // otherwise the follow title.
        if (mResponse != null && mResponse.merchantShopInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("shopid", mResponse.merchantShopInfo.shopId);
            if (mResponse.merchantShopInfo.collect) {
                map.put("title", "取消关注");
            } else {
                map.put("title", "关注");
            }
            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d3640", map);

            // Created on the first click and reused afterwards; onDestroy releases it.
            if (mAttentionHelper == null) {
                mAttentionHelper = new AttentionHelper(mActivity);
            }
            this.mAttentionHelper.doAttention(mResponse, new AttentionHelper.onAttentionCallBack() {
                @Override
                public void onSuccess(boolean isCollect) {
                    // 刷新操作
                    if (mDelegate != null) {
                        // Only success pushes the new state to the delegate; onFail leaves the UI
                        // unchanged.
                        mDelegate.setCollectStatus(isCollect);
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    /**
     * 返回键处理，不拦截
     *
     * @return
     */
    public boolean onBackPressed() {
        // Returning false leaves back handling to the activity.
        return false;
    }


    public void onResume() {
        if (mDelegate != null) {
            // Passes false here, while onPause passes true, so the delegate can tell the
            // foreground and background states apart.
            mDelegate.notifyShopInfoState(false);
        }
    }

    public void onPause() {
        if (mDelegate != null) {
            mDelegate.notifyShopInfoState(true);
        }
    }

    public void onDestroy() {
        // Each owned presenter is released only if it was created, because most are built lazily
        // during data handling.
        if (mainPresenterDeal != null) {
            mainPresenterDeal.onDestroy();
        }
        if (mSubPresenterDeal != null) {
            mSubPresenterDeal.onDestroy();
        }
        if (mFastVoucherTabPresenter != null) {
            mFastVoucherTabPresenter.onDestroy();
        }
        if (mAnchorPresenter != null) {
            mAnchorPresenter.onDestroy();
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (mPayPresenter != null) {
            mPayPresenter.onDestroy();
        }
        if (mMenuProvide != null) {
            mMenuProvide.destroy();
        }
        if (mAttentionHelper != null) {
            mAttentionHelper.onDestroy();
        }
        if (mFooterSolidPresenter != null) {
            mFooterSolidPresenter.onDestroy();
        }

        // The per-activity static helpers are cleared unconditionally, whether or not their
        // getInstance was ever called.
        AutoJumpBlockHelper.onDestroy(mActivity);
        H5PluginManager.onDestroy(mActivity);
        MerchantCdpHelper.onDestroy(mActivity);
    }

    ///////////////////////////////////////////////主-ui界面展示-start//////////////////////////////////////////////////////

    public void bindEventListener() {
        //menu监听
        bindTitleBarListener();
        //锚点监听
        mAdapter = new MerchantDetailAdapter(mActivity);
        // Each call builds a new adapter. Filters are registered in the order anchor, auto-jump,
        // H5, and only then is the adapter handed to the delegate.
        mAdapter.registerFilter(mAnchorPresenter);

        AutoJumpBlockHelper autoJumpBlockHelper = AutoJumpBlockHelper.getInstance(mActivity);
        mAdapter.registerFilter(autoJumpBlockHelper);

        H5PluginManager h5PluginManager = H5PluginManager.getInstance(mActivity);
        mAdapter.registerFilter(h5PluginManager);


        mDelegate.setAdapter(mAdapter);

    }

    /**
     * 标题栏监听
     */
    protected void bindTitleBarListener() {
        // The provider reads mResponse through this callback when the menu needs it, so it always
        // sees the current response, or null before any data has arrived.
        mMenuProvide = new MerchantDetailPopMenuProvide(mActivity, new MerchantDetailPopMenuProvide
                .OnPopMenuDataProvider() {
            @Override
            public MerchantMainResponse getMerchantResponse() {
                return mResponse;
            }

        });

        mDelegate.setOnMenuClickListener(mMenuProvide);
        mDelegate.setMerchantCollectCallBack(this);
    }

    @Override
    public boolean hasCacheData() {
        // Reports no cache before the adapter exists.
        return (mAdapter != null) ? mAdapter.hasData() : false;
    }

    /**
     * postLayout 绑定数据
     */
    public void lazyModelLoadSuccess() {
        //1、record scroll raw position
        mDelegate.recordPosition(mAdapter.getShopNamePosition(), mAdapter.getCommentPosition());

        //2、bind share menu
        mDelegate.bindHeaderSolidWidget(mResponse);

        //3、自动打开锚点
        AutoJumpBlockHelper.getInstance(mActivity).autoScroll();
    }

    ///////////////////////////////////////////////主-ui界面展示-end//////////////////////////////////////////////////////

    ///////////////////////////////////////////////主-get Data-start//////////////////////////////////////////////////////

    public final void loadData() {
        // The first call creates the loader and starts reading with the monitor; later calls, such
        // as the full reload from doUpdateBlock, reuse that loader through retryRequest.
        if (this.mainPresenterDeal == null) {
            this.mainPresenterDeal = new MerchantMainPresenterDeal(mActivity, mInParams, this, this);
            this.mainPresenterDeal.startReadData(this.monitorHelper);
        } else {
            this.mainPresenterDeal.retryRequest();
        }
    }


    @Override
    public void onCallBackAfterAdRpcSuccessInThread() {
        //切回主线程刷新广告block
        if (mActivity != null) {
            // The ad callback arrives on a worker thread, so the refresh is posted to the UI
            // thread; the adapter's ad block ids are copied into a new list before
            // notifyUpdateSomeBlockData is called.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> adBlocks = new ArrayList<String>();
                    adBlocks.addAll(mAdapter.getAdBlockIds());
                    notifyUpdateSomeBlockData(adBlocks);
                }
            });

        }
    }

    /**
     * 主接口成功回调执行 - before 回到主线程，开始渲染blocks等交互业务
     *
     * @param response
     */
    @Override
    public void onDataSuccessAtBg(MerchantMainResponse response) {
        // Drops the response when there is no adapter, when the activity is gone, or when a cached
        // response arrives after RPC data was already applied. Example: RPC then cache drops the
        // cache; cache then RPC accepts both, so stale cache never overwrites fresh data.
        if (mAdapter == null
                || (mResponse != null && mResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC
                && response.data_type == MerchantMainResponse.DATA_TYPE_CACHE)
                || (mActivity == null || (mActivity != null && mActivity.isDestroyed()))) {
            O2OLog.getInstance().debug("Merchant-data", //
                    String.format("loading data at bg<old: %s; new: %s >",//
                            ((mResponse == null) ? "null" : mResponse.data_type),//
                            response.data_type));
            return;
        }
        // The accepted response replaces mResponse here; onSuccess and every do* handler later
        // read it.
        mResponse = response;
        if (mResponse.data_type == MerchantMainResponse.DATA_TYPE_CACHE) {
            // Marks the adapter as holding file-cache data and commits the monitor link.
            mAdapter.setHasFileCache(true);
            O2OLog.getInstance().debug("Merchant-data", "loading cache data!");
            monitorHelper.commitMainLink("PHASE_O2O_DETAIL");
        } else if (mResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC){
            O2OLog.getInstance().debug("Merchant-data", "loading data at rpc ");

            //0 提前标记锚点跳转中的block信息
            AutoJumpBlockHelper.getInstance(mActivity)
                    .parseJumpBlock(mAdapter.getBlockFactory());
            //1、支付initData
            if (mPayPresenter == null) {
                // Created at most once and reused; it may already exist if injectTemplateResolver
                // forced it. Each RPC response is then preprocessed on this thread.
                mPayPresenter = new MerchantPayPresenter(mActivity,//
                        monitorHelper,//
                        mInParams);
            }
            this.mPayPresenter.preProcessDataInThread(response);

            //2、处理底栏逻辑
            if (mResponse.payInfoBlock != null) { //有底栏
                //3、底栏绑定
                if (mFooterSolidPresenter == null) {
                    // The footer presenter exists only when payInfoBlock is present; otherwise it
                    // stays null and onSuccess skips footer binding.
                    mFooterSolidPresenter = new MerchantFooterSolidPresenter(mDelegate.getFooterSolidWrap());
                }
                this.mFooterSolidPresenter.preProcessDataInThread(mResponse);
            }
        }

    }

    /**
     * 主接口成功回调执行 - after
     */
    @Override
    public void onSuccess() {
        // Depends on onDataSuccessAtBg having accepted a response; if none was accepted, nothing
        // is rendered.
        if (mResponse == null || mAdapter == null) {
            return;
        }
        mAdapter.notifyDataReady();
        mDelegate.bindData(mAdapter, mResponse);
        O2OLog.getInstance().debug("Merchant-data", String.format("refresh data for %s",//
                mResponse.data_type));
        // env stays null when the adapter has no block factory and is passed to the log as null.
        O2OEnv env = null;
        if (mAdapter != null && mAdapter.getBlockFactory() != null) {
            env = mAdapter.getBlockFactory().getMistEnv();
        }
        // 菊花退出
        if (mResponse.data_type == MerchantMainResponse.DATA_TYPE_CACHE) { //缓存
            // The cache path only binds and logs, with the flag true. Every type that is not cache
            // takes the else branch, which runs auto-scroll, lazy blocks, H5 init, footer, sub
            // requests, ads, alerts and the protocol status.
            mActivity.onUeoCommitLog(env, "MerchantDetailsActivity", true);
        } else {
            monitorHelper.commitMainLink("PHASE_O2O_DETAIL");
            //刷新自动跳转
            AutoJumpBlockHelper.getInstance(mActivity)
                    .autoScroll();
            //绑定数据
            mAdapter.loadLazyBlock(mResponse, this, this);
            H5PluginManager.getInstance(this.mActivity)
                    .initH5Page();

            mActivity.onUeoCommitLog(env, "MerchantDetailsActivity", false);

            if (mFooterSolidPresenter != null) {
                mFooterSolidPresenter.bindData(mResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC);
            }
            //请求子接口
            mSubPresenterDeal = new MerchantSubPresenterDeal(mActivity, this);
            // Every non-cache success replaces the sub deal with a new one and requests the
            // sub-modules grouped in blockIdGroup for the current template type.
            mSubPresenterDeal.dealSubRequest(mResponse.blockIdGroup, mInParams, mResponse.templateType);
            //请求ad
            MerchantCdpHelper.getInstance(mActivity).startInitAdCode(mAdapter.getSpaceCodes(), mResponse.merchantShopInfo, mInParams, this);
            //请求后续弹框提醒等操作
            afterRpcSuccessAlert();
            // onNativeReady is called only when the activity implements MayaDisplayer.
            if (mActivity instanceof MayaDisplayer) {
                mActivity.onNativeReady();
            }

            //处理口碑用户协议
            KbProtocolHelper.getInstance().setRpcProtocolStatus(mActivity, mResponse.lorrezoUserProtocol, mResponse.signStatus);
        }
    }

    /**
     * 模版接口返回回调结果处理 在子线程中
     *
     * @param response
     */
    public void processMainResponseInThread(MerchantMainResponse response) {
        // Skipped once the activity is destroyed, so late worker results are ignored.
        if (mAdapter != null && mActivity != null && (!mActivity.isDestroyed())) {
            mAdapter.processDynamicInThread(response, this);
        }
    }

    public void processSubModulesInThread(MerchantDetailSubResponse subResponse) {
        if (mAdapter != null && mActivity != null && (!mActivity.isDestroyed())) {
            // Passes the current main response together with the sub response, since the adapter
            // needs both to merge the sub-modules.
            mAdapter.processSubModulesInThread(mResponse, subResponse, this);
        }
    }


    public void notifyUpdateSomeBlockData(List<String> blockIds) {
        // After refreshing, the shop-name and comment positions are recorded again and auto-scroll
        // runs again, because refreshed blocks can shift those positions.
        if (mAdapter != null && mDelegate != null && mActivity != null && (!mActivity.isDestroyed())) {
            mAdapter.notifyFreshData(blockIds);
            mDelegate.recordPosition(mAdapter.getShopNamePosition(), mAdapter.getCommentPosition());
            AutoJumpBlockHelper.getInstance(mActivity)
                    .autoScroll();
        }
    }

    @Override
    public void injectTemplateResolver(TemplateModel templateModel, boolean forceInit) {
        // When a template exposes IResolverPayProxy, the pay presenter is injected into it. The
        // presenter is created here only if forceInit is true; otherwise whatever mPayPresenter
        // holds is injected, which is null before the first RPC response or a forced init.
        if (templateModel != null) {
            IResolverPayProxy payProxy = templateModel.getClassInstance(IResolverPayProxy.class);
            if (payProxy != null) {
                if (forceInit && mPayPresenter == null) {
                    mPayPresenter = new MerchantPayPresenter(mActivity,
                            monitorHelper,
                            mInParams);
                }
                payProxy.injectPayProxy(mPayPresenter);
            }
        }
    }

    ///////////////////////////////////////////////主-get Data-end//////////////////////////////////////////////////////
    /**
     * 主请求接口 on fail
     *
     * @param code
     * @param message
     * @param isGw
     */
    @Override
    public void onFail(String code, String message, boolean isGw) {
        // Ends the loading indicator and commits the monitor link; nothing retries here, and a
        // retry goes through loadData.
        mActivity.onUeoCancel(); //直接退出菊花
        //提交日志
        monitorHelper.commitMainLink("PHASE_O2O_DETAIL");
    }

    /**
     * 主请求接口，网关异常
     *
     * @param code
     * @param message
     */
    @Override
    public void onGwException(String code, String message) {
        this.mActivity.onUeoCancel();
        this.monitorHelper.commitMainLink("PHASE_O2O_DETAIL");
    }

    public String getShopId() {
        // Reads the shop id from the intent parameters given to the constructor.
        return mInParams.shopId;
    }

    public void doReportIsvData(ISVDataCollectMessage isvMessage) {
        // 只对非缓存数据请求接口
        if (MerchantMainResponse.DATA_TYPE_RPC == mResponse.data_type//
                && !TextUtils.isEmpty(mInParams.codeId) //
                && !TextUtils.isEmpty(mInParams.bizScene)) { //

            // Sent only for RPC data with both codeId and bizScene non-empty; x carries longitude
            // and y latitude, and the click data combines intent values, the shop pid and the
            // message's commodity id.
            DataCollectRequest request = new DataCollectRequest();
            request.sceneCode = "SHOP_PLUGIN";
            request.x = mInParams.localLongitude;
            request.y = mInParams.localLatitude;
            request.clickData = new HashMap<String, String>();
            request.clickData.put("code", mInParams.codeId);
            request.clickData.put("bizScene", mInParams.bizScene);
            request.clickData.put("shopId", mInParams.shopId);
            request.clickData.put("pid", mResponse.merchantShopInfo.pid);
            request.clickData.put("commodityId", isvMessage.commodityId);
            c model = new c(request);
            RpcExecutor<c> mRpc = new RpcExecutor<c>((BaseRpcModel) model, (Activity) null);
            mRpc.run();
        }
    }

    public void doUpdateBlock(UpdateBlockMessage blockMessage) {
        // Cached data has no sub-module results, so updates are ignored until RPC data is applied.
        if (mResponse == null || mResponse.data_type != MerchantMainResponse.DATA_TYPE_RPC) {
            return;//没有子请求接口请求回来的数据，不用处理
        }

        // A local refresh makes no network call: every listed merchant block is force-refreshed,
        // then the adapter is notified for the same ids; an empty or null list does nothing.
        if (blockMessage.localReFresh) { //本地刷新，不请求动态化接口
            if (blockMessage.blockIds != null && !blockMessage.blockIds.isEmpty()) {
                for (int i = 0; i < blockMessage.blockIds.size(); i++) {
                    AbstractBlock abstractBlock = //
                            mAdapter.getBlockFactory()//
                                    .getBlockByBlockId(blockMessage.blockIds.get(i));
                    if (abstractBlock instanceof AbstractMerchantBlock) {
                        AbstractMerchantBlock block = (AbstractMerchantBlock) abstractBlock;
                        block.forceRefresh(true);
                    }
                }
                mAdapter.notifyFreshData(blockMessage.blockIds);
            }
            return;
        }

        //判断updateBlock类型是否只更新子block，如果不是则进行主block更新
        if (mSubPresenterDeal == null) {
            mSubPresenterDeal = new MerchantSubPresenterDeal(mActivity, this);
        }

        // With no block ids, only the queued ids from mNeedUpdateBlockOnResume are requested,
        // starting from an empty base string.
        if (blockMessage.blockIds == null || blockMessage.blockIds.isEmpty()) {
            //没有指定block，只请求待刷新的子模块
            dispatchSubBlockUpdate("");
        } else {
            // Drops a message older than the last main update; a zero time on either side disables
            // the check. Example: messageTime 100 and lastUpdateSystemTime 200 drops the message,
            // and 300 against 200 proceeds.
            if (blockMessage.messageTime > 0 //
                    && mainPresenterDeal.lastUpdateSystemTime > 0//
                    && blockMessage.messageTime < mainPresenterDeal.lastUpdateSystemTime) { //time is old
                O2OLog.getInstance().debug("MerchantSuperPresenter.doUpdateBlock", //
                        "[dishDataUpdate] time is old: syncTime:" + blockMessage.messageTime//
                                + " lastUpdateTime:" + mainPresenterDeal.lastUpdateSystemTime);
                return;
            }

            boolean needMainRefresh = false;
            StringBuilder subIds = new StringBuilder();

            //当前blockIds 与 response 中的子模块比对
            for (String blockId : blockMessage.blockIds) {
                // An id missing from _subModels belongs to the main interface and marks
                // needMainRefresh; a sub-module id is queued only if checkCanUpdate accepts the
                // message time.
                if (!mResponse._subModels.containsKey(blockId)) {
                    needMainRefresh = true;
                } else {
                    if (mSubPresenterDeal.checkCanUpdate(blockId, blockMessage.messageTime)) {
                        subIds.append(blockId).append(",");
                    }
                }
            }

            // A full reload happens only if some id needs the main interface and the message
            // allows it; the queue is cleared because the reload covers it. Otherwise main-only
            // ids are ignored. Example: ids [a, b] with only a in _subModels and
            // needRefreshMainInterface false requests just "a,".
            if (needMainRefresh && blockMessage.needRefreshMainInterface) {
                mNeedUpdateBlockOnResume.clear();
                loadData();
            } else {
                dispatchSubBlockUpdate(subIds.toString());
            }
        }
    }


    /**
     * Builds one comma-separated string with a trailing comma and sends it as a single-element
     * list. Queued ids are all removed, kept only if they are sub-modules and checkCanUpdate
     * accepts time 0. Example: "a," with queue [c, x], where x is not a sub-module, sends "a,c,"
     * and empties the queue.
     */
    private void dispatchSubBlockUpdate(String subIds) {
        StringBuilder newIds = new StringBuilder(subIds);
        if (!mNeedUpdateBlockOnResume.isEmpty()) {
            while (mNeedUpdateBlockOnResume.size() > 0) {
                String id = mNeedUpdateBlockOnResume.remove(0);
                if (mResponse._subModels.containsKey(id) //
                        && mSubPresenterDeal.checkCanUpdate(id, 0)) { //donot check need refresh
                    newIds.append(id).append(",");
                }
            }
        }
        List<String> tmp = new ArrayList<String>();
        tmp.add(newIds.toString());
        mSubPresenterDeal.dealSubRequest(tmp, mInParams, mResponse.templateType);
    }

    public void doFoldBlockDataList(FoldListStatusMessage listStatusMessage) {
        // Needs an adapter and a non-empty block id; doOpen is passed through as the fold state.
        if (mAdapter != null
                && (!TextUtils.isEmpty(listStatusMessage.blockId))) {
            mAdapter.notifyFoldBlockDataList(listStatusMessage.blockId, listStatusMessage.doOpen);
        }
    }

    public void doUpdateFastVoucherBlock(UpdateFastVoucherBlockMessage message) {
        // Acts only on RPC data whose non-empty block id is a sub-module. The voucher presenter is
        // built once from the response and adapter current at first use and reused afterwards.
        if (mResponse != null && (mResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC)
                && (!TextUtils.isEmpty(message.blockId)) && (mResponse._subModels.containsKey(message.blockId))) {
            if (mFastVoucherTabPresenter == null) {
                mFastVoucherTabPresenter = new FastSuperTabPresenter(mActivity, mResponse, mAdapter);
            }
            mFastVoucherTabPresenter.doUpdateVoucherBlock(message, mInParams);
        }
    }

    public void doUpdateKtvReservationBlock(UpdateKtvReservationBlockMessage message) {
        if (mAdapter != null && mResponse != null) {
            if ((mResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC)
                    && (!TextUtils.isEmpty(message.blockId)) && (mResponse._subModels.containsKey(message.blockId))) {
                //获取blockId
                AbstractBlock abstractBlock = mAdapter.getBlockFactory().getBlockByBlockId(message.blockId);

                // Only double-tab blocks are handled: both tab indices and the show-all flag are
                // set, then a forced refresh makes the adapter rebind when that single id is
                // notified.
                if (abstractBlock != null && (abstractBlock instanceof MerchantDoubleTabBlock)) {
                    MerchantDoubleTabBlock tempBlock = (MerchantDoubleTabBlock) abstractBlock;
                    tempBlock.doFirstSelected(message.tabFirstIndex);
                    tempBlock.doSecondSelected(message.tabSecondIndex);
                    tempBlock.showAll(message.isShowAll);

                    //主线程
                    tempBlock.forceRefresh(true);
                    List<String> ids = new ArrayList<String>();
                    ids.add(message.blockId);
                    mAdapter.notifyFreshData(ids);
                }
            }
        }
    }

    public void doShowGuide(ShowGuideMessage showGuideMessage) {
        // Messages without a guide key are ignored; the key is passed on to showOnceGuide.
        if (!TextUtils.isEmpty(showGuideMessage.key)) {
            //直接显示该组件
            AttentionGuideHelper.showOnceGuide(mDelegate.getAttentionGuideWrap(), showGuideMessage.key);
        }
    }

    public void doRecordJumpForRefreshBlock(RecordJumpBlockMessage recordJumpBlockMessage) {
        // Queues the block id for a later sub-module refresh only when it is non-empty, the data
        // came from RPC, and it is not already queued.
        if (!TextUtils.isEmpty(recordJumpBlockMessage.blockId) //
                && (mResponse.data_type == MerchantMainResponse.DATA_TYPE_RPC)//
                && !mNeedUpdateBlockOnResume.contains(recordJumpBlockMessage.blockId)) {
            this.mNeedUpdateBlockOnResume.add(recordJumpBlockMessage.blockId);
        }
    }

    public void doScrollTo(ScrollToMessage scrollToMessage) {
        if (mAdapter != null && !TextUtils.isEmpty(scrollToMessage.scrollTo)) {
            // The delegate scrolls only for a position greater than 0; any other result is
            // ignored.
            int findPostion = mAdapter.getScrollPosition(scrollToMessage.scrollTo);
            if (findPostion > 0) { //adjust business scroll to
                this.mDelegate.scrollToPosition(findPostion);
            }
        }
    }

    public String getPageName() {
        // Returns the page name from ext, or null while there is no response or no ext map.
        if (mResponse != null && mResponse.ext != null) {
            return mResponse.ext.get(MerchantMainResponse.EXT_PAGE_NAME);
        }

        return null;
    }
}
