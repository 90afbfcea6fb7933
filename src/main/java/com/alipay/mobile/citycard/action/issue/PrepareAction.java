/*
 * Prepares the wallet service for a card issue. It checks support, runs load-install for the
 * context's instance id and reads the CPLC result, storing both results in the BizContextModel for
 * later steps such as IssueAction. Every failure, including an unsupported service, surfaces as
 * FAIL with the perso-failed message.
 */
package com.alipay.mobile.citycard.action.issue;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizException;
import com.alipay.mobile.citycard.action.base.WalletServiceAction;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.model.BizContextModel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;

public final class PrepareAction extends WalletServiceAction {
    private BizContextModel bizContext;
    private ElteRixWalletService snowball;

    public PrepareAction(BizContextModel bizContext, ElteRixWalletService snowball) {
        this.bizContext = bizContext;
        this.snowball = snowball;
        // never executed; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected Object execute() {
        // This check sits outside the try, so an unsupported service fails at once without calling
        // loadInstall.
        if (!snowball.checkSupport()) {
            throw new BizException("FAIL", CardMessages.CARD_PERSO_FAILED_MESSAGE);
        }

        try {
            String instanceId = bizContext.getInstanceId();
            String loadInstallResult = snowball.loadInstall(instanceId);
            // Each result is stored before it is checked, so a rejected result still remains in
            // the context. The CPLC read happens only after the load-install result passes.
            bizContext.setLoadInstallResult(loadInstallResult);
            checkWalletResult(loadInstallResult);

            String cplcResult = snowball.getCplc();
            bizContext.setCplcResult(cplcResult);
            checkWalletResult(cplcResult);

            return "SUCCESS";
        } catch (Exception e) {
            throw new BizException("FAIL", CardMessages.CARD_PERSO_FAILED_MESSAGE);
        }
    }

}
