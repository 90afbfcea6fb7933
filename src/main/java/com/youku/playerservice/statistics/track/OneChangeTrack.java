/*
 * Plain mutable holder for one playback change: the last format, quality, bitrate and speed (each
 * -1 until set), timing and duration totals, byte and error counts, and the related video info.
 */
package com.youku.playerservice.statistics.track;

import com.youku.playerservice.data.SdkVideoInfo;

public class OneChangeTrack {
    public static final String TAG = OneChangeTrack.class.getSimpleName();
    public int lastFormat = -1;
    public int lastQuality = -1;
    public double lastBitrate = -1;
    public double lastSpeed = -1;
    public boolean isPlaying;
    public long startTimeMillis;
    public long lastUpdateTime;

    public double playDuration;
    public double bufferDuration;
    public double seekDuration;
    public double speed;
    public double loadDuration;
    public long totalBytes;

    public int errorCount;

    public SdkVideoInfo videoInfo;

    public OneChangeTrack() {
    }

}
