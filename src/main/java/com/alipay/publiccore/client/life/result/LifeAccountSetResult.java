package com.alipay.publiccore.client.life.result;

import com.alipay.publiccore.client.model.LifeAccountSetInfo;
import com.alipay.publiccore.client.model.OfficialAccountShareInfo;
import com.alipay.publiccore.client.model.ThirdPartyAccountInfo;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;
import java.util.List;

/** A life account's settings as the server gives them (kept locally as JSON, see LifeAppUtils). */
public class LifeAccountSetResult extends PublicResult implements Serializable {
    public LifeAccountSetInfo lifeAccountSetInfo;
    /** The account's history messages page. */
    public String buttonUrl;
    public OfficialAccountShareInfo officialAccountShareInfo;
    public List<ThirdPartyAccountInfo> thirdPartyAccountInfos;
}
