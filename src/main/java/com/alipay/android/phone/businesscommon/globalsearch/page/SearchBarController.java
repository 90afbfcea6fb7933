/*
 * Wires an AUSearchBar to the search page. It installs listeners on the edit field and on the
 * search, clear, voice and back buttons, and forwards the text to the page reached through the
 * SearchContext. Each text change builds a suggestion request. The search button or the IME search
 * and done actions build a submit request from the typed text, or from the hint hot word set by
 * updateHint when the field is empty. Clearing the text, by the clear button or by the delete key
 * on an empty field, resets the page and refreshes the bar. setQueryText detaches the text watcher
 * while it writes, so text set in code does not trigger suggestions.
 */
package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索框管理
 * 
 */
public final class SearchBarController implements IDisposable {
	/**
	 * Maps category keys to the drawable that showHintIcon puts on the hint icon; several keys
	 * share a drawable, and a key missing here leaves the icon unchanged.
	 */
	private static final Map<String, Integer> hintIconMap = new HashMap<String, Integer>();
	static {
		if (hintIconMap.size() == 0) {
			hintIconMap.put(SearchCategory.App.getKey(), SearchResourceIds.DrawableIds.search_app);
			hintIconMap.put("global_service", SearchResourceIds.DrawableIds.search_app);
			hintIconMap.put(SearchCategory.Contacts.getKey(), SearchResourceIds.DrawableIds.search_contact);
			hintIconMap.put(SearchCategory.PublicPlatForm.getKey(), SearchResourceIds.DrawableIds.search_life);
			hintIconMap.put(SearchCategory.LifeSubscription.getKey(), SearchResourceIds.DrawableIds.search_publiclife);
			hintIconMap.put(SearchCategory.PublicLife.getKey(), SearchResourceIds.DrawableIds.search_life);
			hintIconMap.put(SearchCategory.Article.getKey(), SearchResourceIds.DrawableIds.search_news);
			hintIconMap.put("taobao_shop", SearchResourceIds.DrawableIds.icon_o2o);
			hintIconMap.put("global_merchant", SearchResourceIds.DrawableIds.icon_o2o);
			hintIconMap.put("community", SearchResourceIds.DrawableIds.icon_club);
		}
	}
    private SearchContext pageHost;
    private Activity activity;

    private AUSearchBar searchBar;

    /** 清除按钮 */
    private View clearButton;

    /** 语音搜索按钮 */
    private boolean voiceEnabled;

    /**
     * Identifier that comes with the last single hint given to updateHint; it is sent as the wid
     * param with hot word searches.
     */
    private String wid;

    /**
     * Word searched when the field is empty; null unless updateHint received exactly one hint.
     * While it is null and nothing is typed, the search button is disabled.
     */
    private String hotword;
    /**
     * Time of the last accepted voice click, used to drop clicks that come within one second of
     * it.
     */
    private long lastVoiceClickTime = 0;
    /**
     * @param page
     *            所属搜索页面
     */
    public SearchBarController(Activity host, AUSearchBar searchBar, SearchContext page, boolean voiceSearchEnabled,
            boolean focusOnShow) {
        // With focusOnShow the field takes focus and the keyboard opens at once; otherwise the
        // cursor stays hidden until the field is touched.
        activity = host;
        this.searchBar = searchBar;
        this.pageHost = page;
        voiceEnabled = voiceSearchEnabled;
        this.searchBar.setFocusable(true);
        this.searchBar.setFocusableInTouchMode(true);
        searchBar.getSearchButton().setOnClickListener(searchClickListener);
        searchBar.apply2dpCornerStyle();
        
        final EditText editView = searchBar.getSearchEditView();
    	editView.setHint(SearchResourceIds.StringIds.search);
    	editView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    	editView.setOnEditorActionListener(editorActionListener);
    	editView.setOnKeyListener(keyListener);
    	
    	editView.addTextChangedListener(textWatcher);
        editView.setEllipsize(TextUtils.TruncateAt.END);
        // setMaxEms limits the field's width to 50 ems, not the number of characters it accepts.
        editView.setMaxEms(50);
        if (focusOnShow) {
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            showKeyboard();
        } else
            editView.setCursorVisible(false);
    	clearButton = searchBar.getClearButton();
    	clearButton.setOnClickListener(clearClickListener);
		clearButton.setContentDescription(activity.getString(SearchResourceIds.StringIds.desc_clear));

		if(this.voiceEnabled){//控制语音搜索按钮的显示
			this.searchBar.getVoiceButton().setVisibility(View.VISIBLE);
			this.searchBar.getVoiceButton().setContentDescription(activity.getString(SearchResourceIds.StringIds.voice_content));
			this.searchBar.getVoiceButton().setOnClickListener(new View.OnClickListener() { // 语音搜索按钮

				@Override
				public void onClick(View v) {
                    // Clicks 1000 ms or less after the last accepted one are ignored. For example,
                    // clicks at t, t+600 and t+1200 open the voice page only at t and t+1200,
                    // since the first gap is 600 and the second 1200.
                    long timeDiff = System.currentTimeMillis() - lastVoiceClickTime;
                    if(timeDiff > 1000){
                        lastVoiceClickTime = System.currentTimeMillis();
    					// With no page host, the entrance parameter is an empty string; otherwise
    					// it is the page id.
    					String entrane = SearchBarController.this.pageHost == null? "" : String.valueOf(SearchBarController.this.pageHost.getPageId());
    					SearchItemFactory.openUrl("alipays://platformapi/startapp?appId=20000835&entrance=" + entrane);
                    }
				}
				
			});
		};
		
		searchBar.getBackButton().setOnClickListener(new View.OnClickListener() {//后退按钮
			@Override
			public void onClick(View v) {
				// The keyboard is hidden whichever way submitSearch answers.
				hideKeyboard();
				if(!page.getPage().submitSearch())//有搜索回退吗
					activity.finish();//没有就直接退出整个act
			}
		});
		
		editView.setOnTouchListener(new View.OnTouchListener() {//当点击是显示光标
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editView.setCursorVisible(true);
				// Returning false passes the touch on to the EditText, so focus and cursor
				// placement still happen.
				return false;
			}
		});
    }
    
	/**
	 * 搜索点击
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			submitQuery(SearchBarController.this);
		}
	};
    
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Both the search and done IME actions submit and consume the event; any other action
			// returns false for default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
				submitQuery(SearchBarController.this);
	    		return true;
			} else {
				return false;
			}
		}
	};
    
	private final View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// getQuery trims, so a delete key also resets the page when the field holds only
			// spaces; returning false keeps the default delete behaviour.
			if (keyCode == KeyEvent.KEYCODE_DEL &&
					TextUtils.isEmpty(getQuery())) {
				if (clearButton != null) {
					clearButton.setVisibility(View.GONE);
				}
				pageHost.getPage().reset();
				refreshMainPage();
			}
			return false;
		}
	};
	
	/**
	 * 清除搜索框
	 */
	private final View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// setQueryText detaches the watcher, so clearing here sends no suggestion request; the
			// page reset and refresh below take its place.
			setQueryText("");
			if(clearButton != null)
				clearButton.setVisibility(View.GONE);
			if(voiceEnabled)
				searchBar.getVoiceButton().setVisibility(View.VISIBLE);
			pageHost.getPage().reset();
			refreshMainPage();
			showKeyboard();
		}
	};
	
	/**
	 * 检查搜索按钮状态
	 */
	private void updateSearchButtonState() {
		View searchButton = searchBar.getSearchButton();
        // The button stays enabled while there is typed text or a hot word, because submitQuery
        // can search the hot word when the field is empty.
        if (TextUtils.isEmpty(getQuery()) && TextUtils.isEmpty(hotword)) {
        	searchButton.setClickable(false);
        	searchButton.setEnabled(false);
        } else {
        	searchButton.setClickable(true);
        	searchButton.setEnabled(true);
        }
	}

	/**
	 * 提交搜索内容
	 * @param controller
	 */
	private static void submitQuery(SearchBarController controller) {
        // Typed text wins over the hot word. With neither, an empty request is built, the page is
        // reset, and the dispatch and history saves below are skipped. The hot word path also
        // attaches wid, the word and the current hint text as request params.
        String query = controller.getQuery();
        int pageType = controller.pageHost.getSourceType();
        String tabKey = controller.pageHost.getTabKey();
        SearchRequest2 request;
        if (!TextUtils.isEmpty(query)) {
            request = new SearchRequest2(query);
            request.requestType = "searchButton";
            request.buttonText = "common";
        } else {
            if (!TextUtils.isEmpty(controller.hotword)) {
            	request = new SearchRequest2(controller.hotword);
            	request.requestType = "hotword_t";
            	request.buttonText = "hotword_t";
        		request.putParam("wid", controller.wid);
        		request.putParam("scheme_queryWord", controller.hotword);
        		request.putParam("scheme_queryHint", String.valueOf(controller.searchBar.getSearchEditView().getHint()));
        		query = controller.hotword;
            } else {
            	request = new SearchRequest2(query);
            	controller.pageHost.getPage().reset();
            }
        }
        controller.hideKeyboard();
        // pageType from the context picks the branch in dispatchSearch, and both saveSearchRecord
        // overloads store the same query under the tab key.
        if (!TextUtils.isEmpty(query)) {
	        controller.pageHost.getPage().dispatchSearch(pageType, tabKey, request);
	        // 记录搜索历史
	        SearchPageBase.saveSearchRecord(tabKey, query);
	        SearchPageBase.saveSearchRecord(tabKey, query, query);
        }
    }
	
	/**
	 * 获取搜索内容
	 * 
	 * @return
	 */
	public String getQuery() {

		// The text is trimmed, so input of only whitespace counts as empty everywhere; the result
		// is never null.
		String query = searchBar.getSearchEditView().getText().toString().trim();
		if(TextUtils.isEmpty(query))
		 	query = "";
		
		return query;
	}

	/**
	 * 更新输入框的hint content
	 * 
	 * @param searchArgs
	 */
	public void updateHint(SearchArgs searchArgs) {
		// A hint is used only when it is non-empty, is not the word null in any letter case, and
		// splits into exactly one part on the bar character. Only then are the hint, wid and hot
		// word updated together. For example, a hint of two parts joined by the bar character
		// splits into two, which clears the hot word and leaves the shown hint as it was.
		if (searchArgs != null && !TextUtils.isEmpty(searchArgs.queryHint)
				&& !"null".equalsIgnoreCase(searchArgs.queryHint)) {
			String[] hints = searchArgs.queryHint.split("\\|");
			if (hints.length == 1) {
				searchBar.getSearchEditView().setHint(searchArgs.queryHint);
				wid = searchArgs.wid;
				hotword = searchArgs.queryWord;
			} else {
				hotword = null;
			}
		} else {
			hotword = null;
		}
		updateSearchButtonState();
		AUIconView searchButton = searchBar.getSearchButton();
		// The confirm button is hidden and its glyph cleared when the page has no suggestions and
		// there is no hot word; otherwise the button shows the search glyph.
		if (!pageHost.getPage().suggestAvailable && TextUtils.isEmpty(hotword)) {
			searchBar.setSearchConfirmButtonVisibility(View.GONE);
			searchButton.setIconfontUnicode(null);
		} else {
			searchBar.setSearchConfirmButtonVisibility(View.VISIBLE);
			searchButton.setIconfontUnicode(searchBar.getResources().getString(SearchResourceIds.StringIds.search));
		}
	}

	/**
	 * 搜索框输入变化侦听
	 */
	private TextWatcher textWatcher = new TextWatcher() {
        // Length at the previous change, kept in the watcher so request.visible can tell growth
        // from shrinkage.
        int lastLength = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// Every change, deletions included, sends a suggestion request built from the trimmed
        	// text and flagged with fromTextChange.
        	SearchRequest2 request = new SearchRequest2(getQuery());
        	request.scene = pageHost.getScene();
        	request.requestType = "search";
        	request.buttonText = "common";
            request.putParam("fromTextChange", "true");
			
            int length = s.length();
					// This uses the raw length, so spaces alone hide the voice button even though
					// getQuery reports empty.
					if(voiceEnabled){//控制语音搜索按钮的显示
						if (length <= 0)
							searchBar.getVoiceButton().setVisibility(View.VISIBLE);
						else
							searchBar.getVoiceButton().setVisibility(View.GONE);
						
					}

            // visible is true only when the text grew; going from 3 to 4 characters gives true,
            // and from 4 to 3 gives false.
            request.visible = length > lastLength;
            lastLength = length;
        	pageHost.getPage().querySuggestions(request);

			updateSearchButtonState();
        }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogCatLog.d("searchText","beforeTextChanged=" + s +" ,start " +start+ " ,count "+count+" ,after "+after);
		}

		@Override
		public void afterTextChanged(Editable s) {
			LogCatLog.d("searchText","afterTextChanged " +s);
		}
	};

	public void setQueryText(String text) {
		if (searchBar != null) {
			EditText editView = searchBar.getSearchEditView();
			// The watcher is removed during setText so that text set in code sends no suggestion
			// request, then added back.
			editView.removeTextChangedListener(textWatcher);
			editView.setText(text);
			// The cursor is moved to the end only for non-empty text shorter than 300 characters;
			// longer text keeps whatever selection setText leaves.
			if (!TextUtils.isEmpty(text) && text.length() < 300)
				editView.setSelection(text.length());
			editView.addTextChangedListener(textWatcher);
		}
	}
	
	/**
	 * 搜索前，更新页面状态
	 */
	public void refreshMainPage() {
		
		LogCatLog.e("searchRecommend", "setNomalColor and showMainPage");
		if (voiceEnabled)
			searchBar.getVoiceButton().setVisibility(View.VISIBLE);

		updateSearchButtonState();
	}
	
	public void showHintIcon(String category){
		// An unknown category leaves the current icon, and a missing hint icon view is skipped.
		if(hintIconMap.containsKey(category)){
			int iconId = hintIconMap.get(category);
			AUIconView hintIconView = searchBar.getHintIconView();
			if(hintIconView != null){
				hintIconView.setImageResource(iconId);
			}
		}
	}

	public void hideClearButton() {
		if (clearButton != null)
			clearButton.setVisibility(View.GONE);
	}

    /**
     * 打开键盘
     */
    public void showKeyboard() {
        // Focus and the cursor come first so the soft input has a focused view; any failure is
        // only logged.
        try {
            searchBar.getSearchEditView().requestFocus();
            searchBar.getSearchEditView().setCursorVisible(true);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBar.getSearchEditView(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            LogCatLog.i("search", "open input broad fail");
        }
    }
    
    /**
     * 关闭键盘
     * @return
     */
    public boolean hideKeyboard() {
		if (searchBar != null && activity != null) {
			try {
				searchBar.getSearchEditView().clearFocus();

				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				// Returns whether the input method hid the keyboard; HIDE_NOT_ALWAYS leaves up a
				// keyboard that was opened with SHOW_FORCED. Any exception, or a missing bar or
				// activity, gives false.
				return imm.hideSoftInputFromWindow(searchBar.getSearchEditView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}

        return false;
    }

    @Override
    public final void dispose() {
        // Detaches the clear, editor, key, text and search listeners held by this controller and
        // drops the page host reference.
        clearButton.setOnClickListener(null);
        EditText editView = searchBar.getSearchEditView();
        editView.setOnEditorActionListener(null);
        editView.setOnKeyListener(null);
        editView.removeTextChangedListener(textWatcher);
        searchBar.getSearchButton().setOnClickListener(null);
        pageHost = null;
    }
}
