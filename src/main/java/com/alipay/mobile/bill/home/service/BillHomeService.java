/*
 * Service contract for reading the cached bill category order and clearing it.
 */
package com.alipay.mobile.bill.home.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class BillHomeService extends ExternalService {

    public abstract String getCateOrder();

    public abstract void clearCateOrder();
}
