package com.alipay.android.phone.mobilecommon.multimedia.material;

/** What the device can do with the material service's beauty and filter engine. */
public class APFalconAbility {
    /** Whether the device runs the engine: without it the camera pages offer no filter and no beauty. */
    public boolean deviceSupport;
}
