package com.alipay.android.phone.voiceassistant.core.handler;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

/** Hands an answer of result type bankTransfer to the page, as the default handler does. */
public final class BankTransferResultHandler extends DefaultResultHandler {
    public BankTransferResultHandler(SearchRequest2 request) {
        super(request);
    }
}
