/*
 * Bridges an H5 page to the local search service. A setGlobalSearchArgs event carrying a target
 * and an args array of key/value objects has each pair passed to LocalSearchService.setSearchArg
 * on a background thread. onPrepare registers the action and looks up the service, and onRelease
 * drops it.
 */
package com.alibaba.android.babylon.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5ParamsPlugIn extends H5SimplePlugin {

    private LocalSearchService service;
    private final String Action = "setGlobalSearchArgs";

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        boolean handler = false;

        String action = event.getAction();
        if (TextUtils.equals(action, Action)) {
            JSONObject data = event.getParam();
            final String target = H5Utils.getString(data, "target");
            final JSONArray array = H5Utils.getJSONArray(data, "args", null);
            // Events without a target or an args array return false and are left for other
            // handlers.
            if (!TextUtils.isEmpty(target) && array != null) {

                // The service is copied into a local when the event arrives, so a queued task
                // keeps it even if onRelease clears the field. With no service the task does
                // nothing, yet the event still counts as handled.
                final LocalSearchService searchService = service;
                ThreadHandler.getInstance().addBgTask(new Runnable() {
                    @Override
                    public void run() {
                        if (searchService == null) {
                            return;
                        }
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // A missing key or value field is passed on as null.
                            String key = jsonObject.getString("key");
                            String value = jsonObject.getString("value");

                            searchService.setSearchArg(target, key, value);
                        }
                    }
                });

                handler = true;
            }
        }

        return handler;
    }

    @Override
    public void onPrepare(final H5EventFilter filter) {
        filter.addAction(Action);

        service = (LocalSearchService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(
                LocalSearchService.class.getCanonicalName());
    }

    @Override
    public void onRelease() {
        service = null;
        super.onRelease();
    }
}
