/*
 * Runs the scan engine over a content string and posts the result to ToolScanTopView on its UI
 * thread through ProcessResultTask. It shows the loading indicator first, then looks up
 * MaScanEngineService and calls process with the string.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * 交给扫码引擎处理并在界面线程回调结果
 */
public final class ProcessTextTask
    implements Runnable
{
    public static ChangeQuickRedirect redirectTarget;
    
    final String       content;
    
    final ToolScanTopView topView;

    ProcessTextTask(ToolScanTopView topView, String content)
    {
        this.topView = topView;
        this.content = content;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) return;

        // showLoading is called directly on the thread running this task, not posted to the UI
        // thread.
        topView.showLoading();
        MicroApplicationContext ctx = AlipayApplication.getInstance().getMicroApplicationContext();
        String serviceName = MaScanEngineService.class.getName();
        MaScanEngineService engine = (MaScanEngineService)ctx.findServiceByInterface(serviceName);
        MaScanResult result = engine.process(content);
        // The result is posted only if no album result has been decoded yet and the view's
        // activity is still the top activity; otherwise it is dropped.
        if ((!topView.albumDecoded) && (topView.activity != null) && (topView.activity == ctx.getTopActivity().get()))
        {
            topView.activity.runOnUiThread(new ProcessResultTask(this, result));
        }
    }
}
