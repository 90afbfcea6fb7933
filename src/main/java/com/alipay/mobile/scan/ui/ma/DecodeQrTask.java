/*
 * Background job that AlbumPicker submits to the scan RPC executor: it looks up the scan engine
 * service, decodes the image at path, and passes the result to the picker's resultListener unless
 * the picker was cancelled meanwhile.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;

/**
 * 解析二维码任务
 */
public final class DecodeQrTask
    implements Runnable
{
    public static ChangeQuickRedirect redirectTarget;
    
    /**
     * 二维码图片路径
     */
    final String      path;
    
    /**
     * 所属相册
     */
    final AlbumPicker owner;

    DecodeQrTask(AlbumPicker owner, String path)
    {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void run()
    {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) return;

        MicroApplicationContext ctx = AlipayApplication.getInstance().getMicroApplicationContext();
        String serviceName = MaScanEngineService.class.getName();
        MaScanEngineService engine = (MaScanEngineService)ctx.findServiceByInterface(serviceName);

        // process blocks this executor thread until the engine returns.
        MaScanResult result = engine.process(path);
        // Delivery and the clearing of selecting both happen only when the picker is not cancelled
        // and a listener is set.
        if ((!owner.cancelled) && (owner.resultListener != null)) {
            owner.resultListener.processFinish2(result);
            owner.selecting = false;
        }
    }
}
