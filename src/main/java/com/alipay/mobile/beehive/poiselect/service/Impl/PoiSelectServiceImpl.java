package com.alipay.mobile.beehive.poiselect.service.Impl;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.poiselect.ui.LocationDetailActivity;
import com.alipay.mobile.beehive.poiselect.ui.PoiSelectActivity;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * The place picker service. A place's detail page ({@link LocationDetailActivity}) opens with the
 * caller's place ("lat", "long", "n", "addr" ... as the page reads them); what the user does there
 * (send to a friend, save, share the location) goes to the caller's executor, which the page takes
 * from {@link BeehiveService}. A pick opens the picker's page (PoiSelectActivity with
 * PoiListFragment), as a list or on a map; the listener hears the place picked or the cancel.
 */
public class PoiSelectServiceImpl extends PoiSelectService {
    @Override
    public void startPoiSelect(Bundle params, OnPoiSelectedListener listener) {
        PoiSelectActivity.start(getMicroApplicationContext(), params, false, listener);
    }

    @Override
    public void startMapPoiSelect(Bundle params, OnPoiSelectedListener listener) {
        PoiSelectActivity.start(getMicroApplicationContext(), params, true, listener);
    }

    @Override
    public void startPoiDetail(Bundle params, PoiExtExecutor executor) {
        MicroApplicationContext context = getMicroApplicationContext();
        BeehiveService beehiveService = context.findServiceByInterface(BeehiveService.class.getName());
        if (beehiveService != null) {
            beehiveService.setPoiExtExecutor(executor);
        }
        Intent intent = new Intent(context.getApplicationContext(), LocationDetailActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        context.startActivity(context.findTopRunningApp(), intent);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
