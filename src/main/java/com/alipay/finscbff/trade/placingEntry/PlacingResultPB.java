package com.alipay.finscbff.trade.placingEntry;

import java.io.Serializable;

/**
 * Whether the user may enter the placing (new share subscription) trade, as the server answers.
 */
public class PlacingResultPB implements Serializable {
    public Boolean success;
    public String resultCode;
    public String resultDesc;
}
