package com.alipay.android.phone.inside;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.phone.inside.api.IAlipayCodeService;
import com.alipay.android.phone.inside.model.AlipayCodeServiceRequest;
import com.alipay.android.phone.inside.model.AlipayCodeServiceResponse;
import com.alipay.android.phone.scancode.sdk.ScanSdkExportService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;
import com.alipay.mobilecodec.service.pai.res.RouteRes;

import java.net.URLEncoder;

public class AlipayCodeServiceImpl extends IAlipayCodeService.Stub {
    /**
     * Result codes from RouteRes that the callback treats as a login requirement and as an unknown
     * code.
     */
    private static final int RESULTCODE_NEED_LOGIN = 20002;
    private static final int RESULTCODE_UNKNOWN_CODE = 40001;
    private static final String TAG = "InsideCodeService";
    private static final String SCENE = "alipay-inside-sdk";
    /**
     * Built as brand|model|release, the same format processCode assembles for requestCodec.
     */
    static final String SCENE_CHANNEL_ID = android.os.Build.BRAND+"|"+android.os.Build.MODEL+"|"+android.os.Build.VERSION.RELEASE;
    private Context mService;
    String mCode;
    AlipayCodeServiceResponse mResponse;
    /**
     * Guards mFinished. processCode waits on it, and notifyProcessFinished sets the flag and
     * notifies.
     */
    private Object lock = new Object();
    private boolean mFinished;
    ScanSdkExportService mScanSdkExportService;
    private PhoneCashierLogService mLogService;

    /**
     * Each branch of the three callbacks ends in notifyProcessFinished, so the waiting processCode
     * returns before its 10-second limit.
     */
    private ScanSdkExportService.ServiceInvokeCallback mCallback = new ScanSdkExportService.ServiceInvokeCallback() {
        @Override
        public void onCodeResultCallback(RouteRes routeResult) {
            if (routeResult != null) {
                LogCatLog.v(TAG, "onCodeResult:success = " + routeResult.success
                        + "resultCode = " + routeResult.resultCode);
                // If the wallet route check fails, the status is left at 3 ("SystemError"), the
                // default processCode sets.
                if (routeResult.success) {
                    // The SDK's postcode is put into the sdk_route URL through %d.
                    long postcode = mScanSdkExportService.getPostcode();
                    if (mScanSdkExportService.checkRouteResultsOfWallet(routeResult, postcode)) {
                        String url = String.format(
                                "alipays://platformapi/startapp?appId=10000007&actionType=sdk_route&postcode=%d&sourceId=%s",
                                postcode, SCENE);
                        backgroundStartScheme(url);
                        mResponse.setStatus(0);
                        mResponse.setErrorMessage("Success");
                        LogCatLog.v(TAG, "checkRouteResultsOfWallet success, url = " + url);
                    } else {
                        LogCatLog.v(TAG, "checkRouteResultsOfWallet failed");
                    }
                } else if (routeResult.resultCode == RESULTCODE_NEED_LOGIN) {
                    ScanSdkExportService.CheckInfo checkInfo = new ScanSdkExportService.CheckInfo();
                    checkInfo.scene = SCENE;
                    checkInfo.sceneChannelId = SCENE_CHANNEL_ID;
                    // Writes the verify info before launching the login route URL.
                    mScanSdkExportService.writeVerifyInfo(mCode, checkInfo);
                    /** Need authorization. Start alipay client with actionType = route, ignore postcode */
                    String codeTmp = mCode;
                    try {
                        // Encodes the code so it fits in the qrcode query parameter. If encoding
                        // throws, the raw code is used.
                        codeTmp = URLEncoder.encode(mCode, "UTF-8");
                    } catch (Throwable e) {
                        LogCatLog.e(TAG, e.getMessage());
                    }
                    String url = String.format(
                            "alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode=%s&sourceId=%s",
                            codeTmp, SCENE);
                    backgroundStartScheme(url);
                    LogCatLog.v(TAG, "NeedLogin url = " + url);
                    mResponse.setStatus(1);
                    mResponse.setErrorMessage("NeedLogin");
                } else if (routeResult.resultCode == RESULTCODE_UNKNOWN_CODE) {
                    mResponse.setStatus(2);
                    mResponse.setErrorMessage("UnknownCode");
                }
            } else {
                // A null route result is reported as UnknownCode, the same as result code 40001.
                mResponse.setStatus(2);
                mResponse.setErrorMessage("UnknownCode");
            }
            notifyProcessFinished();
        }

        @Override
        public void onCodeExceptionCallback(Exception exception) {
            // The exception callbacks leave mResponse alone, so the caller gets status 3
            // ("SystemError").
            LogCatLog.v(TAG, "onCodeException");
            /*在进行code识别取出url过程中发生异常*/
            notifyProcessFinished();
        }

        @Override
        public void onCodeRpcExceptionCallback(RpcException exception) {
            LogCatLog.v(TAG, "onCodeRpcException");
            /*网络异常*/
            notifyProcessFinished();
        }
    };

    public AlipayCodeServiceImpl(Context context) {
        mService = context;
        mScanSdkExportService = (ScanSdkExportService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(ScanSdkExportService.class.getName());
        mLogService = (PhoneCashierLogService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(PhoneCashierLogService.class.getName());
    }

    /**
     * mService must be a Service, or the cast throws ClassCastException. Both activity launches
     * happen while the service is in the foreground with notification id 1. The transparent
     * activity starts first, then the VIEW intent, and the foreground state is removed afterwards.
     */
    final void backgroundStartScheme(String url) {
        ((Service) mService).startForeground(1, (new Notification()));
        Intent iIntent = new Intent(mService, InsideTransparentActivity.class);
        iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mService.startActivity(iIntent);
        Intent scanIntent = new Intent();
        scanIntent.setPackage(mService.getApplicationContext().getPackageName());
        LogCatLog.v(TAG, mService.getApplicationContext().getPackageName());
        scanIntent.setAction(Intent.ACTION_VIEW);
        scanIntent.setData(Uri.parse(url));
        scanIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scanIntent.putExtra("directly", true);
        mService.startActivity(scanIntent);

        ((Service) mService).stopForeground(true);
    }

    /**
     * 唤醒在 processCode 中等待识码结果的线程
     */
    final void notifyProcessFinished() {
        LogCatLog.d(TAG, "notifyAuthFinished::notifyAuthFinished");
        synchronized (lock) {
            try {
                // The flag is set before notifyAll. A callback that fires before processCode
                // starts waiting is still seen, because the wait loop checks mFinished first.
                mFinished = true;
                lock.notifyAll();
            } catch (Throwable t) {
                LogCatLog.e(TAG, t);
            }
        }
    }

    private void countLog(String module, String action, String info) {
        try {
            /* classifies count for mobileCodec */
            mLogService.submitCount(module, action, info);
        } catch (Throwable e1) {
            LogCatLog.printStackTraceAndMore(e1);
        }
    }

    /**
     * Always counts the total. It then adds one count for statuses 0 to 3 and nothing for any
     * other status.
     */
    private void classifyCountLog() {
        /* 分类统计log */
        /* 调用识码次数统计 */
        countLog("inside", "InsideProcessCodeTotal", "mCode:" + mCode);
        if (mResponse == null) {
            return;
        }
        /*识码结果分类统计*/
        switch (mResponse.getStatus()) {
        case 0: {
            countLog("inside", "InsideProcessCodeSuccess", "mCode:" + mCode);
            break;
        }
        case 1: {
            countLog("inside", "InsideProcessCodeNeedLogin", "mCode:" + mCode);
            break;
        }
        case 2: {
            countLog("inside", "InsideProcessCodeUnknown", "mCode:" + mCode);
            break;
        }
        case 3: {
            countLog("inside", "InsideProcessCodeSyserr", "mCode:" + mCode);
            break;
        }
        default:
            break;
        }
    }

    private boolean isDirectScheme(Bundle request) {
        if (request != null) {
            return request.getBoolean("isDirectScheme", false);
        } else {
            return false;
        }
    }

    @Override
    public synchronized Bundle processCode(Bundle code) {
        if (isDirectScheme(code)) {
            LoggerFactory.getTraceLogger().info(TAG,
                    "AlipayCodeServiceImpl::processCode > isDirectScheme=true");
            // A missing directScheme gives "" to Uri.parse. This path returns an empty Bundle with
            // no status and logs no counts.
            String url = code.getString("directScheme", "");
            LoggerFactory.getTraceLogger().info(TAG,
                    "AlipayCodeServiceImpl::processCode > " + "directScheme:" + url);
            backgroundStartScheme(url);
            return new Bundle();
        }
        // 默认结果为系统错误，最多等待 10s 识码回调
        AlipayCodeServiceRequest request = new AlipayCodeServiceRequest().fromBundle(code);
        mCode = request.code;
        // Each request starts from a fresh response that defaults to status 3 ("SystemError").
        // That value is returned if no callback sets another.
        mResponse = new AlipayCodeServiceResponse();
        mResponse.setStatus(3);
        mResponse.setErrorMessage("SystemError");
        mResponse.addExternalInfo("code", request.code);
        mResponse.addExternalInfo("type", String.valueOf(request.codeType));
        String codeType = request.codeType;
        // The callback is detached and attached again before each request, and detached once more
        // after the wait.
        mScanSdkExportService.removeServiceInvokeCallback(mCallback);
        mScanSdkExportService.setServiceInvokeCallback(mCallback);
        StringBuilder sb = new StringBuilder();
        sb.append(android.os.Build.BRAND).append("|")
                .append(android.os.Build.MODEL).append("|")
                .append(android.os.Build.VERSION.RELEASE);
        synchronized (lock) {
            // Reset before requestCodec so that only this request's callback can end the wait.
            mFinished = false;
        }
        mScanSdkExportService.requestCodec(codeType, sb.toString(), SCENE, request.code);

        synchronized (lock) {
            try {
                // The loop guards against spurious wakeups by recomputing the time left. A wakeup
                // at 4 s without the flag waits about 6 s more.
                long deadline = System.currentTimeMillis() + 10 * 1000;
                long remaining = 10 * 1000;
                while (!mFinished && remaining > 0) {
                    lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the response is returned as it stands.
                LogCatLog.e(TAG, e);
            }
        }
        // After a timeout the callback is detached, so a late result is not delivered through it.
        mScanSdkExportService.removeServiceInvokeCallback(mCallback);
        classifyCountLog();
        return mResponse.toBundle();
    }

}
