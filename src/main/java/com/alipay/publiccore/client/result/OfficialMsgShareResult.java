package com.alipay.publiccore.client.result;

import com.alipay.publiccore.client.model.OfficialMsgShareInfo;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;

/** The share contents of a public account's message. */
public class OfficialMsgShareResult extends PublicResult implements Serializable {
    public OfficialMsgShareInfo officialMsgShareInfo;
}
