/*
 * Base fragment for the POI screens that gives subclasses lookups for the POI select service and
 * the geocode service from the launcher's micro application context, plus keyboard hiding. It also
 * defines the paging limits of 20 items per page and 100 results in total.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.beehive.global.impl.BeehiveBaseFragment;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.GeocodeService;

public class BasePoiFragment extends BeehiveBaseFragment {
    /**
     * MAX_RESULT / PAGE_SIZE allows at most 5 pages; the search listeners repeat these values as
     * the literals 100 and 20.
     */
    protected static final int MAX_RESULT = 100;
    protected static final int PAGE_SIZE = 20;

    protected PoiSelectService findPoiSelectService() {
        // The service is looked up by interface name on each call; callers such as
        // PoiListQueryRunnable treat a null result as no service.
        return (PoiSelectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
    }

    protected GeocodeService getGeocodeService() {
        return (GeocodeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(GeocodeService.class.getName());
    }

    /** Closes the soft keyboard that the view has open; without an activity or view, nothing. */
    protected void hideKeyboard(Activity activity, View view) {
        com.alipay.mobile.beehive.util.KeyBoardUtil.hideKeyBoard(activity, view);
    }
}
