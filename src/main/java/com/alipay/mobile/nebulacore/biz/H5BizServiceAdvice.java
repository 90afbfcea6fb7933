package com.alipay.mobile.nebulacore.biz;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * Waits for the screen of one started biz service to finish (after BaseFragmentActivity.finish()),
 * then sends the service's saved result (an empty one when it saved none) to the page that
 * started it and ends the service's registration.
 */
public class H5BizServiceAdvice implements com.alipay.mobile.aspect.Advice {

    private final String key;
    private final H5BridgeContext bridgeContext;
    private JSONObject result;

    H5BizServiceAdvice(String key, H5BridgeContext bridgeContext) {
        this.key = key;
        this.bridgeContext = bridgeContext;
    }

    String getKey() {
        return key;
    }

    synchronized void setResult(JSONObject result) {
        this.result = result;
    }

    @Override
    public void onCallAfter(String pointCut, Object thisPoint, Object[] args) {
        MicroApplication app = null;
        if (thisPoint instanceof MicroApplication) {
            app = (MicroApplication) thisPoint;
        } else if (thisPoint instanceof BaseFragmentActivity) {
            app = ((BaseFragmentActivity) thisPoint).getActivityApplication();
        }
        if (app == null || !key.equals(app.getAppId() + app.getSourceId())) {
            return;
        }
        JSONObject data;
        synchronized (this) {
            data = result == null ? new JSONObject() : result;
        }
        H5BizUtil.unregister(this);
        bridgeContext.sendBridgeResult(data);
    }

    @Override
    public void onCallBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionAfter(String pointCut, Object thisPoint, Object[] args) {
    }
}
