package com.alipay.mobile.pubsvc.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.pubsvc.ui.FollowListActivity;
import com.alipay.mobile.pubsvc.ui.PPServiceActivity;

/**
 * The followed accounts' app (app id 20000101, as the contacts page, the friends tab's life banner
 * and the life pages start it): target "followList" opens the followed accounts' list by name
 * (FollowListActivity), any other start the accounts' message list (PPServiceActivity, whose logs
 * name this app); the start's parameters (sourceId ...) go to the page.
 */
public class PPServiceApp extends ActivityApplication {

    private Bundle startParams;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        startParams = bundle;
    }

    @Override
    protected void onStart() {
        openPage(startParams);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        startParams = bundle;
        openPage(bundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private void openPage(Bundle bundle) {
        boolean followList = bundle != null && "followList".equals(bundle.getString("target"));
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
                followList ? FollowListActivity.class : PPServiceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getMicroApplicationContext().startActivity(this, intent);
    }
}
