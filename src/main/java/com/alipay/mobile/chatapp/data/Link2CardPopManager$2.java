/*
 * Click listener for the popup content, built anew on each showPop with that call's card. A tap
 * hands exactly that card to the manager's callback, and the tap does nothing when no callback was
 * given.
 */
package com.alipay.mobile.chatapp.data;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.model.Link2CardInfo;

public class Link2CardPopManager$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ com.alipay.mobile.chatapp.data.Link2CardPopManager this$0;
    final /* synthetic */ Link2CardInfo val$info;

    public Link2CardPopManager$2(Link2CardPopManager link2CardPopManager, Link2CardInfo link2CardInfo) {
        this.this$0 = link2CardPopManager;
        this.val$info = link2CardInfo;
    }

    public void onClick(View view) {
        // A PatchProxy result or a null callback ends the click without reporting.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported || this.this$0.callback == null) {
            return;
        }
        this.this$0.callback.onLink2CardContentClick(this.val$info);
    }
}
