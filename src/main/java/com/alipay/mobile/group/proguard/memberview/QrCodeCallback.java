/*
 * Receives a community QR code either as an image URL with expiry time or as the creation
 * response.
 */
package com.alipay.mobile.group.proguard.memberview;

import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;

public interface QrCodeCallback extends GroupCallback {
    void onQrCodeReady(String imageUrl, long expireTime);
    void onQrCodeCreated(CommunityCreateQrCodeResp resp);
}
