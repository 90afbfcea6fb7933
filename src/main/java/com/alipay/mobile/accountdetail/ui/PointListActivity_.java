package com.alipay.mobile.accountdetail.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The balance's points list page, which the account detail app opens for the path "point": its
 * title bar over the list of point records (the module's point_list layout). The tree holds no
 * query for the records (the module's PointBiz keeps only the RpcService), so the list stays
 * without rows.
 */
public final class PointListActivity_ extends BaseActivity {

    APTitleBar titleBar;
    ListView pointList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_list);
        titleBar = (APTitleBar) findViewById(R.id.titleBar);
        pointList = (ListView) findViewById(R.id.point_list);
    }
}
