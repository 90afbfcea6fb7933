/*
 * On tap, registers the city plugin with the activity and then opens the xianyuUrl from the loaded
 * page result. lifeHomeResult and its publicLifeInfo must already be set, since neither is checked
 * for null.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.pubsvc.life.view.webview.H5LifeCityPlugin;

final class CityClickListener implements View.OnClickListener {

    final /* synthetic */ LifeHomeActivity activity;

    CityClickListener(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        H5LifeCityPlugin.register(this.activity);
        JumpUtils.handleActionUrl(this.activity.lifeHomeResult.publicLifeInfo.xianyuUrl);
    }
}
