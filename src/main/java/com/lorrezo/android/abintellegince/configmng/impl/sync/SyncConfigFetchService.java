/*
 * Declares a fetch service that holds no state and has only a constructor whose
 * Boolean.FALSE-guarded body never runs.
 */
package com.lorrezo.android.abintellegince.configmng.impl.sync;

import com.alipay.android.hackbyte.ClassVerifier;

public class SyncConfigFetchService {

    public SyncConfigFetchService() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

}
