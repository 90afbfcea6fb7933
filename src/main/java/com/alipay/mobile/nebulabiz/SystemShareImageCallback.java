/*
 * Receives ImageWorker's result for systemShare. onStart shows a progress dialog, and onSuccess,
 * onFailure and onCancel each dismiss it and send a result object with completed, error and
 * errorMessage through the page's bridge context. On success, the bitmap is written as a PNG under
 * the camera folder and passed to the media scanner. Clipboard text is copied when requested, and
 * the file is offered to other apps with a SEND intent. That startActivity call goes through
 * AliAspectCenter as a closure whose static join point is built once in the static block.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.commonbiz.image.ImageWorkerCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.shareutils.H5ShareUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SystemShareImageCallback implements ImageWorkerCallback {
    // join point of the woven Application.startActivity call
    private static final JoinPoint.StaticPart startActivityPart;
    final H5SharePlugin plugin;
    /**
     * The nested params object from the page. Only copyText and text are read from it, and only on
     * success.
     */
    final JSONObject params;
    /**
     * Bridge context of the originating systemShare call. Every result from this callback is sent
     * to it.
     */
    final H5BridgeContext context;

    static {
        // The static part of the join point is built once, when the class loads. Each onSuccess
        // call only adds this instance, the application and the intent through makeJP.
        Factory factory = new Factory("H5SharePlugin.java", SystemShareImageCallback.class);
        startActivityPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "startActivity", "android.app.Application", "android.content.Intent",
                "intent", "", "void"), 263);
    }

    SystemShareImageCallback(H5SharePlugin plugin, JSONObject jSONObject, H5BridgeContext h5BridgeContext) {
        this.plugin = plugin;
        this.params = jSONObject;
        this.context = h5BridgeContext;
    }

    /**
     * Makes the actual startActivity call. It is static so the closure can invoke it without
     * holding this instance.
     */
    static final void startActivity(Application context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void onSuccess(String key, BitmapDrawable result) {
        Application context;
        String fileName;
        Bitmap b;
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
            // The name combines today's date with the MD5 of the image key. The same key loaded
            // twice on one day maps to the same file, and the same key on different days maps to
            // different files.
            fileName = "/sdcard/DCIM/Camera/IMG_" + new SimpleDateFormat("yyyyMMdd_").format(new Date()) + MD5Util.encrypt(key) + ".png";
            b = null;
            if (result != null) {
                b = result.getBitmap();
            }
            // The file must be created before the bitmap is written. If creation fails, the code
            // skips sharing and goes to the failure report below.
            if (b != null) {
                if (H5FileUtil.create(fileName, true)) {
                    H5ImageUtil.writeImage(b, Bitmap.CompressFormat.PNG, fileName);
                    // The scan makes the new PNG known to the media store before the intent is
                    // sent.
                    MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
                    boolean ifCopy = H5Utils.getBoolean(this.params, "copyText", false);
                    String shareText = H5Utils.getString(this.params, "text", "");
                    // Text is copied only when copyText is true and text is non-empty. For
                    // example, copyText true with no text copies nothing.
                    if (ifCopy && !TextUtils.isEmpty(shareText)) {
                        H5ShareUtil.copyToClipboard(context, shareText);
                    }
                    Uri uri = Uri.fromFile(new File(fileName));
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setFlags(268435456);
                    intent.setType("image/png");
                    JoinPoint point = Factory.makeJP(startActivityPart, this, context, intent);
                    // The slot order matters: the closure's run method takes the application from
                    // index 1 and the intent from index 2.
                    Object[] closureArgs = new Object[]{this, context, intent, point};
                    AliAspectCenter.aspectOf().doAspect(new SystemShareImageCallback$AjcClosure1(closureArgs).linkClosureAndJoinPoint(4112));
                    JSONObject shareResult = new JSONObject();
                    shareResult.put("completed", "YES");
                    shareResult.put("error", "0");
                    shareResult.put("errorMessage", "获取分享内容成功");
                    // Success is reported right after the launch call returns.
                    this.context.sendBridgeResult(shareResult);
                    return;
                }
                // File-create failure, a null bitmap or an exception is logged and reported to the
                // page as a failed share.
                LoggerFactory.getTraceLogger().error(H5SharePlugin.TAG, "file create failed");
                sendShareFailure();
                return;
            }
            LoggerFactory.getTraceLogger().error(H5SharePlugin.TAG, "bitmap is null");
            sendShareFailure();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(H5SharePlugin.TAG, "systemShare error", e);
            sendShareFailure();
        }
    }

    @Override
    public void onStart(String arg0) {
        // The dialog shown here is dismissed by whichever of onSuccess, onFailure or onCancel
        // runs.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().showProgressDialog(null);
    }

    @Override
    public void onProgress(String arg0, double arg1) {
    }

    @Override
    public void onFailure(String arg0, int arg1, String arg2) {
        // Besides the bridge result, the user also sees a short toast.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast("图片分享失败，请稍后重试", 0);
        // Error "5" marks a load or share failure and "6" in onCancel marks cancellation. completed is "NO"
        // in both.
        sendShareFailure();
    }

    @Override
    public void onCancel(String arg0) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
        JSONObject result = new JSONObject();
        result.put("completed", "NO");
        result.put("error", "6");
        result.put("errorMessage", "获取分享内容取消");
        this.context.sendBridgeResult(result);
    }

    /**
     * onFailure and each failure path of onSuccess call this method, so they all send an identical
     * payload.
     */
    private void sendShareFailure() {
        JSONObject result = new JSONObject();
        result.put("completed", "NO");
        result.put("error", "5");
        result.put("errorMessage", "获取分享内容失败");
        this.context.sendBridgeResult(result);
    }
}
