package com.alipay.voiceassistant;

import android.app.Activity;

import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;

/**
 * What a row of the voice page's result list works with when it is clicked: the page and the
 * session of its search.
 */
public final class SearchContext {
    private final Activity context;
    private final Session session;

    public SearchContext(Activity context, SearchDispatcher dispatcher) {
        this.context = context;
        this.session = new Session(dispatcher);
    }

    public Activity getContext() {
        return context;
    }

    public Session getSession() {
        return session;
    }

    /** The search's tracker, which logs the clicks, and whether the last row action started. */
    public static final class Session {
        public final SearchDispatcher dispatcher;
        public boolean actionResult;

        Session(SearchDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
    }
}
