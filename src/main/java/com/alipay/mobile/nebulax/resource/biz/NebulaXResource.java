package com.alipay.mobile.nebulax.resource.biz;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.biz.receiver.PresetUtil;

/**
 * The resource layer's process-wide start: run once the process is launched and a user is logged
 * in (ResourceReceiver); it takes in the client's preset app data.
 */
public class NebulaXResource {

    public static void doGlobalInit() {
        NXLogger.d("NebulaXRes:NebulaXResource", "doGlobalInit");
        PresetUtil.handlePresetData();
    }
}
