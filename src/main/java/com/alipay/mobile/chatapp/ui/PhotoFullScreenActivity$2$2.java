/*
 * Runs on the main thread when the full-size picture fails to load. It hides the loading spinner
 * and puts the load-failure image in the photo view. A network-error toast is added only when no
 * network is available, so other failures show just the image.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.NetWorkUtil;

public class PhotoFullScreenActivity$2$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PhotoFullScreenActivity$2 owner;

    PhotoFullScreenActivity$2$2(PhotoFullScreenActivity$2 callback) {
        this.owner = callback;
    }

    public void run() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)) {
            this.owner.activity.loadingBar.setVisibility(8);
            this.owner.activity.photoView.setImageResource(R.drawable.load_fail);
            if (!NetWorkUtil.isNetworkAvailable(this.owner.activity)) {
                this.owner.activity.toast(this.owner.activity.getString(R.string.network_error), 0);
            }
        }
    }
}
