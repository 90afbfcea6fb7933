package com.alipay.android.phone.offlinepay.callback;

import com.alipay.android.phone.offlinepay.response.OfflinepayGencodeResponse;

/** The outcome of OfflinepayGencodeService.generateCode: exactly one method is called per call. */
public interface OfflinepayGeneratecodeCallback {

    void onGenerateCodeSuccess(OfflinepayGencodeResponse response);

    void onGenerateCodeFail(OfflinepayGencodeResponse response);
}
