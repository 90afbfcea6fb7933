package com.alipay.mobile.blessingcard.activity;

import android.os.Bundle;

import com.alipay.mobile.blessingcard.component.Router;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The blessing card app (app id 20002021, which the cards' share links and share requests name):
 * it hands its start's params to the bundle's router, which opens the page their "target" names
 * (the card book, a friend's card select page, the receive-card page).
 */
public class BlessingCardApp extends ActivityApplication {

    private Bundle extras;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void onStart() {
        Router.route(this, extras);
    }

    @Override
    protected void onRestart(Bundle extras) {
        this.extras = extras;
        onStart();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }
}
