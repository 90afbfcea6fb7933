package com.alipay.mobileprod.biz.transfer.dto;

/**
 * Implemented by transfer results that hand back a verify id for identity verification (the same
 * contract as the gift product's Verifiable).
 */
public interface Verifiable {
    String getVerifyId();
}
