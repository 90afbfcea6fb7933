/*
 * Lets a response expose its verification id through one getter.
 */
package com.alipay.giftprod.biz.word.crowd;

public interface Verifiable {
    String getVerifyId();
}
