package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UtAntiTheaftBean;

/**
 * How the request to the video service went: whether it connected, the HTTP response code, the
 * error text, the raw answer and the anti-theft chain's statistics.
 */
public class ConnectStat {
    public boolean connect_success;
    public int response_code;
    public String errMsg;
    public String rawUpsData;
    public UtAntiTheaftBean utMsg;
}
