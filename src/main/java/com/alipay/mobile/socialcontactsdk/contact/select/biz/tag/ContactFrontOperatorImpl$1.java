/*
 * Runnable that the front-list operator posts to the UI thread on its first section-index rebuild;
 * it inserts the literal letter at position 1 of the activity's blade view, unless a PatchProxy
 * handler has already taken run().
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz.tag;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ContactFrontOperatorImpl$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ContactFrontOperatorImpl operator;

    ContactFrontOperatorImpl$1(ContactFrontOperatorImpl this$0) {
        this.operator = this$0;
    }

    @Override
    public void run() {
        boolean isSupport = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported;
        if (isSupport) {
            return;
        }
        this.operator.relationActivity.getBladeView().insertLetter("荐", 1);
    }
}
