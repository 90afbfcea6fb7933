/*
 * Sends one scan's content and type to EdgeRiskService as a scan user action, on the thread that
 * ScanDataPoster schedules it on. Each instance carries its own pair and posts it on every run.
 */
package com.alipay.phone.scancode.support;

import com.alipay.edge.EdgeRiskService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报扫码数据: 上报扫码内容和使用的类型
 *
 */
public final class UserScanDataTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    private String content;
    private String type;

    public UserScanDataTask(String content, String type) {
        this.content = content;
        this.type = type;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            EdgeRiskService edgeRiskService = (EdgeRiskService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(EdgeRiskService.class.getName());
            // Without the service the data is dropped with an info log.
            if (edgeRiskService == null) {
                Logger.i(ScanDataPoster.TAG, "edgeRiskService is null");
                return;
            }
            Map<String, String> userActionContext = new HashMap<String, String>();
            userActionContext.put("content", content);
            userActionContext.put("type", type);
            // Only a return code of 0 is logged as not successful; other codes pass without a log.
            int res = edgeRiskService.postUserAction("scan", userActionContext);
            if (res == 0) {
                Logger.i(ScanDataPoster.TAG, "postUserAction not success, rc: " + res);
            }
        } catch (Throwable error) {
            // Throwable is caught so nothing escapes to the executor thread; the log leaves out
            // the cause.
            Logger.e(ScanDataPoster.TAG, "postUserScanData is error");
        }
    }
}
