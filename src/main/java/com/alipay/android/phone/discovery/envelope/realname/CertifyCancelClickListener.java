/*
 * Logs a click event when the user declines the real-name certify question that
 * RealNameController.checkSendRealNameCertify shows; unlike the confirm listener, it starts
 * nothing.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class CertifyCancelClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ RealNameController controller;

    public CertifyCancelClickListener(RealNameController realNameController) {
        this.controller = realNameController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // When the patch redirect reports that it handled onClick, the handled result stands and
        // nothing is logged here.
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This second guard covers the logging step itself. If its redirect handles that step, the
        // event is not built here, and since logging is all onClick does, returning ends the
        // click.
        if (PatchProxy.proxy(new Object[0], null, RedEnvelopeLogger.quickRedirect, true, "ucffc122418()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The event carries fixed user case, app and seed IDs that mark the cancel button; the
        // confirm listener logs its own set.
        Behavor luckyMoneyBehavor = new RedEnvelopeLogger.LuckyMoneyBehavor();
        luckyMoneyBehavor.setUserCaseID("UC-FFC-1224-18");
        luckyMoneyBehavor.setAppID("88886666");
        luckyMoneyBehavor.setSeedID("payerAuthConcel");
        LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
    }
}
