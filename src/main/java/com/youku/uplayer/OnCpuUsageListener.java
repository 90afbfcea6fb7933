package com.youku.uplayer;

/**
 * Tells the player's CPU usage.
 */
public interface OnCpuUsageListener {

    void onCpuUsage(int usage);
}
