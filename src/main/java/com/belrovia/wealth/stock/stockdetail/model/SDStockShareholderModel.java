package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.secuprod.biz.service.gw.stockv50.model.HkShareholderInfoGWV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkShareholderGWV50ResultPB;

import java.util.List;

/**
 * The shareholders card of a Hong Kong stock: the holders the server lists (null when it lists
 * none).
 */
public class SDStockShareholderModel extends BaseModel {
    public List<HkShareholderInfoGWV50PB> shareholderInfoList;

    public SDStockShareholderModel(HkShareholderGWV50ResultPB resultPB) {
        if (resultPB != null) {
            shareholderInfoList = resultPB.shareholderInfoList;
        }
    }
}
