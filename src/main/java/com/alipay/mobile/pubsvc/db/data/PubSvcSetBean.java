package com.alipay.mobile.pubsvc.db.data;

import com.alipay.publiccore.client.model.OfficialAccountSetInfo;
import com.alipay.publiccore.client.model.OfficialAccountShareInfo;
import com.alipay.publiccore.client.model.ThirdPartyAccountInfo;

import java.util.List;

/**
 * The settings of a public account as kept locally (the account row's settings column, as JSON):
 * a copy of the server's settings result.
 */
public class PubSvcSetBean {
    public int resultCode;
    public String resultMsg;
    public String buttonName;
    public String buttonUrl;
    public OfficialAccountSetInfo officialAccountSetInfo;
    public OfficialAccountShareInfo officialAccountShareInfo;
    public List<ThirdPartyAccountInfo> thirdPartyAccountInfos;
}
