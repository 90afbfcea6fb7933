package com.alipay.android.app.birdnest;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.app.birdnest.data.BNDataInterceptor;
import com.alipay.android.app.birdnest.page.BNPage;
import com.alipay.android.app.birdnest.page.BNSession;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The template container's service: opens template pages (a page of one template, "tplId", or of
 * an offline template app, "appId") for a module, makes pages and views, and keeps the sessions
 * of the open pages.
 */
public abstract class BirdNestService extends ExternalService {

    /** Opens a full page for the params ("tplId" or "appId" and the page's options). */
    public abstract void createFullPageWithParams(MicroApplication injectMicroApp, Bundle params);

    public abstract BNPage createPage(Activity activityContext, BNIntent intent);

    public abstract BNPage createPage(Activity activityContext, BNIntent intent, TElementEventHandler handler);

    public abstract View generateView(String appId, String viewId, TElementEventHandler handler, String rootId,
                                      Activity activity, View originView, boolean independentInstance,
                                      int retryCount, Map<String, Object> jsonData);

    public abstract BNSession getSession(String bizId);

    public abstract Stack<BNSession> getSessions();

    public abstract BNSession getTopSession();

    public abstract void preloadTemplatesAsync(Resources resources, List<String> templateIds,
                                               PreloadResultCallback resultCallback);

    public abstract void setDataInterceptor(BNDataInterceptor dataInterceptor);

    public abstract void startPage(MicroApplication injectMicroApp, BNIntent intent);
}
