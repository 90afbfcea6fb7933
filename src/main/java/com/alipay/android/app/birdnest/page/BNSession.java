package com.alipay.android.app.birdnest.page;

/** The pages opened under one session id (one template app), the newest on top. */
public interface BNSession extends BNNode {
    String getSessionId();

    BNPage getTopPage();
}
