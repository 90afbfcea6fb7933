/*
 * Holds string constants used as configuration names. Each key constant's value repeats its own
 * field name exactly, so the field name and the looked-up string are the same text. The _YEAR
 * variants exist only for face, gesture and xfunet, not for neon or surffreak.
 * CONFIG_CHANGE_ACTION differs from the rest: it holds a dotted name in the style of an Android
 * intent action rather than a key.
 */
package com.alipay.android.phone.falcon.ar.render.cloudconfig;

public class ConfigConstants {
    public static final String FALCON_AR_CLOUD_CONFIG = "FALCON_AR_CLOUD_CONFIG";

    public static final String FALCON_AR_PLATFORM_COMPATIBLE_GESTURE = "FALCON_AR_PLATFORM_COMPATIBLE_GESTURE";

    public static final String FALCON_AR_PLATFORM_COMPATIBLE_FACE = "FALCON_AR_PLATFORM_COMPATIBLE_FACE";
    
    public static final String FALCON_AR_PLATFORM_COMPATIBLE_XFUNET = "FALCON_AR_PLATFORM_COMPATIBLE_XFUNET";
    
    public static final String FALCON_AR_PLATFORM_COMPATIBLE_NEON = "FALCON_AR_PLATFORM_COMPATIBLE_NEON"; 
        
    public static final String FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK = "FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK";

    public static final String FALCON_AR_PLATFORM_COMPATIBLE_FACE_YEAR = "FALCON_AR_PLATFORM_COMPATIBLE_FACE_YEAR";
    public static final String FALCON_AR_PLATFORM_COMPATIBLE_GESTURE_YEAR = "FALCON_AR_PLATFORM_COMPATIBLE_GESTURE_YEAR";
    public static final String FALCON_AR_PLATFORM_COMPATIBLE_XFUNET_YEAR = "FALCON_AR_PLATFORM_COMPATIBLE_XFUNET_YEAR";

    /**
     * Unlike the keys above, this value does not repeat its field name.
     */
    public static final String CONFIG_CHANGE_ACTION = "com.alipay.mobile.client.CONFIG_CHANGE";
}
