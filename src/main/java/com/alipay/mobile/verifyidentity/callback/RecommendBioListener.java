package com.alipay.mobile.verifyidentity.callback;

/**
 * Given to a recommendation to turn on biometric verification after a login; the products'
 * manager holds it for the recommendation's flow.
 */
public interface RecommendBioListener {
}
