package com.alipay.secuprod.biz.service.gw.quotation.model;

import java.io.Serializable;

/**
 * One plate's rise or fall: its change ratio as shown, and the state that colours it (rise, fall or
 * flat).
 */
public class PlateQuotationUpDownInfo implements Serializable {
    public String plateId;
    public String changeRatio;
    public String changeRatioState;
}
