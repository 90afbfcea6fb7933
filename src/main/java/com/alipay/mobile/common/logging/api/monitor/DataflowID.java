package com.alipay.mobile.common.logging.api.monitor;

/**
 * What a data-flow (traffic) record is about.
 */
public enum DataflowID {
    HTTPCLIENT,
    H5_ASPECT,
    ASPECT_V3,
    OTHER;

    /** The id of the given name (case ignored), OTHER for an unknown or null name. */
    public static DataflowID fromString(String name) {
        if (name != null) {
            for (DataflowID id : values()) {
                if (id.name().equalsIgnoreCase(name)) {
                    return id;
                }
            }
        }
        return OTHER;
    }
}
