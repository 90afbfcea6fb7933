/*
 * Renders one row of up to three hot search words and turns a tap on a word into either its
 * attached action or a new search. createContentView builds the row with three equal-width
 * TextViews once per recycled view. bindContentView skips a model whose hash matches the last one
 * bound. Otherwise it schedules a UI task, keyed by the model's groupId, that fills the slots from
 * the model's child list. A tap on a slot calls isItemClickable with the slot index, which picks a
 * keyword and either runs actionParam or sends a search through the page's search handler.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.List;

public final class HotWordRenderer extends ClickableSearchItemRenderer {

    public HotWordRenderer(Activity activity) {
        super(activity);
    }

    private class HotWordHolder {
        /**
         * Hash of the last model bound to this row; 0 until the first bind.
         */
        int lastHash = 0;
        ViewGroup row;
    }

    @Override
    protected void applyRootPadding(GlobalSearchModel model, View rootView) {
        //Nothing to do in this feature
    }

    @Override
    public View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    SearchResourceIds.LayoutIds.hybird_front_hot_word, parent, false);
            HotWordHolder holder = new HotWordHolder();
            holder.row = (ViewGroup) convertView.findViewById(SearchResourceIds.ViewIds.pile_up_row_1);
            holder.row.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp_1 = holder.row.getLayoutParams();
            lp_1.height = GlobalSearchUtils.dpToPx(44);
            convertView.setTag(holder);
            // Exactly three slots are created, matching the three list entries the bind task
            // reads.
            for (int i = 0; i < 3; i++) {
                TextView item = new TextView(activity);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(0xff333333);
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                item.setPadding(GlobalSearchUtils.dpToPx(14), 0, GlobalSearchUtils.dpToPx(14), 0);
                item.setEllipsize(TextUtils.TruncateAt.END);
                item.setMaxLines(1);
                // Zero width with weight 1 splits the row equally among the three slots, and a
                // long word is cut with an ellipsis on one line.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                item.setLayoutParams(lp);
                // Only the second and third slots get the item background drawable; the first has
                // none.
                if (i != 0) {
                    item.setBackgroundResource(SearchResourceIds.DrawableIds.bg_front_hot_word_item);
                }
                holder.row.addView(item);
            }
        }
        return convertView;
    }

    @Override
    public void bindContentView(final View convertView, final SearchListAdapter adapter, GlobalSearchModel obj, final int position) {
        final GlobalSearchModel model = obj;

        model.showTitle = false;

        final HotWordHolder holder = (HotWordHolder) convertView.getTag();
        // An equal hash is taken to mean the same content is already shown, so the row is left
        // untouched; any model with the same hashCode is skipped too.
        if (holder.lastHash == model.hashCode()) {
            return;
        }
        holder.lastHash = model.hashCode();

        // A task registered under the same groupId is removed before the new one is added, so
        // rebinding a group schedules only the newest fill.
        ThreadHandler.getInstance().removeUiTask(model.groupId);
        ThreadHandler.getInstance().addUiTask(model.groupId, new Runnable() {
            @Override
            public void run() {
                List<GlobalSearchModel> list = model.modelList;
                // A null child list leaves the row as it was, while an empty list hides all three
                // slots.
                if (list == null) {
                    return;
                }
                for (int i = 0; i < 3; i++) {
                    if (list.size() > i) {
                        TextView item = (TextView) holder.row.getChildAt(i);
                        final GlobalSearchModel md = list.get(i);
                        // Display text is the name, or ext "hot_word_show" when the name is empty
                        // and that value is non-empty.
                        String name = md.name;
                        if (TextUtils.isEmpty(name) && md.ext.containsKey("hot_word_show")
                                && !TextUtils.isEmpty(md.ext.get("hot_word_show"))) {
                            name = md.ext.get("hot_word_show");
                        }
                        item.setText(name);
                        // The tag always holds the ext "hot_word_show" value, even when the name
                        // was displayed; it may be null.
                        item.setTag(md.ext.get("hot_word_show"));
                        final int index = i;
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The slot index, 0 to 2, is passed as the position instead of the
                                // row's position in the list.
                                isItemClickable(adapter, md, index);
                            }
                        });
                        holder.row.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        // Slots beyond the list size are hidden; for example, a list of two words
                        // hides only the third slot.
                        holder.row.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }, 50);
    }

    @Override
    public boolean isItemClickable(SearchListAdapter adapter, GlobalSearchModel model, int position) {
        final int index = position;

        // The SPM id ends with the slot index, so a tap on index 2 yields the suffix "_2"; the
        // report is sent on the monitor thread.
        ThreadHandler.getInstance().addMonitorTask(new Runnable() {
            @Override
            public void run() {
                String spmId = String.format("a194.b1961.c4089.d32069_%d", Integer.valueOf(index));
                SpmTracker.click(activity, spmId, "GlobalSearch", null);
            }
        });

        // Keyword for tracking and search: the name, then ext "hot_word_value", then ext
        // "hot_word_show". If all of them are empty, temp keeps the empty or null name.
        String temp = model.name;
        if (TextUtils.isEmpty(temp)) {
            if (model.ext.containsKey("hot_word_value") && !TextUtils.isEmpty(model.ext.get(
                    "hot_word_value"))) {
                temp = model.ext.get("hot_word_value");
            } else if (model.ext.containsKey("hot_word_show") && !TextUtils.isEmpty(model.ext.get(
                    "hot_word_show"))) {
                temp = model.ext.get("hot_word_show");
            }
        }

        SearchTracker.trackItemClick(activity, model, position, temp);

        // A non-empty actionParam takes precedence, and no search is sent in that case.
        if (!TextUtils.isEmpty(model.actionParam)) {
            SearchItemFactory.handleAction(model.actionParam);
        } else {
            SearchContext searchContext = adapter.searchContext;
            // The new request carries the model's group as both requestType and buttonText and
            // reports to the context's tracker.
            SearchRequest2 push2SearchRequest = new SearchRequest2(temp);
            push2SearchRequest.requestType = model.group;
            push2SearchRequest.buttonText = model.group;
            push2SearchRequest.setListener(searchContext.getTracker());

            int pageId = searchContext.getPageId();
            String session = searchContext.getSessionId();

            push2SearchRequest.loading = true;

            boolean requestSent = searchContext.getSearchHandler().search(pageId, session,
                    push2SearchRequest);
            // Keyword recording and click logging happen only when the handler reports the request
            // as sent.
            if (requestSent) {
                SearchPageBase.recordKeyword(session, push2SearchRequest.getKeyword());
                String spm = searchContext.getPage().getSpm();
                String searchId = push2SearchRequest.getKeyword();
                SearchLog.logClickedItem(
                        "UC-SS-150324-02", model.group, spm, "resultClick", searchId,
                        model.group, position, model.group);

                SearchTracker listener = push2SearchRequest.getListener();
                if (listener != null) {
                    listener.trackClick(model.group, spm, "resultClick", searchId, model.group, position, model.group, String.valueOf(searchContext.getSource()));
                }
            }
        }

        // Returns true on every call, whichever branch ran.
        return true;
    }

    @Override
    protected int getDividerLayoutResId() {
        return SearchResourceIds.LayoutIds.item_front_hot_word_split_line;
    }
}
