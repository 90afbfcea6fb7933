/*
 * Holds the result of a Cube check: whether Cube is enabled and, when a degrade path turned it
 * off, a string code naming that check.
 */
package com.alipay.mobile.nebulax.resource.api.cube;

public class CubeCheckResult {
    static final String DEGRADE_BY_CONFIG = "0";
    static final String DEGRADE_BY_RESOURCE = "1";
    static final String DEGRADE_BY_FATAL = "2";
    static final String DEGRADE_BY_EXTENSION = "3";
    public static final String DEGRADE_BY_ENGINE_FAIL = "4";
    public static final String DEGRADE_BY_MINSDK_FAIL = "5";

    public boolean enabled = false;
    public boolean hasDegrade = false;
    public String degradeReason;
}
