package com.alipay.android.app.birdnest.page;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNJSPlugin;

import java.util.Stack;

/** The pages of one session id, the newest on top; its parent in the event chain is the service. */
public class BNSessionImpl implements BNSession, BNJSPlugin {
    private final BNServiceImpl service;
    private final String sessionId;
    private final Stack<BNPage> pages = new Stack<BNPage>();

    public BNSessionImpl(BNServiceImpl service, String sessionId) {
        this.service = service;
        this.sessionId = sessionId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public synchronized BNPage getTopPage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    synchronized void addPage(BNPage page) {
        pages.remove(page);
        pages.push(page);
    }

    /** Drops the page; the session goes from the service with its last page. */
    synchronized void removePage(BNPage page) {
        pages.remove(page);
        if (pages.isEmpty()) {
            service.removeSession(this);
        }
    }

    @Override
    public BNNode getParent() {
        return service;
    }

    @Override
    public boolean onInterceptEvent(BNEvent event) {
        return false;
    }

    @Override
    public boolean onHandleEvent(BNEvent event) {
        return false;
    }
}
