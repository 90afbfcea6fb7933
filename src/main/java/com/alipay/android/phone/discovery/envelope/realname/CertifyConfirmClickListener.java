/*
 * Handles the confirm button of the real-name certify question. It logs a click event, then hands
 * over to RealNameController.goRealNameCertifyApp, which registers for the certified broadcast and
 * opens the certify app.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class CertifyConfirmClickListener implements DialogInterface.OnClickListener {
    final /* synthetic */ RealNameController.CertifyCallback callback = null;
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ RealNameController controller;

    public CertifyConfirmClickListener(RealNameController realNameController) {
        this.controller = realNameController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // If the redirect handled onClick, neither the event nor the certify app start happens
        // here.
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the cancel listener, a handled logging guard skips only the event; the certify
        // app is still started below.
        if (!PatchProxy.proxy(new Object[0], null, RedEnvelopeLogger.quickRedirect, true, "ucffc122417()", new Class[0], Void.TYPE).isSupported) {
            Behavor luckyMoneyBehavor = new RedEnvelopeLogger.LuckyMoneyBehavor();
            luckyMoneyBehavor.setUserCaseID("UC-FFC-1224-17");
            luckyMoneyBehavor.setAppID("88886666");
            luckyMoneyBehavor.setSeedID("payerAuthConfirm");
            LoggerFactory.getBehavorLogger().click(luckyMoneyBehavor);
        }
        // callback goes on to the receiver that goRealNameCertifyApp registers, and that receiver
        // reports the certify outcome to it.
        this.controller.goRealNameCertifyApp(this.callback);
    }
}
