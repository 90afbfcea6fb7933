package com.youku.upsplayer.request;

/**
 * The parameters of one request to the video service for a video's playing info (plain fields,
 * sent as the request's query): the video or show, the client and its network, the account's
 * tokens, the wanted quality, codec and media types, and the DRM key exchange.
 */
public class PlayVideoInfo {
    public String app_ver;
    public String audiolang;
    public String brand;
    public String ccode;
    public String client_ip;
    public String client_ts;
    public String d_type;
    public String drm_type;
    public String encryptR_client;
    public String h265;
    public String key_index;
    public String language;
    public String mac;
    public String media_type;
    public String network;
    public String os_ver;
    public String password;
    public String point;
    public String psid;
    public String ptoken;
    public String qxd;
    public String show_videoseq;
    public String showid;
    public String src;
    public String stoken;
    public String tq;
    public String upsInterfaceVersion;
    public String utid;
    public String vid;
    public String yktk;
    /** Whether the answer may come compressed. */
    public boolean compress;
}
