package com.alipay.android.phone.o2o.maya;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * What Maya needs of a web container: pages made as views, messages to and from the page's
 * script, and the page told when Maya shows, hides or closes it.
 */
public interface H5Adapter {

    View createWebView(Activity activity);

    /** Makes the page's view for the url; the listener gets it once the page is ready. */
    void createWebViewAsync(Activity activity, String url, ViewListener viewListener);

    void destroy(View view);

    void loadUrl(View view, String url);

    void onClosed(View view);

    void onDisplayed(View view);

    void onHidden(View view);

    /** Sends an event with its data to the page's script; the callback (may be null) gets the answer. */
    void sendToWeb(View view, String event, JSONObject data, Callback callback);

    /** The listener gets the page's Maya calls; null stops them. */
    void setJsListener(View view, JsListener listener);

    interface JsListener {
        /** Answers one of the page's calls (maya_display, maya_close ...). */
        JSONObject onJsApi(String action, JSONObject params);
    }

    interface ViewListener {
        void onViewCreated(View view);

        /** The page is ready with its view (null when none could be made). */
        default void onReady(View view) {
            onViewCreated(view);
        }
    }

    interface Callback {
        void onResponse(JSONObject result);
    }
}
