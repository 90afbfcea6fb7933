package com.alipay.mobile.tinyappservice.scene;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tiny apps' start scene: per host app id, whether the app was started by a third-party app
 * and that app's schema prefix (TinyOpenThirdPartApp jumps back through it, then drops both).
 * No channel-to-scene table is in the client, so convert leaves the startup params as given.
 */
public class SceneConverter {

    public static final Map<String, String> schemaPrefixMap = new ConcurrentHashMap<>();
    public static final Map<String, Boolean> jumpFromThirdPartAppMap = new ConcurrentHashMap<>();

    public static void convert(H5Page page, Bundle params, boolean fromJsApi) {
    }
}
