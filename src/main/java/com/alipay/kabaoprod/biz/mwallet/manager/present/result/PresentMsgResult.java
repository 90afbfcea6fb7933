/*
 * Answers a gift-message lookup by adding gift details to the common result fields.
 */
package com.alipay.kabaoprod.biz.mwallet.manager.present.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;
import com.alipay.kabaoprod.core.model.model.PassShareInfo;

import java.io.Serializable;
import java.util.List;

/***
 * 赠送信息查询
 *
 */
public class PresentMsgResult extends KabaoCommonResult implements Serializable {

    /**
     * This flag and newPresent are primitives and default to false; the remaining fields default
     * to null.
     */
    public boolean needPass;

    public String passwordType;

    public String protocolContent;

    /**
     * 赠送关联的号码。
     */
    public String relationId;

    public List<PassShareInfo> presentInfoList;

    /**
     * 标识是否是新赠送信息
     */
    public boolean newPresent;

}
