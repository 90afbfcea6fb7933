/*
 * Download callback for the activity background, passed to the image service by
 * HomeFragment.loadBgImage. Progress and error both keep the fragment on its default background. A
 * successful download needs nothing here, because the BgImageDisplayer in the same load options
 * swaps the image in.
 */
package com.alipay.android.phone.discovery.envelope;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Shows the default background while the image loads or when loading fails.
 */
public final class BgImageDownloadCallback implements APImageDownLoadCallback {

    public static ChangeQuickRedirect patchRedirect;
    final HomeFragment fragment;

    BgImageDownloadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProcess(String s, int i) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, patchRedirect, false,
                "onProcess(java.lang.String,int)", new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }

        // While the download is in progress the default background stays visible, and homeBg stays
        // hidden until the displayer replaces it.
        fragment.showBg(true);
    }

    /**
     * Left empty because showing the finished image is done by BgImageDisplayer.
     */
    @Override
    public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
    }

    @Override
    public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
        if (PatchProxy.proxy(new Object[]{apImageDownloadRsp, e}, this, patchRedirect, false,
                "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)",
                new Class[]{APImageDownloadRsp.class, Exception.class}, void.class).isSupported) {
            return;
        }

        // On failure homeBg is hidden again, so the page shows the default background instead of
        // an empty image area.
        fragment.showBg(true);
    }
}
