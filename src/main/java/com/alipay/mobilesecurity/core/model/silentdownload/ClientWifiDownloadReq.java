package com.alipay.mobilesecurity.core.model.silentdownload;

import java.io.Serializable;

/** The user's silent download choice: isWifi 1 on Wi-Fi only, 0 never. */
public class ClientWifiDownloadReq implements Serializable {
    public int isWifi;
    public String userid;
}
