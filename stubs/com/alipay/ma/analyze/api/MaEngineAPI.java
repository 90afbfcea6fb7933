package com.alipay.ma.analyze.api;

/**
 * Stand-in for the code-decode engine's API (its native library). The library is not on the
 * device, so it never loads: sEngineSoLoaded stays false.
 */
public class MaEngineAPI {
    public static boolean sEngineSoLoaded = false;
}
