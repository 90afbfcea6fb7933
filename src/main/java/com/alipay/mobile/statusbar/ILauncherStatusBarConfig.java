package com.alipay.mobile.statusbar;

/**
 * The launcher's status bar, as the tabs may set it: a colour for a tab (applied when that tab
 * shows, or at once), back to the launcher's own, and whether the status bar's view shows.
 */
public interface ILauncherStatusBarConfig {

    /** The colour of the status bar now. */
    void setStatusBarColor(int color);

    /** The colour of the status bar while the tab shows; true when it was taken. */
    boolean setStatusBarColor(String tabId, int color, boolean applyImmediately);

    /** The tab's status bar colour back to the launcher's; true when it was changed. */
    boolean clearStatusBarColor(String tabId, boolean forceUpdate);

    void setStatusBarViewVisibility(int visibility);
}
