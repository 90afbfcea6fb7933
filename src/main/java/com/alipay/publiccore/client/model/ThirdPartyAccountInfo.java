package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** An account the user holds with the provider behind a public account, as its settings list it. */
public class ThirdPartyAccountInfo extends ToString implements Serializable {
    public String thirdAccountId;
    public String agreementId;
    public String displayName;
    public String realName;
    public String memoName;
}
