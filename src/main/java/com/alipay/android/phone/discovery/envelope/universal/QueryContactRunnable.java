/*
 * Looks up the chat user's contact account by the fragment's chatUserId on the thread that runs
 * it. It then posts ContactNameUpdater to the UI thread with the account, or with null if the
 * lookup throws. Nothing is posted once the fragment is dead.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class QueryContactRunnable implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    QueryContactRunnable(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            ContactAccount account;
            try {
                account = ((SocialSdkContactService) AlipayServices.getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).queryAccountById(this.fragment.chatUserId);
            } catch (Throwable error) {
                // A failed lookup is reported to the UI as a missing account
                if (!this.fragment.isDead()) {
                    // The UI is sent down the missing-account path before the error is rethrown to
                    // whatever executes this Runnable.
                    this.fragment.getActivity().runOnUiThread(new ContactNameUpdater(this, null));
                }
                throw error;
            }

            if (!this.fragment.isDead()) {
                // The account may itself be null here, and ContactNameUpdater handles that exactly
                // like a failed lookup.
                this.fragment.getActivity().runOnUiThread(new ContactNameUpdater(this, account));
            }

        }
    }
}
