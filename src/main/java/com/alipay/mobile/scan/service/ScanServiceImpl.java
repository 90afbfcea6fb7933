/*
 * Bridges callers to the scan app and to the scan engine. scan, scanAndRoute and scanAndRpc turn a
 * ScanRequest into a Bundle whose flags select the mode, then start the scan app. A caller's
 * callback is held until notifyScanResult delivers it once. The synchronous and async decode
 * methods call the MaScanEngineService looked up in onCreate, so onCreate must run before any of
 * them. Engine results are flattened to a string map by convertMaScanResult.
 */
package com.alipay.mobile.scan.service;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.executor.CommonExecutor;
import com.alipay.phone.scancode.logging.ScanOperationRecorder;
import com.alipay.phone.scancode.support.ScanMonitorReporter;
import com.alipay.phone.scancode.support.ScanShortCutHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码服务
 */
public class ScanServiceImpl extends ScanService {
    /**
     * Only one pending callback is held. A new scan or scanAndRpc replaces it without notifying
     * the earlier caller.
     */
    private ScanCallback mCallBack;
    /**
     * This stays null until onCreate resolves it, and every decode path dereferences it.
     */
    private MaScanEngineService maScanService;

    @Override
    public void onCreate(Bundle extras) {
        // The engine service is resolved by interface name through the micro application context.
        maScanService = (MaScanEngineService) AlipayApplication.getInstance().
                getMicroApplicationContext().
                getExtServiceByInterface(MaScanEngineService.class.getName());
    }

    @Override
    public void onDestroy(Bundle extras) {
    }

    /**
     * 扫描接口
     */
    @Override
    public void scan(ScanRequest request, ScanCallback mCallBack) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "scan");
        // A null request fails at once through the callback and no app is started.
        if (request == null) {
            mCallBack.onScanResult(false, null);
            return;
        }
        Bundle params = composeScanParameters(request, ServiceState.Scan);
        // The callback is stored before the app starts, so notifyScanResult can reach it when the
        // result comes back.
        this.mCallBack = mCallBack;
        startScanApp(params);
    }

    @Override
    public void scanAndRoute(ScanRequest request) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "scanAndRoute");
        if (request == null) {
            return;
        }
        Bundle params = composeScanParameters(request, ServiceState.Route);
        // Route mode reports through no callback, so any pending callback from an earlier scan is
        // dropped here.
        mCallBack = null;
        startScanApp(params);
    }

    /**
     * 扫描并请求服务器接口
     */
    @Override
    public void scanAndRpc(ScanRequest request, ScanCallback mCallBack) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "scanAndRpc");
        if (request == null) {
            mCallBack.onScanResult(false, null);
            return;
        }
        Bundle params = composeScanParameters(request, ServiceState.Rpc);
        this.mCallBack = mCallBack;
        startScanApp(params);  
    }

    @Override
    public void setCallback(ShortcutCallback callback) {
        // Holding the shortcut callback weakly keeps the service from keeping the caller alive.
        shortcutCallbackWeakReference = new WeakReference<>(callback);
    }

    @Override
    public void clearCallback() {
        shortcutCallbackWeakReference.clear();
        shortcutCallbackWeakReference = null;
    }

    @Override
    public boolean isScanShotcutInstalled() {
        // True only when the phone supports shortcuts and the scan shortcut is already installed.
        return (ScanShortCutHelper.isPhoneSupportShortCut() && ScanShortCutHelper.isPhoneShortcutInstalled());
    }

    /**
     * The same app id string is passed both as the source and as the app to start, with the
     * composed parameters.
     */
    public void startScanApp(Bundle params) {
        AlipayApplication.getInstance().
                getMicroApplicationContext().
                startApp("10000007",
                        "10000007",
                        params);
    }

    @Override
    public void notifyScanResult(boolean success, Intent intent) {
        // The callback is delivered once and then cleared, so a second notification with no new
        // scan in between is ignored.
        if (mCallBack != null) {
            mCallBack.onScanResult(success, intent);
            mCallBack = null;
        }
    }

    @Override
    public Map<String, String> syncScanARCodeFromYuv(byte[] data, int width, int height, int orientation) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "syncScanARCodeFromYuv");

        // A null engine result becomes a null map rather than an empty one.
        MaScanResult result = maScanService.processARCode(data, width, height, orientation);

        Map<String, String> map = convertMaScanResult(result);

        return map;
    }

    /**
     * 同步解析图片
     */
    @Override
    public String syncScanBitmapFromBitmap(Bitmap bitmap) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "syncScanBitmapFromBitmap");

        String code = null;
        // A null bitmap returns null without touching the engine.
        if (bitmap != null) {
            code = decodeQRBitmap(bitmap);
        }
        return code;

    }

    /**
     * 同步解析图片
     */
    @Override
    public String syncScanBitmapFromPath(String path) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "syncScanBitmapFromPath");

        // An empty or null path short-circuits to null, so no failure report is sent.
        String code = TextUtils.isEmpty(path) ? null : decodeQRBitmap(path);

        return code;

    }

    @Override
    public Map<String, String> syncScanBitmapFromPathWithResult(String path) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "syncScanBitmapFromPathWithResult");

        // The path goes straight to the engine here. A failed decode reports a failure and yields
        // a null map.
        MaScanResult result = innerDecodeQRBitmap(path);

        Map<String, String> map = convertMaScanResult(result);

        return map;
    }

    /**
     * 异步解析图片
     */
    @Override
    public void asyncScanBitmapFromPath(final String path, final ScanCallback callback) {
        ScanOperationRecorder.recordScanNormalOperation("scan-service-invoke", "asyncScanBitmapFromPath");
        // Decoding runs on the URGENT executor, so this method returns before the path has been
        // processed.
        CommonExecutor.execute(TaskScheduleService.ScheduleType.URGENT, new Runnable(){

            @Override
            public void run() {

               Intent intent = new Intent();
               intent.putExtra("code", TextUtils.isEmpty(path) ? null : decodeQRBitmap(path));
       
            }
            
        });
    }

    /**
     * Returns only the decoded text, and null when the engine recognizes nothing.
     */
    private String decodeQRBitmap(String path) {
         MaScanResult result = innerDecodeQRBitmap(path);
         
         return (result == null ? null : result.text);
    }
    
    /**
     * A null engine result is reported to the monitor with code 20, while the bitmap path reports
     * 21, so the two failure sources stay apart.
     */
    private MaScanResult  innerDecodeQRBitmap(String path) {
        MaScanResult result = maScanService.process(path);
        if (result == null) {
            ScanMonitorReporter.reportScanPicFail(20, "recognize picture failed from the path");
        }
        
        return result;
    }

    private String decodeQRBitmap(Bitmap bitmap) {
        MaScanResult result = maScanService.process(bitmap);
        if (result == null) {
            ScanMonitorReporter.reportScanPicFail(21, "recognize picture failed from the bitmap");
        }

        return (result == null ? null : result.text);
    }

    /**
     * Builds the launch parameters for the scan app. The mode flag depends on the state: Rpc adds
     * rpcSupport=true, Route adds routeSupport=true, and Scan adds neither.
     */
    private Bundle composeScanParameters(ScanRequest request, ServiceState state) {
        Bundle params = new Bundle();
        params.putString("actionType", "scan");
        params.putString("sourceId", request.getSourceId());
        params.putString("scanType", request.getScanType());
        params.putString("dataType", request.getDataType());
        params.putString("callBackUrl", request.getCallBackUrl());

        if (!TextUtils.isEmpty(request.getViewText())) {
            params.putString("viewText", request.getViewText());
        }
        if (!TextUtils.isEmpty(request.getmTitleText())) {
            params.putString("titleText", request.getmTitleText());
        }
        // Action text and URL are passed only as a pair. actionUiConfig is added only when that
        // pair is present.
        if (!TextUtils.isEmpty(request.getmActionText()) && !TextUtils.isEmpty(request.getmActionUrl())) {
            params.putString("actionText", request.getmActionText());
            params.putString("actionUrl", request.getmActionUrl());
            if (!TextUtils.isEmpty(request.getActionConfig())) {
                params.putString("actionUiConfig", request.getActionConfig());
            }

        }
        if(!TextUtils.isEmpty(request.getExtra())){
        	params.putString("extra", request.getExtra());
        }
        
        if(!TextUtils.isEmpty(request.getCharset())){
        	params.putString("serviceCharset", request.getCharset());
        }
        
        if(state == ServiceState.Rpc){
        	params.putBoolean("rpcSupport", true);
        }
        
        if(state == ServiceState.Route){
        	params.putBoolean("routeSupport", true);
        }
        
        // notSupportAlbum is always written, unlike the optional strings above.
        params.putBoolean("notSupportAlbum", request.getNotSupportAlbum());

        return params;
    }
    

    /**
     * A null result maps to null. Otherwise the numeric fields become strings, and the engine's
     * bitErrors is stored under the key "bitsError".
     */
    private static Map<String, String> convertMaScanResult(MaScanResult result) {
        if (result == null) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(result.type));
        map.put("text", result.text);
        map.put("ecLevel", String.valueOf(result.ecLevel));
        map.put("bitsError", String.valueOf(result.bitErrors));
        map.put("version", String.valueOf(result.version));

        // string resource id of the display name for the recognized code type
        int typeNameID = MaScanType.ARCODE == result.type ? ScanStringIds.arcode_type_name : ScanStringIds.default_type_name;

        // The "name" entry is added only when the scan bundle's resources are found, so callers
        // must allow for a map without it.
        Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-scan");
        if (resources != null) {
            map.put("name", resources.getString(typeNameID));
        }
        return map;
    }

}
