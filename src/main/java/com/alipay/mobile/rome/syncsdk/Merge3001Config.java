/*
 * Records whether the last init ran with both SyncConfigStrategy flags, only-to-link and
 * merge-3001, set. While that record holds, later ST checks report merge-3001 as on, even if the
 * strategy flag has since turned off. Both methods synchronize on the singleton, so the record is
 * never read mid-update.
 */
package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public class Merge3001Config {
    private static volatile Merge3001Config INSTANCE;
    private static final String LOGTAG = "Merge3001Config";

    /**
     * False until isOnlyToLinkForInit runs, so before any init the ST check just follows the
     * current strategy.
     */
    private boolean preIsOnlyToLink = false;

    private Merge3001Config() {
    }

    public static Merge3001Config getInstance() {
        if (INSTANCE == null) {
            synchronized (Merge3001Config.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Merge3001Config();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized boolean isOnlyToLinkForInit() {
        boolean isOnlyToLink = SyncConfigStrategy.isOnlyToLink();
        boolean isSTMerge3001 = SyncConfigStrategy.isSTMerge3001();
        // For example, only-to-link true with merge-3001 false stores false, so no later override
        // applies.
        this.preIsOnlyToLink = isOnlyToLink && isSTMerge3001;
        LogUtils.d(LOGTAG, "is only to link for init with " + isOnlyToLink + ", " + isSTMerge3001);
        return this.preIsOnlyToLink;
    }

    public synchronized boolean isSTMerge3001ForST() {
        boolean isSTMerge3001;
        if (this.preIsOnlyToLink) {
            isSTMerge3001 = true;
            if (!SyncConfigStrategy.isSTMerge3001()) {
                LogUtils.w(LOGTAG, "force using merge 3001, because the previous init with is_only_to_link equal true");
            }
        } else {
            isSTMerge3001 = SyncConfigStrategy.isSTMerge3001();
        }
        LogUtils.d(LOGTAG, "is st merge 3001 for st " + isSTMerge3001);
        return isSTMerge3001;
    }
}
