/*
 * Callback that receives a GroupResult2, a list of HitHybirdPB hits and the SearchRequest2 in one
 * call; ResponseApplier holds six of these.
 */
package com.alipay.android.phone.voiceassistant.speech;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

import java.util.List;

public interface SearchResultCallback {
    void onResult(GroupResult2 group, List<HitHybirdPB> hits, SearchRequest2 request);
}
