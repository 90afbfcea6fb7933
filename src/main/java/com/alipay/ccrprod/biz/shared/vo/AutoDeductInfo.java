package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** The automatic repayment of a card. */
public class AutoDeductInfo extends BaseModel implements Serializable {
    public String deductId;
    public boolean supportDeduct;
    public String deductWarn;
    public String deductRemindDesc;
}
