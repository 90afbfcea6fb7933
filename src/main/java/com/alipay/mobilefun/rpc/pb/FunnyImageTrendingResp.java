package com.alipay.mobilefun.rpc.pb;

import com.alipay.mobilefun.biz.service.impl.funnyImage.HotWordItem;

import java.util.List;

/** The trending images and hot words; resultStatus "100" is success. */
public class FunnyImageTrendingResp {
    public String resultStatus;
    public int groupId;
    public List<SearchResultImageItem> resultArray;
    public List<HotWordItem> hotWords;
}
