package com.alipay.android.phone.voiceassistant.core.handler;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

/** Hands an answer of result type Common to the page, as the default handler does. */
public final class CommonResultHandler extends DefaultResultHandler {
    public CommonResultHandler(SearchRequest2 request) {
        super(request);
    }
}
