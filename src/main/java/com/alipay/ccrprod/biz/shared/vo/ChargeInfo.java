/*
 * Charge details for a card: whether charging is on, the remaining free amount, the member level
 * text and an error message about the free amount.
 */
package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

public class ChargeInfo extends BaseModel implements Serializable {

    /**
     * 是否收费标志
     */
    public boolean chargeOpenFlag;

    /**
     * 免息剩余额度
     */
    public String remainFreeAmt;

    /**
     * 会员等级描述信息
     */
    public String memberLevelMessage;

    /**
     * 免息金额错误提示
     */
    public String chargeFreeAmountErrorMessage;

    @Override
    public String toString() {
        // Appends BaseModel's toString after a space, so the full output depends on that parent.
        return "ChargeInfo{" +
                "chargeOpenFlag=" + chargeOpenFlag +
                ", remainFreeAmt='" + remainFreeAmt + '\'' +
                ", memberLevelMessage='" + memberLevelMessage + '\'' +
                ", chargeFreeAmountErrorMessage='" + chargeFreeAmountErrorMessage + '\'' +
                "} " + super.toString();
    }
}
