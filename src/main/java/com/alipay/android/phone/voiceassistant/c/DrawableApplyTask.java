/*
 * Runs on the UI thread to put a loaded drawable into the shared bitmap cache and then onto its
 * view, either as the background or as the ImageView image, depending on params. It only applies
 * the drawable when the view's icon_url tag still resolves to the path it was loaded for, so a
 * reused view does not show an image meant for an earlier one.
 */
package com.alipay.android.phone.voiceassistant.c;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources.IdResources;
import com.alipay.android.phone.voiceassistant.speech.BackgroundTask;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 将加载好的图片设置到 View 上
 */
final class DrawableApplyTask extends BackgroundTask {
    private final ImageLoader2.LoadParams params;

    private final View view;

    private final String path;

    private final Drawable drawable;

    private final ImageLoader2 imageLoader;

    DrawableApplyTask(ImageLoader2 imageLoader, View view, Drawable drawable, ImageLoader2.LoadParams params, String path) {
        this.imageLoader = imageLoader;
        this.view = view;
        this.drawable = drawable;
        this.params = params;
        this.path = path;
    }

    @Override
    protected final void runOnUi() {
        if (view == null || drawable == null) {
            return;
        }
        // The bitmap is cached even when the check below later skips the view, so other requests
        // for the same cacheKey can reuse it. The cast requires the drawable to be a
        // BitmapDrawable.
        this.imageLoader.bitmapCache.put(params.cacheKey, ((BitmapDrawable) drawable).getBitmap());
        final String viewPath = (String) view.getTag(IdResources.icon_url);
        try {
            final String path = ImageLoader2.resolvePath(viewPath, params.pathSpec);
            // View 已用于显示其他图片时不再设置
            if (!TextUtils.equals(path, this.path)) {
                LogCatLog.e("devtag", "drawablePath : " + this.path
                    + " , path : " + path);
                return;
            }
        } catch (Throwable e) {
            // If resolving the tag's path throws, the error is logged and the drawable is still
            // applied.
            LogCatLog.printStackTraceAndMore(e);
        }
        // asBackground takes precedence over asImage. asImage requires the view to be an
        // ImageView, and with neither flag set nothing is applied.
        if (params.asBackground) {
            view.setBackgroundDrawable(drawable);
        } else {
            if (params.asImage) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }
}
