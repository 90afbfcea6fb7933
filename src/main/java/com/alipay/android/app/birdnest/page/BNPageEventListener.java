package com.alipay.android.app.birdnest.page;

import android.view.View;

import com.alipay.android.app.template.FBContext;

/** Hears how a template page's rendering went. */
public interface BNPageEventListener {
    void onRenderFailed(int errorCode);

    void onPageReady(View contentView);

    void onLoadFinish(FBContext.NavbarInterface nav);

    void onPkgParseTimeout();
}
