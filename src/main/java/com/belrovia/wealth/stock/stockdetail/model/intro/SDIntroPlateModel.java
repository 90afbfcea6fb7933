package com.belrovia.wealth.stock.stockdetail.model.intro;

import com.alipay.secuprod.biz.service.gw.quotation.model.PlateQuotationUpDownInfo;
import com.alipay.secuprod.biz.service.gw.quotation.result.PlateQuotationUpDownResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The rise/fall quotations of the intro's plates, by plate id. */
public class SDIntroPlateModel implements Serializable {
    public Map<String, PlateQuotationUpDownInfo> infos = new HashMap<>();

    public SDIntroPlateModel() {
    }

    public SDIntroPlateModel(PlateQuotationUpDownResult result) {
        if (result.infos != null) {
            for (PlateQuotationUpDownInfo info : result.infos) {
                infos.put(info.plateId, info);
            }
        }
    }
}
