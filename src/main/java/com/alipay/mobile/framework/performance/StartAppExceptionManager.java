package com.alipay.mobile.framework.performance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners told when an app fails to start.
 */
public class StartAppExceptionManager {

    private final List<IStartAppExceptionListener> mListeners = new CopyOnWriteArrayList<IStartAppExceptionListener>();

    public void addListener(IStartAppExceptionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IStartAppExceptionListener listener) {
        mListeners.remove(listener);
    }

    public void notifyStartAppFail(String appId, String description) {
        for (IStartAppExceptionListener listener : mListeners) {
            listener.onStartAppFail(appId, appId, description);
        }
    }
}
