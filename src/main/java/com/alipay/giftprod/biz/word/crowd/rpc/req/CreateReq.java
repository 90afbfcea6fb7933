/*
 * Request body for creating a crowd record. It holds the play type, the chat target, the chosen
 * word details, skin and product codes, the crowd number and stage, share counts and amounts, and
 * the gold price, quotation id and trade time that go with the purchase.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;

import java.io.Serializable;
import java.util.List;

public class CreateReq implements Serializable {

    public String giftPlayType;
    public String preBiz;

    public String chatUserType;
    public String targetId;

    /**
     * 拜托词条
     */
    public List<WordDetailVO> wordDetails;

    public String formToken;
    public String skinId;
    public String prodCode;
    public String createStage;
    public String crowdNo;
    /**
     * Primitive long fields default to 0, so an omitted total or applyShare reads as zero rather
     * than null.
     */
    public long total = 0;
    public String verifyId;
    public String securityId;
    public long applyShare = 0;
    public String lackShareAmount;
    public String goldPrice;
    /**
     * 交易时间 单位：毫秒
     */
    public long tradeTime = 0;

    /**
     * 金价标识
     */
    public String quotationId;

    /**
     * Builds a brace-wrapped line of comma-separated key:value pairs for logging; null string
     * fields print as the word null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("giftPlayType:" + giftPlayType + ", ");
        sb.append("preBiz:" + preBiz + ", ");
        sb.append("chatUserType:" + chatUserType + ", ");
        sb.append("targetId:" + targetId + ", ");
        // The ternary avoids calling toString on a null list, so a request without word details
        // prints an empty value instead of throwing.
        sb.append("wordDetails:" + (wordDetails == null ? "" : wordDetails.toString()) + ", ");
        sb.append("formToken:" + formToken + ", ");
        sb.append("skinId:" + skinId + ", ");
        sb.append("prodCode:" + prodCode + ", ");
        sb.append("createStage:" + createStage + ", ");
        sb.append("crowdNo:" + crowdNo + ", ");
        sb.append("verifyId:" + verifyId + ", ");
        sb.append("securityId:" + securityId + ", ");
        sb.append("applyShare:" + applyShare + ", ");
        sb.append("lackShareAmount:" + lackShareAmount + ", ");
        sb.append("goldPrice:" + goldPrice + ", ");
        sb.append("tradeTime:" + tradeTime + ", ");
        sb.append("quotationId:" + quotationId);
        sb.append("}");
        return sb.toString();
    }
}
