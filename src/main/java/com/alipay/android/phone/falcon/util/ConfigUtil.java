/*
 * Classifies the device once, when the class is first loaded, from CPU core count and total
 * memory. The static initializer sets a performance tier in level and a separate
 * minimum-capability flag in isdeviceOk. Readers get the results only through these public static
 * fields, which stay fixed after loading unless code assigns them.
 */
package com.alipay.android.phone.falcon.util;

import android.content.Context;

import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;

public class ConfigUtil {

    public static String TAG = "ConfigUtil";
    public static boolean isdeviceOk = false;
    /**
     * Tier from 1 (lowest) to 3; stays 1 if the initializer fails before the tiering step.
     */
    public static int level = 1;

    static {
        try {
            LogUtil.logInfo(TAG,"BeautyRender Configutil isDeviceValid");
            Context context = LauncherApplicationAgent.getInstance().getBaseContext();
            int cores = DeviceHWInfo.getNumberOfCPUCores();
            long mem =  DeviceHWInfo.getTotalMemory(context);
            // total memory in GB
            double m = (float) mem/ 1024f / 1024f / 1024f;
            LogUtil.logInfo(TAG,"BeautyRender Configutil cores,mem:"+cores+","+m);
            // Example: 8 cores and 2.2 GB fail the first test on memory and pass the second,
            // giving level 2.
            if(cores >= 6 && m >= 2.5){
                level = 3;
            }else if(cores >= 4 && m >= 2.0){
                level = 2;
            }else{
                level = 1;
            }
            // The capability floor is separate from the tiers: 4 cores and 1.2 GB pass here yet
            // still give level 1.
            if(cores >= 4 && m >= 1.2){
                isdeviceOk = true;
            }else{
                isdeviceOk = false;
            }
        } catch (Exception e) {
           isdeviceOk = false;
        }
    }
}
