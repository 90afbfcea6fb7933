package com.youku.playerservice;

import com.youku.uplayer.OnCdnSwitchListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCpuUsageListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnPreLoadPlayListener;
import com.youku.uplayer.OnVideoCurrentIndexUpdateListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

/**
 * The player's figures for the statistics: its info events, network errors, connection delays,
 * segments, server switches, dropped frames and CPU usage, and loading starts with their cause.
 */
public interface PlayStatisticListener extends OnInfoListener, OnNetworkErrorListener, OnConnectDelayListener,
        OnVideoIndexUpdateListener, OnVideoCurrentIndexUpdateListener, OnVideoRealIpUpdateListener,
        OnCdnSwitchListener, OnCpuUsageListener, OnDropVideoFramesListener, OnIsInitialListener,
        OnPreLoadPlayListener {

    void onStartLoading(Object type);
}
