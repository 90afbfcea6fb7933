package com.alipay.publiccore.client.tmlife.request;

import java.io.Serializable;

/**
 * Asks for the TM-life apps the user follows, as of the given time (the server's time in ms, as
 * text).
 */
public class TmLifeMyFollowedListRequest implements Serializable {
    public String timestamp;
}
