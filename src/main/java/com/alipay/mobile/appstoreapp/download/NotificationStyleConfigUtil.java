/*
 * Decides whether download notifications use the custom layout style. The answer is true by
 * default. It is false only when a config service exists and the switch key holds exactly "false".
 * An exception while reading the config is logged, and the default is kept.
 */
package com.alipay.mobile.appstoreapp.download;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

public class NotificationStyleConfigUtil {
    
    public static boolean isNewNotificationStyle() {
        boolean isNewNotificationStyle = true;
        if (ServiceHelper.configService() != null) {
            try {
                String switchString = ServiceHelper.configService().getConfig("openplatform_old_notification_style_switch");
                LogCatLog.i("NotificationStyleConfigUtil", "switchString:" + switchString);
                if(TextUtils.equals(switchString, "false")){
                    isNewNotificationStyle = false;
                }
            } catch (Exception e) {
                LogCatLog.e("NotificationStyleConfigUtil", e.toString());
            }
            
        }
        
        return isNewNotificationStyle;
    }

}
