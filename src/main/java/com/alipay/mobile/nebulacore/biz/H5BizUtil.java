package com.alipay.mobile.nebulacore.biz;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The biz services that pages start (startBizService): each is known by its app id and source id;
 * the result that the service saves goes back to the starting page when the service's screen
 * finishes.
 */
public class H5BizUtil {

    static final String FINISH_POINT_CUT = "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.finish()";

    private static final Map<String, H5BizServiceAdvice> STARTED = new HashMap<>();

    /** Registers a started service; false when one of this key is started already. */
    public static synchronized boolean registerServicePointCut(String key, H5BridgeContext bridgeContext) {
        if (STARTED.containsKey(key)) {
            return false;
        }
        H5BizServiceAdvice advice = new H5BizServiceAdvice(key, bridgeContext);
        STARTED.put(key, advice);
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(FINISH_POINT_CUT, advice);
        return true;
    }

    public static synchronized boolean isStartedBizService(String key) {
        return STARTED.containsKey(key);
    }

    public static synchronized void saveResult(String key, JSONObject result) {
        H5BizServiceAdvice advice = STARTED.get(key);
        if (advice != null) {
            advice.setResult(result);
        }
    }

    static synchronized void unregister(H5BizServiceAdvice advice) {
        STARTED.remove(advice.getKey());
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(advice);
    }
}
