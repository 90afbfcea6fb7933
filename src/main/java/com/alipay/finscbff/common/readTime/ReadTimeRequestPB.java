package com.alipay.finscbff.common.readTime;

import java.io.Serializable;

/**
 * Tells the server up to when (timestamp, ms) the user has read a stock's information of one type
 * (infoType), on one channel (where the list was read).
 */
public class ReadTimeRequestPB implements Serializable {
    public String stockCode;
    public String infoType;
    public long timestamp;
    public String channel;
}
