/*
 * Opens the activity's chat page when its view is tapped, then logs the menu click with the public
 * id, the source id and the source string given at construction.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

final class ChatClickListener implements View.OnClickListener {

    final /* synthetic */ String source;

    final /* synthetic */ LifeHomeActivity activity;

    ChatClickListener(LifeHomeActivity activity, String str) {
        this.activity = activity;
        this.source = str;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openChatPage();
        LifeLogUtil.reportMenuClickSource(this.activity.publicId, this.activity.sourceId, this.source);
    }
}
