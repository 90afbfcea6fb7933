/*
 * Binds a list of DateContent days to RecyclerView rows. Each row shows day, weekday and
 * year-month text, and gets one content item view for each entry in that day's contents list. Each
 * item gets a key built from its row and item index. The shared exposedItems map records which
 * keys have already been reported through SpmTracker.expose, so a key is exposed once until
 * something outside clears the map, as BacklogQuerySubscriber does before refreshing the list. A
 * null list gives zero rows.
 */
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

final class BacklogDateAdapter extends RecyclerView.Adapter {
    /**
     * Maps each exposure key to whether it has been reported. The field is package-visible so the
     * owning screen can clear it, which lets items be exposed again after new data arrives.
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

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BacklogDateViewHolder holder = (BacklogDateViewHolder)viewHolder;
        DateContent dateContent = (DateContent)this.dateContents.get(position);
        holder.dayView.setText(dateContent.dayOfMonth);
        holder.weekView.setText(dateContent.weekName);
        holder.yearMonthView.setText(dateContent.yearMonth);
        boolean isLastRow;
        // Only the last row shows the trailing space view.
        if (position == getItemCount() - 1)
            isLastRow = true;
        else
            isLastRow = false;
        holder.spaceView.setVisibility(isLastRow ? View.VISIBLE : View.GONE);
        // A recycled holder may still carry the previous day's item views, so the container is
        // emptied and every item is rebuilt on each bind.
        holder.contentContainer.removeAllViews();
        // Days with a null or empty contents list hide the line view and add no items.
        if ((dateContent.contents == null) || (dateContent.contents.size() == 0)) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            for (int i = 0; i < dateContent.contents.size(); i++) {
                // Indices are 1-based and zero-padded to two digits. Row index 4 and item index 0
                // give "05" and "01", so the key is "0501". From row 100 on, the row part has
                // three digits and the key grows longer.
                int rowNumber = 1 + position;

                String rowText;
                if (rowNumber < 10) {
                    rowText = "0" + rowNumber;
                } else {
                    rowText = String.valueOf(rowNumber);
                }

                int itemNumber = i + 1;

                String itemText;
                if (itemNumber < 10) {
                    itemText = "0" + itemNumber;
                } else {
                    itemText = String.valueOf(itemNumber);
                }

                // exposure key: two-digit row number followed by two-digit item number
                String exposureKey = rowText + itemText;
                // The key is registered as not exposed only the first time it is seen. An existing
                // entry keeps its value, so a rebind does not expose it again.
                if (!this.exposedItems.containsKey(exposureKey)) {
                    this.exposedItems.put(exposureKey, Boolean.valueOf(false));
                }

                ContentPB content = (ContentPB)dateContent.contents.get(i);
                // A null entry ends the loop, so it and any later entries of that day are not
                // shown, even though its key was already registered above.
                if (content == null) {
                    break;
                }

                BackLogListContentItem contentItem = new BackLogListContentItem(this.context);
                HashMap spmParams = new HashMap();
                spmParams.put("ob_id", content.title);
                spmParams.put("ob_type", content.typeIcon);
                CalendarUtils.getInstance();
                // date_id is the day's timeMillis formatted as yyyyMMdd. timeMillis is unboxed
                // here, so it must be non-null.
                spmParams.put("date_id", CalendarUtils.formatDate(dateContent.timeMillis.longValue(), "yyyyMMdd"));
                // The flag flips to true right after the tracker call, so later binds of the same
                // row skip exposure until exposedItems is cleared.
                if (!((Boolean)this.exposedItems.get(exposureKey)).booleanValue()) {
                    SpmTracker.expose(contentItem, "a187.b4529.c10419." + exposureKey, "bankCard", spmParams);
                    this.exposedItems.put(exposureKey, Boolean.valueOf(true));
                }
                contentItem.updateBackLogListContentItem(content, exposureKey, dateContent.timeMillis);
                holder.contentContainer.addView(contentItem);
            }
        }
    }
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.backlog_list_item, parent, false);
        return new BacklogDateViewHolder(itemView);
    }
}
