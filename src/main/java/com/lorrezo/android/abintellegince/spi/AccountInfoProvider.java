/*
 * Platform external-service contract that supplies the current account info and a page config path
 * as strings.
 */
package com.lorrezo.android.abintellegince.spi;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class AccountInfoProvider extends ExternalService {

    public abstract String getCurrentAccountInfo();

    public abstract String getPageConfigPath();
}
