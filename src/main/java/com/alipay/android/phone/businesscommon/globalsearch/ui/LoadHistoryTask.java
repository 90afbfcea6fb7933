/*
 * Reads the current user's saved search keywords and hands them to the UI thread for display.
 * doInBackground opens the per-user history store and fetches at most historyView.maxCount entries
 * for the search context's trace id. It then posts a ShowHistoryRunnable with them. onError posts
 * one with a null list instead, which hides the history section.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui;

import android.app.Application;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.cache.SearchHistoryDb;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

/**
 * 后台读取历史搜索记录，再交给UI线程刷新
 */
public final class LoadHistoryTask extends AbstractBgTask {

    final HistoryView historyView;

    public LoadHistoryTask(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    protected final void doInBackground() {
        Application context     = AlipayApplication.getInstance().getApplicationContext();
        String owner = GlobalSearchUtils.getUserId();
        String traceId = historyView.searchContext.getTraceId();
        SearchHistoryDb db = SearchHistoryDb.getInstance(context, owner);

        // Rendering is posted as a UI task because it changes views.
        final List<String> results = db.getHistory(traceId, historyView.maxCount);
        ThreadHandler.getInstance().addUiTask(new ShowHistoryRunnable(this.historyView, results));
    }
    
    @Override
    protected final void onError(Exception e) {
        ThreadHandler.getInstance().addUiTask(new ShowHistoryRunnable(this.historyView, null));
    }
    
}
