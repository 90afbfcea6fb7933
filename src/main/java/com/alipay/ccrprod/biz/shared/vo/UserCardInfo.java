package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** A card as the user added it. */
public class UserCardInfo extends BaseModel implements Serializable {
    public String cardId;
    public String cardIndexNo;
    public String holderName;
    public String tail;
    public String cardRemark;
    public String remindStatus;
    public String remindDay;
    public boolean selfCard;
    public boolean showBillQueryMenu;
    public boolean billQuerySwitchOn;
    public boolean openedInstBillQuery;
    public boolean openedEmailBillQuery;
    public AutoDeductInfo autoDeductInfo;
    public AppointDeductInfo appointDeductInfo;
    public String costControlQuotaDesc;
    public String deductSignRemindDesc;
}
