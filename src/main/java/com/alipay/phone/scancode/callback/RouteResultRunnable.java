/*
 * Dispatches the outcome of a route RPC for CodeRouter. A successful RouteRes goes to
 * handleRouteInfos with the scanned code and retry flag. An unsuccessful one has its resultCode
 * and memo reported, is handed to processErrCode, and has its memo logged. A null result destroys
 * the scan application, so each of the three outcomes leads somewhere.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.support.ScanMonitorReporter;

public final class RouteResultRunnable implements Runnable {
    final CodeRouter router;
    final String code;
    final RouteRes routeRes;
    final boolean isRetry;
    
    RouteResultRunnable(CodeRouter router, RouteRes routeRes, String code, boolean isRetry) {
        this.router = router;
        this.code = code;
        this.routeRes = routeRes;
        this.isRetry = isRetry;
    }


    @Override
    public final void run() {
        if(routeRes != null) {
            if(routeRes.success) {
                //在主线程执行跳转路由结果的处理
                router.handleRouteInfos(routeRes, code, isRetry);
            } else {
                //定界逻辑上报
                ScanMonitorReporter.reportRpcFail((long) routeRes.resultCode, routeRes.memo);
                
                //classify网络成功，但返回结果错误时，给用户提示
                router.processErrCode(routeRes);
                Logger.d("CodeRouter", "handleRouteInUiThread memo: " + routeRes.memo);
            }
        } else {
            //异常或超时情况下，销毁本流程
            router.getActivityApplication2().destroy(null);
        }
    }
}
