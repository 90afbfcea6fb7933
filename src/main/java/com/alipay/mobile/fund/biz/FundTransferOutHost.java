package com.alipay.mobile.fund.biz;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;

/**
 * A fund page that hosts the transfer fragments: they show dialogs through it and ask it to load
 * its content again (after a card was added, say).
 */
public interface FundTransferOutHost extends ActivityResponsable {
    void onHostRefresh();
}
