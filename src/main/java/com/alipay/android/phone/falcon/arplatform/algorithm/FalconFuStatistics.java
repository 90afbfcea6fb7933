package com.alipay.android.phone.falcon.arplatform.algorithm;

/**
 * A window over the last frames' results (1 a hit, 0 a miss): touchTop tells whether the window
 * holds at least the given number of hits. FalconFaceEngine keeps 6 frames and wants 2 faces.
 */
public class FalconFuStatistics {
    private final int[] window;
    private final int top;
    private int next;
    private int count;

    public FalconFuStatistics(int size, int top) {
        this.window = new int[size];
        this.top = top;
    }

    public synchronized void insertCur(int value) {
        window[next] = value;
        next = (next + 1) % window.length;
        if (count < window.length) {
            count++;
        }
    }

    public synchronized boolean touchTop() {
        int hits = 0;
        for (int i = 0; i < count; i++) {
            if (window[i] > 0) {
                hits++;
            }
        }
        return hits >= top;
    }

    public synchronized void clearStat() {
        next = 0;
        count = 0;
    }
}
