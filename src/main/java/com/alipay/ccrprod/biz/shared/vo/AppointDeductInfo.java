package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** An appointed repayment of a card. */
public class AppointDeductInfo extends BaseModel implements Serializable {
    public String deductId;
    public String acauthUUID;
    public boolean canDeduct;
    public String deductWarn;
    public String deductRemindDesc;
    public String recommendedAppointDeductDate;
    public String recommendedAppointDeductDateDesc;
}
