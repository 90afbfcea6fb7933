/*
 * Drives the data side of the index page: it fetches home data with the home-init RPC, keeps the
 * latest answer in homeInitResponse and renders it through IndexActivity.updateView. It also runs
 * the hua-open flow: a countdown to the lottery time, the hua-open RPC whose HuaOpenSubscriber
 * calls back into onHuaOpenRPCSuccess, and a lottery dialog shown when the lottery is open, a card
 * with template id 4001 is held and UserCardDataManager has not yet marked the dialog as shown.
 * homeRequesting and huaOpenRequesting mark RPCs in flight, and pendingTask holds work for when
 * the home RPC finishes. After a hua-open success or a successful lottery dialog, homeInitResponse
 * is rebuilt from the local stores by reloadLocalDataIntoMem.
 */
package com.alipay.mobile.blessingcard.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHomeInitReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuHuahuaOpenCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.blessingcard.activity.IndexActivity;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.data.BuildInDataStorage;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.data.UserCardDataManager;
import com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.dialog.BaseDialog;
import com.alipay.mobile.blessingcard.view.dialog.HuaHuaCardDialog;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 首页管理类
 *
 */
public class IndexActivityHelper {
    public static ChangeQuickRedirect redirectTarget;
    public IndexActivity activity;
    public ActivityResourceConfigModel resourceConfig;

    /**
     * Either the home RPC's answer or the object rebuilt by reloadLocalDataIntoMem;
     * hasValidInitResponseCache compares it with the built-in response to tell real data from the
     * bundled default.
     */
    public volatile WufuHomeInitResPB homeInitResponse;
    /**
     * Run by the home subscriber's onFinishEnd; cleared without running by
     * tryShowHuaHuaLotteryDialog when the lottery is open, and by HuaOpenSubscriber's cancel and
     * finish callbacks.
     */
    public Runnable pendingTask;//首页接口请求中时，待执行的任务
    public boolean homeRequesting;
    /**
     * Created once by startHuaHuaCountDownIf and reused, so each post uses the same object and
     * cancelHuaHuaCountDownIf can remove it by reference.
     */
    private Runnable huaCountdownTask;
    /**
     * Set when the lottery dialog is due and cleared only once the dialog is actually shown, so a
     * later call to showHuaHuaLotteryDialogIf can still show it if it was held back.
     */
    private boolean huaLotteryPending = false;
    public boolean huaOpenRequesting;    //页面是否请求中：花花开奖中
    public RpcSubscriber<WufuHomeInitResPB> homeInitSubscriber;
    private RpcSubscriber<WufuHuahuaOpenCardResPB> huaOpenSubscriber;
    /**
     * Assigned inside each RPC's execute, then handed to
     * CommonUtil.updateLocalDataFromInitRpcResponse after a home success.
     */
    private WufuRpc wufuRpc;


    public IndexActivityHelper(IndexActivity activity) {
        this.activity = activity;
    }

    private void onHomeRPCSuccess(WufuHomeInitResPB response) {
        if (PatchProxy.proxy(new Object[]{response}, this, redirectTarget, false, "onHomeRPCSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard", "首页rpc结果:[成功]");
        if (this.homeInitResponse != null) {
            // Missing versions default differently, -1 locally and 0 from the server, so a cached
            // answer without a version never triggers the wipe. Example: local 3 and server 4
            // clears client data; local null (-1) with any server value does not; local 3 with
            // server null (0) does.
            int localPreVersion = this.homeInitResponse.wufuProVersion != null ? this.homeInitResponse.wufuProVersion : -1;
            int preVersion = response.wufuProVersion != null ? response.wufuProVersion : 0;
            // 本地缓存版本与服务端版本不一致时，清除客户端本地标记
            if (localPreVersion != preVersion && localPreVersion != -1) {
                LogCatUtil.info("BlessingCard", "localPreVersion =" + localPreVersion + " preVerSion =" + preVersion);
                UserCardDataManager.getInstance().removeClientData();
            }
        }
        // Stored before tryShowHuaHuaLotteryDialog runs, because isHuaHuaOpen and hasHuaHuaCard
        // read homeInitResponse and must see the new answer.
        this.homeInitResponse = response;
        CommonUtil.updateLocalDataFromInitRpcResponse(this.wufuRpc, response);
        // Card templates and the description come from ConfigDataManager and replace whatever the
        // response itself carried.
        response.cardTemplateVos = ConfigDataManager.getInstance().getCardTemplates();
        response.cardDescVo = ConfigDataManager.getInstance().getCardDesc();
        tryShowHuaHuaLotteryDialog();
        this.activity.updateView(response, "home_rpc");
    }

    /**
     * Called from HuaOpenSubscriber.onSuccess. The answer is merged into UserCardDataManager
     * first, then homeInitResponse is rebuilt from the local stores, so the lottery check and the
     * view both use the updated cards; the raw hua-open response is never rendered directly.
     */
    void onHuaOpenRPCSuccess(WufuHuahuaOpenCardResPB response) {
        if (PatchProxy.proxy(new Object[]{response}, this, redirectTarget, false, "onHuaOpenRPCSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB)", new Class[]{WufuHuahuaOpenCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard", "花花开奖成功");
        UserCardDataManager.getInstance().updateFromHuaOpenRPC(response);
        reloadLocalDataIntoMem();
        tryShowHuaHuaLotteryDialog();
        this.activity.updateView(this.homeInitResponse, "huaopen_rpc");
    }

    /**
     * 加载弹窗的入口
     */
    final void tryShowHuaHuaLotteryDialog() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "tryShowHuaHuaLotteryDialog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only when the server reports the lottery open: any pending home-finish task is dropped,
        // and the dialog is armed if a 4001 card is held and the shown mark is not yet stored.
        if (isHuaHuaOpen()) {
            if (this.pendingTask != null) {
                this.pendingTask = null;
            }
            if (hasHuaHuaCard() && !UserCardDataManager.getInstance().isHuaHuaLotteryDialogShowed()) {
                // The flag must be set first, since showHuaHuaLotteryDialogIf returns at once
                // without it.
                this.huaLotteryPending = true;
                showHuaHuaLotteryDialogIf();
            }
        }
    }

    /**
     * True when any entry of homeInitResponse.cardModels has template id "4001" and a non-empty
     * cardId; false for a null response, a null list or no match.
     */
    private boolean hasHuaHuaCard() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "hasHuaHuaCard()", new Class[0], Boolean.TYPE);
        if (patchProxy.isSupported) {
            return ((Boolean) patchProxy.result).booleanValue();
        }
        if (this.homeInitResponse == null || this.homeInitResponse.cardModels == null) {
            return false;
        }
        for (CardModelVoPB cardModelVoPB : this.homeInitResponse.cardModels) {
            if ("4001".equals(cardModelVoPB.cardTemplateId) && !TextUtils.isEmpty(cardModelVoPB.cardId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isHuaHuaOpen() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "isHuaHuaOpen()", new Class[0], Boolean.TYPE);
        if (patchProxy.isSupported) {
            return ((Boolean) patchProxy.result).booleanValue();
        }
        // No response or no huaWinModelVo counts as not open.
        if (this.homeInitResponse == null || this.homeInitResponse.huaWinModelVo == null) {
            return false;
        }
        return CommonUtil.unboxBoolean(this.homeInitResponse.huaWinModelVo.isHuahuaOpen);
    }

    /**
     * 首页rpc请求
     */
    public final void requestHomeInitRPC() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "requestHomeInitRPC()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // The request is derived from the current homeInitResponse by
        // CommonUtil.prepareHomeInitReq.
        WufuHomeInitReqPB req = CommonUtil.prepareHomeInitReq(this.homeInitResponse);
        // Only when real cached data exists is exceptionMode set to exception_no_overflow; with no
        // data or just the built-in default the config keeps its default mode.
        if (hasValidInitResponseCache()) {
            rpcRunConfig.exceptionMode = "exception_no_overflow";
        }
        rpcRunConfig.loadingMode = LoadingMode.SILENT;
        // Created once and reused for later home requests; cancelHomeRPCIf cancels through this
        // same instance.
        if (this.homeInitSubscriber == null) {
            this.homeInitSubscriber = new BcRpcSubscriber<WufuHomeInitResPB>(this.activity, "fu") {
                public static ChangeQuickRedirect redirectTarget;

                @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
                public void onFail(WufuHomeInitResPB wufuHomeInitResPB) {
                }

                @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
                public void onSuccess(WufuHomeInitResPB wufuHomeInitResPB) {
                    if (PatchProxy.proxy(new Object[]{wufuHomeInitResPB}, this, redirectTarget, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB)", new Class[]{WufuHomeInitResPB.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    IndexActivityHelper.this.onHomeRPCSuccess(wufuHomeInitResPB);
                }

                @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
                public void onFinishEnd() {
                    if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onFinishEnd()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onFinishEnd();
                    // Clears the in-flight flag, then runs any task queued while the request ran;
                    // pendingTask itself is left set after running.
                    IndexActivityHelper.this.homeRequesting = false;
                    if (IndexActivityHelper.this.pendingTask != null) {
                        IndexActivityHelper.this.pendingTask.run();
                    }
                }
            };
        }
        // Set before RpcRunner.run so cancelHomeRPCIf can act from here until onFinishEnd clears
        // it.
        this.homeRequesting = true;
        RpcRunner.run(rpcRunConfig, new RpcRunnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
            public WufuHomeInitResPB execute(Object... objArr) {
                PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{objArr}, this, redirectTarget, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuHomeInitResPB.class);
                if (patchProxy.isSupported) {
                    return (WufuHomeInitResPB) patchProxy.result;
                }
                IndexActivityHelper.this.wufuRpc = (WufuRpc) RpcUtil.getRpcProxy(WufuRpc.class);
                // objArr[0] is the req passed as the last argument of RpcRunner.run below.
                return IndexActivityHelper.this.wufuRpc.homeInit((WufuHomeInitReqPB) objArr[0]);
            }
        }, this.homeInitSubscriber, req);
    }

    /** Drops the home RPC under way, so its answer is not rendered. */
    public final void cancelHomeRPCIf() {
        // Cancels only while a home request is marked running and its subscriber exists; otherwise
        // does nothing.
        if (this.homeRequesting && this.homeInitSubscriber != null) {
            this.homeInitSubscriber.cancelRpc();
        }
    }

    /**
     * Code 5168 (the card is no longer there): the answer's text in a dialog, and once it is
     * closed the home RPC brings the page up to date. Without a text, or with the page gone, the
     * RPC goes at once.
     */
    public final void handle5168DialogAndRequestHomeRPC(String alertContent) {
        if (TextUtils.isEmpty(alertContent) || !CommonUtil.isActivityEnable(this.activity)) {
            requestHomeInitRPC();
            return;
        }
        com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog.Builder builder =
                new com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog.Builder().setMessage(alertContent, null);
        builder.confirmText = CommonUtil.getBlessingResources().getString(com.alipay.mobile.blessingcard.R.string.i_known);
        builder.cancelMode = 3;
        builder.buttonMode = 2;
        com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog dialog = builder.build();
        dialog.dismissListener = new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                requestHomeInitRPC();
            }
        };
        dialog.show(this.activity.getSupportFragmentManager(), "ConfirmDialog");
    }

    /**
     * 启动花花开奖倒计时
     */
    public final void startHuaHuaCountDownIf(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, redirectTarget, false, "startHuaHuaCountDownIf(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing to count down without a 4001 card, or once the lottery is already open.
        if (!hasHuaHuaCard() || isHuaHuaOpen()) {
            return;
        }
        // Before the lottery time a delayed re-render is posted; after it, the view is re-rendered
        // at once only for the "resume" caller.
        if (!CommonUtil.isOverHuaHuaLotteryTime()) {
            if (this.huaCountdownTask == null) {
                this.huaCountdownTask = new Runnable() {
                    public static ChangeQuickRedirect redirectTarget;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        LogCatUtil.info("BlessingCard", "HuaCountdown-> CD_END 花花倒计时结束，重新渲染视图");
                        IndexActivityHelper.this.activity.updateHuaViewByCountDownEnd();
                    }
                };
            }
            long currentServerTime = CommonUtil.getCurrentServerTime();
            // Delay is the lottery time minus the current server time. Example: a lottery time
            // 3,600,000 ms ahead gives a one-hour delay; a negative delay or one above 86,400,000
            // ms (24 hours) returns without posting.
            long delayTime = ConfigDataManager.getInstance().getHuaHuaLotteryTimeLong() - currentServerTime;
            if (delayTime < 0 || delayTime > 86400000L) {
                return;
            }
            // The same task object is posted on every call, which is what lets
            // cancelHuaHuaCountDownIf remove it.
            CommonUtil.postToUiThreadDelayedReplacing(this.huaCountdownTask, delayTime, true);
            LogCatUtil.info("BlessingCard", String.format("HuaCountdown-> 开启倒计时, open time: %s delaytime: %s", String.valueOf(ConfigDataManager.getInstance().getHuaHuaLotteryTimeLong()), String.valueOf(delayTime)));
            return;
        }
        // Past the lottery time any str other than "resume", including null, returns without
        // re-rendering.
        if (!"resume".equals(str)) {
            return;
        }
        LogCatUtil.info("BlessingCard", "HuaCountdown-> 后台切回已到开奖时间，重新渲染视图");
        this.activity.updateHuaViewByCountDownEnd();
    }

    /**
     * 花花开奖rpc
     */
    public final void doRequestHuaHuaOpenRPC() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "doRequestHuaHuaOpenRPC()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
        WufuHuahuaOpenCardReqPB wufuHuahuaOpenCardReqPB = new WufuHuahuaOpenCardReqPB();
        // The request carries only the cards that CommonUtil.filterHuaHuaCardInHomeRes picks from
        // homeInitResponse.
        wufuHuahuaOpenCardReqPB.cardModelVoList = CommonUtil.filterHuaHuaCardInHomeRes(this.homeInitResponse);
        // One HuaOpenSubscriber is created and reused for every hua-open request.
        if (this.huaOpenSubscriber == null) {
            this.huaOpenSubscriber = new HuaOpenSubscriber(this, this.activity, "fu");
        }
        // Set before the RPC starts; HuaOpenSubscriber clears it in each of its callbacks.
        this.huaOpenRequesting = true;
        RpcRunner.run(rpcRunConfig, new RpcRunnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
            public WufuHuahuaOpenCardResPB execute(Object... objArr) {
                PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{objArr}, this, redirectTarget, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuHuahuaOpenCardResPB.class);
                if (patchProxy.isSupported) {
                    return (WufuHuahuaOpenCardResPB) patchProxy.result;
                }
                IndexActivityHelper.this.wufuRpc = (WufuRpc) RpcUtil.getRpcProxy(WufuRpc.class);
                return IndexActivityHelper.this.wufuRpc.huaOpen((WufuHuahuaOpenCardReqPB) objArr[0]);
            }
        }, this.huaOpenSubscriber, wufuHuahuaOpenCardReqPB);
    }

    /**
     * 如果开奖弹窗的条件满足，则显示花花开奖弹窗
     */
    public final void showHuaHuaLotteryDialogIf() {
        // Returns when nothing is pending or IndexActivity.isWufuAnimationPlaying is set;
        // huaLotteryPending stays true then, so a later call can still show the dialog.
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "showHuaHuaLotteryDialogIf()", new Class[0], Void.TYPE).isSupported || !this.huaLotteryPending || this.activity.isWufuAnimationPlaying) {
            return;
        }
        LogCatUtil.info("BlessingCard", "花花卡开奖弹窗开始");
        // canLottery stays true until dialogCallback reports success or failure.
        this.activity.canLottery = true;
        SpmTracker.expose(this.activity, "a983.b8976.c21495", "bless2019");
        HuaHuaCardDialog huaHuaCardDialog = new HuaHuaCardDialog();
        Bundle bundle = new Bundle();
        // winflag, parsed by CommonUtil.parseBooleanFlag, picks the scene: true gives
        // cardHuaDialogWinner, anything else cardHuaDialogLost.
        bundle.putSerializable("scene", CommonUtil.parseBooleanFlag(this.homeInitResponse.huaWinModelVo.winflag) ? "cardHuaDialogWinner" : "cardHuaDialogLost");
        huaHuaCardDialog.setArguments(bundle);
        huaHuaCardDialog.dialogCallback = new BaseDialog.DialogCallback() {
            public static ChangeQuickRedirect redirectTarget;

            @Override // com.alipay.mobile.blessingcard.view.dialog.BaseDialog.DialogCallback
            public final void onSuccess(BaseDialog baseDialog) {
                if (PatchProxy.proxy(new Object[]{baseDialog}, this, redirectTarget, false, "onSuccess(com.alipay.mobile.blessingcard.view.dialog.BaseDialog)", new Class[]{BaseDialog.class}, Void.TYPE).isSupported) {
                    return;
                }
                // After a successful dialog, local data is reloaded and the page re-rendered from
                // the rebuilt homeInitResponse; canLottery is reset on both outcomes.
                IndexActivityHelper.this.reloadLocalDataIntoMem();
                IndexActivityHelper.this.activity.canLottery = false;
                IndexActivityHelper.this.activity.updateView(IndexActivityHelper.this.homeInitResponse, "hualottery_dialog");
            }

            @Override // com.alipay.mobile.blessingcard.view.dialog.BaseDialog.DialogCallback
            public final void onFail() {
                if (PatchProxy.proxy(new Object[]{null}, this, redirectTarget, false, "onFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                IndexActivityHelper.this.activity.canLottery = false;
            }
        };
        // The pending flag and the stored shown mark change only when the dialog is really shown;
        // with an unusable activity both stay as they were.
        if (CommonUtil.isActivityEnable(this.activity)) {
            huaHuaCardDialog.show(this.activity.getSupportFragmentManager(), HuaHuaCardDialog.class.getSimpleName());
            this.huaLotteryPending = false;
            UserCardDataManager.getInstance().setHuaHuaLotteryDialogShown();
        }
    }

    /**
     * 取消花花开奖倒计时
     */
    public final void cancelHuaHuaCountDownIf() {
        // Returns when no countdown task was ever created, so nothing is removed.
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "cancelHuaHuaCountDownIf()", new Class[0], Void.TYPE).isSupported || this.huaCountdownTask == null) {
            return;
        }
        LogCatUtil.info("BlessingCard", "HuaCountdown-> 取消倒计时");
        CommonUtil.removeUiThreadPostCallback(this.huaCountdownTask);
    }

    /**
     * RPC 返回是否有缓存的数据
     */
    public final boolean hasValidInitResponseCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "hasValidInitResponseCache()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when homeInitResponse exists and is not the very object returned by
        // BuildInDataStorage.getInitResponse(); identity is compared, so the built-in default
        // counts as no cache.
        return (this.homeInitResponse == null || this.homeInitResponse == BuildInDataStorage.getInitResponse()) ? false : true;
    }

    public final void reloadLocalDataIntoMem() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "reloadLocalDataIntoMem()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts from the stored init response and overwrites its templates, user cards, fusion
        // card and description with current values from ConfigDataManager and UserCardDataManager.
        WufuHomeInitResPB initRpcResponse = UserCardDataManager.getInstance().getInitRpcResponse();
        initRpcResponse.cardTemplateVos = ConfigDataManager.getInstance().getCardTemplates();
        initRpcResponse.cardModels = UserCardDataManager.getInstance().getUserCards();
        initRpcResponse.fiveCardModel = UserCardDataManager.getInstance().getUserFusionCard();
        initRpcResponse.cardDescVo = ConfigDataManager.getInstance().getCardDesc();
        // Replaces homeInitResponse outright, so an answer stored earlier by the home RPC is
        // dropped in favour of the local copy.
        this.homeInitResponse = initRpcResponse;
        this.resourceConfig = ConfigDataManager.getInstance().getActivityResource();
        StringBuilder sb = new StringBuilder("加载本地缓存数据: cardModelsize =");
        // The summary log counts a null card or template list as 0.
        sb.append(initRpcResponse.cardModels == null ? 0 : initRpcResponse.cardModels.size());
        sb.append(" template = ");
        sb.append(initRpcResponse.cardTemplateVos == null ? 0 : initRpcResponse.cardTemplateVos.size());
        sb.append(" fiveModel ");
        sb.append(initRpcResponse.fiveCardModel);
        LogCatUtil.info("BlessingCard", sb.toString());
    }
}
