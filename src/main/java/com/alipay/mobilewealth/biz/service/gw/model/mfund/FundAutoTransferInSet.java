package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * The setting of the balance's automatic transfer into the fund: status "on" or off, the amount
 * left in the balance, and the tip (and whether it is marked) shown above the switch.
 */
public class FundAutoTransferInSet implements Serializable {
    public String status;
    public String leftAmount;
    public String superTip;
    public Boolean superTag;
}
