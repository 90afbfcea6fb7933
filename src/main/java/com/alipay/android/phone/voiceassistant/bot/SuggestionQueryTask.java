/*
 * Runnable that sends a typed query to the assistant server only when the query holds at least one
 * character that SearchLogger.isSearchChar accepts; a null or empty query goes to the local search
 * engine instead.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.text.TextUtils;

import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.util.SearchLogger;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.Map;

public final class SuggestionQueryTask implements Runnable {
    final BotController controller;
    final String query;
    final String inputMethod;

    public SuggestionQueryTask(BotController botController, String str, String str2) {
        this.controller = botController;
        this.query = str;
        this.inputMethod = str2;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.query)) {
            boolean found = false;
            // Stops at the first accepted character, so for a three-character query whose second
            // character is accepted, the loop runs twice.
            for (int i = 0; i < this.query.length(); i++) {
                if (SearchLogger.isSearchChar(this.query.charAt(i))) {
                    found = true;
                    break;
                }
            }
            if (found) {
                LogCatLog.i("speech", "suggestion to server on restart");
                this.controller.session.newSearchId();
                Map<String, String> map = new HashMap<>();
                map.put("input_method", this.inputMethod);
                // With asyncUI false, onStart is skipped, and a reply without models or
                // suggestions falls back to local search of this query.
                this.controller.sendSearch(null, this.query, null, TemplateIds.SpeechResponse.value, map, false);
            }
            // A non-empty query never reaches local search here, even when no character was
            // accepted.
            return;
        }
        // Reached only for a null or empty query; searchEngine must already exist, for example
        // through getSearchEngine.
        this.controller.searchEngine.search(this.query);
    }
}
