/*
 * Contract for an environment check that returns pass or fail and exposes a numeric error code.
 */
package com.alipay.mobile.security.faceauth.model;


public interface Inspector {

    boolean checkEnvironment();

    int getErrorCode();
}
