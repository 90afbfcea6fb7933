/*
 * Builds and shows SuggestSearcher's result list from that fragment's shared lists and fixed rows.
 * The list holds the suggestions, then a header and the contacts when there are any. The list is
 * logged and a twice-exposure tracking task is queued. A header (if the list is non-empty), a
 * "more" row labelled with the shortened keyword and a padding row are then appended.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.ExposeTwiceTask;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.ArrayList;
import java.util.List;

final class SuggestResultTask implements Runnable {
    final SuggestSearcher owner;
    final SearchRequest2 request;

    SuggestResultTask(SuggestSearcher suggestSearcher, SearchRequest2 searchRequest) {
        owner = suggestSearcher;
        request = searchRequest;
    }

    @Override
    public final void run() {

        List<GlobalSearchModel> models = new ArrayList<>();
        if (owner.suggestResults.size() > 0) {
            models.addAll(owner.suggestResults);
        }
        if (owner.contactResults.size() > 0) {
            models.add(owner.headerModel);

            models.addAll(owner.contactResults);
            // Runs only when contacts exist: every row built so far gets a footer divider except
            // the last; e.g. 2 suggestions, the header and 1 contact make 4 rows, so the first
            // three get dividers.
            int cnt = models.size();
            for (int i = 0; i < cnt; i++) {
                models.get(i).showFooterDivider = i < cnt - 1;
            }
        }
        if (SearchCategory.All.getKey().equals(owner.searchType)) {
            // Only the "All" category has its request type renamed before logging.
            request.requestType = "sug&contact";
        }
        SearchLog.logResultList("UC-SS-150324-01", request, models, GlobalSearchUtils.defaultQuery);
        //记录曝光
        SearchTracker presenter = owner.getPresenter();
        SearchRequest2 request2 = request;
        String expKey = owner.controller.getHost();
        ExposeTwiceTask task = new ExposeTwiceTask(presenter, models, request2, GlobalSearchUtils.defaultQuery, expKey);
        ThreadHandler.getInstance().addMonitorTask(task);
        //为“查看更多”按钮写提示语

        String keyword = request.getKeyword();
        // The label shows at most 8 characters; e.g. "abcdefghij" becomes "abcdefgh...".
        if (keyword.length() > 8) {
            keyword = keyword.substring(0, 8) + "...";
        }

        if (!models.isEmpty()) {
            models.add(owner.headerModel);
            // The label differs for empty and non-empty lists, but both include the shortened
            // keyword.
            owner.moreModel.name = owner.getString(SearchResourceIds.StringIds.suggest_more_result, keyword);
        } else {
            owner.moreModel.name = owner.getString(SearchResourceIds.StringIds.suggest_empty_result, keyword);
        }
        // The row's action parameter keeps the full, untruncated keyword.
        owner.moreModel.actionParam = request.getKeyword();

        models.add(owner.moreModel);
        models.add(owner.paddingModel);

        owner.showResults(models, request, null);
    }
}
