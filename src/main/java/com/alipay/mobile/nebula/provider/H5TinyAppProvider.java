package com.alipay.mobile.nebula.provider;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * The tiny apps' hooks into the container: their start parameters, the parameters of pages they
 * push, their share data, and the fields of their JS API calls that cross between processes.
 */
public interface H5TinyAppProvider {

    /** The start parameters of a tiny app's page, as the page loads. */
    Bundle handlerStartupParams(H5Page h5Page, Bundle params);

    void handlerStartParamsReady(Context context, Bundle startParams);

    void handlerOnPushWindowParam(Bundle params);

    /** The share data of the tiny app of the page, or null. */
    JSONObject handlerOnShareData(H5Page h5Page);

    /** Adds the call's own fields to the bundle that carries it to the other process. */
    void handlerH5EventToBundleForIpc(String action, H5Event h5Event, Bundle bundle);

    /** Reads the call's own fields back from the bundle into the event. */
    void handlerBundleToH5EventForIpc(String action, Bundle data, H5Event h5Event, H5Page h5Page);
}
