/*
 * Holds process-wide app and screen state in static fields. Callers set the app state through
 * updateAppStatus and write SCREEN_STATUS directly; readers query both through the is* checks. App
 * state starts as BACKGROUND and screen state starts as SCREEN_ON until something changes them.
 */
package com.alipay.mobile.rome.syncsdk.util;

public class AppStatusUtils {

    /** app状态 */
    public static enum AppStatus {
        BACKGROUND("b"), FOREGROUND("f");

        private final String value;

        private AppStatus(String value) {
            this.value = value;
        }

        /**
         * Walks values() looking for the identical constant and returns its short code, so
         * FOREGROUND gives "f". A null argument matches nothing and gives null.
         */
        public static String getValue(AppStatus colour) {
            for (AppStatus c : AppStatus.values()) {
                if (c == colour) {
                    return colour.value;
                }
            }
            return null;
        }
    }

    /** 手机屏幕状态 */
    public static enum ScreenStatus {

        SCREEN_ON, SCREEN_OFF;

        private ScreenStatus() {
        }
    }

    private static AppStatus mAppStatus = AppStatus.BACKGROUND; // 默认为后台

    public static String getAppStatusValue(AppStatus status) {
        return AppStatus.getValue(status);
    }

    public static AppStatus getCurrentAppStatus() {
        return mAppStatus;
    }

    public static boolean isBackground() {
        return mAppStatus == AppStatus.BACKGROUND;
    }

    public static boolean isForeground() {
        return mAppStatus == AppStatus.FOREGROUND;
    }

    public static boolean isScreenOff() {
        return SCREEN_STATUS == ScreenStatus.SCREEN_OFF;
    }

    public static boolean isScreenOn() {
        return SCREEN_STATUS == ScreenStatus.SCREEN_ON;
    }

    public static void updateAppStatus(AppStatus status) {
        mAppStatus = status;
    };

    /**
     * Public, mutable and without a setter, so any class can assign it; isScreenOn and isScreenOff
     * read it at call time.
     */
    public static ScreenStatus SCREEN_STATUS = ScreenStatus.SCREEN_ON;// 默认为亮屏
}
