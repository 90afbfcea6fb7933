package com.alipay.mobile.common.share;

/** Shares the content as a QR code (the built-in share has none). */
public interface QRCodeShareInterceptor {
    void shareQRcode(ShareContent shareContent, String bizInfo);
}
