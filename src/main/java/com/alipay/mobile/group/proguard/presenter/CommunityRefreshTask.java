/*
 * Holds, in final fields set once by the constructor, the data for one refresh task: the activity
 * host, a request code, title, message and subtitle text, an icon resource, a dismissible flag and
 * a Runnable; the shown code only stores these values and never reads or runs them.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;

public final class CommunityRefreshTask {
    public final ActivityResponsable responsable;
    public final int requestCode;
    public final String title;
    public final String message;
    public final int iconRes;
    /**
     * Unlike the other fields this one is package-private, so only classes in this package can
     * reach the Runnable.
     */
    final Runnable action;
    public final boolean dismissible;
    public final String subtitle;

    public CommunityRefreshTask(ActivityResponsable activityResponsable, int requestCode, String title, String message, int iconRes, Runnable runnable, boolean dismissible, String subtitle) {
        this.responsable = activityResponsable;
        this.requestCode = requestCode;
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.action = runnable;
        this.dismissible = dismissible;
        this.subtitle = subtitle;
    }
}
