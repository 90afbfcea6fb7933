package com.alipay.secuprod.biz.service.gw.quotation.result;

import com.alipay.secuprod.biz.service.gw.quotation.model.PlateQuotationUpDownInfo;

import java.io.Serializable;
import java.util.List;

/** The rise or fall of each plate asked for. */
public class PlateQuotationUpDownResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public List<PlateQuotationUpDownInfo> infos;
}
