package com.alipay.mobile.common.logging.api;

/**
 * What kind of device this is: maker, brand and ROM.
 */
public interface DeviceProperty {

    String getManufacturer();

    String getBrandName();

    String getRomVersion();

    String getFingerPrint();

    String getDisplayID();

    boolean isHuaweiDevice();

    boolean isXiaomiDevice();

    boolean isOppoDevice();

    boolean isVivoDevice();

    boolean isMeizuDevice();

    boolean isSamsungDevice();
}
