package com.alipay.mobile.nebulax.engine.api;

import android.view.View;

import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;

/**
 * The view a NebulaX page renders in (a web view or another engine's view), with the bridge to
 * its script.
 */
public interface NXView {

    NXBridge getNebulaXBridge();

    /** What the container can make the view do (text size, reload). */
    InternalProcessor getInternalProcessor();

    /** The android view to put on screen. */
    View getView();

    /** True when the view is a web (H5) view. */
    boolean isH5View();

    /** Makes the view's content once the view is made (PageNode.init). */
    void init();

    /** Loads the page's url in a container of the given size. */
    void load(LoadParams loadParams);

    /** Loads the url at once, asking no extension first. */
    void forceLoad(String url);

    /** Goes back in the view; the callback hears whether the page kept the back for itself. */
    void goBack(GoBackCallback goBackCallback);

    /** Asks the page whether it may exit; the callback hears the answer. */
    void runExit(ExitCallback exitCallback);

    void onResume();

    void onPause();

    boolean isShouldResumeWebView();

    void setShouldResumeWebView(boolean shouldResume);

    /** The web view adapter of the legacy H5 container this view stands on, if any. */
    Object getH5WebViewAdapter();

    /** The legacy H5 web view inside, if any. */
    Object getLegacyH5WebView();

    void destroy();
}
