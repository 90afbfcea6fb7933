/*
 * Holds the OCR black-list status that ConfigManager.supportOCR keeps in one reused instance and
 * reads after parsing.
 */
package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.ant.phone.xmedia.log.MLog;

/**
 * 判断设备是否命中ocr black 设备列表中
 *
 */
public class XMediaOCRBlackConfig {
    /**
     * -1 未设置
     * 1 命中黑名单
     * 其他 不命中黑名单
     */
    int status = -1;

    @Override
    public String toString() {
        return "XMediaOCRBlackConfig{" +
                "black=" + status +
                '}';
    }

    // 取 config.e 中 "|" 之后的第二段作为黑名单状态
    public static void parseOCRBlackDeviceConfig(XMediaOCRBlackConfig deviceConfig, DeviceConfig config){
        // Status is left unchanged on a null argument, on no pipe, on "x|" (one segment after
        // split), or on a non-integer segment, which is logged.
        if (null != deviceConfig && null != config && !TextUtils.isEmpty(config.e) && config.e.contains("|")){
            String[] ss = config.e.split("\\|");
            try {
                if (ss.length > 1){
                    deviceConfig.status = Integer.parseInt(ss[1]);
                }
            }catch (Throwable e){
                MLog.e("XMediaOCRBlackConfig", "parseOCRWhiteDeviceConfig exp:", e);
            }
        }
    }
}
