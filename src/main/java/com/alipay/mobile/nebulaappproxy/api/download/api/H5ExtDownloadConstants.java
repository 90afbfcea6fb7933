package com.alipay.mobile.nebulaappproxy.api.download.api;

/**
 * Keys and command values of the messages exchanged with the H5 side for external downloads.
 */
public interface H5ExtDownloadConstants {

    //H5 通讯字段
    String COMMAND = "command";
    String REQUEST = "request";
    String CMD_ADD_TASK = "add";
    String CMD_CANCEL_TASK = "cancel";
}
