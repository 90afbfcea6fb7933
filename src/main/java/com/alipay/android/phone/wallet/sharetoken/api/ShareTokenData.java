package com.alipay.android.phone.wallet.sharetoken.api;

import java.util.Map;

/**
 * What a share token carries: the card shown to whoever decodes it (title, description, icon,
 * two buttons with their actions, a template picture) and how it is shared (channel, biz type).
 * bizInfo may supply title/desc/iconURL/templateUrl/channelId/closeText.
 */
public class ShareTokenData {
    public String shareTitle;
    public String title;
    public String desc;
    public String icon;
    public String btn1;
    public String btn1A;
    public String btn2;
    public String btn2A;
    public String templateUrl;
    public String pageUrl;
    public String bizType;
    public Map<String, Object> bizInfo;
    public ShareTokenService.ShareTokenChannel shareTokenChannel = ShareTokenService.ShareTokenChannel.ShareTokenChannelBoth;
}
