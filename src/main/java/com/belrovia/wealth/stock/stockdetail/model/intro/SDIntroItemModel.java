package com.belrovia.wealth.stock.stockdetail.model.intro;

import com.alibaba.fastjson.JSON;
import com.alipay.secuprod.biz.service.gw.stockv51.model.IntroItemV51PB;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a block. Its bizType tells how the item's infoValue (JSON) reads: PLATE a list of
 * plates, NORMAL a list of values, COLUMN a list of column texts.
 */
public class SDIntroItemModel implements Serializable {
    public String name;
    public String bizType;
    public List<SDIntroPlateInfo> plateInfos;
    public List<SDIntroNormalInfo> normalInfos;
    public List<String> columns;

    public SDIntroItemModel() {
    }

    public SDIntroItemModel(IntroItemV51PB item) {
        name = item.name;
        bizType = item.bizType;
        if (item.infoValue == null || item.infoValue.isEmpty()) {
            return;
        }
        if ("PLATE".equals(bizType)) {
            plateInfos = JSON.parseArray(item.infoValue, SDIntroPlateInfo.class);
        } else if ("NORMAL".equals(bizType)) {
            normalInfos = JSON.parseArray(item.infoValue, SDIntroNormalInfo.class);
        } else if ("COLUMN".equals(bizType)) {
            columns = JSON.parseArray(item.infoValue, String.class);
        }
    }
}
