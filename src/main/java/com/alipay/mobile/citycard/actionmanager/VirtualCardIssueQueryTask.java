/*
 * Runs the issue action for a virtual card on a worker thread, after payment has succeeded. The
 * result becomes the controller's next state, and process is called to report it.
 */
package com.alipay.mobile.citycard.actionmanager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.action.base.BizStateEnum;
import com.alipay.mobile.citycard.action.issue.IssueAction;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;

/**
 * 发行任务
 * 
 */
final class VirtualCardIssueQueryTask implements Runnable {
    /** controller */
    private final VirtualCardIssueBizActionController controller;
    /** walletService */
    private final ElteRixWalletService walletService;
    
    /**
     * 构造函数
     */
    VirtualCardIssueQueryTask(VirtualCardIssueBizActionController controller,
            ElteRixWalletService walletService) {
        this.controller = controller;
        this.walletService = walletService;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        // This runs on the thread started from the PAYED branch, outside the controller's lock,
        // and it can block without holding up other process steps.
        final ActionResult<String> result = new IssueAction(
                controller.bizContext, walletService).runAction();
        // set biz state
        if (result.isSuccess()) {
            controller.bizContext.setState(BizStateEnum.ISSUED);
        } else if (result.isFailed()) {
            controller.bizContext.setState(BizStateEnum.FAILED);
        } else {
            controller.bizContext.setState(BizStateEnum.UNKNOWN);
        }
        // ISSUED leads to the success notify. FAILED and UNKNOWN go through notifyIssueResult;
        // both then reach END.
        controller.process(walletService);
    }
}
