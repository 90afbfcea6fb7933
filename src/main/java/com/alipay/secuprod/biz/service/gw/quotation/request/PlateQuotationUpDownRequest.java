package com.alipay.secuprod.biz.service.gw.quotation.request;

import java.io.Serializable;
import java.util.List;

/** Asks for the rise or fall of each of the given plates (by plate id), in one call. */
public class PlateQuotationUpDownRequest implements Serializable {
    public List<String> plateIds;
}
