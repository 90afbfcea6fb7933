package com.ali.user.mobile.h5;

import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * A page plugin of the login pages for a page opened by H5Wrapper: the page is handed over when
 * it is created; subclasses see each URL the page is about to load (with its query parameters as
 * the extras of getIntentExtra()) and may take it over; a page that is not backable ignores the
 * back key.
 */
public abstract class AUH5Plugin extends H5SimplePlugin {

    private H5Page page;
    private boolean backable = true;
    private Intent intentExtra = new Intent();

    public void setPage(H5Page page) {
        this.page = page;
    }

    public H5Page getPage() {
        return page;
    }

    public void setBackable(boolean backable) {
        this.backable = backable;
    }

    public boolean isBackable() {
        return backable;
    }

    /** The query parameters of the URL being loaded, as extras. */
    public Intent getIntentExtra() {
        return intentExtra;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(H5Plugin.CommonEvents.H5_PAGE_SHOULD_LOAD_URL);
        filter.addAction(H5Plugin.CommonEvents.H5_PAGE_PHYSICAL_BACK);
        filter.addAction(H5Plugin.CommonEvents.H5_PAGE_BACK);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (H5Plugin.CommonEvents.H5_PAGE_SHOULD_LOAD_URL.equals(action)) {
            String url = event.getParam() == null ? null : event.getParam().getString("url");
            Intent extras = new Intent();
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri.isHierarchical()) {
                    for (String name : uri.getQueryParameterNames()) {
                        extras.putExtra(name, uri.getQueryParameter(name));
                    }
                }
            }
            intentExtra = extras;
            return onOverrideUrlLoading(url);
        }
        if (H5Plugin.CommonEvents.H5_PAGE_PHYSICAL_BACK.equals(action)
                || H5Plugin.CommonEvents.H5_PAGE_BACK.equals(action)) {
            return !backable;
        }
        return false;
    }

    /** @return true when the plugin took the URL over and the page must not load it */
    protected boolean onOverrideUrlLoading(String url) {
        return false;
    }
}
