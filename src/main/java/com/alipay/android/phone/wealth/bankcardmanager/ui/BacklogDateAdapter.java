package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.BackLogListContentItem;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.model.DateContent;
import com.alipay.finbankbff.bankService.todoManager.ContentPB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per date. Each row's to-do item views are rebuilt on every bind, because holders are
 * recycled across dates.
 */
final class BacklogDateAdapter extends RecyclerView.Adapter {
    /**
     * Records which exposure keys have been reported, so each item is exposed at most once until
     * the map is cleared.
     */
    Map<String, Boolean> exposedItems = new HashMap();
    private Context context;
    private List<DateContent> dateContents;

    BacklogDateAdapter(Context paramContext, List<DateContent> paramList) {
        this.context = paramContext;
        this.dateContents = paramList;
    }

    public final int getItemCount() {
        if (this.dateContents == null)
            return 0;
        return this.dateContents.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        BacklogDateViewHolder localBacklogDateViewHolder = (BacklogDateViewHolder)paramViewHolder;
        DateContent localDateContent = (DateContent)this.dateContents.get(paramInt);
        localBacklogDateViewHolder.dayView.setText(localDateContent.dayOfMonth);
        localBacklogDateViewHolder.weekView.setText(localDateContent.weekName);
        localBacklogDateViewHolder.yearMonthView.setText(localDateContent.yearMonth);
        boolean bool;
        // Only the last row shows the trailing space view. 0 is visible and 8 is gone.
        if (paramInt == getItemCount() - 1)
            bool = true;
        else
            bool = false;
        localBacklogDateViewHolder.spaceView.setVisibility(bool ? 0 : 8);
        localBacklogDateViewHolder.contentContainer.removeAllViews();
        // Null or empty contents hide the line view and add no items.
        if ((localDateContent.contents == null) || (localDateContent.contents.size() == 0)) {
            localBacklogDateViewHolder.lineView.setVisibility(View.GONE);
        } else {
            localBacklogDateViewHolder.lineView.setVisibility(View.VISIBLE);
            for (int i = 0; i < localDateContent.contents.size(); i++) {
                // Row and item numbers are 1-based and padded to two digits. For example, row
                // index 2 with item index 0 gives "03" + "01" = "0301".
                int k = 1 + paramInt;

                String str1;
                if (k < 10) {
                    str1 = "0" + k;
                } else {
                    str1 = String.valueOf(k);
                }

                int m = i + 1;

                String str2;
                if (m < 10) {
                    str2 = "0" + m;
                } else {
                    str2 = String.valueOf(m);
                }

                // exposure key: two-digit row number followed by two-digit item number
                String str3 = str1 + str2;
                // The key is registered as not yet exposed before the null check below.
                if (!this.exposedItems.containsKey(str3)) {
                    this.exposedItems.put(str3, Boolean.valueOf(false));
                }

                ContentPB localContentPB = (ContentPB)localDateContent.contents.get(i);
                // A null item ends the loop, so later items of that date are not shown.
                if (localContentPB == null) {
                    break;
                }

                BackLogListContentItem localBackLogListContentItem = new BackLogListContentItem(this.context);
                HashMap localHashMap = new HashMap();
                localHashMap.put("ob_id", localContentPB.title);
                localHashMap.put("ob_type", localContentPB.typeIcon);
                CalendarUtils.getInstance();
                // date_id is the row's date as yyyyMMdd. timeMillis must be non-null here.
                localHashMap.put("date_id", CalendarUtils.formatDate(localDateContent.timeMillis.longValue(), "yyyyMMdd"));
                // Reported only on the first bind of this key, so scrolling back does not report
                // the item again.
                if (!((Boolean)this.exposedItems.get(str3)).booleanValue()) {
                    SpmTracker.expose(localBackLogListContentItem, "a187.b4529.c10419." + str3, "bankCard", localHashMap);
                    this.exposedItems.put(str3, Boolean.valueOf(true));
                }
                localBackLogListContentItem.updateBackLogListContentItem(localContentPB, str3, localDateContent.timeMillis);
                localBacklogDateViewHolder.contentContainer.addView(localBackLogListContentItem);
            }
        }
    }
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.backlog_list_item, paramViewGroup, false);
        return new BacklogDateViewHolder(localView);
    }
}
