/*
 * Renders search suggestion rows and turns a tap on one into a new search. createContentView
 * inflates the suggestion layout once and stores a holder of its views as the tag. bindContentView
 * reads that holder back and switches the row between the "more" style and the ordinary style.
 * isItemClickable builds a search request from the suggestion and sends it through the adapter's
 * SearchContext requester. Only when the send succeeds does it save the keyword and log the click.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.AbstractSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.logging.ClickHashTask;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

public final class SuggestItemAdapter extends AbstractSearchItemRenderer {

    public SuggestItemAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Per-row view references, cached so binding avoids repeated lookups.
     */
    private final class SuggestViewHolder {
        View iconView;
        LinearLayout suggestLayout;
        TextView suggestTextView;
        View itemLineView;
        View topLineView;
    }

    @Override
    public final View createContentView(View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.item_suggest, parent, false);
            SuggestViewHolder holder = new SuggestViewHolder();
            contentView.setTag(holder);
            holder.iconView = contentView.findViewById(SearchResourceIds.ViewIds.suggest_icon);
            holder.suggestLayout = (LinearLayout) contentView.findViewById(SearchResourceIds.ViewIds.suggest_item);
            holder.suggestTextView = (TextView) contentView.findViewById(SearchResourceIds.ViewIds.suggest_txt);
            holder.itemLineView = contentView.findViewById(SearchResourceIds.ViewIds.item_line);
            holder.topLineView = contentView.findViewById(SearchResourceIds.ViewIds.top_line);
        }
        return contentView;
    }

    @Override
    public final void bindContentView(View itemView, SearchListAdapter adapter, GlobalSearchModel item, int index) {
        GlobalSearchModel model = item;
        SuggestViewHolder holder = (SuggestViewHolder) itemView.getTag();
        // A "more" row shows the top line instead of the bottom divider and gets 2dp top and 4dp
        // bottom padding. Ordinary rows reset the padding to zero and follow showFooterDivider, so
        // a recycled row never keeps the other style.
        if (TextUtils.equals(model.actionType, "more")) {
            holder.itemLineView.setVisibility(View.GONE);
            holder.topLineView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            int extraBottom = GlobalSearchUtils.dpToPx(4);
            int extraTop = GlobalSearchUtils.dpToPx(2);
            holder.suggestTextView.setPadding(0, extraTop, 0, extraBottom);
        } else {
            if (model.showFooterDivider) {
                holder.itemLineView.setVisibility(View.VISIBLE);
            } else {
                holder.itemLineView.setVisibility(View.GONE);
            }
            holder.topLineView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.suggestTextView.setPadding(0, 0, 0, 0);
        }
        // Names may contain HTML markup; a null or empty name clears the text, so a recycled row
        // shows no stale suggestion.
        if (!TextUtils.isEmpty(model.name)) {
            Spanned charSequence = Html.fromHtml(model.name);
            holder.suggestTextView.setText(charSequence);
        } else {
            holder.suggestTextView.setText(null);
        }
    }

    @Override
    public final boolean isItemClickable(SearchListAdapter adapter, GlobalSearchModel item, int index) {
        GlobalSearchModel model = item;
        SearchContext context = adapter.searchContext;
        // Without a search context there is no requester to send through, so the tap is refused
        // with false.
        if (adapter.searchContext == null) {
            return false;
        }
        // The keyword taken from actionParam becomes the query of a plain "search" request.
        String jsonKeyword = SearchItemFactory.parseActionParam(model.actionParam);
        SearchRequest2 request = new SearchRequest2(jsonKeyword);
        request.requestType = "search";
        // buttonText records where the request came from. An ordinary suggestion with bizId "app"
        // gives "suggest_[app]", and a "more" row gives "common".
        if (!TextUtils.equals(model.actionType, "more")) {
            request.buttonText = String.format("suggest_[%s]", model.bizId);
        } else {
            request.buttonText = "common";
        }
        int requestType = context.getRequestType();
        String keyword = context.getKeyword();
        // The keyword is saved and the click logged only when the requester accepts the send.
        if (context.getRequester().send(requestType, keyword, request)) {
            SearchPageBase.saveKeyword(keyword, jsonKeyword);
            String action = "resultClick";
            if (TextUtils.equals(model.actionType, "more")) {
                action = "moreClick";
            }
            // The click is logged as "moreClick" for a "more" row and "resultClick" otherwise,
            // together with the session id, group, position and name.
            SearchLog.logClickedItem("UC-SS-150324-02", "sugClick", adapter.getSearchSession().getSessionId(), action, model.bizId, model.groupIdForLog, model.position, model.name);
            SearchTracker tracker = request.getListener();
            // The hash monitoring task is queued only when the request carries a tracker listener;
            // the context source is passed as a string.
            if (tracker != null) {
                ThreadHandler.getInstance().addMonitorTask(new ClickHashTask(tracker, "sugClick",
                        adapter.getSearchSession().getSessionId(), action,
                        model.groupIdForLog, model.bizId, model.position, model.name, String.valueOf(context.getSource())));
            }
        }
        // Every path that has a context returns true, whether or not the send succeeded.
        return true;
    }
}
