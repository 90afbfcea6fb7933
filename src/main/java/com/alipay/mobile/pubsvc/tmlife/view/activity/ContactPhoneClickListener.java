package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsBusinessInfo;

/**
 * The settings page's phone row: opens the dialler with the merchant's number.
 */
final class ContactPhoneClickListener implements View.OnClickListener {

    final TMLifeSettingActivity activity;
    final TmLifeQuerySettingsBusinessInfo businessInfo;

    ContactPhoneClickListener(TMLifeSettingActivity activity, TmLifeQuerySettingsBusinessInfo businessInfo) {
        this.activity = activity;
        this.businessInfo = businessInfo;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + businessInfo.contactMobile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogCatUtil.error("TMLifeSettingActivity", "dial", e);
        }
    }
}
