package com.alipay.mobile.deviceAuthorization;

/**
 * How the authorization pages load the logos of the authorized parties: the image service's
 * business id for the list rows and for the detail page.
 */
public final class AuthViewConfig {
    public static final String loadImageOptions = "security_middle";
    public static final String imageOptions = "security_middle";

    private AuthViewConfig() {
    }
}
