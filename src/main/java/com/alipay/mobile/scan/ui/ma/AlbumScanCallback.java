/*
 * Listener that MaScanTopView uses for album decoding. onProcessing2 shows the processing tip and
 * the loading indicator and stamps the start time, and processFinish2 records the elapsed time and
 * posts the result to the UI thread through AlbumResultTask. processFinish2 subtracts the
 * timestamp written by onProcessing2, so the two are expected in that order.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.ScanRecorder;

/**
 * 本地相册扫码回调
 */
public final class AlbumScanCallback
    implements ScanProcessListener
{
    public static ChangeQuickRedirect redirectTarget;
    
    /** 所属的view */
    final MaScanTopView view;

    AlbumScanCallback(MaScanTopView view)
    {
        this.view = view;
    }

    @Override
    public final void onProcessing2()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onProcessing()", new Class[0], Void.TYPE).isSupported) return;

        view.loadingTip.setTipText(view.activity.getString(ScanStringIds.processingTip));
        view.showLoading();
        view.lastTimestamp = System.currentTimeMillis();
    }

    @Override
    public final void processFinish2(MaScanResult scanResult)
    {
        if (PatchProxy.proxy(new Object[] { scanResult }, this, redirectTarget, false, "processFinish(com.alipay.mobile.mascanengine.MaScanResult)",
            new Class[] { MaScanResult.class }, Void.TYPE).isSupported) return;

        // A null result skips the timing record but is still posted to the view below.
        if (scanResult != null)
        {
            long costTime = System.currentTimeMillis() - view.lastTimestamp;
            ScanRecorder.recordAlbumRecordResult(scanResult.text, costTime, "MainAlbum");
        }

        // Without an activity there is no UI thread to post to, so the result is dropped.
        if (view.activity != null)
        {
            view.activity.runOnUiThread(new AlbumResultTask(this, scanResult));
        }
    }
}
