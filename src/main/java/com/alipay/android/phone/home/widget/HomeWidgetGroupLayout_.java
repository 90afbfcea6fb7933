/*
 * Builds a HomeWidgetGroupLayout whose view-changed listeners are notified at most once, after
 * inflation finishes. Each method first asks PatchProxy.proxy, and when the returned result
 * reports isSupported it skips its own body, returning the proxied result where the method has
 * one. The constructors run init_. The build factories construct an instance and call
 * onFinishInflate themselves. The finishInflated flag keeps a later framework call to
 * onFinishInflate from notifying a second time.
 */
package com.alipay.android.phone.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeWidgetGroupLayout_ extends HomeWidgetGroupLayout
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so that notifyViewChanged fires only once, even if
     * onFinishInflate is called again after build.
     */
    private boolean finishInflated = false;
    /**
     * Per-instance notifier that receives the view-changed call; init_ makes it the static current
     * notifier only for the length of the swap.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeWidgetGroupLayout_(Context context) {
        super(context);
        init_();
    }

    public HomeWidgetGroupLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeWidgetGroupLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Installs this view's notifier as OnViewChangedNotifier's current one and restores the
     * previous notifier right away, so the static current notifier is unchanged when construction
     * returns.
     */
    private void init_() {

        if (!PatchProxy.proxy(new Object[0], this, HomeWidgetGroupLayout_.changeQuickRedirect, false, "init_()", new Class[0], Void.TYPE).isSupported) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    @Override
    public final void onFinishInflate() {

        if (!PatchProxy.proxy(new Object[0], this, HomeWidgetGroupLayout_.changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            if (!finishInflated) {
                finishInflated = true;
                viewChangedNotifier.notifyViewChanged(this);
            }
            // The parent's onFinishInflate runs on every call, including repeated calls where the
            // notification is skipped.
            super.onFinishInflate();
        }
    }

    /**
     * An instance built here is not inflated from XML, so the factory calls onFinishInflate itself
     * to fire the one-time notification; the declared return type is the parent class.
     */
    public static HomeWidgetGroupLayout build(Context context) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { context }, null, HomeWidgetGroupLayout_.changeQuickRedirect, true, "build(android.content.Context)", new Class[] { Context.class }, HomeWidgetGroupLayout.class);
        if (patchProxyResult.isSupported) {
            return (HomeWidgetGroupLayout) patchProxyResult.result;
        } else {
            HomeWidgetGroupLayout_ instance = new HomeWidgetGroupLayout_(context);
            instance.onFinishInflate();
            return instance;
        }
    }

    public static HomeWidgetGroupLayout build(Context context, AttributeSet attrs) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { context, attrs }, null, HomeWidgetGroupLayout_.changeQuickRedirect, true, "build(android.content.Context,android.util.AttributeSet)", new Class[] { Context.class, AttributeSet.class }, HomeWidgetGroupLayout.class);
        if (patchProxyResult.isSupported) {
            return (HomeWidgetGroupLayout) patchProxyResult.result;
        } else {
            HomeWidgetGroupLayout_ instance = new HomeWidgetGroupLayout_(context, attrs);
            instance.onFinishInflate();
            return instance;
        }
    }

    public static HomeWidgetGroupLayout build(Context context, AttributeSet attrs, int defStyle) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { context, attrs, new Integer(defStyle) }, null, HomeWidgetGroupLayout_.changeQuickRedirect, true, "build(android.content.Context,android.util.AttributeSet,int)", new Class[] { Context.class, AttributeSet.class, Integer.TYPE }, HomeWidgetGroupLayout.class);
        if (patchProxyResult.isSupported) {
            return (HomeWidgetGroupLayout) patchProxyResult.result;
        } else {
            HomeWidgetGroupLayout_ instance = new HomeWidgetGroupLayout_(context, attrs, defStyle);
            instance.onFinishInflate();
            return instance;
        }
    }

}
