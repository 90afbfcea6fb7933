/*
 * Buckets total device memory into levels 1 to 3, reading the size from DeviceHWInfo once and
 * keeping it in a static field.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * <p>判断手机硬件配置是否低端，中端还是高端</p>
 *
 */
public final class DeviceMemory {

    /**
     * 手机运行内存大小, -100默认值,表示未取得
     */
    static private long      totalRam = -100;

    /**
     * <p>Get the runtime memory level: 1 low, 2 middle, 3 high.</p>
     * Unknown memory size (0 or -1) counts as low.
     */
    public static int getMemoryLevel(){
        int memoryLevel = 1;
        // -100 marks "not read yet"; results of 0 or -1 are kept too, so an unknown size is not
        // read again.
        if(totalRam == -100){
            totalRam = DeviceHWInfo.getTotalMemory(LauncherApplicationAgent.getInstance().getApplicationContext());
            LogUtil2.logMessage("initDeviceInfo mTotalRam=" + totalRam);
        }

        // Thresholds are 2.5×1024³ = 2684354560 and 3.5×1024³ = 3758096384, compared as doubles. A
        // value of 3221225472 (3×1024³) gives level 2, and any negative value gives 1.
        if( totalRam == 0L || totalRam == -1L || totalRam < 2.5 * 1024 * 1024 * 1024){
            memoryLevel = 1;
        } else if( totalRam < 3.5 * 1024 * 1024 * 1024 ) {
            memoryLevel = 2;
        } else {
            memoryLevel = 3;
        }

        return memoryLevel;
    }

}
