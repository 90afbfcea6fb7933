package com.alipay.mobile.verifyidentity.data;

/**
 * A module's end without an answer of the identity core, by code: "1001" failed, "1003" cancelled by
 * the user, "1004" ..., "2002" the module could not run, "2003" the core's call failed.
 */
public class DefaultModuleResult extends ModuleExecuteResult {

    private final String resultCode;

    public DefaultModuleResult(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
