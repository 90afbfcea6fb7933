/*
 * Holds the views of one backlog_list_item row, found once by id when the holder is created. On
 * every bind, BacklogDateAdapter uses them to set the day, week and year-month text, toggle the
 * line and trailing space views, and fill contentContainer with item views.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;

final class BacklogDateViewHolder extends RecyclerView.ViewHolder {
    TextView dayView;
    LinearLayout contentContainer;
    View lineView;
    View spaceView;
    TextView weekView;
    TextView yearMonthView;

    BacklogDateViewHolder(View paramView) {
        super(paramView);

        this.lineView = paramView.findViewById(R.id.line);
        this.spaceView = paramView.findViewById(R.id.space);

        this.dayView = ((TextView)paramView.findViewById(R.id.date_day));
        this.yearMonthView = ((TextView)paramView.findViewById(R.id.date_year_month));
        this.weekView = ((TextView)paramView.findViewById(R.id.date_week));
        this.contentContainer = ((LinearLayout)paramView.findViewById(R.id.content_container));
    }
}
