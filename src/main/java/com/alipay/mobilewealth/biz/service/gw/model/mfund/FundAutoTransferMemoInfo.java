package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * The memo an automatic transfer rule shows as its title, and the logo beside it.
 */
public class FundAutoTransferMemoInfo implements Serializable {
    public String memo;
    public String memoLogoUrl;
}
