/*
 * Opens the settings page for the activity's public account when tapped, then reports the click
 * with the public id.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;

import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class PublicSettingsClickListener implements View.OnClickListener {

    final /* synthetic */ LifeHomeActivity activity;

    PublicSettingsClickListener(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PublicRouteUtil.openPublicSettings(this.activity, this.activity.publicId);
        LifeLogUtil.reportPublicIdClick(this.activity.publicId);
    }
}
