package com.alipay.mobile.beehive.poiselect.service;

import android.os.Bundle;

import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.framework.service.ext.ExternalService;

/** Opens the place picker (as a list, or on a map) and hands the picked place to the listener. */
public abstract class PoiSelectService extends ExternalService {
    public abstract void startPoiSelect(Bundle params, OnPoiSelectedListener listener);

    public abstract void startMapPoiSelect(Bundle params, OnPoiSelectedListener listener);

    public abstract void startPoiDetail(Bundle params, PoiExtExecutor executor);
}
