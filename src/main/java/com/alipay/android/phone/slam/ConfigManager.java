package com.alipay.android.phone.slam;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The device's SLAM and image-tracking switches, as the AR configuration sets them: whether the
 * device is on the SLAM white list and the vocabulary file that a SLAM session loads.
 */
public final class ConfigManager {
    /** {@link #supportSlam} when the device can't run SLAM. */
    public static final int SLAM_UNSUPPORTED = 0;
    /** {@link #supportSlam} when it can. */
    public static final int SLAM_SUPPORTED = 1;

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean inWhiteList;
    private volatile String vocBinFileInfo;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }

    /** The configured vocabulary file (its address and check sum) for SLAM sessions. */
    public void updateVocBinFileInfo(String info) {
        vocBinFileInfo = info;
    }

    public String getVocBinFileInfo() {
        return vocBinFileInfo;
    }

    /**
     * {@link #SLAM_SUPPORTED} for a white-listed device with a gyroscope and an accelerometer,
     * else {@link #SLAM_UNSUPPORTED}.
     */
    public int supportSlam(Context context) {
        if (!inWhiteList || context == null) {
            return SLAM_UNSUPPORTED;
        }
        PackageManager pm = context.getPackageManager();
        boolean sensors = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
                && pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        return sensors ? SLAM_SUPPORTED : SLAM_UNSUPPORTED;
    }

    /** Picture tracking reads frames in sync on white-listed devices. */
    public boolean supportTrack() {
        return inWhiteList;
    }

    @Override
    public String toString() {
        return "ConfigManager{inWhiteList=" + inWhiteList + ", vocBin=" + !TextUtils.isEmpty(vocBinFileInfo) + "}";
    }
}
