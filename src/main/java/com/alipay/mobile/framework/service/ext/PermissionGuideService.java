package com.alipay.mobile.framework.service.ext;

import android.content.Intent;

/**
 * Leads the user to a system settings page where a permission is turned on (auto boot, keep
 * alive, health ...): the guide of each type comes from the config service, chosen by the
 * device's maker and ROM; the guide is a dialog whose button opens the page.
 */
public abstract class PermissionGuideService extends ExternalService {

    /** Told whether the settings page of a guide opened (the app went to the background). */
    public interface LaunchCallback {

        void onLaunchFinish(String type);

        void onLaunchFail(String type, Throwable e);
    }

    /**
     * One guide as the config gives it: the ROMs it fits (a pattern over "brand#romVersion", or
     * "default"), the page to open (component "package/class" and action), and the dialog's
     * title, message and button label.
     */
    public static class GuideCfgInfo {
        public String rom;
        public String cmp;
        public String act;
        public String label;
        public String title;
        public String msg;

        @Override
        public String toString() {
            return "GuideCfgInfo{rom=" + rom + ", cmp=" + cmp + ", act=" + act + ", label=" + label + ", title="
                    + title + ", msg=" + msg + "}";
        }
    }

    /** The guide of the type for this device, or null. */
    public abstract GuideCfgInfo findGuideCfgInfo(String type);

    /** The intent that opens the guide's page, or null when no page answers it. */
    public abstract Intent generateTargetIntent(GuideCfgInfo cfgInfo);

    public abstract boolean isPermissionGuideValid(String type);

    /** Shows the guide's dialog; false when the device has no guide of the type. */
    public abstract boolean startPermissionGuide(String type);

    public abstract boolean startPermissionGuide(String type, LaunchCallback callback, String source);

    /** Opens the guide's page at once. */
    public abstract void launchGuide(String type, GuideCfgInfo cfgInfo, LaunchCallback callback);
}
