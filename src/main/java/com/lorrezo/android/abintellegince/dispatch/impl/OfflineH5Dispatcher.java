/*
 * Dispatcher whose doProcess does nothing and returns 0, a value distinct from the 200 and 404
 * that the other dispatchers use; DispatchProcessorFactory does not register it.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.model.PageDispathContext;

public class OfflineH5Dispatcher extends AbstractDispatcherProcessor {

    public OfflineH5Dispatcher() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected int doProcess(PageDispathContext pageDispathContext) {
        return 0;
    }

}
