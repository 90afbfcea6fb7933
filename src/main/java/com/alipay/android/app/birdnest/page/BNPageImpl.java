package com.alipay.android.app.birdnest.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.app.birdnest.BNIntent;
import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNJSPlugin;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.jsplugin.BNPagePlugin;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A template app's page. On create it joins its session (the params' "sessionId", else one of its
 * module) and draws the app's template (the params' "tplId", else the "appId", with the params'
 * "data") through the framework's template service; its listener gets the page's view or the
 * failure. Its parent in the event chain is its session.
 */
public class BNPageImpl implements BNPage, BNJSPlugin {
    public static final String TAG = "BNPageImpl";
    /** The template service made no view of the page. */
    public static final int ERROR_RENDER = 1;

    private final BNContext context;
    private final BNIntent intent;
    private final TElementEventHandler handler;
    private final List<BNJSSimplePlugin> plugins = new ArrayList<BNJSSimplePlugin>();
    private BNSessionImpl session;
    private View contentView;

    public BNPageImpl(Activity activity, BNIntent intent) {
        this(new BNContextImpl(activity), intent, null);
        // the page's module is its activity's app
        ((BNContextImpl) context).setMicroApplication(BirdNest.getMicroApplication(context));
    }

    public BNPageImpl(BNContext context, BNIntent intent, TElementEventHandler handler) {
        this.context = context;
        this.intent = intent;
        this.handler = handler;
        plugins.add(new BNPagePlugin(this));
    }

    @Override
    public Bundle getParams() {
        return intent.getBundle();
    }

    @Override
    public BNContext getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public BNNode getParent() {
        return session;
    }

    public void onActivityCreate() {
        Bundle params = getParams();
        String sessionId = BirdNest.getSessionId(context, params);
        session = ((BNServiceImpl) BirdNest.getService()).obtainSession(sessionId);
        session.addPage(this);
        render();
    }

    private void render() {
        Bundle params = getParams();
        String templateId = BNUtils.getString(params, "tplId");
        if (templateId == null || templateId.length() == 0) {
            templateId = BNUtils.getString(params, "appId");
        }
        Context ctx = context.getContext();
        DynamicTemplateService templateService = (DynamicTemplateService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
        View view = null;
        if (templateService != null && ctx instanceof Activity) {
            view = templateService.generateView(templateId, BNUtils.getString(params, "data"), handler, null,
                    (Activity) ctx, null, true, 0, null);
        }
        FBLogger.d(TAG, "render " + templateId + " view " + view);
        contentView = view;
        if (intent.getPageEventListener() == null) {
            return;
        }
        if (view != null) {
            intent.getPageEventListener().onPageReady(view);
        } else {
            intent.getPageEventListener().onRenderFailed(ERROR_RENDER);
        }
    }

    public void onActivityResume() {
        if (session != null) {
            session.addPage(this);
        }
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
        if (session != null) {
            session.removePage(this);
        }
    }

    /** Closes the page (its activity). */
    public void exitPage() {
        Context ctx = context.getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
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
