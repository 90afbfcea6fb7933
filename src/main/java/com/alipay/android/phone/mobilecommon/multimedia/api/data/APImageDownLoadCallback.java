package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/**
 * An image load's callback under the name that the first image API gave it; the same as
 * {@link com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownLoadCallback}.
 */
public interface APImageDownLoadCallback
        extends com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownLoadCallback {
}
