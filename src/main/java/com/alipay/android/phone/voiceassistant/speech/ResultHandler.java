package com.alipay.android.phone.voiceassistant.speech;

import com.alipay.android.phone.voiceassistant.core.callback.SearchCallback;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;

/** Hands an answer of one result type to the page. */
public interface ResultHandler {
    void handle(SearchCallback callback, SearchResult2 result);
}
