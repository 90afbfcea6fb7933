package com.ali.user.mobile.util;

import com.ali.user.mobile.log.AliUserLog;
import com.alipay.edge.EdgeRiskService;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's edge risk engine around a login: its sealed risk data goes with the request
 * (getEdgeData), and it is told how the request ended (afterRPC).
 */
public final class EdgeUtils {

    private static final String TAG = "EdgeUtils";

    private EdgeUtils() {
    }

    private static EdgeRiskService service() {
        return (EdgeRiskService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(EdgeRiskService.class.getName());
    }

    private static Map<String, String> data(String scene, String loginType, String account, String userId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("scene", scene);
        data.put("loginType", loginType);
        data.put("loginId", account);
        data.put("userId", userId);
        return data;
    }

    /** The engine's sealed data for the request; "" when it has none. */
    public static String getEdgeData(String scene, String loginType, String account, String userId) {
        try {
            EdgeRiskService service = service();
            if (service != null) {
                EdgeRiskResult result = service.getRiskResult(scene, data(scene, loginType, account, userId), 0);
                if (result != null && result.sealedData != null) {
                    return result.sealedData;
                }
            }
        } catch (Throwable e) {
            AliUserLog.w(TAG, e);
        }
        return "";
    }

    /** Tells the engine how the request of the scene ended. */
    public static void afterRPC(String scene, String account, String loginType, String userId, boolean success) {
        try {
            EdgeRiskService service = service();
            if (service != null) {
                Map<String, String> data = data(scene, loginType, account, userId);
                data.put("success", String.valueOf(success));
                service.postUserAction(scene, data);
            }
        } catch (Throwable e) {
            AliUserLog.w(TAG, e);
        }
    }
}
