/*
 * Bridges an image display callback to a BackgroundCallback: when the multimedia displayer
 * delivers a loaded drawable, it logs the file path and hands the drawable on as the background.
 */
package com.alipay.mobile.security.avatar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.photo.BackgroundCallback;

final class AvatarSettingApp$AvatarLoadHandler$3 implements APDisplayer
{
    final AvatarSettingApp.AvatarLoadHandler loadHandler;
    final BackgroundCallback callback;

    AvatarSettingApp$AvatarLoadHandler$3(final AvatarSettingApp.AvatarLoadHandler loadHandler, final BackgroundCallback callback) {
        this.loadHandler = loadHandler;
        this.callback = callback;
    }

    @Override
    public final void display(final View view, final Drawable bitmap, final String filePath) {
        // A null drawable skips both the log and the callback, so a failed load leaves the
        // callback untouched.
        if (bitmap != null) {
            LoggerFactory.getTraceLogger().info("AvatarSettingApp", "加载图片成功，图片地址：" + filePath);
            this.callback.setBackground(bitmap);
        }
    }
}
