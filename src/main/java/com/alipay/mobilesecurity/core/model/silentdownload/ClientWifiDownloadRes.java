package com.alipay.mobilesecurity.core.model.silentdownload;

import java.io.Serializable;

/** Whether the choice was saved, and the choice the server keeps (isWifi as in the request). */
public class ClientWifiDownloadRes implements Serializable {
    public boolean success;
    public int isWifi;
}
