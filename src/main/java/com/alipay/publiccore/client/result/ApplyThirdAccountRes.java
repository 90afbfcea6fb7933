package com.alipay.publiccore.client.result;

import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;

/** Result of asking to link a third account to a public account: on 200, uri opens the link page. */
public class ApplyThirdAccountRes extends PublicResult implements Serializable {
    public String uri;
}
