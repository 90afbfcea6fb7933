package com.belrovia.wealth.stock.stockdetail.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

/**
 * The views of one row of the stock detail's dividend cell (the header, a dividend's comment and
 * date, the padding under the last one), kept in the row's tag.
 */
final class DividendViewHolder {
    /** The dividend cell the row belongs to. */
    final StockDetailBaseChildCell cell;
    RelativeLayout container;
    TextView commentTitleView;
    TextView dateTitleView;
    TextView commentView;
    TextView dateView;
    TextView lineView;
    LinearLayout headerLayout;
    LinearLayout itemLayout;
    LinearLayout paddingContainer;
    AFModuleLoadingView loadingView;

    DividendViewHolder(StockDetailBaseChildCell cell) {
        this.cell = cell;
    }
}
