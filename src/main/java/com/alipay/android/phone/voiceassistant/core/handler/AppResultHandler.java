package com.alipay.android.phone.voiceassistant.core.handler;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

/** Hands an answer of result type App to the page, as the default handler does. */
public final class AppResultHandler extends DefaultResultHandler {
    public AppResultHandler(SearchRequest2 request) {
        super(request);
    }
}
