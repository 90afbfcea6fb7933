package com.alipay.mobile.nebulax.engine.api.proxy;

import com.alipay.mobile.nebulax.common.Proxiable;

import java.util.Map;

/** What the NebulaX engine asks of the client for the cube (native) engine: its components and framework version. */
public interface NXCubeService extends Proxiable {

    /** The cube components the client registers, by name. */
    Map<String, String> getComponentMap();

    /** The version of the cube framework package here. */
    String getCubeFrameworkVersion();
}
