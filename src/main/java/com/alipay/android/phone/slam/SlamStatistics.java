package com.alipay.android.phone.slam;

/**
 * What a SLAM session reports every 15 s: the session's latest profile, the render window, the
 * frame rate and the device (GL, CPU, memory, gyroscope, camera).
 */
public class SlamStatistics {
    public int result;
    public int width;
    public int height;
    public long startOrbTime;
    public long startTime;
    public int fastDetectedPoints;
    public int fastTrackPoints;
    public int totalMapPoints;
    public int totalKeyFrames;
    public long renderStartTime;
    public long renderEndTime;
    public float fps;
    public String glRenderer;
    public String glVendor;
    public String glVersion;
    public String hardware;
    public String board;
    public String cpuModel;
    public String cpuFrequency;
    public String memorySize;
    public String gyroResolution;
    public String gyroMaxRange;
    public int cameraWidth;
    public int cameraHeight;

    @Override
    public String toString() {
        return "SlamStatistics{result=" + result + ", size=" + width + "x" + height + ", fps=" + fps
            + ", mapPoints=" + totalMapPoints + ", keyFrames=" + totalKeyFrames + ", gl=" + glRenderer
            + ", cpu=" + cpuModel + "/" + cpuFrequency + ", memory=" + memorySize + ", camera="
            + cameraWidth + "x" + cameraHeight + "}";
    }
}
