/*
 * Shows up to six hot-word buttons and, when the args ask for it, a search history list. attach
 * stores the hot-word key (spaceCode), the history flag and the history limit. initViews binds the
 * views, and the first onStart registers hotwordsListener, loads hot words from SearchDbHelper and
 * fills the buttons. A change for the same key reloads the data and posts a HotwordRefreshTask as
 * a UI task. A button click dispatches a hotword request through the controller and records the
 * click. onDestroyView and onDestroy release the views, the listener and the history view.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.app.Application;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.StringIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.businesscommon.globalsearch.ui.HistoryView;
import com.alipay.android.phone.globalsearch.HotwordsChangeListener;
import com.alipay.android.phone.globalsearch.cache.SearchHistoryDb;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.hotword.ResultItem;
import com.alipay.android.phone.globalsearch.hotword.ResultList;
import com.alipay.android.phone.globalsearch.db.SearchDbHelper;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;

public final class HotwordFragment extends BaseSearchFragment {
    private TextView titleView;
    private View hotwordPanel;
    private View hotwordGroup2;
    /**
     * Six slots, one per button id, filled in initViews and cleared in onDestroyView.
     */
    private TextView[] hotwordButtons = new TextView[6];
    /**
     * Loaded from SearchDbHelper for spaceCode; button index i shows item i.
     */
    private ResultList hotwordsData;
    private String spaceCode;
    /**
     * Reset to true in initViews, so each new view hierarchy loads hot words once in onStart.
     */
    private boolean firstLoad = true;
    private boolean showHistory = false;
    private HistoryView historyHelper;
    /**
     * Default history count, replaced by a positive historyCount from the args.
     */
    private int historyLimit = 10;

    @Override
    public final int getSearchType() {
        return 8;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.fragment_main_page;
    }

    private void runPendingTasks() {
        // The history refresh runs as an IO task, and only once the history view has its title,
        // container and more-view. initViews sets these only when history is shown.
        if (this.historyHelper != null) {
            final HistoryView historyView = this.historyHelper;
            if (historyView.container != null && historyView.moreView != null) {
                if (historyView.titleView != null) {
                    ThreadHandler.getInstance().addIoTask(new Runnable() {
                        @Override
                        public final void run() {
                            historyView.refresh();
                        }
                    });
                }
            }
        }
    }

    @Override
    public final void flushTasks() {
        super.flushTasks();
        // After the base flush, the history list is refreshed as well.
        runPendingTasks();
    }

    @Override
    public final void onDestroy() {
        // Unregisters the hot-word listener for this key before the history view is disposed and
        // dropped.
        SearchDbHelper.removeListener(this.spaceCode);
        if (this.historyHelper != null) {
            this.historyHelper.dispose();
        }
        super.onDestroy();
        this.historyHelper = null;
    }

    @Override
    public final void onDestroyView() {
        this.titleView = null;
        this.hotwordPanel = null;
        this.hotwordGroup2 = null;
        // Each button's click listener is removed before its slot is cleared, so no view stays
        // referenced after the view is destroyed.
        if (this.hotwordButtons != null) {
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 >= this.hotwordButtons.length) {
                    break;
                }
                this.hotwordButtons[i2].setOnClickListener(null);
                this.hotwordButtons[i2] = null;
                i = i2 + 1;
            }
        }
        this.hotwordsData = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only the first start after initViews loads data. Later updates come through
        // hotwordsListener and flushTasks.
        if (this.firstLoad) {
            this.firstLoad = false;
            LogCatLog.d("searchhotdisplay", "afterview,fillhotword");
            // Without a key no listener is registered and the data is not loaded, so with no
            // earlier data refreshHotwords hides the panel.
            if (!TextUtils.isEmpty(this.spaceCode)) {
                SearchDbHelper.addListener(this.spaceCode, this.hotwordsListener);
                this.hotwordsData = SearchDbHelper.loadResults(this.spaceCode);
            }
            refreshHotwords();
            runPendingTasks();
        }
    }

    @Override
    protected final void initViews(View rootview) {
        this.firstLoad = true;
        this.titleView = (APTextView) rootview.findViewById(ViewIds.title);
        this.hotwordPanel = rootview.findViewById(ViewIds.hotword_panel);
        this.hotwordGroup2 = rootview.findViewById(ViewIds.hotword_group2);
        // With history on, the inflated clear item becomes the history view's more-view. Otherwise
        // the history section is hidden and historyHelper stays unset.
        if (this.showHistory) {
            View lastItem = LayoutInflater.from(getActivity()).inflate(LayoutIds.item_history_clear, null, false);
            View titleView = rootview.findViewById(ViewIds.search_history);
            this.historyHelper = new HistoryView(titleView, this.controller, this.historyLimit);
            titleView.setVisibility(View.VISIBLE);
            ViewGroup listview = (ViewGroup) rootview.findViewById(ViewIds.search_hsitory_list);
            HistoryView historyView = this.historyHelper;
            historyView.titleView = titleView;
            historyView.container = listview;
            historyView.moreView = lastItem;
            lastItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Clears the stored history for the context's group key in the current user's
                    // database, then hides the history root view.
                    HistoryView history = HotwordFragment.this.historyHelper;
                    Application applicationContext = AlipayApplication.getInstance().getApplicationContext();
                    String dbName = GlobalSearchUtils.getUserId();
                    String groupKey = history.searchContext.getGroupKey();
                    SearchHistoryDb.getInstance(applicationContext, dbName).clearHistory(groupKey);
                    history.rootView.setVisibility(View.GONE);
                }
            });
        } else {
            rootview.findViewById(ViewIds.search_history).setVisibility(View.GONE);
        }
        this.hotwordButtons[0] = (TextView) rootview.findViewById(ViewIds.hw_btn_1);
        this.hotwordButtons[1] = (TextView) rootview.findViewById(ViewIds.hw_btn_2);
        this.hotwordButtons[2] = (TextView) rootview.findViewById(ViewIds.hw_btn_3);
        this.hotwordButtons[3] = (TextView) rootview.findViewById(ViewIds.hw_btn_4);
        this.hotwordButtons[4] = (TextView) rootview.findViewById(ViewIds.hw_btn_5);
        this.hotwordButtons[5] = (TextView) rootview.findViewById(ViewIds.hw_btn_6);
        // Any touch on the root cancels the controller's current request. It returns false, so the
        // touch is not consumed.
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                HotwordFragment.this.controller.getRequest().cancel();
                return false;
            }
        });
    }

    @Override
    public final void attach(SearchContext context, SearchArgs model) {
        super.attach(context, model);
        // initViews reads this flag, so attach must run before initViews for the history section
        // to appear.
        this.showHistory = model.needHistory;
        this.spaceCode = model.hotWordKeyValue;
        if (model.historyCount > 0) {
            this.historyLimit = model.historyCount;
        }
    }

    private View.OnClickListener hotwordClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            // Maps the clicked button id to its slot index; an unknown id falls back to slot 0.
            int index = 0;
            if (id == ViewIds.hw_btn_1) {
                index = 0;
            } else if (id == ViewIds.hw_btn_2) {
                index = 1;
            } else if (id == ViewIds.hw_btn_3) {
                index = 2;
            } else if (id == ViewIds.hw_btn_4) {
                index = 3;
            } else if (id == ViewIds.hw_btn_5) {
                index = 4;
            } else if (id == ViewIds.hw_btn_6) {
                index = 5;
            }
            ResultItem item = HotwordFragment.this.hotwordsData.getItem(index);
            String title = item.getKeyword();
            // The running request is cancelled before the new hotword request is built.
            HotwordFragment.this.controller.getRequest().cancel();
            int position = HotwordFragment.this.controller.getPosition();
            String groupkey = HotwordFragment.this.controller.getGroupKey();
            SearchRequest2 request = new SearchRequest2(title);
            request.requestType = "hotword";
            request.buttonText = "hotword";
            // The click record, logging and tracking happen only when the dispatcher accepts the
            // request.
            if (HotwordFragment.this.controller.getSearchDispatcher().dispatch(position, groupkey, request)) {
                SearchPageBase.recordGroupClick(groupkey, title);
                SearchDbHelper.recordEvent(HotwordFragment.this.spaceCode, item.id, "CLICK");
                SearchLog.logClickedResult("hotClick", "resultClick", item.id, HotwordFragment.this.controller.getGroupKey(), index, item.getTitle(), HotwordFragment.this.hotwordsData.groupKey, request.clientId);
                SearchTracker presenter = getPresenter();
                presenter.trackClickWithSearchId("a194.b1961.c4089.d6140", "hotClick", "resultClick", item.id, HotwordFragment.this.controller.getGroupKey(), index, item.getTitle(), HotwordFragment.this.hotwordsData.groupKey, request.clientId);
            }
        }
    };
    private HotwordsChangeListener hotwordsListener = new HotwordsChangeListener() {
        @Override
        public final void onHotwordChanged(String changeKey) {
            // Changes are ignored while no view exists, and a change for another key is only
            // logged.
            if (HotwordFragment.this.hotwordPanel != null) {
                LogCatLog.e("searchhotdisplay", "reLoadHotword : " + changeKey + " crrent spacecode = " + HotwordFragment.this.spaceCode);
                if (TextUtils.equals(changeKey, HotwordFragment.this.spaceCode)) {
                    HotwordFragment.this.hotwordsData = SearchDbHelper.loadResults(HotwordFragment.this.spaceCode);
                    // The data is reloaded on the listener's thread, and the view update is posted
                    // as a delayed UI task.
                    ThreadHandler.getInstance().addUiTask(new HotwordRefreshTask(HotwordFragment.this), 20);
                }
            }
        }
    };

    /**
     * Called from onStart and from HotwordRefreshTask. With enough data it sets the title, fills
     * the buttons and logs the show using the first item.
     */
    final void refreshHotwords() {
        // Fewer than three hot words hide the panel
        if (this.hotwordsData == null || this.hotwordsData.size() < 3) {
            if (this.hotwordPanel != null) {
                this.hotwordPanel.setVisibility(View.GONE);
            }
            if (this.titleView != null) {
                this.titleView.setText(StringIds.you_can_search);
                this.titleView.setVisibility(View.GONE);
            }
            return;
        }
        if (this.hotwordButtons != null) {
            if (this.titleView != null) {
                // The title depends on the friend count from LocalSearchService: 11 friends picks
                // your_friend_search, while 10 picks everyone_is_search.
                int friends = ((LocalSearchService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LocalSearchService.class.getName())).getFriendNumber();
                LogCatLog.d("searchhotdisplay", "friendNum = " + friends);
                this.titleView.setText(friends > 10 ? StringIds.your_friend_search : StringIds.everyone_is_search);
                this.titleView.setVisibility(View.VISIBLE);
            }
            bindHotwords();
            String keyword = this.spaceCode;
            ResultList list = this.hotwordsData;
            String groupKey = this.controller.getGroupKey();
            SearchRequest2 request = new SearchRequest2(keyword);
            // For group key g, the request type becomes "hotword_g".
            request.requestType = String.format("hotword_%s", new Object[]{groupKey});
            SearchLog.logOpenPageItems(request, groupKey, list, list.groupKey);
            // Ad-show logging and tracking use the first item's id and url. Item 0 exists because
            // at least three items passed the check above.
            SearchLog.logAdShow(list.getItem(0).id, list.getItem(0).url, keyword, list.extras);
            getPresenter().trackAdExpose(list.getItem(0).id, list.getItem(0).url, keyword, list.extras);
            // Records a SHOW event under the list's recordKey for this space code.
            SearchDbHelper.recordEvent(this.spaceCode, list.recordKey, "SHOW");
        }
    }

    private void bindHotwords() {
        if (this.hotwordPanel != null) {
            this.hotwordPanel.setVisibility(View.VISIBLE);
        }
        int listsize = 0;
        // At most six items are bound, one per button: 8 items bind 6, and 4 items bind 4.
        if (this.hotwordsData.size() > 6) {
            listsize = 6;
        } else {
            listsize = this.hotwordsData.size();
        }
        LogCatLog.d("searchhotdisplay", "hotword listsize = " + listsize);
        int fillIndex = 0;
        int i = 0;
        while (true) {
            int i2 = i;
            // All six buttons are set invisible first, so slots past the list size keep their
            // layout space but show nothing.
            if (i2 >= 6) {
                break;
            }
            if (this.hotwordButtons[i2] != null) {
                this.hotwordButtons[i2].setVisibility(View.INVISIBLE);
            }
            i = i2 + 1;
        }
        while (true) {
            i = fillIndex;
            if (i >= listsize) {
                break;
            }
            if (this.hotwordButtons[i] != null) {
                this.hotwordButtons[i].setText(this.hotwordsData.getItem(i).getTitle());
                this.hotwordButtons[i].setVisibility(View.VISIBLE);
                this.hotwordButtons[i].setOnClickListener(this.hotwordClickListener);
            }
            fillIndex = i + 1;
        }
        // The second row is only shown when there are more than three hot words
        if (listsize > 3 || this.hotwordGroup2 == null) {
            if (this.hotwordGroup2 != null) {
                this.hotwordGroup2.setVisibility(View.VISIBLE);
            }
        } else {
            this.hotwordGroup2.setVisibility(View.GONE);
        }
    }
}
