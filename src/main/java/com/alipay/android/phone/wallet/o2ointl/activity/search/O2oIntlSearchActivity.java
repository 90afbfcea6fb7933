/*
 * Runs the search entry page. It takes hint text, hint query, hint URL and a city code from the
 * launching intent, shows suggestion tips while the user types, and shows a default hot-word and
 * history page while the box is empty. Typed text is debounced by SearchTextWatcher, fetched
 * through IntlSearchPresenter and handed back via onGetSearchTipsDataSuccess. Every way of picking
 * a search either runs a URL with currentCity appended or starts IntlSearchResultActivity, and
 * then finishes this page. HotWordAndHistoryPresenter records history and is kept in step with the
 * activity lifecycle, while IntlSpmTracker and SpmTracker record exposures and clicks.
 */
package com.alipay.android.phone.wallet.o2ointl.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.activity.search.adapter.O2oIntlSearchTipsAdapter;
import com.alipay.android.phone.wallet.o2ointl.activity.search.invoke.O2oIntlSearchInvoke;
import com.alipay.android.phone.wallet.o2ointl.activity.search.presenter.HotWordAndHistoryPresenter;
import com.alipay.android.phone.wallet.o2ointl.activity.search.presenter.IntlSearchPresenter;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.HotWordItem;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.homepage.utils.O2oIntlHomeChInfoManager;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements O2oIntlSearchInvoke so the presenters can deliver suggestion results and ask for the
 * city code through updateAdCode.
 */
public class O2oIntlSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, O2oIntlSearchInvoke {
    /**
     * Resolved in onCreate and appended as currentCity to every URL this page runs; updateAdCode
     * can fill it later only while it is still empty.
     */
    String cityCode = "";

    private String searchHintText;
    
    /**
     * Hint URL and hint query come from intent extras and stay null when those extras are absent.
     */
    String searchHintUrl;

    String searchHintQuery;

    private AUSearchBar searchBar;

    private ListView tipsList;

    private IntlSearchPresenter searchPresenter;

    private O2oIntlSearchTipsAdapter tipsAdapter;

    private SearchTextWatcher textWatcher;

    HotWordAndHistoryPresenter hotWordHistoryPresenter;

    private View defaultSearchPage;

    /**
     * spm 管理
     */
    IntlSpmHandler spmHandler = new IntlSpmHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpmTracker.onPageCreate(this, "a108.b6276");
        setContentView(R.layout.intl_kb_activity_search);

        searchHintText = getIntent().getStringExtra("search_hint_text");
        searchHintQuery = getIntent().getStringExtra("search_hint_query");
        searchHintUrl = getIntent().getStringExtra("search_hint_url");

        // Fallback order: the city_id extra, then the cityCode extra, then the home city code,
        // then the current LBS city code.
        cityCode = getIntent().getStringExtra("city_id");
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = getIntent().getStringExtra("cityCode");
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = O2oIntlHomeChInfoManager.getInstance().getHomeCityCode();
                if (TextUtils.isEmpty(cityCode)) {
                    cityCode = O2oIntlLbsManager.getInstance().getCurrentCityCode();
                }
            }
        }

        defaultSearchPage = findViewById(R.id.default_search_page);

        textWatcher = new SearchTextWatcher();

        searchBar = (AUSearchBar) findViewById(R.id.search_view);
        // The fast-click guard keeps a double tap from running performSearch twice and opening two
        // pages.
        searchBar.getSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    performSearch();
                }
            }
        });
        searchBar.getSearchEditView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        searchBar.getSearchEditView().setHint(TextUtils.isEmpty(searchHintText) ? getString(R.string.intl_home_title_bar_search_hint) : searchHintText);
        searchBar.getSearchEditView().addTextChangedListener(textWatcher);
        searchBar.getSearchEditView().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.getSearchEditView().setEllipsize(TextUtils.TruncateAt.END);
        searchBar.getSearchEditView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!CommonUtils.isFastClick()) {
                        performSearch();
                    }
                }
                // Returning false leaves the Enter key event to the edit view's default handling
                // after the search has started.
                return false;
            }
        });
        // 输入框曝光点位
        IntlSpmTracker.setViewSpmTag(searchBar.getSearchButton(), "a108.b6276.c13719.d25290");
        IntlSpmTracker.newInstance(spmHandler, "a108.b6276.c13719").exposure(this);

        // Called with null text, so at first the button is shown only when a hint text exists
        // together with a hint query or hint URL.
        updateSearchButton(null);

        tipsAdapter = new O2oIntlSearchTipsAdapter(this);
        tipsList = (ListView) findViewById(R.id.search_tips_list);
        tipsList.setAdapter(tipsAdapter);
        tipsList.setOnItemClickListener(this);

        searchPresenter = new IntlSearchPresenter(this);

        hotWordHistoryPresenter = new HotWordAndHistoryPresenter(this);
        // Runs after cityCode is resolved above, so the presenter gets the final fallback value.
        hotWordHistoryPresenter.init(this, cityCode);

        // Must come after the watcher, tips list, default page and search presenter are set up,
        // because setting text here fires afterTextChanged, which uses all of them.
        fillQueryFromIntent(getIntent());
    }

    /**
     * Searches the typed input, or falls back to the hint url / hint query when the input is empty.
     */
    private void performSearch() {
        String input = getInput();
        String searchSrc;
        // With empty input, a hint URL wins and is run directly; with no URL, the hint query is
        // searched as actionHint; if both are empty, nothing happens.
        if (TextUtils.isEmpty(input)) {
            if (!TextUtils.isEmpty(searchHintUrl)) {
                if (!TextUtils.isEmpty(searchHintQuery)) {
                    // History is saved with the URL only when there is a hint query to pair it
                    // with.
                    hotWordHistoryPresenter.saveHistory(searchHintQuery, searchHintUrl);
                }
                AlipayUtils.executeUrl(searchHintUrl + "&currentCity=" + cityCode);
                IntlSpmTracker.newInstance(spmHandler, "a108.b6276.c13719.d25290").click(this);
                finish();
                return;
            }
            input = searchHintQuery;
            searchSrc = "actionHint";
        } else {
            searchSrc = "actionSearch";
        }
        if (!TextUtils.isEmpty(input)) {
            IntlSpmTracker.newInstance(spmHandler, "a108.b6276.c13719.d25290").addExtParam("name", input)
                    .addExtParam("hintQuery", searchHintQuery).click(this);
            // Typed text that equals the hint query also opens the hint URL, but this branch saves
            // no history.
            if (TextUtils.equals(input, searchHintQuery) && !TextUtils.isEmpty(searchHintUrl)) {
                AlipayUtils.executeUrl(searchHintUrl + "&currentCity=" + cityCode);
                finish();
            } else {
                // A typed word that matches a known hot word opens that hot word; any other word
                // is saved as plain history and sent to the result page.
                HotWordItem hotWordItem = hotWordHistoryPresenter.getHotWordItemByQuery(input);
                if (hotWordItem != null) {
                    openHotWord(hotWordItem, searchSrc);
                } else {
                    hotWordHistoryPresenter.saveHistory(input);
                    startSearchResult(searchSrc, input, null);
                }
            }
        }
    }

    private void fillQueryFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String query = intent.getStringExtra("query");
        if (!TextUtils.isEmpty(query)) {
             searchBar.getSearchEditView().setText(query);
             // Puts the caret after the prefilled query so further typing appends to it.
             searchBar.getSearchEditView().setSelection(query.length());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        fillQueryFromIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onGetSearchTipsDataSuccess(List<O2oSuggestInfo> tips, String query) {
        // Drops responses for an older query, for example tips for "ab" that arrive after the
        // input has become "abc".
        if (TextUtils.equals(query, getInput())) {
            tipsAdapter.addDatas(tips);
        }
    }

    @Override
    public void onGetSearchTipsDataFail() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CommonUtils.isFastClick()) {
            // Reads the item from the adapter attached to the list view that was clicked, which is
            // the tips adapter set in onCreate.
            O2oSuggestInfo suggestInfo = ((O2oIntlSearchTipsAdapter) parent.getAdapter()).getItem(position);

            hotWordHistoryPresenter.saveHistory(suggestInfo);

            // A suggestion without a target goes to the result page with its suggestId; one with a
            // target runs that URL instead.
            if (TextUtils.isEmpty(suggestInfo.target)) {
                startSearchResult("actionRecommend", suggestInfo.word, suggestInfo.suggestId);
            } else {
                AlipayUtils.executeUrl(suggestInfo.target + "&currentCity=" + cityCode);
            }
            // Adds one to the click position so the reported index starts at 1.
            IntlSpmTracker.newInstance(spmHandler
                    , "a108.b6276.c13723." + (position + 1))
                    .addExtParam("name", suggestInfo.word)
                    .click(this);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            Object item = view.getTag();
            // The position is stored as a view tag keyed by the default page id; String.valueOf
            // gives "null" when no such tag exists.
            String position = String.valueOf(view.getTag(R.id.default_search_page));
            // The view's main tag picks the action: an O2oSuggestInfo is treated as a history
            // entry and a HotWordItem as a hot word; any other tag does nothing.
            if (item instanceof O2oSuggestInfo) {
                O2oSuggestInfo suggestInfo = (O2oSuggestInfo) view.getTag();
                if (TextUtils.isEmpty(suggestInfo.target)) {
                    startSearchResult("actionHistory", suggestInfo.word, null);
                } else {
                    AlipayUtils.executeUrl(suggestInfo.target + "&currentCity=" + cityCode);
                    finish();
                }
                hotWordHistoryPresenter.saveHistory(suggestInfo);
                IntlSpmTracker.newInstance(spmHandler
                        , "a108.b6276.c13721." + position).addExtParam("name", suggestInfo.word).addExtParam("href", suggestInfo.target).click(this);
            } else if (item instanceof HotWordItem) {
                HotWordItem hotWordItem = (HotWordItem) item;
                openHotWord(hotWordItem, "actionHotWord");
                IntlSpmTracker.newInstance(spmHandler
                        , "a108.b6276.c13720." + position).addExtParam("name", hotWordItem.name).addExtParam("href", hotWordItem.jumpUrl).click(this);
            }
        }
    }

    /**
     * Shared by performSearch and onClick: an item with no jumpUrl is searched by its name,
     * otherwise its jumpUrl is run and the page finishes; either way the item is saved to history.
     */
    final void openHotWord(HotWordItem item, String actionCategory) {
        if (TextUtils.isEmpty(item.jumpUrl)) {
            startSearchResult(actionCategory, item.name, null);
        } else {
            AlipayUtils.executeUrl(item.jumpUrl + "&currentCity=" + cityCode);
            finish();
        }
        hotWordHistoryPresenter.saveHistory(item);
    }

    private void updateSearchButton(CharSequence text) {
        // Example: hint text "Sushi" with a hint URL gives true, so the button stays visible even
        // with empty input; with no hint text, the button shows only when there is input.
        boolean inputIsOk = (!TextUtils.isEmpty(searchHintQuery) || !TextUtils.isEmpty(searchHintUrl)) && !TextUtils.isEmpty(searchHintText);
        if (inputIsOk || !TextUtils.isEmpty(text)) {
            searchBar.setSearchConfirmButtonVisibility(View.VISIBLE);
            searchBar.getSearchButton().setEnabled(true);
        } else {
            // This branch only hides the button and does not disable it.
            searchBar.setSearchConfirmButtonVisibility(View.GONE);
        }
    }

    /**
     * Builds the result-page extras, adding query and suggestId only when non-empty and passing
     * the hint values and city through, then finishes this page.
     */
    final void startSearchResult(String searchSrc, String query, String suggestId) {
        Bundle bundle = new Bundle();
        bundle.putString("target", "search");
        bundle.putString("currentCity", cityCode);
        if (!TextUtils.isEmpty(query)) {
            bundle.putString("query", query);
        }
        if (!TextUtils.isEmpty(suggestId)) {
            bundle.putString("suggestId", suggestId);
        }
        bundle.putString("searchSrc", searchSrc);
        bundle.putString("search_hint_text", searchHintText);
        bundle.putString("search_hint_query", searchHintQuery);
        bundle.putString("search_hint_url", searchHintUrl);
        bundle.putString("cityCode", cityCode);

        bundle.putString("pageType", "b5956");

        Intent searchResultIntent = new Intent();
        searchResultIntent.setClass(this, IntlSearchResultActivity.class);
        searchResultIntent.putExtras(bundle);

        startActivity(searchResultIntent);
        finish();
    }

    /**
     * Passed to SpmTracker.onPagePause; either value may be null when the intent had no hint
     * extras.
     */
    public Map<String, String> getHitParam() {
        Map<String, String> hitParam = new HashMap<>();
        hitParam.put("hintQuery", searchHintQuery);
        hitParam.put("hintText", searchHintText);
        return hitParam;
    }

    /**
     * Trimmed, so input made only of spaces counts as empty in every caller.
     */
    public String getInput() {
        return searchBar.getSearchEditView().getText().toString().trim();
    }

    public IntlSpmHandler getSpmHandler() {
        return spmHandler;
    }

    /**
     * debounce search suggest SearchTips
     */
    private class SearchTextWatcher implements TextWatcher {

        /**
         * Snapshot taken before each edit, untrimmed, and compared with the trimmed new text.
         * Example: "abc" plus a typed space gives "abc" both times, so no fetch; "abc " plus
         * another space gives "abc " against "abc", so the tips are refreshed.
         */
        private String lastText;

        /**
         * Quiet period in milliseconds that must pass after the last edit before tips are fetched.
         */
        private final int debounceDelayMs;

        private Handler handler;

        private Runnable fetchTipsRunnable;

        public SearchTextWatcher() {
            debounceDelayMs = 300;
            // The no-argument Handler binds to the looper of the thread building the watcher, the
            // UI thread in onCreate, so the runnable also runs there.
            handler = new Handler();

            fetchTipsRunnable = new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable can fire after a search has finished the page, so it
                    // skips the fetch then.
                    if (!isFinishing()) {
                        // Reads the input when it runs, not when it was posted, so only the newest
                        // text is fetched.
                        String keyWord = getInput();

                        searchPresenter.callFetchSearchTips(keyWord);
                    }
                }
            };
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            final String currentText = editable.toString().trim();

            if (!lastText.equals(currentText)) {

                if (!TextUtils.isEmpty(currentText)) {
                    // Non-empty text swaps the default page for the tips list; empty text swaps
                    // them back and passes null to the adapter.
                    tipsList.setVisibility(View.VISIBLE);
                    defaultSearchPage.setVisibility(View.GONE);
                    IntlSpmTracker.newInstance(spmHandler
                            , "a108.b6276.c13723")
                            .addExtParam("name", currentText)
                            .exposure(O2oIntlSearchActivity.this);
                } else {
                    tipsList.setVisibility(View.GONE);
                    defaultSearchPage.setVisibility(View.VISIBLE);
                    tipsAdapter.addDatas(null);
                }

                updateSearchButton(currentText);

                // Each change cancels the pending fetch before posting again. Example: typing "a",
                // "ab", "abc" 100 ms apart gives one fetch for "abc", 300 ms after the last key.
                handler.removeCallbacks(fetchTipsRunnable);

                // Empty text only cancels and posts nothing, so clearing the box fetches no tips.
                if (!TextUtils.isEmpty(currentText)) {
                    handler.postDelayed(fetchTipsRunnable, debounceDelayMs);
                }
            }
        }

        /**
         * Removes any pending fetch so it cannot run after the page is gone, then drops the
         * handler.
         */
        public void destroy() {
            if (handler != null) {
                handler.removeCallbacks(fetchTipsRunnable);
                handler = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the debounced fetch and releases the history presenter once the activity is
        // destroyed.
        textWatcher.destroy();
        hotWordHistoryPresenter.destroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the history view each time the page comes back to the front.
        hotWordHistoryPresenter.updateHistoryView();
        SpmTracker.onPageResume(this, "a108.b6276");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a108.b6276", "GlobalO2O", getHitParam());
    }

    @Override
    public String updateAdCode(String adcode) {
        // Only fills an empty city code. Example: cityCode "" with adcode "X" makes cityCode "X";
        // a later call with "Y" keeps "X" and returns it.
        if (StringUtils.isEmpty(cityCode) && !StringUtils.isEmpty(adcode)) {
            cityCode = adcode;
        }
        return cityCode;
    }

}
