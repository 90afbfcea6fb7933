/*
 * Drives the search entry page by wiring the hot-word, history and suggestion presenters to the
 * view delegate. Typed text becomes suggestion requests, and empty text brings back the history
 * view. Typed text, the shading hint, hot words, history entries and suggestions all lead to
 * startSearch, which trims the query, records it in history and opens the result activity for a
 * result. Hot words, history entries and suggestions that carry a target URL open that URL
 * instead. Category ids read in parseBundleParam and the inherited adCode scope both the hot-word
 * and suggestion requests. onActivityResult either closes this page when the result page is
 * cancelled or copies the returned query back into the search bar.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.delegate.MvpSearchDelegate;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotword;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotwordsModel;
import com.alipay.android.phone.discovery.o2o.search.model.SuggestFakeData;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;

import java.util.Collections;
import java.util.Map;

/**
 * 搜索页面
 *
 */
public class SearchActivity extends BaseSearchActivity<MvpSearchDelegate> implements ActivityStatusBarSupport {
    /**
     * Shared with the view delegate in onCreate; every search and every opened suggestion target
     * is recorded through it.
     */
    private SearchHistoryPresent searchHistoryPresent;
    HotWordPresent hotWordPresent;
    SuggestPresent suggestPresent;
    /**
     * Read from the launching intent in parseBundleParam; these scope the hot-word and suggestion
     * requests, and ftCategoryId with ftCategoryIdV1 also build the menus extra when limitCategory
     * is set.
     */
    String ftCategoryIdV1;
    String ftCategoryId;
    String bgCategoryId;

    /**
     * True toggles the soft keyboard through the input method service; false hides it using the
     * search bar's window token. Nothing happens when the service is missing or inactive, or when
     * the delegate has no search bar.
     */
    private void setSoftInputShown(boolean isSoftInputShown) {
        InputMethodManager localInputMethodManager = (InputMethodManager) this.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (localInputMethodManager == null || !localInputMethodManager.isActive()
            || viewDelegate.getSearchBar() == null) {
            return;
        }
        if (isSoftInputShown) {
            localInputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            localInputMethodManager.hideSoftInputFromWindow(viewDelegate.getSearchBar().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it already exists while the base class sets up; the
        // other presenters are built afterwards, suggestPresent using queryIndex.
        hotWordPresent = new HotWordPresent(this);
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(com.alipay.mobile.antui.R.color.AU_COLOR_CLIENT_BG1);
        searchHistoryPresent = new SearchHistoryPresent();
        suggestPresent = new SuggestPresent(this, queryIndex);

        hotWordPresent.setHotWordItemClick(new SearchActivity.HotWordPresentHotWordItemClick());
        hotWordPresent.setRefreshClick(new SearchActivity.HotWordPresentRefreshClick());

        viewDelegate.setShowVoiceSearch(VoiceHelper.isSearchMiddleVoiceEnabled());
        viewDelegate.setHistoryItemClickListener(new SearchActivity.HistoryItemClickListener());
        viewDelegate.setSearchButtonListener(new SearchActivity.SearchButtonListener());
        viewDelegate.setSearchKeyListener(new SearchActivity.SearchKeyListener());

        viewDelegate.setSearchInputTextWatcher(new TextWatcher() {
            // Last text handled; repeated callbacks with identical text are skipped so the same
            // suggestion request or history refresh is not issued twice.
            String searchBefore = null;

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewDelegate != null) {
                    String inputText;
                    if (!TextUtils.isEmpty(s)) {
                        inputText = s.toString();
                    } else {
                        inputText = "";
                    }
                    if (!inputText.equals(searchBefore)) {
                        searchBefore = inputText;
                        viewDelegate.updateInputText(inputText);
                        // Non-empty text asks for suggestions for the current city and categories;
                        // empty text, including a null sequence turned into an empty string above,
                        // brings back the history view.
                        if (!TextUtils.isEmpty(inputText)) {
                            if (suggestPresent != null) {
                                suggestPresent.startSuggestRpc(adCode, sessionId, ftCategoryIdV1,
                                    ftCategoryId, inputText);
                            }
                        } else {
                            viewDelegate.updateHistoryView();
                        }

                    }
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        });

        // When no hint is set yet, fall back to the hint and search word passed back from a result
        // page under the FromResult extras.
        if (StringUtils.isEmpty(searchHint)) {
            Intent intent = getIntent();
            if (intent != null) {
                searchHint = intent.getStringExtra("searchHintFromResult");
                searchWord = intent.getStringExtra("searchWordFromResult");
            }
        }

        if (StringUtils.isNotEmpty(searchHint)) {
            viewDelegate.setSearchHintWord(searchHint, searchWord);
            hotWordPresent.setSearchHintWord(searchHint, searchWord);
        }

        // Cached hot words are shown right away; the RPC started below fetches fresh ones.
        SearchHotwordsModel hotCache = hotWordPresent.loadHotWordModelCache(adCode,
            ftCategoryIdV1, ftCategoryId, bgCategoryId);
        viewDelegate.initDatas(hotCache);

        viewDelegate.SearchHistoryPresent(searchHistoryPresent);
        hotWordPresent.startHotWordRpc(adCode, ftCategoryIdV1, ftCategoryId, bgCategoryId);
        if (hotWordPresent.isShowMaskLayer()) {
            // Posted to a handler so the mask activity starts after onCreate has returned rather
            // than in the middle of it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // 开启遮罩层
                    Intent intent = new Intent(SearchActivity.this, SearchMaskActivity.class);
                    SearchActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Presenters are destroyed and nulled here; the text watcher, onResume and the refresh
        // callback check for null, so late callbacks become no-ops.
        if (hotWordPresent != null) {
            hotWordPresent.onDestroy();
            hotWordPresent = null;
        }
        if (suggestPresent != null) {
            suggestPresent.onDestroy();
            suggestPresent = null;
        }
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        viewDelegate.updateHistoryView();
        // A query left by an earlier search is shown in the search bar, and the keyboard is
        // toggled unless the mask overlay is showing.
        if (!TextUtils.isEmpty(query)) {
            viewDelegate.updateSearchBar(query);
            if (hotWordPresent == null || !hotWordPresent.isShowMaskLayer()) {
                setSoftInputShown(true);
            }
        }
    }

    /**
     * Hides the keyboard when the previous touch was below y=180 and the finger moved more than 5
     * pixels since then. For example, a down at 300 then a move to 310 hides it, while a drag that
     * starts at 100 never does. lastTouchY is updated on each move, so consecutive events are
     * compared, and the event is always passed on to normal dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY > 180 && Math.abs(y - lastTouchY) > 5) {
                    setSoftInputShown(false);
                }
                lastTouchY = (int) event.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int lastTouchY = 0;

    /**
     * Common entry for every search. A query that is blank after trimming does nothing beyond
     * hiding the keyboard. Otherwise src and query are remembered on the activity and context
     * extras are filled in. The word is saved to history with its suggest type and icon, and the
     * result page is opened with request code 0x64, which onActivityResult matches.
     */
    final void startSearch(final String query, final String src, final String searchSrc,
                           boolean firstEnter, String suggesttype, String icon, boolean clearCate) {
        setSoftInputShown(false);
        final String trimSearchWord = query.trim();
        if (!TextUtils.isEmpty(trimSearchWord)) {
            final Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
            this.src = src;
            this.query = trimSearchWord;
            fillContextData(intent);

            // Category menus are kept only when the page is category-limited and the caller did
            // not ask to clear them; e.g. ftCategoryId "a" and ftCategoryIdV1 "b" give
            // "mg_category^a|mg_category_v1^b".
            if (limitCategory && !clearCate) {
                intent.putExtra("menus", "mg_category^" + ftCategoryId + "|"
                        + "mg_category_v1^" + ftCategoryIdV1);
            }
            intent.putExtra("query", trimSearchWord);
            intent.putExtra("searchSrc", searchSrc);
            // Only the search button and Enter key pass firstEnter; src "7", the shading-word
            // path, is tagged shadingWords, and anything else is tagged userInputs.
            if (firstEnter) {
                intent.putExtra("ext_search_business_ext",
                    "7".equals(src) ? "shadingWords" : "userInputs");
            }
            SuggestInfo info = new SuggestInfo();
            info.word = trimSearchWord;
            info.type = suggesttype;
            info.icon = icon;
            searchHistoryPresent.checkAndSaveHistory(info);
            AlipayUtils.startActivityForResult(this, intent, 0x64);
        }
    }

    /**
     * Ignores views whose tag is not a SearchHotword. When the view also carries a numeric
     * position under R.id.flow_hot_word, the click is logged with that position appended, e.g.
     * position 2 gives a13.b52.c152.2. An opFlag of "1" logs objectId as adid; otherwise
     * recommendId is logged as objectid.
     */
    private void onHotWordClick(View view) {
        if (view.getTag() instanceof SearchHotword) {
            SearchHotword hotword = (SearchHotword) view.getTag();
            Object position = view.getTag(R.id.flow_hot_word);
            if (position instanceof Number) {
                Map args = new ArrayMap<>();
                args.put("titile", hotword.hotword);
                if (TextUtils.equals("1", hotword.opFlag)) {
                    args.put("adid", hotword.objectId);
                } else {
                    args.put("objectid", hotword.recommendId);
                }
                SpmMonitorWrap.behaviorClick(this, "a13.b52.c152." + ((Number) position).intValue(), args);
            }
            // Without a jump URL the hot word is searched with src "3" and a searchSrc such as
            // hotword_r7_1 for recommendId r7 with opFlag 1; with one, the URL is opened with
            // src=3 appended instead.
            if (TextUtils.isEmpty(hotword.jumpUrl)) {
                String searchSrc = "hotword_" + hotword.recommendId + "_"
                        + ("1".equalsIgnoreCase(hotword.opFlag) ? "1" : "0");
                startSearch(hotword.hotword, "3", searchSrc, false, null, null, false);
            } else {
                AlipayUtils.executeUrl(DtLogUtils.mergeParamToUrl(hotword.jumpUrl, "src", "3"));
            }
        }
    }

    /**
     * Fast repeated clicks are dropped. An entry with a target opens it; otherwise it is searched
     * with clearCate true, so the category menus are left off the result request. The click is
     * logged either way with the position tag stored under R.id.flow_history.
     */
    private void onHistoryClick(View view, String searchSrc) {
        if (!CommonUtils.isFastClick()) {
            SuggestInfo info = (SuggestInfo) view.getTag();
            if (!goShopOrContent(info, "52")) {
                startSearch(info.word, "52", searchSrc, false, info.type, info.icon, true);
            }
            SpmMonitorWrap.behaviorClick(this, "a13.b52.c153." + view.getTag(R.id.flow_history),
                    Collections.singletonMap("title", info.word));
        }
    }

    // Searches the typed text, or the shading word when the input is empty
    private void searchWithInputOrHint() {
        String inputText = viewDelegate.getSearchBar().getSearchEditView().getText().toString();
        Map<String, String> args = new ArrayMap<>();
        // Typed text is searched with src "5" and logged with exinfo 1. If the field is empty, the
        // delegate's shading word is used with src "7" and exinfo 0. When both are empty nothing
        // happens.
        if (!TextUtils.isEmpty(inputText)) {
            startSearch(inputText, "5", "common", true, null, null, false);
            args.put("title", inputText);
            args.put("exinfo", "1");
            SpmMonitorWrap.behaviorClick(this, "a13.b52.c155.d237", args);
        } else {
            String hintWord = viewDelegate.getSearchWord();
            if (!TextUtils.isEmpty(hintWord)) {
                startSearch(hintWord, "7", "common", true, null, null, false);
                args.put("title", hintWord);
                args.put("exinfo", "0");
                SpmMonitorWrap.behaviorClick(this, "a13.b52.c155.d237", args);
            }
        }
    }

    //搜索
    private class SearchButtonListener implements View.OnClickListener {

        @Override public void onClick(View v) {
            searchWithInputOrHint();
        }
    }

    //按键
    private class SearchKeyListener implements View.OnKeyListener {

        /**
         * Only the key-down of Enter searches and is consumed, so the matching key-up does not
         * start a second search; other keys pass through.
         */
        @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                searchWithInputOrHint();
                return true;
            }
            return false;
        }

    }

    // 热搜词点击
    private class HotWordPresentHotWordItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onHotWordClick(v);
        }

    }

    // 换一换
    private class HotWordPresentRefreshClick implements HotWordPresent.RefreshClick {

        @Override
        public void refreshClickEvent(SearchHotwordsModel model) {
            // Ignored after onDestroy has nulled the presenter or when no model arrived; otherwise
            // the new batch replaces the shown hot words.
            if (hotWordPresent == null || model == null) {
                return;
            }
            viewDelegate.initDatas(model);
        }
    }

    private class HistoryItemClickListener implements View.OnClickListener {

        @Override public void onClick(View v) {
            onHistoryClick(v, "history");
        }
    }

    /**
     * Searches the typed text when there is any, falling back to the suggestion's own word, with
     * src "50" and searchSrc suggest_ plus the suggestion id.
     */
    public void onJumpQuery(SuggestInfo info, String inputText) {
        if (StringUtils.isEmpty(inputText)) {
            startSearch(info.word, "50", "suggest_" + info.suggestId,
                false, info.type, info.icon, false);
        } else {
            startSearch(inputText, "50", "suggest_" + info.suggestId,
                false, info.type, info.icon, false);
        }
    }

    /**
     * A fake suggestion is searched by its word with searchSrc suggest_null and logged under the
     * spm id it carries.
     */
    public void onJumpFakeWord(SuggestFakeData fakeData) {
        startSearch(fakeData.mWord, "50", "suggest_null", false, null, null, false);
        Map<String, String> args = new ArrayMap<>();
        args.put("title", fakeData.mWord);
        args.put("exinfo", "1");
        SpmMonitorWrap.behaviorClick(SearchActivity.this, fakeData.mSpm, args);
    }

    /**
     * Opens the suggestion's target with src=50, recording it in history only when needSaveRecord
     * is set; a suggestion without a target is ignored.
     */
    public void onJumpDetail(SuggestInfo info, boolean needSaveRecord) {
        if (StringUtils.isNotEmpty(info.target)) {
            if (needSaveRecord) {
                searchHistoryPresent.checkAndSaveHistory(info);
            }
            AlipayUtils.executeUrl(DtLogUtils.mergeParamToUrl(info.target, "src", "50"));
        }
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected Class<MvpSearchDelegate> getDelegateClass() {
        return MvpSearchDelegate.class;
    }

    /**
     * Returns true when the entry had a target, which is then saved to history and opened with the
     * caller's src; false tells the caller to run a normal search instead.
     */
    public boolean goShopOrContent(SuggestInfo info, String currentSrc) {
        boolean processed = false;
        if (StringUtils.isNotEmpty(info.target)) {
            searchHistoryPresent.checkAndSaveHistory(info);
            AlipayUtils.executeUrl(DtLogUtils.mergeParamToUrl(info.target, "src", currentSrc));
            processed = true;
        }
        return processed;
    }

    @Override
    protected void parseBundleParam() {
        super.parseBundleParam();
        replenishCityInfo();
        Intent intent = getIntent();
        if (intent != null) {
            ftCategoryIdV1 = intent.getStringExtra("ftCategoryId_v1");
            if (StringUtils.isEmpty(ftCategoryIdV1)) {
                ftCategoryIdV1 = intent.getStringExtra("searchLimitCateId");
            }

            ftCategoryId = intent.getStringExtra("ftCategoryId");
            bgCategoryId = intent.getStringExtra("bgCategoryId");
        }
    }

    /**
     * Fills adCode only when none is set yet, so the first non-empty value wins; the current value
     * is returned either way and may still be empty.
     */
    public String updateAdCode(String adCode) {
        if (StringUtils.isEmpty(this.adCode) && StringUtils.isNotEmpty(adCode)) {
            this.adCode = adCode;
        }
        return this.adCode;
    }

    /**
     * Forwards to the delegate and does nothing once the delegate is gone, as do the two
     * suggestion callbacks below.
     */
    public void refreshUI(SearchHotwordsModel model) {
        if (viewDelegate != null) {
            viewDelegate.initDatas(model);
        }
    }

    public void processSuggestInThread(SuggestResult result) {
        if (viewDelegate != null) {
            viewDelegate.processSuggestInThread(result);
        }
    }

    public void onSuggestResult(String inputText, SuggestResult result) {
        if (viewDelegate != null) {
            viewDelegate.onSuggestSuccess(inputText, result);
        }
    }

    @Override public String getPageSpmId() {
        return "a13.b52";
    }

    /**
     * A cancelled result page closes this page too. Any other result for request 0x64 that carries
     * data puts the returned query, or an empty string if absent, into the search bar.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0x64 == requestCode && resultCode == RESULT_CANCELED) {
            finish();
        } else if (0x64 == requestCode && data != null) {
            query = data.getStringExtra("query");
            query = query != null ? query : "";
            viewDelegate.updateSearchBar(query);
        }
    }

    /**
     * The keyboard is hidden before leaving, and the back click is logged after the base handling.
     */
    @Override public void onBackPressed() {
        setSoftInputShown(false);
        super.onBackPressed();
        SpmMonitorWrap.behaviorClick(SearchActivity.this, "a13.b52.c151.d234");
    }

}
