/*
 * A Runnable whose run method does nothing when executed.
 */
package com.alipay.android.phone.discovery.o2o.util;

public class TemplatePreloadPipeLine implements Runnable {
    @Override
    public void run() {
    }
}
