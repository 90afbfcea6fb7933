/*
 * Recommended word list result: the words, the current gold quotation, product status, and text
 * such as agreement, organization and description. Here opened and availableShare are strings,
 * while other responses use boolean and long for them.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

import com.alipay.giftprod.biz.word.crowd.vo.GoldQuotation;
import com.alipay.giftprod.biz.word.crowd.vo.WordModelVO;

import java.util.List;

public class WordsResponse extends CommonResult {

    public String opened;
    public String link;
    public String agreement;
    public String organization;
    public GoldQuotation goldQuotation;
    public String prodCode;
    public String desc;
    public String availableShare;
    public List<WordModelVO> words;

    public String productStatus;
    public String refundHour;
    public String prodDesc;

    /**
     * Logs only the quotation and the word list, each through String.valueOf.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("goldQuotation:").append(goldQuotation);
        sb.append(", words:").append(words);
        sb.append('}');
        return sb.toString();
    }
}
