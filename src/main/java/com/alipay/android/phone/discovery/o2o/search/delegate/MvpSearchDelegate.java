/*
 * Main view of the MVP search home page, owning the search bar, the default page with search
 * history, and the suggestion list. initWidget captures the context and runs initView; this must
 * happen before the other methods, because they use the views initView looks up. Callers then feed
 * it hint words, hot words, cached history and suggestion results. updateInputText shows the
 * default page when the input is empty and the suggestion list otherwise. Clearing history is
 * handled by ClearHistoryClickListener, which reads the package-private fields here.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.activity.SearchHistoryPresent;
import com.alipay.android.phone.discovery.o2o.search.adapter.SuggestAdapter;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotword;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotwordsModel;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MVP搜索首页的主View
 *
 */
public class MvpSearchDelegate extends AppDelegate {

    private AUSearchBar searchBar;
    private View defaultSearchPage;
    private SuggestAdapter suggestAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView suggestRecycler;

    /**
     * Package-private so ClearHistoryClickListener can hide the history views and call the
     * presenter directly.
     */
    Context context;
    View historyLabel;
    O2OFlowLayout historyFlow;
    SearchHistoryPresent historyPresent;
    // 默认展示
    private SearchHotword hotWord;
    private String hintWord;
    private String hintSubWord;
    /**
     * Guards the page exposure event so it is reported at most once per delegate, whichever path
     * first shows the voice button.
     */
    private boolean searchPageExposed = false;
    private List<SuggestInfo> historyItems;

    /**
     * 是否展示语音搜索
     */
    private boolean showVoice;
    private String inputText;
    private View.OnClickListener historyClickListener;

    private void exposeSearchPage() {
        if (!searchPageExposed) {
            SpmMonitorWrap.behaviorExpose(context, "a13.b52.c4859", null);
            searchPageExposed = true;
        }
    }

    /**
     * When isUniCode is true, value is a string resource id whose text is used as the iconfont
     * glyph; a missing resource is logged and the icon stays visible but unchanged. Otherwise
     * value is a drawable id.
     */
    private void setIcon(AUIconView v, int value, boolean isUniCode) {
        v.setVisibility(View.VISIBLE);
        if (!isUniCode) {
            v.setImageResource(value);
            v.setVisibility(View.VISIBLE);
        } else {
            try {
                String s = context.getResources().getString(value);
                v.setIconfontUnicode(s);
            } catch (Resources.NotFoundException e) {
                O2OLog.getInstance().warn("o2o_search",e);
            }
        }
    }

    /**
     * Stores the presenter, loads the cached history through it and renders it at once, so
     * initView must already have run; setHistoryItemClickListener must also have run, or the items
     * get no listener.
     */
    public void SearchHistoryPresent( SearchHistoryPresent historyPresent){
        this.historyPresent = historyPresent;
        this.historyItems = historyPresent.initHistoryFromCache();
        updateHistoryView();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_search;
    }

    public AUSearchBar getSearchBar() {
        return searchBar;
    }

    /**
     * Resolution order: a smart hint set through setSearchHintWord wins and returns its sub word;
     * otherwise the hot word from initDatas returns its searchWord; otherwise the result is null.
     * For example, hintWord "coffee near you" with hintSubWord "coffee" yields "coffee" even if a
     * hot word exists.
     */
    public String getSearchWord() {
        if (!TextUtils.isEmpty(hintWord) && !TextUtils.isEmpty(hintSubWord)) {
            // 如果设置过hint词，以hint词为准
            return hintSubWord;
        } else if (hotWord != null && !TextUtils.isEmpty(hotWord.searchWord) && !TextUtils.isEmpty(hotWord.hotword)) {
                return hotWord.searchWord;
        }
        return null;
    }

    public void initDatas(final SearchHotwordsModel searchHotwordsModel) {
        String hint = hintWord;
        // The model's search text becomes the hint and the default hot word only when no smart
        // hint was set earlier; if neither is present, the hint from initView stays.
        if (searchHotwordsModel != null &&
                TextUtils.isEmpty(hintWord) &&
                searchHotwordsModel.searchText != null &&
                !TextUtils.isEmpty(searchHotwordsModel.searchText.hotword)) {
            hotWord = searchHotwordsModel.searchText;
            hint = hotWord.hotword;
        }
        if (!TextUtils.isEmpty(hint)) {
            searchBar.getSearchEditView().setHint(hint);
        }
        // Passing empty text makes the button depend only on the hint sub word or the hot word.
        updateSearchButton("");
    }

    public void initView() {
        historyLabel = get(R.id.lab_history);
        historyFlow = (O2OFlowLayout) get(R.id.flow_history);

        // One listener instance serves both the clear icon and the clear text.
        ClearHistoryClickListener clearCache = new ClearHistoryClickListener( this );
        View clearIcon = historyLabel.findViewById(R.id.clear_icon);
        View clearText = historyLabel.findViewById(R.id.clear_history);

        clearIcon.setOnClickListener(clearCache);
        clearText.setOnClickListener(clearCache);
        SpmMonitorWrap.setViewSpmTag("a13.b52.c153.d235", clearText);

        defaultSearchPage = get(R.id.default_search_page);
        searchBar = (AUSearchBar) get(R.id.search_view);
        searchBar.setVisibility(View.VISIBLE);
        searchBar.getSearchEditView().setHint(context.getString(R.string.search_hint));
        searchBar.getSearchEditView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        searchBar.getSearchButton().setVisibility(View.VISIBLE);
        SpmMonitorWrap.setViewSpmTag("a13.b52.c155.d237", searchBar.getSearchButton());
        SpmMonitorWrap.setViewSpmTag("a13.b52.c151.d234", searchBar.getBackButton());
        View clearBtn = searchBar.getClearButton();
        if (clearBtn!=null){
            // A content description the search bar already has is kept; only a missing one gets
            // the localised default.
            if (TextUtils.isEmpty(clearBtn.getContentDescription())){
                clearBtn.setContentDescription(context.getString(R.string.search_clear_text));
            }
        }
        suggestAdapter = new SuggestAdapter( getContext() );
        layoutManager = new LinearLayoutManager( getContext() );
        suggestRecycler = (RecyclerView) get(R.id.suggest_recycle);
        suggestRecycler.setAdapter(suggestAdapter);
        suggestRecycler.setLayoutManager(layoutManager);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // context must be assigned before initView, which reads strings through it.
        context = getContext();
        initView();
    }

    @Override
    public void onDestroy(){
        if(suggestAdapter != null){
            suggestAdapter.onDestroy();
        }
    }

    public void onSuggestSuccess(final String word, final SuggestResult suggestResult){
        suggestAdapter.setAdapterData(word, suggestResult, getContext());
        // findViewByPosition returns null when the first row is not laid out yet, and in that case
        // nothing is pre-selected.
        View focusChild = layoutManager.findViewByPosition(0);
        if(focusChild != null){
            focusChild.setSelected(true);
        }
    }

    public void processSuggestInThread(final SuggestResult suggestResult){
        // Hands the raw result to the adapter's processInWorker; this is separate from
        // onSuggestSuccess, which sets the data shown.
        suggestAdapter.processInWorker(suggestResult);
    }

    public void setHistoryItemClickListener(View.OnClickListener clickListener) {
        this.historyClickListener = clickListener;
    }

    public void setSearchButtonListener(View.OnClickListener listener) {
        searchBar.getSearchButton().setOnClickListener(listener);
    }

    public void setSearchHintWord(String smartHint, String defaultHint) {
        // An empty smart hint is ignored and keeps any earlier pair, so the default hint can only
        // be applied together with a smart one.
        if (!TextUtils.isEmpty(smartHint)) {
            hintWord = smartHint;
            hintSubWord = defaultHint;
        }
    }

    public void setSearchInputTextWatcher(TextWatcher inputWatchter) {
        searchBar.getSearchEditView().addTextChangedListener(inputWatchter);
    }

    public void setSearchKeyListener(View.OnKeyListener keyListener) {
        searchBar.getSearchEditView().setOnKeyListener(keyListener);
    }

    public void setShowVoiceSearch(boolean showVoiceSearch) {
        this.showVoice = showVoiceSearch;
        // The SPM tag is set whether or not voice search is enabled; disabling it neither hides
        // the button nor removes an earlier listener.
        SpmMonitorWrap.setViewSpmTag("a13.b52.c4859.d7614", searchBar.getVoiceButton());
        if (showVoiceSearch) {
            searchBar.getVoiceButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceHelper.gotoVoiceSearch();
                    SpmMonitorWrap.behaviorClick(context, "a13.b52.c4859.d7614");
                }
            });
            // The button is revealed here only for an empty input; otherwise updateInputText
            // reveals it once the text is cleared.
            if (TextUtils.isEmpty(searchBar.getSearchEditView().getText())) {
                searchBar.getVoiceButton().setVisibility(View.VISIBLE);
                exposeSearchPage();
            }
        }
    }

    public void updateHistoryView() {
        // A null or empty list hides the section and leaves the old item views in the flow.
        if( historyItems == null || historyItems.size()<=0){
            historyLabel.setVisibility(View.GONE);
            historyFlow.setVisibility(View.GONE);
            return;
        }
        historyFlow.removeAllViews();
        historyLabel.setVisibility(View.VISIBLE);
        historyFlow.setVisibility(View.VISIBLE);
        int historySize = historyItems.size();
        // One map is reused across items: its title entry is overwritten before each mergeExpose
        // call, which receives the item's 1-based index.
        Map<String,String> spmMap = new HashMap<>();
        for (int i = 0; i < historySize; i++) {
            SuggestInfo suggestInfo = historyItems.get(i);
            View historyItemView = LayoutInflater.from(context).inflate(R.layout.search_hotword_item, historyFlow, false);
            historyItemView.setOnClickListener(historyClickListener);
            // Position is stored 1-based under the flow_history key, alongside the SuggestInfo as
            // the plain tag, for the history click listener.
            historyItemView.setTag(R.id.flow_history, Integer.valueOf(i + 1));
            historyItemView.setTag(suggestInfo);

            TextView title = (TextView) historyItemView.findViewById(R.id.title);
            title.setText(suggestInfo.word);
            AUIconView aiv_poiIcon = (AUIconView) historyItemView.findViewById(R.id.icon);
            // Typed entries get a fixed icon, with shops and cinemas sharing the map glyph;
            // untyped ones fall back to their remote icon, and with no icon URL the icon is
            // hidden.
            if ("SHOP".equals(suggestInfo.type))  {
                setIcon(aiv_poiIcon, com.alipay.mobile.antui.R.string.iconfont_map, true);
            } else if ("CINEMA".equals(suggestInfo.type)) {
                setIcon(aiv_poiIcon, com.alipay.mobile.antui.R.string.iconfont_map, true);
            } else if(TextUtils.equals(suggestInfo.type, "MALL")){
                setIcon(aiv_poiIcon, R.drawable.search_hit_mall, false);
            } else if (TextUtils.equals(suggestInfo.type, "CONTENT")) {
                setIcon(aiv_poiIcon, R.drawable.search_hit_content, false);
            } else if (TextUtils.equals(suggestInfo.type, "RANK")){
                setIcon(aiv_poiIcon, R.drawable.search_rank_icon, false);
            } else if (TextUtils.equals(suggestInfo.type, "MOVIE")){
                setIcon(aiv_poiIcon, R.drawable.search_movie_icon, false);
            } else if (!TextUtils.isEmpty(suggestInfo.icon)) {
                ImageBrowserHelper bindImage = ImageBrowserHelper.getInstance();
                bindImage.bindOriginalImage(aiv_poiIcon.getImageView(), suggestInfo.icon, -1,"O2O_search");
            } else{
                aiv_poiIcon.setVisibility(View.GONE);
            }
            historyFlow.addView(historyItemView);
            spmMap.put("title", suggestInfo.word );
            SpmMonitorWrap.setViewSpmTag("a13.b52.c153."+(i+1), historyItemView);
            SpmMonitorWrap.mergeExpose(context, "a13.b52.c153",
                    spmMap,
                    i+1);
        }
    }

    public void updateInputText(String inputText) {
        // Non-empty input swaps the default page and voice button for the suggestion list; empty
        // input restores the default page and shows the voice button only when voice search was
        // enabled.
        if (!TextUtils.isEmpty(inputText)) {
            defaultSearchPage.setVisibility(View.GONE);
            searchBar.getVoiceButton().setVisibility(View.GONE);
            suggestRecycler.setVisibility(View.VISIBLE);
        } else {
            defaultSearchPage.setVisibility(View.VISIBLE);
            suggestRecycler.setVisibility(View.GONE);
            if (showVoice) {
                searchBar.getVoiceButton().setVisibility(View.VISIBLE);
                exposeSearchPage();
            }
        }
        updateSearchButton(inputText);
    }

    public void updateSearchBar(String inputText){
        // Null is stored as an empty string, and the cursor is placed after the last character.
        this.inputText = inputText==null ? "":inputText;
        searchBar.getSearchEditView().setText(this.inputText);
        searchBar.getSearchEditView().setSelection(this.inputText.length());
    }

    public void updateSearchButton(String searchText) {
        // The button is only ever shown and enabled here, never hidden, so once visible it stays
        // visible even for empty input with no hint.
        if (!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(hintSubWord) || (hotWord != null && !TextUtils.isEmpty(hotWord.searchWord) )) {
            // 显示搜索按钮
            searchBar.getSearchButton().setVisibility(View.VISIBLE);
            searchBar.getSearchButton().setEnabled(true);
        }
    }

}
