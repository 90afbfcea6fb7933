/*
 * Dismiss listener installed once on the link card popup. However the popup closes, it clears the
 * manager's link and cancels the pending timed dismiss.
 */
package com.alipay.mobile.chatapp.data;

import android.widget.PopupWindow;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class Link2CardPopManager$1 implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect patchRedirect;
    final /* synthetic */ com.alipay.mobile.chatapp.data.Link2CardPopManager this$0;

    public Link2CardPopManager$1(Link2CardPopManager link2CardPopManager) {
        this.this$0 = link2CardPopManager;
    }

    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDismiss()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // null marks that no card is showing; showPop sets the next link only after its own
        // dismissPop, so this reset cannot erase it.
        this.this$0.link = null;
        // Cancels the timer so it cannot fire later against a popup shown again.
        this.this$0.handler.removeCallbacks(this.this$0.dismissTask);
    }
}
