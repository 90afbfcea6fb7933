/*
 * Mutable response holder for checking whether a card relation exists; success and isSaved start
 * false, showType 0, and both maps and targetCard start null.
 */
package com.alipay.distinguishprod.common.service.card.resp;

import com.alipay.distinguishprod.common.service.card.model.CardModel;

import java.util.Map;

/**
 * 查询关系是否建立 响应
 */
public class QueryCardRelationResult {

    public boolean success = false;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType = 0;
    public boolean isSaved = false;
    public Map<String, String> extraInfo;
    public Map<String, String> extInfo;
    public CardModel targetCard;

}
