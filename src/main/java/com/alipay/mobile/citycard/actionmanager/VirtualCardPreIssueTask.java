/*
 * Runs the pre-issue step for a virtual card on a worker thread, started from the controller's
 * BIZ_APPLIED branch. Success moves the controller to PRE_ISSUED, which opens the cashier. Failure
 * ends the flow before any payment.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.action.issue.PrepareAction;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;

final class VirtualCardPreIssueTask implements Runnable {
    /** controller */
    private final VirtualCardIssueBizActionController controller;
    /** walletService */
    private final ElteRixWalletService walletService;
    
    /**
     * 构造函数
     */
    VirtualCardPreIssueTask(VirtualCardIssueBizActionController controller,
            ElteRixWalletService walletService) {
        this.controller = controller;
        this.walletService = walletService;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        // This runs outside the controller's lock, so the prepare call can block without stopping
        // other process steps.
        final PrepareAction prepareAction = new PrepareAction(
                controller.bizContext, walletService);
        // 预发行
        final ActionResult prepareResult = prepareAction.runAction();
        if(prepareResult.isSuccess()) {
            controller.bizContext.setState(BizStateEnum.PRE_ISSUED);
            controller.listener.onEvent(EventEnum.PRE_ISSUE_SUCCESS, null);
        } else {
            // Failure goes to END without setting a biz result. The process call below then fires
            // only the END event.
            controller.bizContext.setState(BizStateEnum.END);
            controller.listener.onEvent(EventEnum.PRE_ISSUE_FAILURE, null);
        }
        // This call continues the flow. With PRE_ISSUED, process starts the cashier; with END, it
        // fires END.
        controller.process(walletService);
    }
}
