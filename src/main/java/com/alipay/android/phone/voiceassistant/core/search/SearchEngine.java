package com.alipay.android.phone.voiceassistant.core.search;

import android.content.Context;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;
import com.alipay.voiceassistant.view.FilterBarController;
import com.alipay.voiceassistant.view.ListViewController;

/**
 * The voice page's conversation: puts the answers into the result list (on the UI thread) and
 * keeps the session's impressible answers.
 */
public final class SearchEngine {
    private final Context context;
    private final SearchRequest2 request;
    private ListViewController listView;
    private FilterBarController filterBar;
    public ImpressibleRuleStore impressibleStore;
    /** True while an answer is awaited (from showLoading until a result, an event or a reset). */
    public boolean busyState;

    public SearchEngine(Context context, SearchRequest2 request) {
        this.context = context;
        this.request = request;
    }

    public void bind(ListViewController listView, FilterBarController filterBar, Object extra) {
        this.listView = listView;
        this.filterBar = filterBar;
    }

    /** Makes the store of impressible answers before an answer is handed on. */
    public synchronized void prepare() {
        if (impressibleStore == null) {
            impressibleStore = new ImpressibleRuleStore();
        }
    }

    public void showLoading() {
        busyState = true;
        runOnList(new Runnable() {
            @Override
            public void run() {
                listView.showLoading(true);
            }
        });
    }

    public void showResult(final GlobalSearchModel model, final boolean clearList, String keyword) {
        busyState = false;
        runOnList(new Runnable() {
            @Override
            public void run() {
                listView.showLoading(false);
                if (clearList) {
                    listView.clear();
                }
                listView.add(model);
            }
        });
    }

    /** An event answer (the welcome, a return) shows its models. */
    public void showEvent(SearchResult2 result) {
        busyState = false;
        for (GlobalSearchModel model : result.shownModels) {
            showResult(model, false, result.query);
        }
    }

    /** Ready for tips: no answer is awaited. */
    public boolean isReady() {
        return !busyState;
    }

    /** Back on the page: an awaited answer shows its loading again. */
    public void resume() {
        if (busyState) {
            showLoading();
        }
    }

    /** A query with nothing to send to the server ends the wait. */
    public void search(String query) {
        cancel();
    }

    public void cancel() {
        busyState = false;
        runOnList(new Runnable() {
            @Override
            public void run() {
                listView.showLoading(false);
            }
        });
    }

    public void reset() {
        cancel();
    }

    private void runOnList(Runnable task) {
        if (listView != null) {
            ThreadHandler.getInstance().addUiTask(task);
        }
    }

    /** Back on the page after leaving it: the wait for the return answer begins. */
    public static final class ReturnTask implements Runnable {
        private final SearchEngine engine;

        public ReturnTask(SearchEngine engine) {
            this.engine = engine;
        }

        @Override
        public void run() {
            if (engine != null) {
                engine.showLoading();
            }
        }
    }
}
