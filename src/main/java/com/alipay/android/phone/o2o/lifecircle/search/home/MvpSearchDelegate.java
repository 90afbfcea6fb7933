/*
 * Holds the views of the search home screen: a search bar, a default page with a flow layout of
 * history chips, and a suggestion list that stays hidden until there is input. SearchActivity
 * wires its listeners in and drives it. initWidget runs initView, which must finish before any
 * setter that touches searchBar, tipsListView or suggestAdapter. Typing switches between the
 * default page and the suggestion list through updateInputText. History entries come from
 * SearchHistoryPresent and are rebuilt as chips by updateHistoryView.
 */
package com.alipay.android.phone.o2o.lifecircle.search.home;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MvpSearchDelegate
 * @Description: 搜索提示词页面（首页）的视图
 */
public class MvpSearchDelegate extends AppDelegate {

    View historyLabel;
    O2OFlowLayout historyFlowLayout;
    private View defaultSearchPage;
    private ListView tipsListView;
    private AUSearchBar searchBar;
    private boolean showVoiceSearch;
    private Context context;
    private SuggestAdapter suggestAdapter;
    /**
     * Read each time a chip is inflated, so it must be set before updateHistoryView runs. Chips
     * that already exist keep the listener they were built with.
     */
    private View.OnClickListener historyClickListener;

    /**
     * This is the presenter's own list object, as returned by initHistoryFromCache, not a copy.
     * Saves and clears made through SearchHistoryPresent therefore show up here the next time
     * updateHistoryView runs, without reloading.
     */
    private List<SuggestInfo> historyItems;

    SearchHistoryPresent historyPresent;

    private boolean voiceSearchShown = false;
    private void markVoiceSearchShown() {
        if(!voiceSearchShown) {
            voiceSearchShown = true;
        }
    }

    /**
     * 通过presentation初始化历史记录
     *
     */
    public void SearchHistoryPresent(SearchHistoryPresent presenter) {
        // Needs initView to have run first, because updateHistoryView touches historyLabel and
        // historyFlowLayout.
        this.historyPresent = presenter;
        historyItems = presenter.initHistoryFromCache();
        this.updateHistoryView();

    }
    /**
     * 返回适配器，供activity调用更新内容
     *
     */
    public SuggestAdapter getAdapter() {
        return suggestAdapter;
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.lc_search_activity;
    }

    public AUSearchBar getSearchBar() {
        return searchBar;
    }

    /**
     * 返回搜索框中的搜索词
     *
     */
    public String getSearchWord() {
        // Returns an empty string when the bar, its edit view or its text is missing, so callers
        // never receive null.
        if ( searchBar != null && searchBar.getSearchEditView() != null && searchBar.getSearchEditView().getText() != null ) {
            return searchBar.getSearchEditView().getText().toString();
        }

        return "";
    }

    /**
     *  初始化搜索按钮状态
     */
    public void initDatas() {
        // An empty word leaves the search button disabled until text is typed.
        this.updateSearchButton("");
    }
    /**
     * 初始化基本视图
     *
     */
    public void initView() {
        historyLabel = get(R.id.lab_history);
        historyFlowLayout = (O2OFlowLayout) get(R.id.flow_history);
        // Shared by the close icon and the clear text. It empties the presenter's list and hides
        // both views without rebuilding them. It needs the presenter to have been set through
        // SearchHistoryPresent(...).
        View.OnClickListener clearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyPresent.clearHistory();
                historyLabel.setVisibility(View.GONE);
                historyFlowLayout.setVisibility(View.GONE);
            }
        };
        View historyClose = historyLabel.findViewById(R.id.clear_icon);
        View historyClear = historyLabel.findViewById(R.id.clear_history);
        historyClose.setOnClickListener(clearListener);
        historyClear.setOnClickListener(clearListener);
        defaultSearchPage = get(R.id.default_search_page);
        tipsListView = (ListView) get(R.id.search_tips_list);
        // The suggestion list starts hidden; updateInputText shows it once the box has text.
        tipsListView.setVisibility(View.GONE);

        suggestAdapter = new SuggestAdapter(context);
        tipsListView.setAdapter(suggestAdapter);
        searchBar = (AUSearchBar) get(R.id.search_view);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.getSearchEditView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        searchBar.getSearchButton().setVisibility(View.VISIBLE);

        View clearView = searchBar.getClearButton();
        // A description is added only when the clear button has none, so one supplied by the
        // search bar itself is kept.
        if(clearView != null && TextUtils.isEmpty(clearView.getContentDescription())) {
            clearView.setContentDescription(context.getString(R.string.lc_search_clear_text));
        }

    }

    @Override
	public void initWidget() {
		super.initWidget();
        // context must be set before initView, because initView uses it for SuggestAdapter and
        // getString.
        this.context = getContext();
        this.initView();
		
	}
    /**
     * 刷新提示词列表
     *
     */
    public void refreshUi(SuggestResult result) {
        suggestAdapter.setAdapterData(result);
        // Scrolls back to the first row so a new set of suggestions starts at the top.
        tipsListView.setSelection(0);
    }

    /**
     * 搜索历史的点击
     * @param onClickListener
     */
    public void setHistoryItemClickListener(View.OnClickListener onClickListener) {
        this.historyClickListener = onClickListener;
    }

    /**
     * 直接点击搜索框触发搜索按钮的点击
     * @param clickListener
     */
    public void setSearchButtonListener(View.OnClickListener clickListener) {
        // This and the other listener setters dereference searchBar, so they only work after
        // initView.
        searchBar.getSearchButton().setOnClickListener(clickListener);
    }

    /**
     * 直接点击搜索框的软键盘搜索按钮触发
     * @param keyListener
     */
    public void setSearchKeyListener(View.OnKeyListener keyListener) {
        searchBar.getSearchEditView().setOnKeyListener(keyListener);

    }

    /**
     * 搜索框输入词的输入监听，每点击或者删除变更一个字符触发一次
     *
     */
    public void setSearchInputTextWatcher(TextWatcher watcher) {
        // Adds rather than replaces, so every call registers one more watcher.
        searchBar.getSearchEditView().addTextChangedListener(watcher);
    }

    /**
     * 监听语音搜索事件
     * @param show
     */
    public void setShowVoiceSearch(boolean show) {
        showVoiceSearch = show;
        if(show) {
            searchBar.getVoiceButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The voice button is shown only while the box is empty; updateInputText hides it
            // again once text is typed.
            if (TextUtils.isEmpty(searchBar.getSearchEditView().getText())) {
                searchBar.getVoiceButton().setVisibility(View.VISIBLE);

                markVoiceSearchShown();
            }
        }
    }

    /**
     * 搜索提示词列表的点击
     * @param onItemClickListener
     */
    public void setSuggestItemClickListener(AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener suggestClickListener){
        tipsListView.setOnItemClickListener(onItemClickListener);
        if (suggestAdapter != null) {
            // The adapter passes this listener to each row it builds from now on.
            suggestAdapter.setSuggestClick(suggestClickListener);
        }
    }

    /**
     * 更新搜索记录视图
     *
     */
    public void updateHistoryView() {
        // A null or empty history hides both the label and the chip area.
        if (historyItems == null || historyItems.size() <= 0) {
            historyLabel.setVisibility(View.GONE);
            historyFlowLayout.setVisibility(View.GONE);
            return;
        }
        // Old chips are removed first, so a repeated call does not stack duplicates.
        historyFlowLayout.removeAllViews();

        historyLabel.setVisibility(View.VISIBLE);
        historyFlowLayout.setVisibility(View.VISIBLE);
        int count = historyItems.size();

        Map<String, Object> extParams = new HashMap<String, Object>();
        for (int i = 0; i < count; i++) {
            final int index = i;
            SuggestInfo value = historyItems.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.lc_search_hotword_item, historyFlowLayout, false);
            itemView.setOnClickListener(historyClickListener);

            // The id-keyed tag holds the 1-based position, so the third chip gets 3. The plain tag
            // holds the SuggestInfo that SearchActivity's history click handler reads back.
            itemView.setTag(R.id.flow_history, index + 1);
            itemView.setTag(value);
            TextView textView = (TextView) itemView.findViewById(R.id.title);
            textView.setText(value.word);

            historyFlowLayout.addView(itemView);
            extParams.put("title", value.word);
        }
    }

    /**
     * 更新搜索框的输入
     *
     */
    public void updateInputText(String word) {
        // Non-empty text shows the suggestion list and hides the default page and the voice
        // button. Empty text restores the default page, shows the voice button only when it is
        // enabled, and clears the adapter.
        boolean emitSearch = !TextUtils.isEmpty(word);
        if (emitSearch) {
            tipsListView.setVisibility(View.VISIBLE);
            defaultSearchPage.setVisibility(View.GONE);
            searchBar.getVoiceButton().setVisibility(View.GONE);
        } else {
            defaultSearchPage.setVisibility(View.VISIBLE);
            tipsListView.setVisibility(View.GONE);
            // Clearing the adapter means stale suggestions are not shown the next time the list
            // becomes visible.
            suggestAdapter.setAdapterData(null);
            if (showVoiceSearch) {
                searchBar.getVoiceButton().setVisibility(View.VISIBLE);
                markVoiceSearchShown();
            }
        }
        this.updateSearchButton(word);
    }

    /**
     * 直接点击提示词更新搜索框
     *
     */
    public void updateSearchBar(String query){
        // A blank query leaves the box unchanged. Otherwise the cursor is moved to the end.
        // setText fires the registered TextWatchers, which in SearchActivity start a new
        // suggestion request.
        if (!StringUtils.isBlank(query)) {
            searchBar.getSearchEditView().setText(query);
            searchBar.getSearchEditView().setSelection(query.length());
        }
    }

    /**
     * 根据搜索框是否有输入设置搜索按钮状态
     * @param word
     */
    public void updateSearchButton(String word) {
        // The button is made visible and enabled for text that StringUtils counts as not blank.
        // Blank text only disables it and leaves its visibility unchanged.
        if (StringUtils.isNotBlank(word)) {
            searchBar.getSearchButton().setVisibility(View.VISIBLE);
            searchBar.getSearchButton().setEnabled(true);
        } else {
            searchBar.getSearchButton().setEnabled(false);
        }
    }
}
