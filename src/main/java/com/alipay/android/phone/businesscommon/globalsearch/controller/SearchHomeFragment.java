/*
 * Builds the search start page, which has a block of the user's past queries and a block of hot
 * words, each laid out by its own ResultGridAdapter. attach reads the args, including an optional
 * pinned hot word built from the query hint and query word. initViews finds the views and creates
 * the adapters. onStart, once per view creation, loads history on an IO thread and registers
 * hotWordListener with SearchDbHelper under a hot-word key. History returns to the UI thread
 * through ShowHistoryTask, and every change in the hot-word store redraws the grid on the UI
 * thread. dispose and onDestroyView null the view references, and the hot-word redraw checks
 * hotSearchList before using it.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultGridAdapter;
import com.alipay.android.phone.globalsearch.KeywordListener;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.cache.SearchHistoryDb;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.hotword.ResultItem;
import com.alipay.android.phone.globalsearch.hotword.ResultList;
import com.alipay.android.phone.globalsearch.db.SearchDbHelper;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SearchHomeFragment extends BaseSearchFragment implements IDisposable {
    /**
     * Hot-word block; it is hidden when the store has too few words.
     */
    private View hotSearchLayout;
    /**
     * 历史词列表
     */
    ViewGroup historyList;
    /**
     * 历史词区域
     */
    View historyLayout;
    /**
     * 热词列表
     */
    private ViewGroup hotSearchList;

    /**
     * 历史词适配器
     */
    ResultGridAdapter historyAdapter;
    /**
     * 热词适配器
     */
    private ResultGridAdapter hotSearchAdapter;
    /**
     * Key for the hot-word store, set from args in attach; when it is empty, onStart gives it a
     * default chosen by scene.
     */
    private String queryWord;
    /**
     * Set to true again by initViews, so data loading happens once for each new view.
     */
    private boolean needsLoad = true;
    private boolean historyEnabled;
    /**
     * Limit on history entries; it stays 4 unless the args enable history with a positive count.
     */
    private int maxItems = 4;
    /**
     * Pinned hot word, always placed first in the hot-word grid; null unless both the hint and the
     * word were given.
     */
    private GlobalSearchModel hotWordModel;

    /**
     * Adds one row for each stored word whose value is not yet in hotWords, which skips duplicates
     * and any word equal to the pinned one. Each row's position is the list size when it is added;
     * for example, with the pinned model at index 0 the first new row gets position 1. For url and
     * type, values in item.extras take precedence over the item's indexed fields.
     */
    private void addHotWords(ResultList results, List<GlobalSearchModel> models, Set<String> hotWords) {
        if (hotWordModel != null) {
            hotWordModel.templateId = CellType.HomeGlobal.primaryKey;
        }

        int count = results.size();
        for (int index = 0; index < count; index++) {
            ResultItem item = results.get(index);
            if (hotWords.contains(item.getValue())) {
                continue;
            }

            hotWords.add(item.getValue());
            GlobalSearchModel model = new GlobalSearchModel();
            model.ext.put("hot_word_show", item.getTitle());
            model.ext.put("hot_word_url",
                item.extras.containsKey("hot_word_url") ? item.extras.get("hot_word_url") : item.getField(3));
            model.ext.put("hot_word_value", item.getValue());
            model.templateId = CellType.HomeGlobal.primaryKey;
            String hotWordType = item.extras.containsKey("hot_word_type") ? item.extras.get("hot_word_type") : item.getField(2);
            // Only a type equal to "more", ignoring case, gets the word as its action parameter.
            if ("more".equalsIgnoreCase(hotWordType)) {
                model.actionParam = item.getValue();
            }
            model.group = "hot_word";
            model.position = models.size();
            models.add(model);
        }
    }

    /**
     * Copies only whole rows of two, so an odd last item is dropped. For example, with 5 models
     * count is 5 / 2 * 2 = 4, so four items are copied and each is tagged with itemCount "4".
     */
    private static void addPairedItems(List<GlobalSearchModel> srcModels, List<GlobalSearchModel> payloads) {
        int rowSize = 2;
        int itemCount = srcModels.size();
        int count = itemCount / rowSize * rowSize;

        for (int index = 0; index < count; index++) {
            GlobalSearchModel model = srcModels.get(index);
            model.ext.put("itemCount", String.valueOf(count));
            model.templateId = CellType.HomeGlobal.primaryKey;
            payloads.add(model);
        }
    }

    /**
     * Returns false when the store has no list, or when the stored words plus the pinned word
     * number fewer than two, for example one stored word and no pinned word; the listener then
     * hides the block.
     */
    private boolean showHotWords(String query) {
        boolean result = false;
        ResultList results = SearchDbHelper.getHotWords(query);
        if (results != null && !results.isEmpty()) {
            List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
            Set<String> hotWords = new HashSet<String>();
            if (hotWordModel != null) {
                hotWords.add(hotWordModel.subName);
                models.add(hotWordModel);
            }

            // With fewer than two candidates, not even one row of two can be built.
            if (results.size() + models.size() < 2) {
                return false;
            }

            addHotWords(results, models, hotWords);
            List<GlobalSearchModel> payloads = new ArrayList<GlobalSearchModel>();
            addPairedItems(models, payloads);
            hotSearchAdapter.layoutItems(hotSearchList, payloads);
            hotSearchLayout.setVisibility(View.VISIBLE);
            // The log keyword is queryWord and the request type is "hotword_" followed by the
            // controller's group.
            String keyword = queryWord;
            String group = controller.getGroup();
            SearchRequest2 request = new SearchRequest2(keyword);
            request.requestType = String.format("hotword_%s", group);
            SearchLog.logOpenPageItems(request, group, results, results.desc);
            // Ad exposure is logged and tracked for the first stored item only; the list is known
            // to be non-empty at this point.
            SearchLog.logAdShow(results.get(0).bizId, results.get(0).bizInfo, keyword, results.extra);
            getPresenter().trackAdExpose(results.get(0).bizId, results.get(0).bizInfo, keyword, results.extra);
            SearchDbHelper.reportEvent(keyword, results.trackData, "SHOW");
            result = true;
        }
        return result;
    }

    /**
     * Turns each history entry into a grid row tagged with the total count and its own index.
     * Every element is cast to String, so the list may hold only strings. It is called on the UI
     * thread from ShowHistoryTask.
     */
    void showHistory(List tasks) {
        List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
        int count = tasks.size();
        for (int index = 0; index < count; index++) {
            String task = (String)tasks.get(index);
            GlobalSearchModel model = new GlobalSearchModel();
            model.name = task;
            model.templateId = CellType.HomeGlobal.primaryKey;
            model.group = "history";
            model.ext.put("itemCount", String.valueOf(count));
            model.position = index;
            models.add(model);
        }
        historyAdapter.layoutItems(historyList, models);
        // 历史词曝光
        getPresenter().trackEmptyExpose();
    }

    /**
     * Reads up to maxItems history entries for the current group on an IO thread and posts them to
     * ShowHistoryTask; on failure it posts null, which hides the block. It does nothing while
     * history is off or before the history layout is found.
     */
    private void loadHotWords() {
        if (historyEnabled && historyLayout != null) {
            ThreadHandler.getInstance().addIoTask(new AbstractBgTask() {
                @Override
                protected final void doInBackground() {
                    List<String> history = SearchHistoryDb
                        .getInstance(AlipayApplication.getInstance().getApplicationContext(),
                            GlobalSearchUtils.getUserId()).getHistory(controller.getGroup(), maxItems);
                    ThreadHandler.getInstance().addUiTask(new ShowHistoryTask(SearchHomeFragment.this, history));

                }

                @Override
                protected final void onFailure(Exception unused) {
                    ThreadHandler.getInstance().addUiTask(new ShowHistoryTask(SearchHomeFragment.this, null));
                }
            });
        }
    }

    /**
     * Called when the store's data for queryWord changes. The redraw is posted to the UI thread
     * with a delay argument of 50, and it is skipped once the views have been released and
     * hotSearchList is null.
     */
    private KeywordListener hotWordListener = new KeywordListener() {
        @Override
        public final void onKeywordChanged(final String keyword) {
            ThreadHandler.getInstance().addUiTask(new Runnable() {
                @Override
                public final void run() {
                    if (hotSearchList != null && !showHotWords(keyword)) {
                        hotSearchLayout.setVisibility(View.GONE);
                    }
                }
            }, 50);
        }
    };

    @Override
    public final int getSearchType() {
        return 256;
    }

    @Override
    protected final void initViews(View view) {
        // Reset so that the next onStart reloads data into these new views.
        needsLoad = true;
        historyLayout = view.findViewById(ViewIds.history_layout);
        historyList = (ViewGroup)view.findViewById(ViewIds.histoy_list);
        View historyClear = view.findViewById(ViewIds.history_clear);
        hotSearchLayout = view.findViewById(ViewIds.hot_searchLayout);
        hotSearchList = (ViewGroup)view.findViewById(ViewIds.hot_search_list);

        @SuppressLint("ClickableViewAccessibility")
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controller != null) {
                    controller.getSearchBar().hideInput();
                }
                return false;
            }
        };
        view.setOnTouchListener(touchListener);

        @SuppressLint("ClickableViewAccessibility")
        View.OnTouchListener moveBlocker = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };

        // History controls are wired only when history is on; otherwise the block is hidden and
        // loadHotWords never shows it.
        if (historyEnabled) {
            historyClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the stored history for the current group and hides the block without
                    // redrawing it.
                    SearchHistoryDb
                        .getInstance(AlipayApplication.getInstance().getApplicationContext(),
                            GlobalSearchUtils.getUserId()).clearHistory(controller.getGroup());
                    historyLayout.setVisibility(View.GONE);
                }
            });
            historyList.setOnTouchListener(moveBlocker);
            // Adapters outlive view recreation: each is created only when null and is released in
            // dispose.
            if (historyAdapter == null) {
                historyAdapter = new ResultGridAdapter(getActivity(), controller, getPresenter(),
                    "a194.b1961.c4088.d6139");
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        hotSearchList.setOnTouchListener(moveBlocker);
        if (hotSearchAdapter == null) {
            hotSearchAdapter = new ResultGridAdapter(getActivity(), controller, getPresenter(),
                "a194.b1961.c4089.d6140");
        }

        getPresenter().trackPageCreate();
    }

    @Override
    public final void attach(SearchContext context, SearchArgs args) {
        super.attach(context, args);
        this.queryWord = args.hotWordKeyValue;
        this.historyEnabled = args.needHistory;
        // A custom limit applies only when history is on and the count is positive.
        if (historyEnabled && args.historyCount > 0) {
            maxItems = args.historyCount;
        }

        // A pinned word needs both a hint to display and a word to search.
        if (args != null && !TextUtils.isEmpty(args.queryHint) && !TextUtils.isEmpty(args.queryWord)) {
            hotWordModel = new GlobalSearchModel();
            hotWordModel.ext.put("hot_word_show", args.queryHint);
            hotWordModel.ext.put("hot_word_value", args.queryWord);
            // subName holds the value that showHotWords uses to skip the same word in the stored
            // list.
            hotWordModel.subName = args.queryWord;
            if (!TextUtils.isEmpty(args.wid)) {
                hotWordModel.ext.put("wid", args.wid);
            }
            hotWordModel.group = "hot_word";
            hotWordModel.position = 0;
        }
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.fragment_home_global;
    }

    /**
     * After the base flush, it detaches and then reloads history.
     */
    @Override
    public final void flushTasks() {
        super.flushTasks();
        detach();
        loadHotWords();
    }

    @Override
    public final void dispose() {
        // Unregisters hotWordListener under queryWord, the key onStart registered it with.
        SearchDbHelper.removeListener(queryWord);
        this.historyLayout = null;
        this.hotSearchList = null;
        this.hotSearchLayout = null;
        this.hotSearchList = null;

        // Adapters are disposed and set to null so that initViews creates new ones.
        if (hotSearchAdapter != null) {
            hotSearchAdapter.dispose();
            hotSearchAdapter = null;
        }

        if (historyAdapter != null) {
            historyAdapter.dispose();
            historyAdapter = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.historyLayout = null;
        this.hotSearchList = null;
        this.hotSearchLayout = null;
        this.hotSearchList = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isVisible()) {
            // Pause is tracked only while the fragment is visible.
            getPresenter().trackPagePause(controller.getScene());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPresenter().trackPageResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (needsLoad) {
            try {
                // load history & hotword data
                loadHotWords();

                // An empty key from args falls back to a default key chosen by the controller's
                // scene.
                if (TextUtils.isEmpty(queryWord)) {
                    String scene = controller.getScene();
                    if (TextUtils.equals(scene, "friendTab")) {
                        queryWord = "search_hot_friend_new";
                    } else if (TextUtils.equals(scene, "fundTab")) {
                        queryWord = "search_hot_wealth_new";
                    } else {
                        queryWord = "search_hot_homepage_new";
                    }
                }

                if (TextUtils.isEmpty(queryWord)) {
                    hotSearchLayout.setVisibility(View.GONE);
                } else {
                    // 监听热词数据
                    SearchDbHelper.addListener(queryWord, hotWordListener);
                }

                // Cleared only after every step succeeds, so if a step throws, needsLoad stays
                // true and the next onStart tries again.
                needsLoad = false;
            } catch (Exception err) {
                LogCatLog.printStackTraceAndMore(err);
            }
        }
    }
}
