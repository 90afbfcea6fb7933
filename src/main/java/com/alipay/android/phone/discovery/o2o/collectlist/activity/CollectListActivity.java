package com.alipay.android.phone.discovery.o2o.collectlist.activity;

import android.os.Bundle;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.collectlist.fragment.CollectListFragment;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * The followed shops as a page of its own (the local-life app's "collectList" target): a title bar
 * and the shop list. Hosted here (not in the personal tab) the list pulls to refresh and shows the
 * "more shops" button the answer links.
 */
public class CollectListActivity extends O2oBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_collectlist_activity);
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.kb_collectlist_title));
        CollectListFragment fragment = (CollectListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_collectlist);
        if (fragment == null) {
            fragment = new CollectListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_collectlist, fragment).commit();
        }
        fragment.setTitleBar(titleBar);
    }

    @Override
    public String getPageSpmId() {
        return "a13.b530";
    }
}
