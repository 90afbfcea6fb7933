/*
 * Shows a single-choice friend picker. On view setup it reads options from the arguments bundle,
 * wires the search box and list, then loads recent-session contacts in the background and hands
 * that cursor to refreshListUi on the UI thread. Typing a non-blank keyword posts a search,
 * delayed by 100 ms, that queries all friends in the background; the result is applied only if the
 * box still shows that keyword, and clearing the box switches back to the recent cursor.
 * recentCursor, the adapter and the searching flag are shared by these paths, and the adapter
 * swaps cursors, with replaced ones closed. Tapping a row turns it into a ContactAccount and
 * passes a one-element list to mOpCallback.selectItem.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.SingleRecentCursorAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择单一好友的最近联系人列表
 */
@EFragment(resName = "recent_friend_single_select")
public class RecentListSelectFriendFragment extends BackHandledFragment implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Passed to PatchProxy.proxy at the top of this class's methods; when proxy reports
     * isSupported, the method returns (or returns the proxied result) instead of running its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    //title
    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;
    @ViewById(resName = "searchBar")
    protected AUSearchInputBox searchInputBox;
    protected AUEditText searchEditText;

    @ViewById(resName = "account_contacts_list")
    protected APListView contactsListView;

    @ViewById(resName = "emptyResults")
    protected APRelativeLayout emptyResultsLayout;

    @ViewById(resName = "emptyAccountContent")
    protected APTextView emptyAccountText;

    //data source
    protected BaseFragmentActivity hostActivity;    
    /**
     * Both DAOs are fetched lazily from UserIndependentCache on first use inside the background
     * methods.
     */
    protected RecentSessionDaoOp recentSessionDao;
    protected AliAccountDaoOp aliAccountDao;
    /**
     * Created in afterViews and used only to debounce searches through searchRunnable.
     */
    protected Handler handler;
    
    /**
     * Null until the first refreshListUi; after that the same adapter is reused and only its
     * cursor is swapped.
     */
    protected SingleRecentCursorAdapter recentAdapter;
    /**
     * Recent-session cursor from prepareDataSource; it is the non-search data source, and
     * afterTextChanged ignores input while it is still null.
     */
    protected Cursor recentCursor;
    /**
     * Set from the "withMe" argument (default false) and forwarded to doSearchAllFriendCursor.
     */
    protected boolean includeSelf;
    /**
     * Stays null when there are no arguments or "show_contact_list" is false, so refreshListUi
     * checks it before toggling visibility.
     */
    private APTableView contactListHeader;
    private MultimediaImageService imageService;
    
    /**
     * Kept so the header click can add a flag and forward the same bundle to the next fragment.
     */
    private Bundle arguments;// 界面入参
	/**
	 * Always reports the back press as not consumed.
	 */
	@Override
	public boolean onBackPressed() {
		//回退键处理，目前不处理
        return false;
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
			return;
		}
		Cursor oldCursor = null;
		if ( recentAdapter != null ) {
			try{
 	            // The cursor is detached from the adapter before it is closed, so the list never
 	            // reads a closed cursor; a failure is logged, so super.onDestroy still runs.
 	            oldCursor = recentAdapter.swapCursor(null);
	        }catch(Exception e){
	        	LoggerFactory.getTraceLogger().error( "SocialSdk_Sdk" , e );
	        }
		}
		// The subclass runs this on a background thread; it closes the detached cursor and also
		// recentCursor.
		closeCursor( oldCursor );
		
		super.onDestroy();
	}

    @AfterViews
    public void afterViews(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afterViews()", new Class[0], void.class).isSupported) {
            return;
        }
		//获取activity上下文
        FragmentActivity activity = getActivity();
        // All setup, including loading data, happens only when the host is a BaseFragmentActivity;
        // otherwise the views stay unwired.
        if ( activity != null && activity instanceof BaseFragmentActivity ) {
        	hostActivity = (BaseFragmentActivity) activity;
        //是否包含自己，通过界面入参控制
        this.arguments = getArguments();
        if ( this.arguments != null ) {
        	this.includeSelf = this.arguments.getBoolean("withMe", false);
        	String title = this.arguments.getString("title");
        	if (!TextUtils.isEmpty(title))
        		titleBar.setTitleText(title);
        	
        	// The header is added unless "show_contact_list" is explicitly false.
        	if(this.arguments.getBoolean("show_contact_list", true)){
	        	APLinearLayout headview = (APLinearLayout)LayoutInflater.from(hostActivity).inflate(R.layout.layout_headview_recent_friend, null);
	        	contactListHeader = (APTableView) headview.findViewById(R.id.open_contact_list);
	        	String text = this.arguments.getString("contact_list_name");
	        	if(TextUtils.isEmpty(text)){
	        		// Falls back to the built-in label when no "contact_list_name" is supplied.
	        		text = getString(R.string.open_contact_list);
	        	}
	            contactListHeader.setLeftText(text);
	            contactListHeader.setOnClickListener(new View.OnClickListener(){
					public static ChangeQuickRedirect patchRedirect;
	
					@Override
					public void onClick(View v) {
						if(!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)",
								new Class[]{View.class}, void.class).isSupported && mOpCallback != null){
		                    // The flag is written into the shared arguments bundle itself, so it
		                    // stays set after this click.
		                    arguments.putBoolean("from_recentlsit_fragment", true);
							mOpCallback.addFragment("TAG_SINGLE_FRIEND_SELECT", arguments, true);
						}
					}
	            });
	            
	            contactsListView.addHeaderView(headview);
        	}
        }
        emptyAccountText.setText(R.string.empty_friend);
        emptyAccountText.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect patchRedirect;
			
			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)",
						new Class[]{View.class}, void.class).isSupported) {
					return;
				}
				// Clearing the box fires afterTextChanged with empty text, which brings back the
				// recent list.
				emptyAccountText.setVisibility(View.GONE);
				//进入非搜索模式
				searchEditText.setText("");
			}
		});
        
        handler = new Handler();
        searchInputBox.setVisibility(View.VISIBLE);
        //keyword input
    	searchEditText = searchInputBox.getSearchEditView();		
		searchEditText.addTextChangedListener(this);	
        // 键盘完成键
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //隐藏清除按钮
        searchInputBox.getClearButton().setVisibility(View.GONE);	
		
		searchEditText.clearFocus();
		//联系人点击监听
        contactsListView.setOnItemClickListener(this);
        
        //头像服务
    	imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(MultimediaImageService.class.getName());
       
        // Loads the recent cursor in the background; its result reaches the list through
        // refreshListUi.
        prepareDataSource();
        }
    }
    
    
	/**
	 * Builds the adapter for the given cursor and mode; the adapter also serves as the scroll
	 * listener and is registered with imageService.optimizeView.
	 */
	private void initAdapter(Cursor cursor, boolean bSearching) {		
		if (PatchProxy.proxy(new Object[]{cursor, Byte.valueOf(bSearching ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
				"initAdapter(android.database.Cursor,boolean)", new Class[]{Cursor.class, boolean.class}, void.class).isSupported) {
			return;
		}
		recentAdapter = new SingleRecentCursorAdapter(hostActivity, imageService, cursor, bSearching);		
		contactsListView.setAdapter(recentAdapter);
		//头像优化服务应用
		contactsListView.setOnScrollListener(recentAdapter);
		imageService.optimizeView(contactsListView, recentAdapter);
		
		recentAdapter.notifyDataSetChanged();
	}    
    
    /**
     * Reads the box text when it runs rather than when it was posted, so only the latest text is
     * searched.
     */
    protected Runnable searchRunnable = new Runnable() {
		public static ChangeQuickRedirect patchRedirect;

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
				return;
			}
			getRecentFriendSearched(searchEditText.getText().toString());
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
		if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "afterTextChanged(android.text.Editable)",
				new Class[]{Editable.class}, void.class).isSupported) {
			return;
		}
		LoggerFactory.getTraceLogger().debug( "SocialSdk_Sdk", "通讯录搜索开始" );
        // Before the recent cursor has loaded, typing neither refreshes nor schedules a search.
        if (recentCursor == null)
        	return;
        // Whitespace-only text counts as empty: "  " trims to length 0 and shows the recent list.
        if ( s.toString().trim().length() == 0 ) {
        	//改为全联系人显示
        	refreshListUi( recentCursor, false );
        	
        	contactsListView.setSelection(0);
		} else {
			// Each change cancels the pending search and reposts it, so typing "a" then "b" within
			// 100 ms runs one search, for "ab".
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 100);
		}
	}
	

	/**
	 * Only afterTextChanged reacts to input; this callback and onTextChanged are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Background
	public void closeCursor( Cursor cursor ) {
		if (PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)",
				new Class[]{Cursor.class}, void.class).isSupported) {
			return;
		}
		// Closes the given cursor when non-null, and then recentCursor whenever that is non-null.
		if ( cursor != null ) {
    		cursor.close();
    	}	
    	if (recentCursor != null) {
    		recentCursor.close();
    	}
	}

	/**
	 * True while the list shows keyword results; onSelectItem decodes rows differently by this
	 * flag.
	 */
	private boolean searching;
	
	public int getInputLength() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getInputLength()",
				new Class[0], int.class);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}
		// Trimmed length, so spaces alone give 0.
		String text = searchEditText.getText().toString().trim();
		return text.length();
	}
    @Background
    public void getRecentFriendSearched( String keyWords ) {
        if (PatchProxy.proxy(new Object[]{keyWords}, this, patchRedirect, false, "getRecentFriendSearched(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        //后台查询；仅当输入框内容仍为该关键字时才刷新列表
        if ( aliAccountDao == null ) {
        	aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);        
        }
        
        Cursor cursor = aliAccountDao.doSearchAllFriendCursor( keyWords, includeSelf);
        
        // Read after the query returns, so text typed while it ran is what gets compared.
        String newText = searchEditText.getEditableText().toString().trim();
        // Results are applied only when the trimmed box text still equals the trimmed keyWords; an
        // answer for an older keyword is dropped and its cursor closed.
        if ( !TextUtils.isEmpty(newText) && newText.equals(keyWords.trim()) ) {
        	refreshListUi(cursor, true);
        } else if ( cursor != null ) {
        	cursor.close();
        }
    }

    @UiThread
    public void refreshListUi( Cursor cursor, boolean searching ) {    	
    	if (PatchProxy.proxy(new Object[]{cursor, Byte.valueOf(searching ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
    			"refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, boolean.class}, void.class).isSupported) {
    		return;
    	}
    	// A search result arriving after the box was emptied is dropped and closed, e.g. "ab" then
    	// delete all; a non-search refresh passes whatever the input length.
    	if ( getInputLength() == 0 && searching ) {
    		if ( cursor != null ) {
    			cursor.close();
    		}
    		return;
    	}
    	
    	// Set before the adapter is touched, because the header visibility and
    	// swapCursorWithSearching read it.
    	this.searching = searching;
    	
    	// 未显示通讯录入口时没有头部视图
    	if ( contactListHeader != null ) {
            contactListHeader.setVisibility(this.searching ? View.GONE : View.VISIBLE);
    	}
        contactsListView.setVisibility(View.VISIBLE);
    	// A null or empty result shows the empty-results view only in search mode. An existing
    	// adapter takes the new cursor too, so its rows match the mode; an adapter is created only
    	// if none exists yet.
    	if ( cursor != null && cursor.getCount() != 0 ) {
    		emptyResultsLayout.setVisibility(View.GONE);
    	} else {
    		emptyResultsLayout.setVisibility(this.searching ? View.VISIBLE : View.GONE);
    		if ( recentAdapter == null ) {
    			// With no adapter yet, even a null or empty cursor creates one, so the list has an
    			// adapter in every state.
    			initAdapter(cursor, searching);
    			return;
    		}
    	}
    	
		if ( recentAdapter == null ) {			
			initAdapter(cursor, searching);
		} else {
			// The replaced cursor is closed unless it is recentCursor, so the recent data survives
			// a round trip: recent to search keeps recentCursor open, and search to search closes
			// the older search cursor.
			Cursor oldCursor = recentAdapter.swapCursorWithSearching(cursor, this.searching);
    		
    		if ( recentCursor != oldCursor && oldCursor != null ) {
    			CursorMover.closeCursor(oldCursor);
    		}
		}
    }

    
    @Background
    public void prepareDataSource() {
    	if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "prepareDataSource()", new Class[0], void.class).isSupported) {
    		return;
    	}
    	if ( recentSessionDao == null ) {
    		recentSessionDao = UserIndependentCache.getCacheObj( RecentSessionDaoOp.class );
    	}
    	
        // 加载最近会话联系人
    	recentCursor = recentSessionDao.loadRecentFriendsCursor();
        refreshListUi(recentCursor, false);        
    }
    
    
    /**
     * 列表项的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {    	
    	if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, patchRedirect, false,
    			"onItemClick(android.widget.AdapterView,android.view.View,int,long)",
    			new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
    		return;
    	}
    	// The list item is cast to a Cursor positioned on the tapped row; a null item is ignored.
    	Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
    	if ( cursor != null ) {
    		onSelectItem(cursor);
    	}
    }
    
    /**
     * 完成好友选择，通知上一个界面调用结果
     * @param cursor
     */
    @Background
	public void onSelectItem(Cursor cursor) {
    	if (PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "onSelectItem(android.database.Cursor)",
    			new Class[]{Cursor.class}, void.class).isSupported) {
    		return;
    	}
    	//搜索模式下，进入聊天提供给业务的UserId；全联系人和最近消息，提供UserId
    	String userId = cursor.getString(cursor.getColumnIndex("_id"));
    	
    	ContactAccount account;
    	// Search rows map straight to ContactAccount, with userId filled from _id; recent rows map
    	// to RecentSession, whose itemId is looked up in AliAccountDaoOp.
    	if ( searching ) {
    		account = CursorVoHelper.cursor2VO(cursor, ContactAccount.class);
    		//一数数据库中，用户ID对应的列名永远为ID，相对于LoginID，所以这里缺少userID字段的值
    		account.userId = userId;
    	} else {
    		RecentSession recentSession = CursorVoHelper.cursor2VO(cursor, RecentSession.class);
    		account = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(recentSession.itemId);
    	}
		
		List<ContactAccount> result = new ArrayList<ContactAccount>();
		result.add(account);

		// 通知选择过对方的数据
		if ( mOpCallback != null ) {
			// The caller always receives a list with exactly one account; the second argument is
			// null.
			mOpCallback.selectItem( result, null );
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
