package com.alipay.mobile.security.gesture.log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;

import java.util.Set;

/** Extra fields for the gesture pages' behaviour logs. */
public class GestureLogHelper {

    /** The unlock ways the user has set up (e.g. "GESTURE|FINGERPRINT"), "" when none or unknown. */
    public static String getExtraLogParam() {
        GestureService gestureService = (GestureService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(GestureService.class.getName());
        if (gestureService == null) {
            return "";
        }
        Set<AuthenticateMode> modes = gestureService.getRegisteredAuthModeSet();
        StringBuilder sb = new StringBuilder();
        if (modes != null) {
            for (AuthenticateMode mode : modes) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(mode.name());
            }
        }
        return sb.toString();
    }
}
