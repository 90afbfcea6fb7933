package com.alipay.android.phone.wallet.sharetoken.api;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/** What a search code is made of: its text around the code, the page and the card shown. */
public class ShareSearchCodeData {
    public String title;
    public String desc;
    public String bizType;
    public String btn2A;
    public String pageUrl;
    public String preContent;
    public String endContent;
    public String closeText;
    public Map<String, String> contextData;
    public ShareTokenService.ShareTokenChannel shareTokenChannel = ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth;

    /** contextData as the JSON text the request carries, null without any. */
    public String getContextDataValue() {
        return contextData == null || contextData.isEmpty() ? null : JSON.toJSONString(contextData);
    }

    public ShareTokenService.ShareTokenChannel getShareTokenChannel() {
        return shareTokenChannel == null ? ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth : shareTokenChannel;
    }
}
