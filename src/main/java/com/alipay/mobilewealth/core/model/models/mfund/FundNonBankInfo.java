package com.alipay.mobilewealth.core.model.models.mfund;

import java.io.Serializable;

/**
 * The balance as a transfer-in channel: the amount it holds, the guide tip (with #highlighted# text)
 * and the tip and link shown when an amount goes over it.
 */
public class FundNonBankInfo implements Serializable {
    public String availableAmount;
    public String guideTip;
    public String guideUrlTip;
    public String overLimitTip;
    public String overGuideUrlTip;
    public String overGuideUrl;
}
