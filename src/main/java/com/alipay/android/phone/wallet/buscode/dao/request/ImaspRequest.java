package com.alipay.android.phone.wallet.buscode.dao.request;

import java.io.Serializable;
import java.util.List;

/**
 * Content query request with scene and touch point preset. Here booth is a list, unlike the single
 * booth string in the feedback request.
 */
public class ImaspRequest implements Serializable {
    public String       scene       = "bus";  //场景
    public String       touchPoint  = "offlineCodePage";  //触点
    public List<String> booth;  //展位
    public String       channel;  //渠道
    public String       cityCode;  //城市code
    public String       longitude;
    public String       latitude;
}
