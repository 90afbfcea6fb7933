/*
 * Request holder for a scheme check: the scheme URI and bundleId.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB.aec;

public class AppSchemeReq {
    public String schemeUri;//从client下来的
    public String bundleId;
}
