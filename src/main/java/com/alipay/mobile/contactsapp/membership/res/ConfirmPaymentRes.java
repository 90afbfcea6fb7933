package com.alipay.mobile.contactsapp.membership.res;

import com.alipay.mobileprod.core.model.BaseRespVO;

/**
 * Response body for a payment confirmation. Both amounts are held as strings and are never parsed
 * in this class.
 */
public class ConfirmPaymentRes extends BaseRespVO {

	/**
	 * Kept fixed so that serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = -7605239416923628308L;
	//总金额
    private String totalAmount;
    private String fund;

    /**
     * @return the fund
     */
    public String getFund() {
        return fund;
    }

    /**
     * @return the totalAmount
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * @param fund the fund to set
     */
    public void setFund(String fund) {
        this.fund = fund;
    }

    /**
     * @param totalAmount the totalAmount to set
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

}
