package com.alipay.android.phone.businesscommon.advertisement.trigger;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The H5 pages opened to show an ad (full-screen or in place): what each page shows, kept by the
 * page's token (the "cdpPageToken" page parameter).
 */
public final class AdTrigger {
    private static final Map<String, AdPage> PAGES = new ConcurrentHashMap<String, AdPage>();

    /** An H5 page that shows an ad. */
    public static final class AdPage {
        public WeakReference<Activity> activity;
        public String url;
        public String spaceCode;
        public boolean fullScreen;
        public String pendingSessionId;
        public boolean offlineH5;
        public String widgetId;
    }

    private AdTrigger() {
    }

    public static void registerH5Page(Activity activity, String url, String spaceCode, boolean fullScreen,
                                      String pendingSessionId, boolean offlineH5, String widgetId, String cdpPageToken) {
        AdPage page = new AdPage();
        page.activity = new WeakReference<Activity>(activity);
        page.url = url;
        page.spaceCode = spaceCode;
        page.fullScreen = fullScreen;
        page.pendingSessionId = pendingSessionId;
        page.offlineH5 = offlineH5;
        page.widgetId = widgetId;
        PAGES.put(cdpPageToken, page);
        LogUtil2.logMessage("AdTrigger.registerH5Page " + spaceCode + " token:" + cdpPageToken);
    }

    /** The ad page of the token, or null. */
    public static AdPage getH5Page(String cdpPageToken) {
        return cdpPageToken == null ? null : PAGES.get(cdpPageToken);
    }

    public static AdPage unregisterH5Page(String cdpPageToken) {
        return cdpPageToken == null ? null : PAGES.remove(cdpPageToken);
    }
}
