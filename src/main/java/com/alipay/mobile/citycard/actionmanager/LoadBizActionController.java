/*
 * Drives one physical-card load through a state machine kept in a BizContextModel. A run starts at
 * INIT, applies for the load, then hands off to the cashier. LoadPaymentCallback moves the state
 * to PAYED or END and calls process again. From PAYED the card is written over the NFC channel,
 * then the outcome is reported to the server, and every path ends in END. Each branch either waits
 * for something outside (cashier, a retry, a re-tapped card) or sets the next state and calls
 * process recursively, so one call can run several states in a row.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.apply.ApplyLoadCardAction;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.action.load.PhysicalCardLoadAction;
import com.alipay.mobile.citycard.action.notify.NotifyLoadAction;
import com.alipay.mobile.citycard.action.reader.ReadPhysicalCardAction;
import com.alipay.mobile.citycard.actionmanager.event.BizEventListener;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.cashier.MobileCashierService;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.repository.bean.BizTypeEnum;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 圈存控制器
 */
public final class LoadBizActionController extends BizActionController {
    /**
     * Also used as the log tag by LoadPaymentCallback, so both classes' lines appear under one
     * tag.
     */
    static final String TAG = "CityCard/LoadBizActionController";
    /** retry count */
    public int retryCount = 0;
    /** re-attach card count */
    public int reattachCount = 0;
    /** biz context */
    BizContextModel bizContext = new BizContextModel(BizTypeEnum.BIZ_TYPE_LOAD);
    /** event listener */
    BizEventListener listener;


    /**
     * 构造函数
     */
    public LoadBizActionController(CardInfoModel cardInfoModel, CardServiceTemplateBean serviceModel,
            String amount, BizEventListener listener) {
        // The card model is stored even when null. Card type and service provider are copied only
        // when their sources are non-null, so either may stay unset in the context.
        bizContext.setCardInfoModel(cardInfoModel);
        this.listener = listener;
        bizContext.setAmount(amount);
        if (cardInfoModel != null) {
            bizContext.setCardType(cardInfoModel.getCardType());
        }
        if (serviceModel != null) {
            bizContext.setServiceProvider(serviceModel.getServiceProviderCode());
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * The lock is the base class object, not this instance, so only one controller of any of these
     * subclasses can run a step at a time. Java monitors are reentrant, so the recursive process
     * calls made inside a branch do not block on it.
     */
    public final void process(NFCChannel nfcChannel) {
        synchronized (BizActionController.class) {
            LogCatLog.i(
                    TAG,
                    "process: current state = "
                            + bizContext.getState().getState());
            LogAgentUtil2.logEvent(LogAgentSeedEnum.LOAD_BIZ_STATE, bizContext.getState().getState());
            switch (bizContext.getState()) {
                // INIT always fires START first, then exactly one of APPLY_SUCCESS or
                // APPLY_FAILURE. A failed apply goes straight to END, so the events seen are
                // START, APPLY_FAILURE, END.
                case INIT:
                    // 1. 初始化
                    listener.onEvent(EventEnum.START, null);
                    ActionResult applyResult = new ApplyLoadCardAction(bizContext).runAction();
                    // 2. 申请结果
                    if (applyResult.isSuccess()) {
                        // The state must be set before the recursive process call below, or the
                        // same branch would run again.
                        bizContext.setState(BizStateEnum.BIZ_APPLIED);
                        listener.onEvent(EventEnum.APPLY_SUCCESS, null);
                    } else {
                        bizContext.setState(BizStateEnum.END);
                        bizContext.setBizResult("FAIL");
                        listener.onEvent(EventEnum.APPLY_FAILURE, applyResult.message);
                    }
                    // 3. continue process
                    process(nfcChannel);
                    break;
                // The step stops here and the lock is released when process returns. The flow
                // resumes only when the cashier invokes the LoadPaymentCallback, which sets PAYED
                // or END and calls process.
                case BIZ_APPLIED:
                    LogCatLog.i(TAG, "onBizApplied.");
                    // 跳转收银台支付
                    MobileCashierService.getInstance().startCashier(bizContext.getTradeNo(),
                            new LoadPaymentCallback(LoadBizActionController.this, nfcChannel));
                    break;
                // The load result has three outcomes: success goes to LOAD; a RETRY code may pause
                // or fail; an explicit failure goes to FAILED; anything else is treated as the
                // card having left the field.
                case PAYED:
                    // 1. 充值
                    ActionResult loadResult = new PhysicalCardLoadAction(bizContext, nfcChannel).runAction();
                    if(loadResult.isSuccess()) {
                        // a. load success
                        bizContext.setState(BizStateEnum.LOAD);
                        process(nfcChannel);
                    } else {
                        // b. load fail
                        if("RETRY".equalsIgnoreCase(loadResult.resultCode)) {
                            // The state stays PAYED and LOAD_RETRY is fired, so a later process
                            // call repeats the load. For example, results 1 to 3 coded RETRY each
                            // fire LOAD_RETRY. The fourth makes retryCount 4, which is more than
                            // 3, and moves to FAILED.
                            ++retryCount;
                            if(retryCount > 3) {
                                bizContext.setState(BizStateEnum.FAILED);
                                process(nfcChannel);
                            } else {
                                listener.onEvent(EventEnum.LOAD_RETRY, null);
                            }
                        } else if(loadResult.isFailed()) {
                            bizContext.setState(BizStateEnum.FAILED);
                            process(nfcChannel);
                        } else {
                            // Any non-success, non-failed, non-RETRY result leads here, and the
                            // next step tries to read the card again.
                            bizContext.setState(BizStateEnum.NEED_REATTACH_CARD);
                            process(nfcChannel);
                        }
                    }
                    break;
                case NEED_REATTACH_CARD:
                    // The counter rises before each read. Reads 1 to 3 that fail fire
                    // REATTACH_CARD and leave the state unchanged, waiting for another process
                    // call. On the fourth call reattachCount is 4, and the flow moves to UNKNOWN
                    // whether or not the read succeeded.
                    ++reattachCount;
                    LogCatLog.i(TAG, "onNeedReattachCard begin.");
                    // 1. Read Card
                    ActionResult readCardResult = new ReadPhysicalCardAction(nfcChannel).runAction();
                    LogCatLog.i(TAG, readCardResult.isSuccess() + ", " + reattachCount);
                    // 2. Read card result
                    if(readCardResult.isSuccess() || reattachCount > 3) {
                        LogCatLog.i(TAG, "setState -> LOAD_STATE_UNKNOWN");
                        // Whatever data the read returned is stored as the post-load card info
                        // before the result is reported.
                        bizContext.setCardInfoModelAfterLoad((CardInfoModel) readCardResult.data);
                        bizContext.setState(BizStateEnum.UNKNOWN);
                        process(nfcChannel);
                    } else {
                        LogCatLog.i(TAG, "onEvent -> REATTACH_CARD");
                        listener.onEvent(EventEnum.REATTACH_CARD, null);
                    }
                    break;
                case LOAD:
                    // 1. 处理结果
                    bizContext.setBizResult("SUCCESS");
                    // 2. 通知服务器
                    ActionResult notifyLoadResult = new NotifyLoadAction(bizContext).runAction();
                    // LOAD_SUCCESS is fired with the notify message without checking whether the
                    // notify itself succeeded, because the card write already succeeded.
                    listener.onEvent(EventEnum.LOAD_SUCCESS, notifyLoadResult.message);
                    bizContext.setState(BizStateEnum.END);
                    // 3. continue process
                    process(nfcChannel);
                    break;
                // UNKNOWN and FAILED differ only in the biz result sent. Both report to the server
                // through notifyLoadResult, which then moves to END.
                case UNKNOWN:
                    bizContext.setBizResult("UNKNOWN");
                    notifyLoadResult(nfcChannel);
                    break;
                case FAILED:
                    bizContext.setBizResult("FAIL");
                    notifyLoadResult(nfcChannel);
                    break;
                // END is the only state that fires END and makes no further call, which ends the
                // recursion.
                case END:
                    listener.onEvent(EventEnum.END, null);
                    break;
                // The state is set to END but process is not called again, so no END event is
                // fired on this path.
                default:
                    LogCatLog.e(TAG,
                            "invalid biz state of load service: "
                                    + bizContext.getState().getState());
                    bizContext.setState(BizStateEnum.END);
                    break;
            }
        }
    }
    
    /**
     * 通知处理结果
     */
    private void notifyLoadResult(NFCChannel nfcChannel) {
        // The listener event follows the outcome of this notify call, not the bizResult set by the
        // caller. For example, a FAILED load whose notify succeeds fires LOAD_SUCCESS.
        ActionResult notifyLoadResultAction = new NotifyLoadAction(bizContext).runAction();
        
        if (notifyLoadResultAction.isSuccess()) {
            listener.onEvent(EventEnum.LOAD_SUCCESS, notifyLoadResultAction.message);
        } else if (notifyLoadResultAction.isFailed()) {
            listener.onEvent(EventEnum.LOAD_FAILURE, notifyLoadResultAction.message);
        } else {
            listener.onEvent(EventEnum.LOAD_UNKNOWN, notifyLoadResultAction.message);
        }
        // After the event is fired, the flow moves to END and the recursive call fires the END
        // event.
        bizContext.setState(BizStateEnum.END);
        process(nfcChannel);
    }
}
