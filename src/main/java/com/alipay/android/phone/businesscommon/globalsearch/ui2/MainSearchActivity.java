/*
 * Home search screen. onCreate sets searchArgs for the All category, creates a fresh session ID
 * and builds a search bar controller. It also builds a SimpleSearchPage holding the home, offline
 * and tab searchers, then either runs a search for a keyword passed in or shows the home page.
 * searchContext gives those parts live access to the bar controller, page and args, so both fields
 * must be set before they use it. onNewIntent repeats the keyword-or-home choice, finish disposes
 * the controllers and closes the search databases, and the clipboard manager shows its tips once
 * the window is attached.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultListAdapter;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchActivity;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.controller.HomeSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.controller.OfflineSearcher;
import com.alipay.android.phone.businesscommon.globalsearch.controller.SearchTabFragment;
import com.alipay.android.phone.businesscommon.globalsearch.page.ClipboardTipsManager;
import com.alipay.android.phone.businesscommon.globalsearch.page.SearchBarController;
import com.alipay.android.phone.businesscommon.globalsearch.page.SimpleSearchPage;
import com.alipay.android.phone.globalsearch.cache.RecentSearchDatabase;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.db.SearchDbHelper;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Map;
import java.util.UUID;

/**
 * 搜索首页，入口
 * 
 */
public class MainSearchActivity extends SearchActivity{

    private SearchBarController searchBarController;// 搜索框UI
    private SearchPageBase fragmentController;// 首页fragment管理者
    /*剪切板管理者*/
    private ClipboardTipsManager clip;
    /**
     * 搜索框
     */
    private AUSearchBar searchBar;

    /**
     * Shared view of this page handed to the bar controller and page; the getters read fields at
     * call time, so they return null until onCreate assigns searchBarController and
     * fragmentController, while the page id stays fixed at 104 and both group and action source
     * are the All code.
     */
    public SearchContext searchContext = new SearchContext() {
        @Override
        public final String getPageTag() {
            return pageTag;
        }

        @Override
        public final SearchBarController getSearchBarController() {
            return searchBarController;
        }

        @Override
        public final SearchPageBase getSearchPage() {
            return fragmentController;
        }

        @Override
        public final int getPageId() {
            return 104;
        }

        @Override
        public final String getGroupId() {
            return SearchCategory.All.getCode();
        }

        @Override
        public final String getActionSource() {
            return SearchCategory.All.getCode();
        }

        @Override
        public final Map<String, String> getParams() {
            return searchArgs.params;
        }

        @Override
        public final Activity getActivity() {
            return MainSearchActivity.this;
        }
    };

    /**
     * 
     * 初始化参数
     * 
     */
    private void initSearchArgs() {
        // Every call resets these to the home defaults, so the entry-specific overrides below must
        // come after them.
        searchArgs.groupId = SearchCategory.All.getCode();
        searchArgs.needHistory = true;
        searchArgs.frontCode = "globalSearchFront";
        searchArgs.isRecommend = false;

        // Entry matching ignores case; for example entry "FriendTab" switches the front code to
        // friendSearchFront and sets extraFlag.
        if ("friendTab".equalsIgnoreCase(searchArgs.entry) || "friend".equalsIgnoreCase(searchArgs.entry)) {
            // 来自好友页的入口
            searchArgs.frontCode = "friendSearchFront";
            searchArgs.extraFlag = true;
        }

    }

    /**
     * 延迟隐藏键盘
     */
    private void refreshAfterDelay() {
        // Posted with a delay of 1000 rather than run at once; the null check guards the
        // controller when the task fires later.
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public final void run() {
                if (searchBarController != null) {
                    searchBarController.hideKeyboard();
                }
            }
        }, 1000);
    }

    @Override
    public void finish() {
        // The disposal calls below require onCreate to have assigned both controllers.
        super.finish();

        searchBarController.dispose();
        fragmentController.dispose();

        // SearchDbHelper is closed on this thread while RecentSearchDatabase is released on the IO
        // executor; a failure getting the service or executor is only logged and does not stop
        // finish.
        SearchDbHelper.close();

        // 异步关闭数据库
        try {
            TaskScheduleService scheduleService = (TaskScheduleService)AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    RecentSearchDatabase.release();
                }
            });
        } catch (Exception e) {
            LogCatLog.d("MainSearchActivity", "AsyncCloseRecentDBHelper Exception: "+e.getMessage());
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // clip is created at the end of onCreate, which has to run before the window attaches for
        // this call to have a manager.
        clip.checkAndshowTips(this.searchBar);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: first by hiding the keyboard, then by the page's own back
        // handling; only when both return false does the activity close.
        if (!searchBarController.hideKeyboard()) {
            if (!fragmentController.handleBack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPage runs before initSearchArgs, which then overwrites the category, history, front
        // code and recommend fields on searchArgs.
        setContentView(LayoutIds.activity_main_search);
        initPage();

        // 初始化
        searchBar = (AUSearchBar)findViewById(ViewIds.search_bar);

        initSearchArgs();
        // A new random session ID is made on each creation of this screen; onNewIntent keeps the
        // current one.
        GlobalSearchUtils.setSessionId(UUID.randomUUID().toString()); // 生成会话ID
        HomeSearchFragment homeSearchFragment = new HomeSearchFragment();
        boolean isShowVoiceAssistant = SearchConfig2.isShowVoiceAssistant();
        this.searchBarController = new SearchBarController(this, this.searchBar, searchContext, isShowVoiceAssistant, true);
        // The last flag tells the page whether a keyword came with the launch, e.g. true when
        // searchArgs.keyword is "abc" and false when it is empty or null.
        this.fragmentController = new SimpleSearchPage(this, ViewIds.display_fragment, searchContext, getSupportFragmentManager(),
                homeSearchFragment, !TextUtils.isEmpty(this.searchArgs.keyword));
        // The home fragment, offline searcher and tab fragment are all registered with the same
        // searchArgs object.
        this.fragmentController.register(homeSearchFragment, this.searchArgs);
        this.fragmentController.register(new OfflineSearcher(), this.searchArgs);
        this.fragmentController.register(new SearchTabFragment(),this.searchArgs);

        if (!TextUtils.isEmpty(this.searchArgs.keyword)) {
            SearchRequest2 request = new SearchRequest2(this.searchArgs.keyword);
            request.requestType = "search";
            request.buttonText = "common";
            // Only the launch path tags the request with scheme_keyword; the onNewIntent path does
            // not.
            request.putParam("scheme_keyword", this.searchArgs.keyword);
            // Starts with page id 105, not the 104 reported by searchContext, and with the group
            // that initSearchArgs set to All.
            this.fragmentController.startSearch(105, this.searchArgs.groupId, request);
            refreshAfterDelay();
            if (this.searchArgs.recordHistory) { // 记录搜索历史
                // History is saved only when the args ask for it, and only for keyword launches.
                SearchPageBase.saveHistory(this.searchArgs.groupId, this.searchArgs.keyword);
            }
        } else {
            this.fragmentController.showHome();
        }

        // The hint and hint icon are set after the page has chosen between search and home.
        searchBarController.updateHint(searchArgs);
        searchBarController.showHintIcon(SearchCategory.All.getCode());
        
        // Created last, once the views and controllers exist.
        clip = new ClipboardTipsManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only dismisses a popup the clipboard manager actually opened.
        if (clip.popupWindow != null) {
            clip.popupWindow.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets searchArgs to the home defaults before choosing between search and home; any
        // exception in this refresh is logged instead of thrown, so the page stays open.
        try {
            initSearchArgs();
            searchBarController.updateHint(searchArgs);
            searchBarController.showHintIcon(SearchCategory.All.getCode());
            if (!TextUtils.isEmpty(this.searchArgs.keyword)) {
                SearchRequest2 request = new SearchRequest2(this.searchArgs.keyword);
                request.requestType = "search";
                request.buttonText = "common";
                this.fragmentController.startSearch(105, this.searchArgs.groupId, request);
                refreshAfterDelay();
                if (this.searchArgs.recordHistory) { // 记录搜索历史
                    SearchPageBase.saveHistory(this.searchArgs.groupId, this.searchArgs.keyword);
                }
            } else {
                this.fragmentController.showHome();
            }
        } catch (Exception e) {
            LogCatLog.d("MainSearchActivity", "Override Exception: "+e.getMessage());
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses a delay of 400 here, shorter than the 1000 used after a keyword search.
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public final void run() {
                if (searchBarController != null) {
                    searchBarController.hideKeyboard();
                }
            }
        }, 400);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // startTime is a static on ResultListAdapter with -1 meaning unset; a set value is logged
        // once through a monitor task and then reset, so later resumes skip it.
        if(ResultListAdapter.startTime != -1)
        {
            // Copied into a final local because the static is reset to -1 before the task runs.
            final String startTime = ResultListAdapter.startTime + "";

            ThreadHandler.getInstance().addMonitorTask(new Runnable() {
                @Override
                public void run() {
                    LogCatLog.i("search", "startTime " + startTime);
                }
            });

            ResultListAdapter.startTime = -1;
        }
    }
}
