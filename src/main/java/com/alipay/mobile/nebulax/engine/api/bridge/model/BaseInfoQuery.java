package com.alipay.mobile.nebulax.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebResourceResponse;

/**
 * What a bridge call can ask about where it came from: the activity of the calling page, the
 * app's context, and the content of a url from the app's package.
 */
public interface BaseInfoQuery {

    /** The activity showing the calling page, or null. */
    Activity getActivity();

    Context getAppContext();

    /** The url's content from the calling app's package, or null when the package lacks it. */
    WebResourceResponse getContent(String url);
}
