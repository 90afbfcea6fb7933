/*
 * Runs on the main thread after the full-size picture has loaded. It hides the loading spinner,
 * and only for a picture received from the other side it reveals the countdown bar and the
 * remaining-time label and starts the countdown for the item.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;

public class PhotoFullScreenActivity$2$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PhotoFullScreenActivity$2 owner;

    PhotoFullScreenActivity$2$1(PhotoFullScreenActivity$2 callback) {
        this.owner = callback;
    }

    public void run() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)) {
            this.owner.activity.loadingBar.setVisibility(8);
            if (!this.owner.activity.isSelf) {
                this.owner.activity.progressBar.setVisibility(0);
                this.owner.activity.leftTimeView.setVisibility(0);
                // The startCount flag keeps a second countdown from being started for an item
                // whose timer is already running.
                if (!this.owner.activity.chatMsgItem.fireModeMsgState.startCount) {
                    FireModeTimeCountManager.getInstance().startCountDown(this.owner.activity.chatMsgItem);
                }
            }
        }
    }
}
