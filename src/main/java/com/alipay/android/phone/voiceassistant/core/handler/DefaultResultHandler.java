package com.alipay.android.phone.voiceassistant.core.handler;

import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.callback.SearchCallback;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;
import com.alipay.android.phone.voiceassistant.speech.ResultHandler;

/**
 * Hands an answer to the page: an event answer (welcome, return) as a whole; otherwise the
 * answer's message as a reply row under its template, then each model, then its suggestions. The
 * page hears it on the UI thread, as its views need.
 */
public class DefaultResultHandler implements ResultHandler {
    protected final SearchRequest2 request;

    public DefaultResultHandler(SearchRequest2 request) {
        this.request = request;
    }

    @Override
    public void handle(final SearchCallback callback, final SearchResult2 result) {
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                deliver(callback, result);
            }
        });
    }

    private static void deliver(SearchCallback callback, SearchResult2 result) {
        if (!TextUtils.isEmpty(result.event)) {
            callback.onEvent(result);
            return;
        }
        if (!TextUtils.isEmpty(result.message)) {
            GlobalSearchModel reply = new GlobalSearchModel();
            reply.templateId = result.templateId;
            reply.name = result.message;
            reply.ext.putAll(result.extras);
            callback.onResultReady(reply, false, result.query);
        }
        for (GlobalSearchModel model : result.models) {
            callback.onResultReady(model, false, result.query);
        }
        for (GlobalSearchModel model : result.suggestions) {
            callback.onResultReady(model, false, result.query);
        }
    }
}
