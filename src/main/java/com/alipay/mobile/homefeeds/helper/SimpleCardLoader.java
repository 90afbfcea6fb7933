package com.alipay.mobile.homefeeds.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.alipay.mobile.homefeeds.view.HomeCacheLoadingView;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * The picture plan's stand-in for the list while it starts: the last saved picture of the home
 * cards, shown in the list's header until the real cards are ready.
 */
public final class SimpleCardLoader {
    /** The picture view; released by the list controller. */
    public HomeCacheLoadingView loadingView;
    /** The view holding the picture, null once it is taken out. */
    public ViewGroup parentView;

    public SimpleCardLoader(Activity activity, HomeListView listView,
                            HomeCacheLoadingView.CacheFinishListener finishListener, Handler handler,
                            ViewGroup headerContainer) {
        SocialLogger.info("hf_pl", "SimpleCardLoader for " + listView);
        loadingView = new HomeCacheLoadingView(activity, finishListener, handler);
        parentView = headerContainer;
        parentView.addView(loadingView);
    }
}
