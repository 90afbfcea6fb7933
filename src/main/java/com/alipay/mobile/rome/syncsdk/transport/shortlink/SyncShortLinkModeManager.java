package com.alipay.mobile.rome.syncsdk.transport.shortlink;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * Whether the sync is in short-link mode: while the screen is on and the long link is not up, the
 * sync's data is fetched over short requests instead, unless the sync's config turns the mode off.
 */
public final class SyncShortLinkModeManager {

    private static final String LOGTAG = "SyncShortLinkModeManager";

    private static final SyncShortLinkModeManager INSTANCE = new SyncShortLinkModeManager();

    private volatile boolean shortLinkMode = false;

    private SyncShortLinkModeManager() {
    }

    public static SyncShortLinkModeManager getInstance() {
        return INSTANCE;
    }

    public void checkShortLinkMode() {
        boolean open = !SyncConfigStrategy.isNoNeedShortLink()
                && AppStatusUtils.SCREEN_STATUS == AppStatusUtils.ScreenStatus.SCREEN_ON
                && LinkManager.getImpl().getLinkState() != LinkState.CONNECTED;
        if (open != shortLinkMode) {
            LogUtils.i(LOGTAG, "checkShortLinkMode: [ shortLinkMode=" + open + " ]");
            shortLinkMode = open;
        }
    }

    /** The amnet tunnel asks for the short-link mode (its long link is not kept). */
    public void openShortLinkMode() {
        LogUtils.i(LOGTAG, "openShortLinkMode");
        shortLinkMode = true;
    }

    public void closeShortLinkMode() {
        LogUtils.i(LOGTAG, "closeShortLinkMode");
        shortLinkMode = false;
    }

    /** The short-link config (mode, polling intervals, biz types) changed: the mode is decided again. */
    public void shortLinkModeConfigChanged() {
        checkShortLinkMode();
    }
}
