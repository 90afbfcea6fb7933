package com.alipay.android.phone.voiceassistant.core.callback;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;

/** What the voice page hears of a session: recognition, the answers and their errors. */
public interface SearchCallback {
    void onStart();

    void onError(int errCode);

    void onEvent(SearchResult2 result);

    void onNoPermission();

    /** A model for the list while the answer is still coming (the recognised words, say). */
    void onResult(GlobalSearchModel result, boolean reset, String keyword);

    void onNoSound();

    void onFinished();

    /** A model of the answer. */
    void onResultReady(GlobalSearchModel result, boolean reset, String keyword);
}
