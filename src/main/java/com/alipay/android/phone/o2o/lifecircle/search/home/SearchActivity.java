/*
 * Runs the search home screen. It reads session fields from its launch intent and routes the
 * delegate's search button, Enter key, suggestion rows and history chips into startSearch. Each
 * text change goes to SuggestPresent, and its replies come back through onSuggestResult.
 * startSearch hides the keyboard, records the word in SearchHistoryPresent and opens
 * SearchResultActivity with request code 100. When that screen returns, a cancel closes this one
 * too; otherwise the returned query is put back in the search bar.
 */
package com.alipay.android.phone.o2o.lifecircle.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.lifecircle.search.result.SearchResultActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.android.mvp.scene.app.databind.DataBindActivity;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * @ClassName: SearchActivity
 * @Description: 搜索提示词页面（首页）
 */
public class SearchActivity extends DataBindActivity<MvpSearchDelegate> implements AdapterView.OnItemClickListener {

    /**
     * The Y position, in pixels, of the previous touch event; dispatchTouchEvent uses it to detect
     * vertical drags.
     */
    private int lastTouchY = 0;

    private String source;
    /**
     * Package-private so the anonymous listeners can write it; onResume and fillContextData read
     * it.
     */
    String query;
    /**
     * Taken from the launch intent, or a fresh UUID when that is blank; it is forwarded unchanged
     * to every result page.
     */
    private String sessionId;
    private int queryIndex;

    private String cityCode;

    private SearchHistoryPresent historyPresent;



    SuggestPresent suggestPresent;

    /**
     *  通用搜索启动接口，会把context中的一些上下文相关的字段生成传到下一个页面
     * @param word 搜索词
     * @param src 跳转入口渠道
     * @param searchSrc 搜索点击源头
     * @param fromShading 是否附带搜索业务来源扩展参数
     */
    final void startSearch(String word, String src, String searchSrc, boolean fromShading, String type) {
        // The keyboard is hidden even when the word turns out to be empty.
        toggleInputMethod(false);

        // word must not be null. Trimming turns "  tea " into "tea", and a word of only spaces
        // becomes empty, so nothing is launched.
        String query = word.trim();
        if (!TextUtils.isEmpty(query)) {
            Intent detailIntent = new Intent(this, SearchResultActivity.class);

            // These fields must be set before fillContextData, which copies them into the intent.
            source = src;
            this.query = query;
            this.fillContextData(detailIntent);
            if (!TextUtils.isEmpty(query)) {
                detailIntent.putExtra("query", query);
            }
            detailIntent.putExtra("searchSrc", searchSrc);
            if (fromShading) {
                // src "7" yields "shadingWords" and any other src yields "userInputs".
                detailIntent.putExtra("ext_search_business_ext", "7".equals(src) ? "shadingWords" : "userInputs");
            }

            //保存搜索历史
            SuggestInfo info = new SuggestInfo();
            info.word = query;
            info.type = type;
            // The history is saved before the result page opens, so onResume's rebuild on return
            // shows this word first.
            historyPresent.checkAndSaveHistory(info);

            //跳转到搜索结果页
            AlipayUtils.startActivityForResult(this, detailIntent, 100);
        }
    }

    /**
     * Does nothing when there is no input method manager, when the manager reports no active view,
     * or when the search bar is missing. Hiding uses the search bar's window token.
     */
    private void toggleInputMethod(boolean open) {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        boolean isOpen = inputMethodManager.isActive();
        if (!isOpen) {//关闭状态
            return;
        }

        if (viewDelegate.getSearchBar() == null) {
            return;
        }

        if (open) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMethodManager.hideSoftInputFromWindow(viewDelegate.getSearchBar().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY =  (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                // A drag that starts at y=200 and moves to y=210 (a change of 10, more than 5)
                // hides the keyboard. One that starts at y=100 never does, whatever its length.
                if (lastTouchY > 180 && Math.abs(currentY - lastTouchY) > 5) {
                    this.toggleInputMethod(false);
                }
                // Updated on every move, so the 5-pixel test compares consecutive move events, not
                // the distance from the touch-down point.
                lastTouchY = (int) event.getY();
                break;
            default:
                break;
        }
        // Every event is still passed on, so child views receive touches and scrolls as usual.
        return super.dispatchTouchEvent(event);

    }

    protected void fillContextData(Intent intent) {
        if(intent != null) {
            intent.putExtra("cityCode", this.cityCode);
            intent.putExtra("src", this.source);
            intent.putExtra("query",this.query);
            intent.putExtra("ext_search_session_id", this.sessionId);
            intent.putExtra("ext_search_query_index", this.queryIndex);
        }
    }


    @Override
    public DataBinder getDataBinder() {
        return null;
    }

    @Override
    protected Class<MvpSearchDelegate> getDelegateClass() {
        return MvpSearchDelegate.class;
    }

    @Override
    public String getPageSpmId() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the result page closes this page too. Any other result that carries data puts
        // its query back in the search box, and a result without data changes nothing.
        if (100 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }  else if (100 == requestCode && data != null) {
            query = data.getStringExtra("query");
            // A missing query becomes an empty string, which updateSearchBar ignores, so the box
            // keeps its current text.
            query = query != null ? query:"";
            viewDelegate.updateSearchBar(query);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling runs.
        this.toggleInputMethod(false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null) {
            query = intent.getStringExtra("query");
            sessionId = intent.getStringExtra("ext_search_session_id");
            queryIndex = intent.getIntExtra("ext_search_query_index", 0);
            // queryIndex defaults to 0 when the extra is missing.
            if(StringUtils.isBlank(sessionId)) {
                sessionId = UUID.randomUUID().toString();
            }

        }


        historyPresent = new SearchHistoryPresent();
        // Both presenters must exist before the listeners below can fire, since those listeners
        // use them.
        suggestPresent = new SuggestPresent(this);

        //不展示语音搜索
        viewDelegate.getSearchBar().getVoiceButton().setVisibility(View.GONE);
        //提示词的点击事件（在页面内部跳转，项目内部跳转）
        viewDelegate.setSuggestItemClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the clicked view to be a TextView tagged with its SuggestInfo. The
                // search word joins the two texts: tag word "coffee" with label "latte" searches
                // "coffee latte".
                TextView label = (TextView) v;
                String text = label.getText() != null ? label.getText().toString() : "";
                SuggestInfo result = (SuggestInfo) label.getTag();
                startSearch(result.word + " " + text, "50", "suggest_" + result.suggestId, false, result.type);
            }
        });

        //历史记录的点击（在页面内部跳转，项目内部跳转）
        viewDelegate.setHistoryItemClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The fast-click check keeps a double tap from starting two searches.
                if (!CommonUtils.isFastClick()) {
                    SuggestInfo value = (SuggestInfo)v.getTag();
                    startSearch(value.word, "52", "history", false, value.type);
                }
            }
        });

        viewDelegate.setSearchButtonListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                query = viewDelegate.getSearchWord();
                if (StringUtils.isNotBlank(query)) {
                    // This is the only call that passes fromShading as true, so only button
                    // searches carry the business-extension extra.
                    startSearch(query, "5", "common", true, null);
                }
            }
        });


        viewDelegate.setSearchKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed even when the box is empty; only its key down searches, so one
                // press searches once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车键
                    String value = viewDelegate.getSearchWord();
                    if(event.getAction() == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(value)){
                        startSearch(value, "50", "search", false, null);
                    }
                    return true;
                }
                return false;
            }
        });

        viewDelegate.setSearchInputTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change updates the view state. Non-empty text starts a new suggestion
                // request; empty text rebuilds the history chips.
                String editTextValue = viewDelegate.getSearchWord();

                viewDelegate.updateInputText(editTextValue);
                String word = s.toString();
                if (!TextUtils.isEmpty(word)) {
                    if (suggestPresent != null) {
                        suggestPresent.startSuggestRpc(word);
                    }
                } else {
                    viewDelegate.updateHistoryView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs last, so the chips built from history already have the history click listener set
        // above.
        viewDelegate.initDatas();
        viewDelegate.SearchHistoryPresent(historyPresent);
    }

    @Override
    protected void onDestroy() {
        if (suggestPresent != null) {
            // Detaching the executor's listener stops late replies from reaching this activity.
            // Nulling the field makes the text watcher's null check skip further requests.
            suggestPresent.onDestroy();
            suggestPresent = null;
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuggestAdapter adapter = viewDelegate.getAdapter();
        if ( adapter != null ) {
            // getItem returns null when the adapter has no result. A placeholder row still
            // searches, using the typed word stored in it.
            SuggestInfo result = adapter.getItem(position);
            if ( result != null  ) {
                startSearch(result.word, "50", "suggest_" + result.suggestId, false,result.type);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a search saved just before opening the result page shows up
        // on return.
        viewDelegate.updateHistoryView();

        //从搜索结果页返回当前页面时，设置当前页面和输入法控制
        if (!TextUtils.isEmpty(query)) {
            // Putting the text back fires the text watcher, which starts a fresh suggestion
            // request for it.
            viewDelegate.updateSearchBar(query);
            this.toggleInputMethod(true);
        }
    }

    /**
     *  热词接口调用返回
     * @param word 搜索框中的搜索词
     * @param result sdk通用的数据格式
     */
    public void onSuggestResult(String word, SuggestResult result)  {

        // A null result, which SuggestPresent sends on failure, becomes an empty list. An empty
        // list gets one placeholder item holding the typed word and marked by the "_fake_" key,
        // which SuggestAdapter.isFakeSuggestInfo detects. A result whose suggests list is null is
        // ignored, and the list is left as it was.
        if (null == result) {
            result = new SuggestResult();
            result.suggests = new ArrayList<>();
        }
        if (null != result.suggests) {
            if (result.suggests.size() == 0) {
                SuggestInfo fakeItem = new SuggestInfo();
                fakeItem.word = word;
                fakeItem.tempExt = new HashMap<>();
                fakeItem.tempExt.put("_fake_", null);
                result.suggests.add(fakeItem);
            }
            viewDelegate.refreshUi(result);
        }
    }
}
