/*
 * Search-more page that adds to MoreSearchActivity: it starts a new random session ID, sets the
 * header flag in its launch intent to false, and registers a sort filter creator under
 * "global-search-sort" with the local search service's UI bridge. It also posts a delayed keyboard
 * hide whenever a keyword search starts and again each time the activity restarts.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import android.os.Bundle;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.filter.SortFilterCreator;
import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.UUID;

/**
 * 搜索更多列表页面，固定带排序过滤
 * 
 */
public class IndexSearchActivity extends MoreSearchActivity {

    @Override
    protected final void initSearchArgs() {
        super.initSearchArgs();
        GlobalSearchUtils.setSessionId(UUID.randomUUID().toString()); // 生成会话ID
        // Written onto the current intent, not onto searchArgs, so only code that reads
        // BaseSearchArgs.needHeaderKey from the intent after this point sees false.
        getIntent().putExtra(BaseSearchArgs.needHeaderKey,false);

        // 固定加上排序
        ((LocalSearchService)AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(LocalSearchService.class.getName())).getUIBridge()
                .setFilterCreator("global-search-sort", new SortFilterCreator(getResources()));
    }

    @Override
    protected final void onQueryReady() {
        // 延迟隐藏键盘
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public final void run() {
                // The hide runs on a later UI pass, so the controller is checked for null rather
                // than assumed.
                if (searchBarController != null) {
                    searchBarController.hideKeyboard();
                }
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reuses the same delayed keyboard hide when the user comes back to this page.
        onQueryReady();
    }

}
