/*
 * Checks and unpacks an app's template tar from its offline directory into a map keyed by resource
 * URL, and returns a step code: 0 for success, or the first failing step. The directory must hold
 * [appId].tar and CERT.json, and CERT.json must map "[appId].tar" to a signature that
 * BNSecurityUtil.verify accepts with the built-in key. Only after that check are the entries read,
 * and each one is stored under a URL prefix chosen from the request bundle. notifyVerifyFailed
 * reports a failed step to the app center through a local broadcast and records an exception.
 * parsePackage is static and synchronized, so only one package is parsed at a time across all
 * callers.
 */
package com.alipay.android.app.birdnest.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.app.tar.TarEntry;
import com.alipay.android.app.birdnest.app.tar.TarInputStream;
import com.alipay.android.app.birdnest.util.BNFileUtil;
import com.alipay.android.app.birdnest.util.BNSecurityUtil;
import com.alipay.android.app.birdnest.util.BNUrlHelper;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.Tracker;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态模板文件包解析类。<br>
 * <br>
 * <p>
 * 离线目录中包含 CERT.json 与 [appId].tar，CERT.json 中保存tar包的签名，<br>
 * 验签通过后将tar包中的资源文件放入资源表。
 * </p>
 */
public class BNPackageParser {
    public static final String TAG                = "BNPackageParser";
    /**
     * Key text passed to BNSecurityUtil.verify together with the tar path and the signature from
     * CERT.json.
     */
    public static final String TAR_PUBLIC_KEY     = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2y61svV7Q0gmvxprTt6YX76rps8R+q+C+Qtkkk2+njIABsf10sHnl/5aQBh2s+kdo6YGlJrnKdxVso2JRzy+QbRBUgTdJmKfm5uGPdcqYuO0ur4b/QCyHTMoKJjBT8iI3hYIGhn0hACDao4xIsgzJ39grRKUa6120WbInlOLWSQIDAQAB";

    /**
     * Broadcast action that the app center receives when a parse step fails.
     */
    public static final String TAR_VERIFY_FAIL = "tarVerifyFail";

    public static void notifyVerifyFailed(final Bundle bundle, final String appId,
                                          final String offlinePath, final int errorCode) {
        // Nothing is sent or recorded when appId or the offline path is empty, as happens when the
        // app has no install path.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(offlinePath)) {
            FBLogger.d(TAG, "send verify failure broadcast to app center. appId: " + appId
                    + " offlineHost: " + offlinePath + " failedStep: " + errorCode);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance((LauncherApplicationAgent.getInstance().getApplicationContext()));
            // The intent carries appId, localPath, failed_step (the parser's step code) and
            // biz_scene.
            Intent successIntent = new Intent();
            successIntent.setAction(TAR_VERIFY_FAIL);
            successIntent.putExtra("appId", appId);
            successIntent.putExtra("localPath", offlinePath);
            successIntent.putExtra("failed_step", errorCode);
            successIntent.putExtra("biz_scene", "birdnest");
            localBroadcastManager.sendBroadcast(successIntent);
            // 提示错误
            Map<String, String> perfMap = new HashMap<String, String>();
            perfMap.put("appId", appId);
            perfMap.put("u", bundle.getString("url"));
            perfMap.put("failed_step", String.valueOf(errorCode));
            Tracker.recordException("bn_sign_check_expection", 1, perfMap);
        }
    }

    /**
     * 解析资源包
     *
     * @param params 动态模板数据请求参数
     * @param resPkg 输出的资源
     */
    public synchronized static int parsePackage(Bundle params, Map<String, byte[]> resPkg) {
        // Step codes: 1 bad arguments or no path in offlineHost, 2 missing directory, 3 missing
        // tar, 4 missing CERT.json, 5 no signature entry, 6 signature rejected, 7 exception while
        // reading.
        int errorCode = 0;
        if (params != null && resPkg != null) {
            long start = System.currentTimeMillis();
            String appId = BNUtils.getString(params, "appId");
            String offlineHost = BNUtils.getString(params, "offlineHost");
            String onlineHost = BNUtils.getString(params, "onlineHost");
            int appType = BNUtils.getInt(params, "appType");
            boolean isFromH5Activity = appType == 2;
            boolean mapHost = BNUtils.getBoolean(params, "mapHost", false);
            FBLogger.d(TAG, "parse package appId " + appId + " mapHost " + mapHost);
            Uri uri = BNUrlHelper.parseUrl(offlineHost);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                String offlinePath = uri.getPath();
                if (!BNFileUtil.exists(offlinePath)) {
                    errorCode = 2;
                    FBLogger.e(TAG, "offlinePath " + offlinePath + " not exists!");
                    return errorCode;
                }

                // For offline path /data/pkg/ and appId A, this is /data/pkg//A.tar, and the
                // doubled slash still names the same file.
                String pkgPath = offlinePath + "/" + appId + ".tar";
                if (!BNFileUtil.exists(pkgPath)) {
                    errorCode = 3;
                    FBLogger.w(TAG, "tar package not exists!");
                    return errorCode;
                }

                String certPath = offlinePath + "/CERT.json";
                if (!BNFileUtil.exists(certPath)) {
                    errorCode = 4;
                    FBLogger.w(TAG, "cert not exists!");
                    return errorCode;
                }
                //获取tar包的验签信息
                String tarSignature = null;
                if (BNFileUtil.exists(certPath)) {
                    // CERT.json is a JSON object; the value stored under the tar file's name is
                    // the Base64 signature for that tar.
                    JSONObject cert = BNUtils.parseObject(BNUtils.read(certPath));
                    if (cert != null) {
                        tarSignature = BNUtils.getString(cert, appId + ".tar");
                    }
                }

                if(TextUtils.isEmpty(tarSignature)){
                    errorCode = 5;
                    FBLogger.e(TAG, "failed to get tar signature.");
                    return errorCode;
                }

                //2. 验证签名
                boolean verifyResult = BNSecurityUtil.verify(pkgPath, TAR_PUBLIC_KEY, tarSignature);
                //验签失败
                if(!verifyResult){
                    errorCode = 6;
                    FBLogger.e(TAG, "verify tar signature failed!");
                    return errorCode;
                }
                FBLogger.d(TAG, "verify tar signature succeed");

                String realTarPath = pkgPath;
                // In debuggable builds, a /sdcard/[appId].tar file, if present, is read in place
                // of the tar that passed the signature check.
                if (AppInfo.getInstance().isDebuggable()) {
                    String devApp = "/sdcard/" + appId + ".tar";
                    if (BNFileUtil.exists(devApp)) {
                        realTarPath = devApp;
                        FBLogger.d(TAG, "debug with dev tar file " + realTarPath);
                    }
                }

                FileInputStream inputStream = null;
                try {
                    String prefix = "";
                    if (mapHost) {
                        prefix = onlineHost;
                    } else {
                        prefix = offlineHost;
                    }

                    inputStream = new FileInputStream(realTarPath);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    TarInputStream tarInputStream = new TarInputStream(bufferedInputStream);
                    for (TarEntry tarEntry = tarInputStream.getNextEntry(); tarEntry != null; tarEntry = tarInputStream.getNextEntry()) {
                        String name = tarEntry.getName();
                        // 略过文件夹、空文件名及配置文件
                        if (tarEntry.isDirectory() || TextUtils.isEmpty(name) || "config.json".equals(name) || "hpmfile.json".equals(name)) {
                            continue;
                        }
                        byte[] buf = new byte[2048];
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        int len;
                        // Copies the current entry in chunks of 2048 bytes until read returns -1.
                        while ((len = tarInputStream.read(buf)) != -1) {
                            bout.write(buf, 0, len);
                        }
                        byte[] temp = bout.toByteArray();
                        if (temp != null)
                            if (isFromH5Activity) {
                                resPkg.put("http://" + name, temp);
                                resPkg.put("https://" + name, temp);
                            } else {
                                resPkg.put(prefix + name, temp);
                            }
                    }
                    // Closes the tar stream on success only; the finally block also closes the
                    // underlying file stream on every path.
                    tarInputStream.close();
                } catch (Exception e) {
                    // Entries read before the exception remain in resPkg, which BNContentImpl
                    // discards because the code is not 0.
                    errorCode = 7;
                    FBLogger.e(TAG, "parse package exception", e);
                    return errorCode;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                long elapse = System.currentTimeMillis() - start;
                FBLogger.d(TAG, "parse package elapse " + elapse);
            } else {
                // offlineHost did not parse to a URI with a path.
                errorCode = 1;
            }
        } else {
            FBLogger.e(TAG, "invalid params " + params + " resPkg " + resPkg);
            errorCode = 1;
        }
        return errorCode;
    }
}
