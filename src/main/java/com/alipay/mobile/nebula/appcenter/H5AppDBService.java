package com.alipay.mobile.nebula.appcenter;

/** The app center's store of app info and of when each app was last updated. */
public interface H5AppDBService {

    /** Forgets when the app was last updated, so its info is asked for again at its next start. */
    void clearUpdateTime(String appId);

    /** Another user logged in: the store turns to that user's data. */
    void onSwitchAccount();

    /** Empties every table of the store; done (may be null) runs when it is done. */
    void clearAllTable(Runnable done);
}
