/*
 * Share result with a description and a mock card string.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

public class ShareResponse extends CommonResult {

    public String desc;
    public String mockCard;

    /**
     * Logs desc and mockCard single-quoted; inherited result fields are not printed.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShareResponse{");
        sb.append("desc='").append(desc).append('\'');
        sb.append(", mockCard='").append(mockCard).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
