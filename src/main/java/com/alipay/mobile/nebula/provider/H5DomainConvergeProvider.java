package com.alipay.mobile.nebula.provider;

/** Maps domains of pages to the domains they converge on. */
public interface H5DomainConvergeProvider {

    String getDomainConvergeUrl(String originalUrl);
}
