/*
 * Mutable response holder for the card list query; success starts false and showType 0.
 */
package com.alipay.distinguishprod.common.service.card.resp;

import com.alipay.distinguishprod.common.service.card.model.CardModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询卡包列表 响应
 */
public class QueryCardListResult {

    public boolean success = false;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType = 0;
    public Map<String, String> extraInfo;
    /**
     * Starts as an empty list, not null, so an unfilled result iterates as zero cards.
     */
    public List<CardModel> cards = new ArrayList<CardModel>();
}
