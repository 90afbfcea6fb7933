/*
 * Drives one top-up of a virtual card through a state machine kept in a BizContextModel. It
 * follows the same apply, pay, load, notify sequence as the physical-card controller, but writes
 * through the wallet service. VirtualCardLoadPaymentCallback resumes the flow after the cashier.
 * Unlike the physical flow, a failed load has no retry or card re-tap step: the result maps
 * straight to LOAD, FAILED or UNKNOWN. Each branch sets the next state and calls process
 * recursively until END is reached.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.apply.ApplyVirtualCardLoadAction;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.action.load.VirtualCardLoadAction;
import com.alipay.mobile.citycard.action.notify.NotifyAfterLoadAction;
import com.alipay.mobile.citycard.activity.routing.NfcEventHelper;
import com.alipay.mobile.citycard.actionmanager.event.BizEventListener;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.cashier.MobileCashierService;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.bean.BizTypeEnum;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 虚拟卡圈存控制器
 */
public final class VirtualCardLoadBizActionController extends BizActionController {

    static final String TAG = "CityCard/VirtualCardLoadBizActionController";
    /** biz context */
    BizContextModel bizContext = new BizContextModel(BizTypeEnum.BIZ_TYPE_LOAD);
    /** event listener */
    BizEventListener listener;
    
    /**
     * 构造函数
     */
    public VirtualCardLoadBizActionController(CardInfoModel cardInfoModel, 
            CardServiceTemplateBean serviceModel, String amount, BizEventListener listener) {
        // The instance id is taken from cardInfoModel before the null check further down, so
        // cardInfoModel is dereferenced here.
        bizContext.setCardInfoModel(cardInfoModel);
        this.listener = listener;
        bizContext.setInstanceId(cardInfoModel.getInstanceId());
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
     * 流程控制
     * 
     * @param walletService
     */
    public final void process(ElteRixWalletService walletService) {
        // This is the same base class lock used by the other controllers, so only one of them runs
        // a step at a time. Because it is reentrant, the recursive process calls inside the
        // branches work.
        synchronized (BizActionController.class) {
            LogCatLog.i(
                    TAG,
                    "process: current state = "
                            + bizContext.getState().getState());
            // Logged under the LOAD_BIZ_STATE seed.
            LogAgentUtil2.logEvent(LogAgentSeedEnum.LOAD_BIZ_STATE, bizContext.getState().getState());
            switch (bizContext.getState()) {
                // A failed apply goes straight to END with biz result FAIL, so the events seen are
                // START, APPLY_FAILURE, END.
                case INIT:
                    // 1. 初始化
                    listener.onEvent(EventEnum.START, null);
                    ActionResult applyResult = new ApplyVirtualCardLoadAction(bizContext).runAction();
                    // 2. 申请结果
                    if (applyResult.isSuccess()) {
                        bizContext.setState(BizStateEnum.BIZ_APPLIED);
                        listener.onEvent(EventEnum.APPLY_SUCCESS, null);
                    } else {
                        bizContext.setState(BizStateEnum.END);
                        bizContext.setBizResult("FAIL");
                        listener.onEvent(EventEnum.APPLY_FAILURE, applyResult.message);
                    }
                    // 3. continue process
                    process(walletService);
                    break;
                // Process returns after opening the cashier. VirtualCardLoadPaymentCallback later
                // sets PAYED or END and calls process.
                case BIZ_APPLIED:
                    LogCatLog.i(TAG, "onBizApplied.");
                    // 跳转收银台支付
                    MobileCashierService.getInstance().startCashier(bizContext.getTradeNo(),
                            new VirtualCardLoadPaymentCallback(this, walletService));
                    break;
                // The load result maps to three outcomes: success goes to LOAD, an explicit
                // failure goes to FAILED, and anything else goes to UNKNOWN. Each then recurses
                // into its reporting branch.
                case PAYED:
                    // 1. 充值
                    ActionResult<String> loadResult = new VirtualCardLoadAction(bizContext, walletService).runAction();
                    if(loadResult.isSuccess()) {
                        // a. load success
                        bizContext.setState(BizStateEnum.LOAD);
                        process(walletService);
                    } else {
                        // b. load fail
                        if(loadResult.isFailed()) {
                            bizContext.setState(BizStateEnum.FAILED);
                            process(walletService);
                        } else {
                            bizContext.setState(BizStateEnum.UNKNOWN);
                            process(walletService);
                        }
                    }
                    break;
                // This path notifies without re-reading the card first, and fires LOAD_SUCCESS
                // whatever the notify returns.
                case LOAD:
                    // 1. 处理结果
                    bizContext.setBizResult("SUCCESS");
                    // 2. 通知服务器
                    ActionResult notifyLoadResult = new NotifyAfterLoadAction(bizContext).runAction();
                    listener.onEvent(EventEnum.LOAD_SUCCESS, notifyLoadResult.message);
                    bizContext.setState(BizStateEnum.END);
                    // 3. continue process
                    process(walletService);
                    break;
                // UNKNOWN and FAILED differ only in the biz result. Both refresh the card info and
                // report through notifyLoadResult.
                case UNKNOWN:
                    bizContext.setBizResult("UNKNOWN");
                    notifyLoadResult(walletService);
                    break;
                case FAILED:
                    bizContext.setBizResult("FAIL");
                    notifyLoadResult(walletService);
                    break;
                case END:
                    listener.onEvent(EventEnum.END, null);
                    break;
                // The state is set to END without calling process, so no END event fires on this
                // path.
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
     * @param walletService
     */
    private void notifyLoadResult(ElteRixWalletService walletService) {
        // Card info is read by card type alone before the notify. The event below then follows the
        // notify outcome, so a FAILED load whose notify succeeds fires LOAD_SUCCESS.
        this.bizContext.setCardInfoModelAfterLoad(NfcEventHelper.readCardInfoByType(bizContext.getCardType()));
        ActionResult notifyLoadResultAction = new NotifyAfterLoadAction(bizContext).runAction();
        
        if (notifyLoadResultAction.isSuccess()) {
            listener.onEvent(EventEnum.LOAD_SUCCESS, notifyLoadResultAction.message);
        } else if (notifyLoadResultAction.isFailed()) {
            listener.onEvent(EventEnum.LOAD_FAILURE, notifyLoadResultAction.message);
        } else {
            listener.onEvent(EventEnum.LOAD_UNKNOWN, notifyLoadResultAction.message);
        }
        
        // The recursive call reaches END and fires the END event.
        bizContext.setState(BizStateEnum.END);
        process(walletService);
    }
}
