package com.alipay.android.phone.voiceassistant.core.handler;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

/** Hands an answer of result type SpeechTransfer to the page, as the default handler does. */
public final class SpeechTransferResultHandler extends DefaultResultHandler {
    public SpeechTransferResultHandler(SearchRequest2 request) {
        super(request);
    }
}
