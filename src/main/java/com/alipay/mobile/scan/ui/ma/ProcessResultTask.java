/*
 * UI-thread runnable posted by ProcessTextTask that delivers the engine's result for the processed
 * text to ToolScanTopView.onAlbumResult.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * 解析二维码文本结果
 *
 */
public final class ProcessResultTask
    implements Runnable
{
    public static ChangeQuickRedirect redirectTarget;
    
    /**
     * Source task; only its topView is read, to reach the view that receives the result.
     */
    final ProcessTextTask task;
    
    /** 扫码结果 */
    final MaScanResult    result;

    ProcessResultTask(ProcessTextTask task, MaScanResult result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) return;

        // Exceptions from handling the result are logged with their message and swallowed.
        try {
            task.topView.onAlbumResult(result);
        }
        catch (Exception e) {
            Logger.e("ToolScanTopView", "onAlbumResult error: " + e.getMessage());
        }
    }
}
