/*
 * Receives the image loader's callbacks for the full-size picture that browsePhoto requests.
 * Success and error each log the picture path and then pass a Runnable to runOnUiThread, so view
 * changes happen on the main thread whatever thread the loader reports from. Success uses
 * PhotoFullScreenActivity$2$1 and error uses PhotoFullScreenActivity$2$2. Progress reports are
 * only logged. The activity field gives both Runnables the page's views, its isSelf flag and its
 * message item.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class PhotoFullScreenActivity$2 implements APImageDownLoadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PhotoFullScreenActivity activity;

    PhotoFullScreenActivity$2(PhotoFullScreenActivity photoFullScreenActivity) {
        this.activity = photoFullScreenActivity;
    }

    /**
     * Success is the point where a received picture's countdown is started, through
     * PhotoFullScreenActivity$2$1.
     */
    public void onSucc(APImageDownloadRsp rsp) {
        if (!(PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported)) {
            SocialLogger.info("SocialSdk_chatapp_fire", "阅后即焚 picPath = " + this.activity.picPath + " onSucc");
            this.activity.runOnUiThread(new PhotoFullScreenActivity$2$1(this));
        }
    }

    public void onProcess(String s, int i) {
        if (!(PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, "onProcess(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported)) {
            SocialLogger.info("SocialSdk_chatapp_fire", "picPath = " + this.activity.picPath + " onProcess");
        }
    }

    /**
     * No countdown is started on this path; PhotoFullScreenActivity$2$2 only hides the spinner,
     * shows the failure image and may warn about the network.
     */
    public void onError(APImageDownloadRsp rsp, Exception e) {
        if (!(PatchProxy.proxy(new Object[]{rsp, e}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported)) {
            SocialLogger.info("SocialSdk_chatapp_fire", "阅后即焚 picPath = " + this.activity.picPath + " onError");
            this.activity.runOnUiThread(new PhotoFullScreenActivity$2$2(this));
        }
    }
}
