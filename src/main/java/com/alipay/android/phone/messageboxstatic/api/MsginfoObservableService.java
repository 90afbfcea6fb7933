package com.alipay.android.phone.messageboxstatic.api;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the observers of the message box store; screens add themselves to the set while open and
 * the sync side notifies every member.
 */
public class MsginfoObservableService extends ExternalService {
    private final Set<IMsgInfoObservable> observableSet =
            Collections.synchronizedSet(new HashSet<IMsgInfoObservable>());

    public Set<IMsgInfoObservable> getObservableSet() {
        return observableSet;
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        observableSet.clear();
    }
}
