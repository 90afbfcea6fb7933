package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.mobile.pubsvc.app.util.ImageUtil;
import com.alipay.mobile.pubsvc.app.util.PublicShareHelper;

import java.util.Map;

/**
 * Gets the loaded logo of a TM-life app and opens the share panel with it: the logo shown on the
 * settings page goes to the channels that take image bytes, the loaded one to the others.
 */
final class ShareImageDisplayer implements APDisplayer {

    final TMLifeSettingActivity activity;
    final Map<String, String> summaries;
    final Map<String, String> shortLinks;
    final Map<String, String> longLinks;
    final byte[] logoBytes;
    final Map<String, String> shareExtras;

    ShareImageDisplayer(TMLifeSettingActivity activity, Map<String, String> summaries, Map<String, String> shortLinks,
                        Map<String, String> longLinks, byte[] logoBytes, Map<String, String> shareExtras) {
        this.activity = activity;
        this.summaries = summaries;
        this.shortLinks = shortLinks;
        this.longLinks = longLinks;
        this.logoBytes = logoBytes;
        this.shareExtras = shareExtras;
    }

    @Override
    public void display(View view, Drawable drawable, String sourcePath) {
        if (activity.settingsResponse == null || activity.settingsResponse.appInfo == null) {
            return;
        }
        String appName = activity.settingsResponse.appInfo.appName;
        String logoUrl = activity.settingsResponse.appInfo.logoUrl;
        PublicShareHelper.shareToPlatforms(activity, activity.publicId, appName, shareExtras.get("desc"),
                summaries, shortLinks, longLinks, logoBytes, ImageUtil.drawableToBytes(drawable),
                logoUrl, logoUrl, shareExtras.get("bizType"));
    }
}
