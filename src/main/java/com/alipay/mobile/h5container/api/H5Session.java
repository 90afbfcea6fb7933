package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

import java.util.Stack;

/** The pages opened by one start of the container, the top page last. */
public interface H5Session extends H5CoreNode {

    String getId();

    void setId(String id);

    Stack<H5Page> getPages();

    H5Page getTopPage();

    boolean addPage(H5Page page);

    boolean removePage(H5Page page);

    boolean exitSession();

    H5Scenario getScenario();

    void setScenario(H5Scenario scenario);

    /** The start parameters of the session (of its first page). */
    Bundle getParams();

    Bundle getSceneParams();

    /** The content of the session's offline package, or null when its pages load online. */
    H5ContentProvider getWebProvider();

    /** The id of the session's service worker, or null. */
    String getServiceWorkerID();

    String getServiceId();

    void setServiceId(String serviceId);
}
