package com.alipay.android.app.birdnest.page;

import com.alipay.android.app.birdnest.BNIntent;
import com.alipay.android.app.birdnest.data.BNDataInterceptor;
import com.alipay.android.app.template.event.TElementEventHandler;

import java.util.Stack;

/** The template page engine: its sessions, newest on top, and the opening of pages. */
public interface BNService extends BNNode {
    BNPage createPage(BNContext context, BNIntent intent, TElementEventHandler handler);

    void startPage(BNContext context, BNIntent intent);

    BNSession getSession(String sessionId);

    Stack<BNSession> getSessions();

    BNSession getTopSession();

    void setDataInterceptor(BNDataInterceptor dataInterceptor);

    BNDataInterceptor getDataInterceptor();
}
