package com.alipay.mobilesecurity.core.model.h5app;

import java.io.Serializable;
import java.util.List;

/**
 * Adds the cookies set after the OAuth login, together with the domains they belong to, as two
 * separate lists.
 */
public class H5AppAuthWithLoginRes extends H5AppAuthRes implements Serializable {

    /**
     * oauth登录后的淘宝cookie域名
     * <pre>
     * parameter：
     *      kOpenApiDomains
     * </pre>
     */
    public List<String> domains;

    /**
     * oauth登录后，打开小程序的淘宝cookie
     * <pre>
     * parameter：
     *      kOpenApiCookies
     * </pre>
     */
    public List<String> cookies;
}
