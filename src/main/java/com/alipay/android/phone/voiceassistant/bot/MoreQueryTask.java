/*
 * Runnable that asks the assistant server for another response with caller-supplied parameters and
 * no query or event, under a fresh search id.
 */
package com.alipay.android.phone.voiceassistant.bot;

import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Map;

public final class MoreQueryTask implements Runnable {
    final BotController controller;
    final Map params;

    public MoreQueryTask(BotController botController, Map map) {
        this.controller = botController;
        this.params = map;
    }

    @Override
    public final void run() {
        LogCatLog.i("speech", "call back to server on restart");
        // sendSearch copies the session's search id into the request, so the new id has to be set
        // first.
        this.controller.session.newSearchId();
        // With asyncUI false, onStart is skipped, and a reply with no models or suggestions falls
        // back to a local search.
        this.controller.sendSearch(null, null, null, TemplateIds.SpeechResponse.value, this.params, false);
    }
}
