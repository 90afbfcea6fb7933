package com.belrovia.wealth.stock.stockdetail.view;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

/** The views of the stock detail's results (achievement) cell, kept in its row's tag. */
final class AchievementViewHolder {
    APRelativeLayout container;
    APTextView titleView;
    APTextView stateView;
    APView lineView;
    AFModuleLoadingView loadingView;
    StockAchievementChart chartView;
}
