package com.alipay.android.phone.namecertify.service;

import android.os.Bundle;

/**
 * Told the end of a real-name certification: whether its flow finished, whether the user is
 * certified, the real-name state text and extra values.
 */
public interface NameCertifyCallback {

    void onResult(boolean isProcessFinished, boolean isCertified, String isRealNamed, Bundle extraInfo);
}
