package com.alipay.android.phone.voiceassistant.core.util;

import android.app.Activity;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The voice page's tracker: page events, voice button events and the exposure of answers. */
public final class SearchDispatcher {
    private static final String PAGE_SPM = "a325.b3725";
    private static final String BUTTON_SPM = "a325.b3725.c8798";
    private static final String BIZ_CODE = "VoiceAssistant";
    public final Activity context;
    public final SearchRequest2 request;

    public SearchDispatcher(Activity context, SearchRequest2 request) {
        this.context = context;
        this.request = request;
    }

    /** The params every event of the page carries. */
    private Map<String, String> pageParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(request.actionSrcMap);
        params.putAll(request.intentParams);
        params.put("sessionId", request.getSession().sessionId);
        params.put("searchId", request.getSession().searchId);
        return params;
    }

    public void start() {
        SpmTracker.onPageCreate(context, PAGE_SPM);
    }

    public void resume() {
        SpmTracker.onPageResume(context, PAGE_SPM);
    }

    public void pause() {
        SpmTracker.onPagePause(context, PAGE_SPM, BIZ_CODE, pageParams());
    }

    public void trackPress() {
        trackButton("press");
    }

    public void trackSuccess() {
        trackButton("success");
    }

    public void trackFailure() {
        trackButton("failure");
    }

    private void trackButton(String state) {
        Map<String, String> params = pageParams();
        params.put("state", state);
        SpmTracker.click(context, BUTTON_SPM, BIZ_CODE, params);
    }

    /** Logs a click on a shown answer, with the result type it was handled as. */
    public void dispatch(GlobalSearchModel model, String resultType, Object extra) {
        Map<String, String> params = pageParams();
        params.put("bizId", model.bizId);
        params.put("templateId", model.templateId);
        params.put("resultType", resultType);
        SpmTracker.click(context, PAGE_SPM, BIZ_CODE, params);
    }

    /** Logs a click on a suggested query (its words and key), off the UI thread. */
    public static final class SuggestTask implements Runnable {
        private final SearchDispatcher dispatcher;
        private final String query;
        private final String key;
        private final String resultType;

        public SuggestTask(SearchDispatcher dispatcher, String query, String key, String resultType) {
            this.dispatcher = dispatcher;
            this.query = query;
            this.key = key;
            this.resultType = resultType;
        }

        @Override
        public void run() {
            Map<String, String> params = dispatcher.pageParams();
            params.put("query", query);
            params.put("key", key);
            params.put("resultType", resultType);
            SpmTracker.click(dispatcher.context, PAGE_SPM, BIZ_CODE, params);
        }
    }

    /** The ids and templates of the shown models, comma separated, in their order. */
    public static void putModelParams(Map<String, String> params, List<GlobalSearchModel> models) {
        StringBuilder bizIds = new StringBuilder();
        StringBuilder templateIds = new StringBuilder();
        for (GlobalSearchModel model : models) {
            if (bizIds.length() > 0) {
                bizIds.append(',');
                templateIds.append(',');
            }
            bizIds.append(model.bizId);
            templateIds.append(model.templateId);
        }
        params.put("bizIds", bizIds.toString());
        params.put("templateIds", templateIds.toString());
    }

    /** Exposes the suggest buttons that an answer brought. */
    public static final class MessageRunner_send2_suggest implements Runnable {
        private final SearchDispatcher dispatcher;
        private final String searchId;
        private final String actions;
        private final String buttons;

        public MessageRunner_send2_suggest(SearchDispatcher dispatcher, String searchId, String actions, String buttons) {
            this.dispatcher = dispatcher;
            this.searchId = searchId;
            this.actions = actions;
            this.buttons = buttons;
        }

        @Override
        public void run() {
            Map<String, String> params = dispatcher.pageParams();
            params.put("searchId", searchId);
            params.put("suggest_button", buttons);
            params.put("suggest_button_action", actions);
            SpmTracker.expose(dispatcher.context, PAGE_SPM + ".c8799", BIZ_CODE, params);
        }
    }
}
