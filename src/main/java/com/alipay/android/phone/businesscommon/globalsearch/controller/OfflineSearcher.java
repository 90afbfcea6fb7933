/*
 * Shows suggestion results from one SuggestSearchTask, which attach creates from the group id and
 * suggest source. bindModel starts a search on that task. loaderCallback receives the answer.
 * Results go straight to showResults. A position callback, a null result or an empty result each
 * disable the request, clear the host's suggestAvailable flag, and post a UI task that switches
 * the host to group page 104 for the request's scene.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.BaseSearchTask;
import com.alipay.android.phone.globalsearch.search.SuggestSearchTask;

import java.util.List;

public final class OfflineSearcher extends BaseListSearchFragment {
    private String searchType;
    private BaseSearchTask loader;
    private ResultObserver loaderCallback = new ResultObserver() {
        @Override public final void onResultPosition(final SearchRequest2 request, int position) {
            // Both flags are set in the callback itself, before the page switch is posted as a UI
            // task.
            request.enabled = false;
            controller.getFragment().suggestAvailable = false;
            ThreadHandler.getInstance().addUiTask(new Runnable() {
                @Override public void run() {
                    controller.getFragment().showGroupPage(104, request.scene, request);
                }
            });
        }

        @Override public final void onResultsReady(final List<GlobalSearchModel> models, final SearchRequest2 request, boolean hasMore,
                                                   GlobalSearchModel reuseModel) {

            // A null list and an empty list are handled the same way, the same way as a position
            // callback.
            if (models == null || models.isEmpty()) {
                request.enabled = false;
                controller.getFragment().suggestAvailable = false;
                ThreadHandler.getInstance().addUiTask(new Runnable() {
                    @Override public void run() {
                        controller.getFragment().showGroupPage(104, request.scene, request);
                    }
                });
            } else {
                // Results are shown with the loader's action handler.
                showResults(models, request, loader.getActionHandler());
            }
        }
    };

    @Override public final int getSearchType() {
        return 16;
    }

    @Override public final void attach(SearchContext controller, SearchArgs args) {
        super.attach(controller, args);
        // The group id is kept and returned as this page's group id.
        searchType = args.groupId;
        loader = new SuggestSearchTask(args.groupId, args.suggestActionSrc, loaderCallback);
    }

    @Override protected final void bindModel(SearchRequest2 request) {
        // A blank page appears only when nothing is on screen yet, so earlier results stay visible
        // while the next query runs.
        if (!isShowingResults()) {
            showBlankPage();
        }
        loader.startSearch(request);
    }

    @Override public final String getGroupId() {
        return searchType;
    }

    @Override protected final void onEmptyInput() {
        controller.getFragment().onReset();
    }
}
