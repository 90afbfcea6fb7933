package com.alipay.mobile.payee.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.payee.util.fp.Function1;

/**
 * Watches the picture store (the page registers contentObserver while it shows) and hands the path
 * of each new screenshot (a picture of the last ten seconds whose path names a screenshot) to the
 * callback.
 */
public class ScreenshotsObserver {
    static final long RECENT_MS = 10000;

    public final Context context;
    public final ContentObserver contentObserver;
    final Function1<String, Object> callback;

    public ScreenshotsObserver(Context context, Function1<String, Object> callback) {
        this.context = context;
        this.callback = callback;
        this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenshot();
                if (path != null) {
                    ScreenshotsObserver.this.callback.apply(path);
                }
            }
        };
    }

    String latestScreenshot() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1) * 1000;
            boolean recent = Math.abs(System.currentTimeMillis() - added) <= RECENT_MS;
            return recent && path != null && path.toLowerCase().contains("screenshot") ? path : null;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ScreenshotsObserver", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
