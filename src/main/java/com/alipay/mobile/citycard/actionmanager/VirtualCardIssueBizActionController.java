/*
 * Drives issuing a virtual card through a state machine kept in a BizContextModel. After applying,
 * pre-issue runs on a new thread through VirtualCardPreIssueTask. Then comes cashier payment
 * through VirtualCardIssuePaymentCallback, and the actual issue runs on another thread through
 * VirtualCardIssueQueryTask. Each of these helpers sets the next state on the shared bizContext
 * and calls process again, which picks up from that state. Every path reports to the server and
 * ends in END.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.apply.ApplyVirtualCardAction;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.action.notify.NotifyIssueResultAction;
import com.alipay.mobile.citycard.activity.routing.NfcEventHelper;
import com.alipay.mobile.citycard.actionmanager.event.BizEventListener;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.cashier.MobileCashierService;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.bean.BizTypeEnum;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 虚拟卡发行控制器
 */
public final class VirtualCardIssueBizActionController extends BizActionController {
    static final String TAG = "CityCard/VirtualCardIssueBizActionController";
    /** bizContext */
    BizContextModel bizContext = new BizContextModel(BizTypeEnum.BIZ_TYPE_ISSUE);
    /** event listener */
    BizEventListener listener;

    /**
     * 构造函数
     */
    public VirtualCardIssueBizActionController(CardTemplateBean cardTemplate,
            CardServiceTemplateBean serviceModel, String amount,
            BizEventListener listener) {
        // cardTemplate is dereferenced without a null check, so it must be non-null. serviceModel
        // may be null, in which case no service provider is set.
        this.bizContext.setCardType(cardTemplate.getCardType());
        this.bizContext.setInstanceId(cardTemplate.getInstanceId());
        this.bizContext.setAmount(amount);
        if (serviceModel != null) {
            this.bizContext.setServiceProvider(serviceModel.getServiceProviderCode());
        }
        this.listener = listener;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * The lock is the base class object shared by all controllers, and reentrancy lets the
     * recursive calls below proceed. The steps that hand off to threads or the cashier return at
     * once, so the lock is not held while pre-issue, payment or issue run.
     */
    public final void process(ElteRixWalletService walletService) {
        synchronized (BizActionController.class) {
            LogCatLog.d(
                    TAG,
                    "process: current state = "
                            + bizContext.getState().getState());
            LogAgentUtil2.logEvent(LogAgentSeedEnum.ISSUE_BIZ_STATE, bizContext.getState().getState());
            switch (bizContext.getState()) {
                case INIT:
                    // A failed apply goes to END with biz result FAIL, so the events seen are
                    // START, APPLY_FAILURE, END.
                    this.listener.onEvent(EventEnum.START, null);
                    ApplyVirtualCardAction applyAction = new ApplyVirtualCardAction(bizContext);
                    ActionResult applyResult = applyAction.runAction();
                    
                    if (applyResult.isSuccess()) {
                        bizContext.setState(BizStateEnum.BIZ_APPLIED);
                        this.listener.onEvent(EventEnum.APPLY_SUCCESS, null);
                    } else {
                        bizContext.setState(BizStateEnum.END);
                        bizContext.setBizResult("FAIL");
                        this.listener.onEvent(EventEnum.APPLY_FAILURE, applyResult.message);
                    }
                    process(walletService);
                    break;
                case BIZ_APPLIED:
                    // Pre-issue runs off the calling thread. That task sets PRE_ISSUED or END and
                    // calls process itself, so nothing more happens here.
                    new Thread(new VirtualCardPreIssueTask(this, walletService)).start();
                    break;
                // The payment callback resumes the flow by setting PAYED or END.
                case PRE_ISSUED:
                    // 跳转收银台支付
                    MobileCashierService.getInstance().startCashier(bizContext.getTradeNo(),
                            new VirtualCardIssuePaymentCallback(this, walletService));
                    break;
                case PAYED:
                    // The issue step also runs on its own thread. The task maps its result to
                    // ISSUED, FAILED or UNKNOWN before calling process.
                    new Thread(new VirtualCardIssueQueryTask(this, walletService)).start();
                    break;
                case ISSUED:
                    bizContext.setBizResult("SUCCESS");
                    // notify issue result
                    final EventEnum mappedEvent = EventEnum.ISSUE_SUCCESS;
                    // Card info is re-read by card type and instance id so the notify carries the
                    // issued card's details.
                    bizContext.setCardInfoModelAfterIssue(NfcEventHelper.readCardInfo(bizContext.getCardType(), bizContext.getInstanceId()));
                    final NotifyIssueResultAction issuedNotifyAction = new NotifyIssueResultAction(bizContext);
                    
                    final ActionResult issuedNotifyResult = issuedNotifyAction.runAction();
                    // ISSUE_SUCCESS is fired whatever the notify outcome, because the issue itself
                    // already succeeded.
                    this.listener.onEvent(mappedEvent, issuedNotifyResult.message);
                    bizContext.setState(BizStateEnum.END);
                    process(walletService);
                    break;
                // UNKNOWN and FAILED differ only in the biz result reported. notifyIssueResult
                // then moves to END.
                case UNKNOWN:
                    bizContext.setBizResult("UNKNOWN");
                    notifyIssueResult(walletService);
                    break;
                case FAILED:
                    bizContext.setBizResult("FAIL");
                    notifyIssueResult(walletService);
                    break;
                case END:
                    this.listener.onEvent(EventEnum.END, null);
                    break;
                // The state is set to END without calling process, so no END event fires on this
                // path.
                default:
                    LogCatLog.e(TAG,
                            "invalid biz state of issue service: "
                                    + bizContext.getState().getState());
                    bizContext.setState(BizStateEnum.END);
                    break;
            }
        }
    }
    
    /**
     * 通知发行结果
     */
    private void notifyIssueResult(ElteRixWalletService walletService) {
        // The event chosen below follows the notify call's outcome, not the biz result. For
        // example, a FAILED issue whose notify succeeds fires ISSUE_SUCCESS.
        bizContext.setCardInfoModelAfterIssue(NfcEventHelper.readCardInfo(
                bizContext.getCardType(), bizContext.getInstanceId()));
        final NotifyIssueResultAction notifyAction = new NotifyIssueResultAction(bizContext);
        final ActionResult notifyResult = notifyAction.runAction();
        // map new event
        final EventEnum mappedEvent;
        if (notifyResult.isSuccess()) {
            mappedEvent = EventEnum.ISSUE_SUCCESS;
            listener.onEvent(mappedEvent, notifyResult.message);
        } else if (notifyResult.isFailed()) {
            mappedEvent = EventEnum.ISSUE_FAILURE;
            listener.onEvent(mappedEvent, notifyResult.message);
        } else {
            mappedEvent = EventEnum.ISSUE_UNKNOWN;
            listener.onEvent(mappedEvent, notifyResult.message);
        }

        // The recursive call reaches END and fires the END event.
        bizContext.setState(BizStateEnum.END);
        process(walletService);
    }
}
