/*
 * Runnable posted to the UI thread by AlbumScanCallback that hands a decoded album result, which
 * may be null, to the owning MaScanTopView's onAlbumResult.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * 本地相册扫码结果
 */
public final class AlbumResultTask
    implements Runnable
{
    public static ChangeQuickRedirect redirectTarget;
    
    /** 扫码结果 */
    final MaScanResult   result;
    
    /** 所属的扫码回调 */
    final AlbumScanCallback callback;

    AlbumResultTask(AlbumScanCallback callback, MaScanResult result)
    {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) return;

        // Any exception from handling the result is logged with its message and swallowed, so it
        // does not propagate out of run on the UI thread.
        try {
            callback.view.onAlbumResult(result);
        }
        catch (Exception e) {
            Logger.e("MaScanTopView", "onAlbumResult error: " + e.getMessage());
        }
    }
}
