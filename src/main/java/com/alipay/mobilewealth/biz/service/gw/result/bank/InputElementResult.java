package com.alipay.mobilewealth.biz.service.gw.result.bank;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.alipay.mobilewealth.core.model.models.common.ElementInfo;
import com.alipay.mobilewealth.core.model.models.common.ElementOption;

import java.util.List;

/**
 * What the bank asks for to add the card the user typed or scanned: the bank, its agreements, the
 * holder as the account knows it, the fields to fill (checkItemList), whether it is a foreign card
 * (with the notice to show), and the cache key the next steps send back. resultCode 1138 asks for
 * an identity check first (verifyId).
 */
public class InputElementResult extends CommonResult {
    public String instId;
    public String bankName;
    public String bankLogo;
    public String bankProcotolUrl;
    public String alipayProcotolUrl;
    public String cardHolderName;
    public String certNo;
    public boolean certified;
    public boolean showName;
    public boolean showCertNo;
    public String expressCacheKey;
    public List<ElementInfo> checkItemList;
    public ElementOption defaultCertTypeOption;
    public boolean foreignCard;
    public String foreignCardPrompt;
    public String verifyId;
}
