/*
 * Mutable response holder for saving a card relation; success starts false, showType 0, and card
 * stays null until the caller sets it.
 */
package com.alipay.distinguishprod.common.service.card.resp;

import com.alipay.distinguishprod.common.service.card.model.CardModel;

import java.util.Map;

/**
 * 关系建立 && 保存卡片 响应
 */
public class SaveCardRelationResult {

    public boolean success = false;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType = 0;
    public Map<String, String> extraInfo;
    public CardModel card;
}
