package com.alipay.mobile.nebulax.app.ui.loading;

import com.alipay.mobile.nebulax.app.model.EntryInfo;

/**
 * The splash (loading) screen shown while an app starts: it waits, shows the loading entry,
 * may turn to an error, and leaves with an exit animation.
 */
public interface SplashView {

    enum Status {
        WAITING,
        LOADING,
        ERROR,
        EXIT
    }

    /** Called once the splash has left (its exit animation ended or was cancelled). */
    interface ExitListener {
        void onExit();
    }

    void showLoading(EntryInfo entryInfo);

    /** The entry (title, icon, slogan) changed while loading. */
    void update(EntryInfo entryInfo);

    void showError();

    void exit(ExitListener listener);

    /** True when the splash took the back key. */
    boolean backPressed();

    Status getStatus();
}
