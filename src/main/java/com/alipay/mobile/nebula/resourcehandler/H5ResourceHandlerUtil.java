package com.alipay.mobile.nebula.resourcehandler;

import android.text.TextUtils;

/**
 * The urls by which a page loads a local file that the container gave a local id: the container's
 * resource host, the id and the resource's type ("https://resource/ID.image").
 */
public class H5ResourceHandlerUtil {

    public static final String RESOURCE_PREFIX = "https://resource/";

    public static String localIdToUrl(String localId, String type) {
        if (TextUtils.isEmpty(localId)) {
            return localId;
        }
        return RESOURCE_PREFIX + localId + (TextUtils.isEmpty(type) ? "" : "." + type);
    }
}
