/*
 * Bridges the H5 startPage action to PageRouterService. It registers the action, reads pageId and
 * a params object from the event, opens the page through the service, and sends back a JSON object
 * with the result code. The service is looked up by interface name from the micro-application
 * context each time an event arrives.
 */
package com.lorrezo.android.abintellegince.h5plugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.lorrezo.android.abintellegince.api.PageRouterService;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

/**
 * 提供H5启动页面的plugin
 */
public class PageRouterPlugin extends H5SimplePlugin {

    public final static String EVENT_CODE = "startPage";

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        // Registers startPage as an action this plugin handles, so events carrying it reach
        // handleEvent.
        h5EventFilter.addAction(EVENT_CODE);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {

        if (StringUtils.equals(EVENT_CODE, h5Event.getAction())) {

            PageRouterLogUtil.debug("PageRouterPlugin", EVENT_CODE + " begin ");

            PageRouterService extService = (PageRouterService)LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(PageRouterService.class.getName());



            // Reads the event's "params" object, or null when it is absent; H5Utils.toBundle then
            // turns it into the Bundle passed on with the page id.
            JSONObject pageParamsJson = H5Utils.getJSONObject(h5Event.getParam(), "params", null);
            Bundle pageParams = H5Utils.toBundle(pageParamsJson);

            // A null Context is passed, so the page is opened without an Android Context from the
            // caller, and a missing pageId arrives as null.
            int result = extService.startPage(null, H5Utils.getString(h5Event.getParam(), "pageId", null), pageParams);

            JSONObject resp = new JSONObject();

            // The response body has the shape {"result": code}, carrying whatever integer
            // startPage returned.
            resp.put("result", result);

            h5BridgeContext.sendBridgeResult(resp);

            PageRouterLogUtil.debug("PageRouterPlugin", EVENT_CODE + " result " + resp.toJSONString());
        }

        // True is returned for every event, including actions other than startPage.
        return true;
    }

    @Override
    public void onInitialize(H5CoreNode h5coreNode){

    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event h5event, H5BridgeContext h5bridgecontext) {
        // Returns false for every event, so this plugin intercepts none.
        return false;
    }
}
