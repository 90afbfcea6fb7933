package com.alipay.mobile.common.amnet.api.model;

import java.util.Map;

/**
 * Data to send on the long link: its channel (2 the sync's long link, 4 the push), the body, its
 * headers and extra parameters, and whether it goes to the business system or to the link's
 * server.
 */
public class AmnetPost {
    public byte channel;
    public byte[] body;
    public Map<String, String> header;
    public Map<String, String> params;
    public boolean toBizSys;
}
