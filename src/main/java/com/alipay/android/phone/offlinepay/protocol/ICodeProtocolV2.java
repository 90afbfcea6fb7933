/*
 * Defines the second-version payment code contract: the caller fills one request object with the
 * business QR code, offline data, private key and extra signing parameters, and generateCode
 * returns the code string.
 */
package com.alipay.android.phone.offlinepay.protocol;

import java.util.Map;

/**
 * 付款码第二版协议
 */
public interface ICodeProtocolV2 {

    /**
     * 构造二维码请求参数
     */
    public static class GenerateCodeRequest {
        /**
         * 业务二维码
         */
        public String qrCode;
        /**
         * 线下业务数据
         */
        public String offlineData;

        /**
         * 私钥
         */
        public String privateKey;

        /**
         * 加签扩展参数
         */
        public Map<String, String> extParams;
    }

    public String generateCode(GenerateCodeRequest generateCodeRequest);
}
