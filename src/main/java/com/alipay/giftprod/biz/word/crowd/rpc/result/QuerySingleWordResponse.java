package com.alipay.giftprod.biz.word.crowd.rpc.result;

import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;

/**
 * Single-word lookup result holding one WordDetailVO, a product code and a description.
 */
public class QuerySingleWordResponse extends CommonResult {

    public WordDetailVO wordDetail;

    /**
     * This field hides CommonResult.code. A reference through the base type reads the inherited
     * field; one through this type reads this field.
     */
    public String code;
    public String prodCode;
    public String desc;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("wordDetail:").append(wordDetail);
        sb.append('}');
        return sb.toString();
    }
}
