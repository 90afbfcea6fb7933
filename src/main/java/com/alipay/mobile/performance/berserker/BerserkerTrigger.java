/*
 * Decides at launch whether the berserker feature should run and returns a trigger code. It first
 * records the channel id, the referrer of the first activity and the total switch config, and
 * returns -1 if the total switch is off or no user is logged in. It then saves the user id and a
 * location check against configured circles, and returns 0 if the enable switch is already on.
 * Otherwise it compares the recorded cold-startup time, then the first-scan time, against
 * thresholds read from default SharedPreferences. It turns the enable switch on when either
 * threshold is exceeded.
 */
package com.alipay.mobile.performance.berserker;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.PerformanceRecorder;
import com.alipay.mobile.performance.ReferRecorder;
import com.alipay.mobile.quinox.data.DataProvider;

public class BerserkerTrigger {
    /**
     * 判断是否应该启动
     * @return 返回2表示首扫后触发，返回1表示冷启动后触发，返回0表示开关已开启，返回-1为不启动
     */
    public static int computeTriggerType() {
        int ret = -1;

        Application appContext = LauncherApplicationAgent.getInstance().getApplicationContext();

        //fetch the current channel id and save
        ChannelConfig channelConfig = (ChannelConfig) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
            ChannelConfig.class.getName());
        // Stays empty when no ChannelConfig service is found; only a non-empty id is saved, so an
        // earlier saved channel is kept otherwise.
        String channelId = "";
        if (channelConfig != null) {
            channelId = channelConfig.getConfig("channel_id");
        }
        if (!TextUtils.isEmpty(channelId)) {
            com.alipay.berserker.config.BerserkerSpConfig.saveChannel(appContext, channelId);
        }

        Object firstAct = DataProvider.getData("first_created_activity_name");
        Object referToFirstAct = DataProvider.getData("first_created_activity_refer");
        // The refer is saved only when the first created activity is the login activity;
        // String.valueOf turns a missing refer into the text "null".
        if (firstAct instanceof String && firstAct.equals("com.eg.android.AlipayGphone.AlipayLogin")) {
            //保存refer
            ReferRecorder.saveRefer(appContext, String.valueOf(referToFirstAct));
        }

        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
            ConfigService.class.getName());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        // When ConfigService exists, the remote value is copied into default preferences on every
        // call; the gate below is then read through BerserkerSpConfig.isTotalSwitchOn.
        String totalSwitch = null;
        if (configService != null) {
            totalSwitch = configService.getConfig("berserker_total_switch");
            sharedPreferences.edit().putString("berserker_total_switch", totalSwitch).apply();
        }

        // Each early exit here returns -1 before the user id or area state is updated.
        if (!com.alipay.berserker.config.BerserkerSpConfig.isTotalSwitchOn(appContext)) {
            return ret;
        }

        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
            AuthService.class.getName());
        if (authService == null) {
            return ret;
        }
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo == null) {
            return ret;
        }
        String userId = userInfo.getUserId();

        try {

            //userId变化时更新保存的userId
            if (!TextUtils.equals(userId, com.alipay.berserker.config.BerserkerSpConfig.getUserId(appContext))) {
                com.alipay.berserker.config.BerserkerSpConfig.saveUserId(appContext, userId);
            }

            // Null means unknown (no configured area, no location, or a parse failure); the stored
            // flag is then left as it was.
            Boolean isInDangerousArea = isInDangerousArea();
            if (isInDangerousArea != null) {
                com.alipay.berserker.config.BerserkerSpConfig.saveIsDangerousArea(appContext, isInDangerousArea);
            }

            // Once the feature is enabled, 0 is returned and neither timing threshold is checked
            // again on this call.
            if (com.alipay.berserker.config.BerserkerSpConfig.isEnableSwitchOn(appContext)) {
                return 0;
            }

            // 判断是否为冷启动的时候
            long coldStartupTime = PerformanceRecorder.getColdStartupTime(appContext);
            if (coldStartupTime > 0) {
                // The threshold defaults to 3000 and is replaced by the stored string when
                // present; if parsing fails the error is logged and 3000 stays. Example: cold
                // startup 3500 with no stored value gives 3500 > 3000, so ret becomes 1.
                long tempColdStartupTime = 3000;
                try {
                    String coldStartupTimeString = sharedPreferences.getString("berserker_cold_startup_trigger_time", null);
                    if (coldStartupTimeString != null) {
                        tempColdStartupTime = Long.parseLong(coldStartupTimeString);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("BerserkerTrigger", e);
                }
                if (coldStartupTime > tempColdStartupTime) {
                    ret = 1;
                }
            }

            // 判断是否为首扫场景
            if (ret == -1) {
                long firstScanTime = PerformanceRecorder.getFirstScanTime(appContext);
                if (firstScanTime > 0) {
                    long tempFirstScanTime = 3000;
                    try {
                        String firstScanTimeString = sharedPreferences.getString("berserker_first_scan_trigger_time", null);
                        if (firstScanTimeString != null) {
                            tempFirstScanTime = Long.parseLong(firstScanTimeString);
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("BerserkerTrigger", e);
                    }
                    if (firstScanTime > tempFirstScanTime) {
                        ret = 2;
                    }
                }
            }

            // Any trigger (1 or 2) persists the enable switch before returning its code.
            if (ret != -1) {
                com.alipay.berserker.config.BerserkerSpConfig.setEnableSwitch(appContext, true, false);
                return ret;
            }

        } catch (Exception e) {
            // Exceptions from any step above are logged and the method falls through to -1.
            LoggerFactory.getTraceLogger().error("BerserkerTrigger", e);
        }

        return -1;
    }

    /**
     * Returns true if the last known location lies inside any configured circle, false if it lies
     * in none, and null when no area is configured, no location is available, or a circle fails to
     * parse.
     */
    private static Boolean isInDangerousArea() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            LauncherApplicationAgent.getInstance().getApplicationContext());
        // Expected as circle strings separated by ';', each parsed by Circle.parseCircle.
        String dangerousArea = sharedPreferences.getString("berserker_dangerous_area", null);
        if (dangerousArea == null) {
            return null;
        }
        LBSLocationManagerService lbsLocationManagerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(LBSLocationManagerService.class.getName());
        LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
        lbsLocationRequest.setBizType("berserker");
        lbsLocationRequest.setNeedAddress(false);
        // Uses a cached last-known location rather than requesting a fresh fix.
        lbsLocationRequest.setCacheTimeInterval(LBSLocationManagerService.LAST_LOCATION_CACHETIME);
        LBSLocation lbsLocation = lbsLocationManagerService.getLastKnownLocation(lbsLocationRequest);
        if (lbsLocation != null) {
            try {
                double latitude = lbsLocation.getLatitude();
                double longitude = lbsLocation.getLongitude();

                String[] circles = dangerousArea.split(";");
                for (String circleStr : circles) {
                    Circle circle = Circle.parseCircle(circleStr);
                    // Equirectangular approximation with an Earth radius of 6371229 m: east-west
                    // degrees are scaled by the cosine of the mean latitude. Example: a point
                    // 0.01° north of the center is about 0.01 × π × 6371229 / 180 ≈ 1112 m away.
                    double distance = Math.hypot(
                        (longitude - circle.centerLongitude) * Math.PI * 6371229 * Math.cos((circle.centerLatitude + latitude) / 2.0 * Math.PI / 180.0) / 180,
                        (latitude - circle.centerLatitude) * Math.PI * 6371229 / 180);
                    // The boundary counts as inside; the first circle that contains the point ends
                    // the loop.
                    if (circle.radius >= distance) {
                        LoggerFactory.getTraceLogger().info("BerserkerTrigger", "inCircle:" + circle);
                        return true;
                    }
                }

                return false;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("BerserkerTrigger", e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A center in degrees of latitude and longitude with a radius.
     */
    private static class Circle {
        /**
         * in meters
         */
        double radius;
        double centerLatitude;
        double centerLongitude;

        /**
         * Drops the first and last character as delimiters and splits the rest on ','. Example:
         * "(30.5,120.2,500)" gives latitude 30.5, longitude 120.2, radius 500.
         */
        public static Circle parseCircle(String circleStr) {
            circleStr = circleStr.trim();
            // Shorter than 5 characters cannot hold two delimiters plus three numbers and two
            // commas.
            if (circleStr.length() < 5) {
                throw new NumberFormatException(circleStr + " can't be parse to Circle");
            }
            String s = circleStr.substring(1, circleStr.length() - 1);
            String[] split = s.split(",");
            if (split.length != 3) {
                throw new NumberFormatException(s + " can't be parse to Circle");
            }
            Circle circle = new Circle();
            circle.centerLatitude = Double.parseDouble(split[0].trim());
            circle.centerLongitude = Double.parseDouble(split[1].trim());
            circle.radius = Double.parseDouble(split[2].trim());
            return circle;
        }

        @Override
        public String toString() {
            // Used in the trace log when a location falls inside a circle.
            return "Circle{" + centerLatitude + ", " + centerLongitude + ", " + radius + "}";
        }
    }
}
