package com.alipay.android.app.birdnest.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.birdnest.BNIntent;
import com.alipay.android.app.birdnest.data.BNDataInterceptor;
import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNJSPlugin;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.jsplugin.BNAccountInfoPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNCheckExtAppPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNClipboardPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNConfigPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNImageViewerPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNLoggerPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNPayPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNPhotoPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNRSAEncryptPlugin;
import com.alipay.android.app.birdnest.jsplugin.BNSimpleRpcPlugin;
import com.alipay.android.app.birdnest.ui.BNAppContainerActivity;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.birdnest.util.FBLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The template page engine, the root of the event chain: it keeps the sessions (one for each
 * session id, the one used last on top) and handles, after the page and its session, the script
 * calls that its plugins name.
 */
public class BNServiceImpl implements BNService, BNJSPlugin {
    public static final String TAG = "BNServiceImpl";

    private final Stack<BNSession> sessions = new Stack<BNSession>();
    private final List<BNJSSimplePlugin> plugins = new ArrayList<BNJSSimplePlugin>();
    private volatile BNDataInterceptor dataInterceptor;

    public BNServiceImpl() {
        plugins.add(new BNAccountInfoPlugin());
        plugins.add(new BNCheckExtAppPlugin());
        plugins.add(new BNClipboardPlugin());
        plugins.add(new BNConfigPlugin());
        plugins.add(new BNRSAEncryptPlugin());
        plugins.add(new BNImageViewerPlugin());
        plugins.add(new BNLoggerPlugin());
        plugins.add(new BNPayPlugin());
        plugins.add(new BNPhotoPlugin());
        plugins.add(new BNSimpleRpcPlugin());
    }

    @Override
    public BNNode getParent() {
        return null;
    }

    @Override
    public BNPage createPage(BNContext context, BNIntent intent, TElementEventHandler handler) {
        BNPageImpl page = new BNPageImpl(context, intent, handler);
        page.onActivityCreate();
        return page;
    }

    /** Opens the app's page in the container page, with the intent's params. */
    @Override
    public void startPage(BNContext context, BNIntent intent) {
        Bundle params = intent.getBundle();
        Context from = context != null && context.getContext() != null ? context.getContext() : BirdNest.getContext();
        Intent pageIntent = new Intent(from, BNAppContainerActivity.class);
        pageIntent.putExtras(params);
        FBLogger.d(TAG, "startPage appId " + params.getString("appId"));
        BirdNest.startActivity(context, pageIntent);
    }

    @Override
    public synchronized BNSession getSession(String sessionId) {
        for (BNSession session : sessions) {
            if (session.getSessionId().equals(sessionId)) {
                return session;
            }
        }
        return null;
    }

    /** The session of the id, made and put on top when there is none. */
    synchronized BNSessionImpl obtainSession(String sessionId) {
        BNSession session = getSession(sessionId);
        if (session == null) {
            session = new BNSessionImpl(this, sessionId);
        } else {
            sessions.remove(session);
        }
        sessions.push(session);
        return (BNSessionImpl) session;
    }

    /** Drops the session once its last page has gone. */
    synchronized void removeSession(BNSession session) {
        sessions.remove(session);
    }

    @Override
    public Stack<BNSession> getSessions() {
        return sessions;
    }

    @Override
    public synchronized BNSession getTopSession() {
        return sessions.isEmpty() ? null : sessions.peek();
    }

    @Override
    public void setDataInterceptor(BNDataInterceptor dataInterceptor) {
        this.dataInterceptor = dataInterceptor;
    }

    @Override
    public BNDataInterceptor getDataInterceptor() {
        return dataInterceptor;
    }

    @Override
    public boolean onInterceptEvent(BNEvent event) {
        return false;
    }

    @Override
    public boolean onHandleEvent(BNEvent event) {
        for (BNJSSimplePlugin plugin : plugins) {
            if (plugin.accepts(event) && plugin.onHandleEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
