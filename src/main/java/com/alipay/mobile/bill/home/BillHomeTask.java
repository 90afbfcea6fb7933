/*
 * Runnable that requests the bill home service from the micro-application context by interface
 * name and ignores the returned instance.
 */
package com.alipay.mobile.bill.home;

import com.alipay.mobile.bill.home.service.BillHomeService;
import com.alipay.mobile.framework.AlipayApplication;

public class BillHomeTask implements Runnable {

    @Override
    public void run() {
        AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(BillHomeService.class.getName());
    }
}
