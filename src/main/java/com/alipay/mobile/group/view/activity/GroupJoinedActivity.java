/*
 * Shows the communities the user has joined, with a search box that filters them by plain
 * substring or by pinyin fuzzy match. onCreate builds the views and a JoinedListLoader, asks it
 * for the cached list, and registers the receiver for update broadcasts; the loader reports back
 * through onMyCommunitiesLoaded and onRefreshFinished. The latest non-empty response is kept in
 * queryResp, which both the search filter and the broadcast receiver read. onDestroy detaches the
 * loader and unregisters the receiver.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.group.GroupResources.IdRes;
import com.alipay.mobile.group.GroupResources.LayoutRes;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.memberview.MyCommunitiesCallback;
import com.alipay.mobile.group.proguard.presenter.JoinedListLoader;
import com.alipay.mobile.group.proguard.presenter.JoinedCacheRunnable;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.PinyinUtil2;
import com.alipay.mobile.group.view.adapter.MyJoinedListAdapter;
import com.alipay.mobile.group.view.adapter.MyJoinedListAdapter.JoinedMoreListener;
import com.alipay.mobile.group.view.widget.KeyPreSearchBar;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 已加入的生活圈列表
 */
public class GroupJoinedActivity extends BaseActivity implements MyCommunitiesCallback, JoinedMoreListener {
    APListView listView;
    MyJoinedListAdapter adapter;
    JoinedListLoader loader;
	String userId;
	String logonId;
	private String topContent;
	private String sourceId;
	
	private AUNetErrorView errorView;
	private APTitleBar titleBar;
	KeyPreSearchBar searchBar;
	private View headerView;
	/**
	 * Last non-empty response. While it is null, a search logs an error and leaves the list
	 * unchanged, and the receiver's remove and update branches do nothing.
	 */
	QueryMyCommunitiesResp queryResp = null;

	/** Escapes a character that is not a letter or digit so the pattern matches it literally. */
	private static String escapeChar(char c) {
		// Letters and digits pass through, because a backslash before some of them forms a regex
		// class such as \d; anything else is escaped, so '+' becomes "\+".
		return Character.isLetterOrDigit(c) ? String.valueOf(c) : "\\" + c;
	}

	/**
	 * 基于拼音的模糊匹配
	 * 
	 * @param content 列表项的标题
	 * @param patterm 搜索内容
	 * @return true 表示满足模糊搜索的规则，false 表示不满足模糊搜索的规则
	 */
	private static boolean fuzzyMatch(String content, String patterm) {
		boolean result = false;
		List<String[]> contentPinyin = PinyinUtil2.splitPinyin(content);
		List<String[]> pattermPinyin = PinyinUtil2.splitPinyin(patterm);
		if (pattermPinyin == null)
			return false;
		// The pattern's pinyin becomes a regex in which each letter may be followed lazily by up
		// to four other characters, except the last letter: a first entry of {"ab","c"} gives
		// "a.{0,4}?b.{0,4}?c".
		String regex = "";
		// A pattern whose first entry is a single one-letter syllable (such as "z") is not
		// rewritten. The text is compiled as a literal regex.
		if (pattermPinyin.get(0).length == 1 && pattermPinyin.get(0)[0].length() == 1) {
			//非全拼匹配
			patterm = Pattern.quote(patterm);
		} else if (pattermPinyin.size() == 1) {
			String[] strs = pattermPinyin.get(0);
			for (int i = 0; i < strs.length; i++) {
				String str = strs[i];
				char[] chs = str.toCharArray();
				for (int j = 0; j < chs.length; j++) {
					if (i == strs.length - 1 && j == chs.length - 1)
						regex += escapeChar(chs[j]);
					else
						regex += escapeChar(chs[j]) + ".{0,4}?";
				}
			}
			patterm = regex;
		} else {
			// With more than one entry, entry 1 is read at the same index as the syllable. Where
			// that element is a single CJK ideograph, the syllable's letters are joined with no
			// wildcards, so a typed Chinese character must match its whole pinyin contiguously.
			String[] strs = pattermPinyin.get(0);
			for (int i = 0; i < strs.length; i++) {
				String str = strs[i];
				char[] chs = str.toCharArray();
				String zhPattern = pattermPinyin.get(1)[i];
				if (zhPattern.matches("[\\u4e00-\\u9fa5]")) {
					for (int j = 0; j < chs.length; j++) {
						regex += escapeChar(chs[j]);
					}
				} else {
					for (int j = 0; j < chs.length; j++) {
						if (i == strs.length - 1 && j == chs.length - 1)
							regex += escapeChar(chs[j]);
						else
							regex += escapeChar(chs[j]) + ".{0,4}?";
					}
				}
			}
			patterm = regex;
		}

		String[] strs = contentPinyin.get(0);
		// 拼接后的字符串
		List<Integer> lenList = new ArrayList<Integer>();
		// The content's syllables are joined into flatStr while lenList records where each one
		// starts: syllables "zhang","san" give "zhangsan" and offsets [0,5].
		String flatStr = "";
		for (int i = 0; i < strs.length; i++) {
			if (i == 0) {
				lenList.add(0);
			} else {
				int lenTemp = strs[i - 1].length(); // 获得上个字符长度
				lenList.add(lenList.get(i - 1) + lenTemp);
			}
			flatStr += strs[i];
		}
		Pattern p;
		try {
			// Any compile failure is treated as no match.
			p = Pattern.compile(patterm);
			if (p == null)
				return false;
		} catch (Throwable e) {
			return false;
		}
		Matcher m = p.matcher(flatStr);
		if (m.find()) {
			// 是否越过分词，如果未越过分词，表明patterm中的汉字在出现在分词中
			int temStart = m.start();
			int patternLen = patterm.length();
			// 找出模式串中所有通配符的位置
			int indexOfT = 0;
			int lastIndexOfT = 0;
			boolean isCut = false; // 是否越过分词
			// For each wildcard, the rest of the pattern after it (7 is the length of ".{0,4}?")
			// is searched again from the start of flatStr. If its first hit is neither a syllable
			// start nor the position just after temStart, the match is judged to cross syllables
			// and is rejected. temStart advances by one for each wildcard.
			do {
				indexOfT = patterm.indexOf(".{0,4}?", lastIndexOfT);
				if (indexOfT == -1)
					break;
				// 获得之后的子串
				String nextStr = patterm.substring(indexOfT + 7, patternLen);
				Pattern p1 = Pattern.compile(nextStr);

				Matcher m1 = p1.matcher(flatStr);
				int nextp = -1; // 子串在原字符串的位置
				if (m1.find())
					nextp = m1.start();
				if (!lenList.contains(nextp) && nextp != temStart + 1) {
					isCut = true;
					break;
				}
				lastIndexOfT = indexOfT + 1;
				temStart++;
			} while (true);
			// The whole match must also begin at a syllable start: on "zhangsan", a match starting
			// at 5 passes and one starting at 2 fails.
			if (!isCut && lenList.contains(m.start())) // 如果越过分词，则为假
				result = true;
		}

		return result;
	}
	
	@Override
	public final void onLoadMore() {
		if (loader != null) {
			// Requests the next page with the last flag true.
			loader.loadMyCommunities(userId, logonId, "contacts", true);
		}
	}
	
	@Override
	public final void onMyCommunitiesLoaded(QueryMyCommunitiesResp resp, boolean isCache) {
		// Does nothing until onCreate has created the adapter.
		if (adapter != null) {
			adapter.removeFooterView();
			// For a null or empty result the error view is shown instead. queryResp is not cleared
			// then, so search keeps filtering the previous list.
			if (resp != null && resp.communities != null && resp.communities.size() > 0) {
				errorView.setVisibility(View.GONE);
				headerView.setVisibility(View.VISIBLE);
				searchBar.setVisibility(View.VISIBLE);
				adapter.setData(resp.communities);
				
				if (mApp instanceof GroupApp) {
					GroupApp.setJoinedCommunities(resp);
				}
				
				// Only results with isCache false are handed to JoinedCacheRunnable on the
				// loader's IO executor, so a cached result is not written back.
				if (!isCache)
					this.loader.getIoExecutor().execute(new JoinedCacheRunnable(this.loader, resp));
				
				queryResp = resp;
			} else {
				headerView.setVisibility(View.GONE);
				searchBar.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
			
			adapter.finishLoading(true);
			
			// After a cached result, a fresh load with flag true is requested when GroupUtil
			// reports the list stale.
			if (isCache) {
				try {
					//缓存数据过期时重新拉取列表
					if (GroupUtil.isCommunityListStale()) {
						this.loader.loadMyCommunities(userId, logonId, "contacts", true);
					}
				} catch (Throwable e) {
					LogCatLog.e("GroupJoinedActivity.class", e);
				}
			}
		}
	}
	
	@Override
	public final void onRefreshFinished(boolean needMore) {
		if (adapter != null) {
			if (needMore) {
				// Reloads with flag false only when needMore is set; finishLoading(false) runs
				// either way, unlike the true passed after a load.
				loader.loadMyCommunities(userId, logonId, "contacts", false);
			} 
			adapter.finishLoading(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle i = getIntent().getExtras();
        if( i != null )
        {
            try
            {
                userId = i.getString("userId");
                logonId = i.getString("logonId");
				topContent = i.getString("topContent");
				sourceId = i.getString("sourceId");
            }
            catch(Throwable e)
            {
                LogCatUtil.error("GroupJoinedActivity.class", e);
            }
        }
		// The loader constructor below casts mApp to GroupApp, so any other app type finishes here
		// before a view is created.
		if(!(mApp instanceof GroupApp)){
			LogCatUtil.error("GroupJoinedActivity.class", "current mApp is not GroupApp, so finish");
			finish();
			return;
		}
		
		//设置布局内容
		setContentView(LayoutRes.activity_group_myjoined_list);
		
		titleBar = (APTitleBar) findViewById(IdRes.myjoined_list_title_bar);
		if(topContent != null){
			titleBar.setTitleText(topContent);
		}

		//列表
		listView = ((APListView) findViewById(IdRes.myjoined_list));
		
		//适配器
		adapter = new MyJoinedListAdapter(this, listView, this, sourceId);
		listView.setAdapter(adapter);
		
		//设置顶部空View
        headerView = new View(this);
        // A blank header 48dp tall keeps the first row clear of the search bar, which the scroll
        // listener moves.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48.0F));
        headerView.setLayoutParams(lp);
        listView.addHeaderView(headerView);
		
		//搜索框
		searchBar = (KeyPreSearchBar)findViewById(IdRes.myjoined_search_bar);
        // Touching the list moves focus to it and hides the keyboard; returning false still lets
        // the list handle the touch.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                listView.setFocusable(true);
                listView.setFocusableInTouchMode(true);
                listView.requestFocus();
                //隐藏软键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar
                        .getmSearchBarInputBox().getWindowToken(), 0);
                return false;
            }
        });
		searchBar.getmSearchBarButton().setVisibility(View.GONE);
		searchBar.getmSearchBarInputBox().addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Each title is lowercased and checked against the lowercased text. A null item or
				// null title abandons the whole filter and leaves the adapter unchanged. An empty
				// result still reaches setData, but searchMode is set only when something matched.
				if(!TextUtils.isEmpty(s)){
					String pattern = s.toString();
					// 放入过滤数据
					List<Community> searchs = null;
					if (!TextUtils.isEmpty(pattern)) {
						searchs = new ArrayList<Community>();
						
						QueryMyCommunitiesResp queryResp = GroupJoinedActivity.this.queryResp;
						if(queryResp == null){
							LogCatLog.e("GroupJoinedActivity.class", "queryMyCommunitiesResp is null");
							return;
						}
						List<Community> listAry = queryResp.communities;
						if(listAry == null || listAry.size() == 0){
							return;
						}
						String keyword = pattern.toLowerCase();
						for (Community co : listAry) {
							if (co == null || co.title == null) {
								searchs = null;
								break;
							}
							String title = co.title.toLowerCase();
							if (!title.contains(keyword) && !fuzzyMatch(title, keyword))
								continue;
							searchs.add(co);
						}
					}
					if(searchs != null){
						if(searchs.size() > 0){
							adapter.searchMode = true;
							adapter.searchKeyword = pattern;
						}
							
						adapter.setData(searchs);
					}
				}else{
					// Clearing the text turns search mode off and reloads from the cache rather
					// than reusing queryResp.
					if(loader != null){
						adapter.searchMode = false;
						adapter.searchKeyword = "";
						loader.loadCachedMyCommunities();
					}
				}
			}
			
		});
		searchBar.getmSearchBarInputBox().clearFocus();
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i){}

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3){
                // The offset is firstVisiblePosition times the first child's height, minus its
                // top. Position 1 with height 100 and top -30 gives 130, so the bar's top margin
                // becomes -130 and it scrolls off with the list. Past position 3 the value is -1
                // and the bar keeps its last margin.
                int absListViewScrollY = 0;
                if(listView != null) {
                    View childAt = listView.getChildAt(0);
                    if (childAt != null) {
                        int firstVisiblePosition = listView.getFirstVisiblePosition();
                        if (firstVisiblePosition > 3) {
                            absListViewScrollY = -1;
                        } else {
                            absListViewScrollY = firstVisiblePosition * childAt.getHeight() + (-childAt.getTop());
                        }
                    }
                }
                if(searchBar != null&&absListViewScrollY>=0){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)searchBar.getLayoutParams();
                    layoutParams.setMargins(0, -absListViewScrollY, 0, 0);
                    searchBar.setLayoutParams(layoutParams);
                }

            }

        });
		
		errorView = (AUNetErrorView) findViewById(IdRes.joinedlist_empty_error);
		errorView.setTips("你还没有加入生活圈");
		errorView.getActionButton().setVisibility(View.VISIBLE);
		errorView.setButtonBlueStyle();
		errorView.setAction("搜索感兴趣的生活圈", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtil.startH5OrActivty("alipays://platformapi/startapp?appId=20001003&target=life_community_home&homeType=recommend&closeSuggest=true&hotWordKey=advice_hotword_shenghuoquan&spaceCode=advice_hotword_shenghuoquan&startMultApp=YES&appClearTop=false");
			}
		});
		
		if(loader == null){
			loader = new JoinedListLoader(this, this, (GroupApp)mApp);
		}
		//load community list
		if(loader != null){
			// Only the cached list is requested here; staleness is checked once it arrives in
			// onMyCommunitiesLoaded.
			loader.loadCachedMyCommunities();
		}
		
		//注册广播接收者
		IntentFilter filter = new IntentFilter("com.alipay.mobile.group.view.activity.GroupJoinedActivity");
		filter.addAction("GROUPUPDATE_groupUpdateNotify");
		filter.addAction("NEBULANOTIFY_JoinClubNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loader != null){
			loader.detachView();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(listView != null) {
			// Focus returns to the list each time the screen starts, so the search box does not
			// keep focus.
			listView.setFocusable(true);
			listView.setFocusableInTouchMode(true);
			listView.requestFocus();
		}
	}
	
    /**
     * Created by the field initializer during construction, before onCreate runs, so it already
     * exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new GroupJoinedActivity$1(this);
    
}
