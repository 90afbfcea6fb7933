package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Activity shell for the trade page layout; the subclass binds the title bar, sets the title and
 * adds the list fragment.
 */
@EActivity(resName = "pub_svc_trade_page")
public class PubSvcTradeActivity extends BaseActivity {

    @ViewById(resName = "title_bar")
    APTitleBar titleBar;
}
