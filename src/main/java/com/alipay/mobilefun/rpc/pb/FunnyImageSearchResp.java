package com.alipay.mobilefun.rpc.pb;

import java.util.List;

/** The images found; resultStatus "100" is success. */
public class FunnyImageSearchResp {
    public String resultStatus;
    public List<SearchResultImageItem> resultArray;
}
