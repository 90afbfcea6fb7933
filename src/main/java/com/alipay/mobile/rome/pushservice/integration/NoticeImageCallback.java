/*
 * Receives the result of loading a notice's rich picture and then shows the notice through
 * PushNoticeDisplay. On success the picture is shown; on cancel or failure richFlag is cleared and
 * no picture is passed. Each reaction first checks that the reported path matches the picture URL
 * held in extInfo.richInfo.userId, so events for other paths are only logged.
 */
package com.alipay.mobile.rome.pushservice.integration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonbiz.image.ImageWorkerCallback;
import com.alipay.pushsdk.util.log.LogUtil;

public class NoticeImageCallback implements ImageWorkerCallback {
    public static final String logTag = "AlipayPush_" + NoticeImageCallback.class.getSimpleName();
    private Context mContext;
    private VoiceNoticeData mNoticeData;
    public NoticeImageCallback(Context context, VoiceNoticeData data) {
        mContext = context;
        mNoticeData = data;
    }

    @Override
    public void onStart(String s) {
        if (LogUtil.canLog(3)) {
            LogUtil.LogOut(3, logTag, "onStart  path=" + s);
        }
    }

    @Override
    public void onProgress(String s, double v) {

    }

    @Override
    public void onCancel(String s) {
        LoggerFactory.getTraceLogger().warn(logTag, "onCancel  path=" + s);
        // The match ignores case. richFlag is cleared before the display is built from the same
        // data, and null is passed in place of a picture.
        if (mNoticeData.extInfo.richInfo.userId.equalsIgnoreCase(s)){
            mNoticeData.extInfo.richFlag = false;
            PushNoticeDisplay display = new PushNoticeDisplay(mContext, mNoticeData);
            display.showMsg(null);
        }
    }

    @Override
    public void onFailure(String s, int i, String s2) {
        LoggerFactory.getTraceLogger().warn(logTag, "onFailure  path=" + s + ", code=" + i + ", msg=" + s2);
        if (mNoticeData.extInfo.richInfo.userId.equalsIgnoreCase(s)){
            mNoticeData.extInfo.richFlag = false;
            PushNoticeDisplay display = new PushNoticeDisplay(mContext, mNoticeData);
            display.showMsg(null);
        }
    }

    @Override
    public void onSuccess(String s, BitmapDrawable bitmapDrawable) {
        if (LogUtil.canLog(3)) {
            LogUtil.LogOut(3, logTag, "onSuccess  path=" + s);
        }
        if (mNoticeData.extInfo.richInfo.userId.equalsIgnoreCase(s)){
            PushNoticeDisplay display = new PushNoticeDisplay(mContext, mNoticeData);
            // The loaded drawable is copied into a standalone Bitmap before showMsg receives it.
            Bitmap bitmap = drawable2Bitmap(bitmapDrawable);
            display.showMsg(bitmap);
        }
    }

    private Bitmap drawable2Bitmap(BitmapDrawable drawable){
        if (LogUtil.canLog(4)){
            LogUtil.LogOut(4, logTag, "drawable2Bitmap drawable-width=" + drawable.getIntrinsicWidth() + ", drawable-height=" + drawable.getIntrinsicHeight());
        }
        // The bitmap matches the drawable's intrinsic size. Non-opaque drawables get ARGB_8888 to
        // keep alpha, and opaque ones get RGB_565 at 2 bytes per pixel, so a 200x100 opaque image
        // takes 40,000 bytes instead of 80,000.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the full size makes draw fill the entire bitmap; a drawable whose
        // bounds were never set would paint nothing.
        drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
