/*
 * Mutable response holder for removing a card relation; success starts false and showType 0 until
 * the caller sets them.
 */
package com.alipay.distinguishprod.common.service.card.resp;

import java.util.Map;

/**
 * 关系解除 响应
 */
public class DelCardRelationResult {

    public boolean success = false;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType = 0;
    public Map<String, String> extraInfo;
}
