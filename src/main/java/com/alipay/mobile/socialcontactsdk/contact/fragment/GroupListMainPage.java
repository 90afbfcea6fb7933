/*
 * A fragment that lists the chat groups saved in contacts, with an A–Z index blade, a search box
 * and a long-press action that removes a group from contacts. afterViews builds the views and a
 * handler on a background HandlerThread, created with this fragment as its DataLoadInterface, then
 * sends a load request. loadData queries the groups cursor, counts rows per letter for the section
 * indexer and hands the cursor to refreshListUi on the UI thread. Typing debounces a search that
 * runs in the background and shows its own cursor until the text is cleared. A content observer on
 * the group table sends a new load request on every change, and the isInactive flag stops late
 * results from touching views after destroy.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.ItemChoiceSelectListener;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.MenuItem;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.GroupListMainCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.util.DataLoadInterface;
import com.alipay.mobile.socialcontactsdk.contact.util.LoadDataProcessHandler;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.GroupConfigModifyReq;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 
 * 联系人群组main List
 *
 */
@EFragment(resName="group_single_select")
public class GroupListMainPage extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextWatcher, DataLoadInterface{
	
	private static final String LOG_TAG = "SocialSdk_Sdk";
	public static ChangeQuickRedirect redirectTarget;
	@ViewById(resName = "title_name")
	protected APTitleBar titleBar;
	@ViewById(resName = "searchBar")
	protected AUSearchInputBox searchInputBox;
	protected AUEditText searchEditText;
	/**
	 * True while the list shows search results rather than the full contact list. Long-press
	 * returns early while it is set.
	 */
	private boolean isSearching = false;
	protected BaseFragmentActivity activity;
	/** 多个字母*/
	protected static final String[] indexLetters =new String[] { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V","W", "X", "Y", "Z",
		"#" };

	@ViewById(resName = "emptyResults")
	protected APRelativeLayout emptyResultsLayout;
	@ViewById(resName = "contacts_letters_list")
	protected CustomBladeView lettersBladeView;
	@ViewById(resName = "account_contacts_list")
	protected APListView listView;
	@ViewById(resName = "empty_text")
	protected APTextView emptyTextView;
	/**
	 * Created on the UI thread in afterViews. It is used only to delay and cancel searchRunnable.
	 */
	protected Handler handler;
	protected GroupInfoDaoOp groupInfoDaoOp;
	private APTextView totalCountView;
	private APTextView emptyContentView;
	/**
	 * Starts true, turns false in onActivityCreated and true again in onDestroy. UI-facing methods
	 * return early while it is true, so results that arrive late are dropped.
	 */
	private boolean isInactive = true;
	protected GroupListMainCursorAdapter cursorAdapter;
	protected SocialSectionIndexer sectionIndexer;
	/**
	 * The full in-contacts cursor from the last load or removal. refreshListUi never closes it
	 * when swapping, so clearing the search can show it again.
	 */
	protected Cursor cursor;
	protected SingleChoiceContextMenu contextMenu;
	protected HandlerThread handlerThread;
	protected LoadDataProcessHandler loadDataHandler;
	protected DataSetNotificationService dataSetNotificationService;
	private MultimediaImageService multimediaImageService;
	
	/** 誰が何組に所属しているかのmapping*/
	private final HashMap<String, Set<GroupInfo>> groupSetMapping = new HashMap<String, Set<GroupInfo>>();
	 /** 群の情報をgroupidとmapping*/
	private final HashMap<String, GroupInfo> groupMapping = new HashMap<String, GroupInfo>();

	/**
	 * Reads the text when it runs, not when it was posted, so a delayed run searches the latest
	 * input.
	 */
	protected Runnable searchRunnable = new Runnable() {
		public void run() {
			getGroupSearched(searchEditText.getText().toString());
		}
	};

	/**
	 * Returns with nothing set up if the host is not a BaseFragmentActivity, so no loading,
	 * listeners or observer exist in that case.
	 */
	@AfterViews
	public void afterViews() {
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity == null || !(fragmentActivity instanceof BaseFragmentActivity)) {
			return;
		}
		activity = (BaseFragmentActivity) fragmentActivity;
	
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		AlipayApplication app = AlipayApplication.getInstance();
		MicroApplicationContext microApplicationContext = app.getMicroApplicationContext();
		multimediaImageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
		
		// The footer holds either the total-count line or the empty-list message. refreshListUi
		// chooses which one is visible.
		View footerView = inflater.inflate(R.layout.group_list_main_foot, null);
		totalCountView = (APTextView) footerView.findViewById(R.id.tv_total_count);
		emptyContentView = (APTextView) footerView.findViewById(R.id.empty_content);
		listView.addFooterView(footerView);
		
		// Needs activity to be set first, because the blade popup size and layout come from it.
		initBladeView();
		
		activity = (BaseFragmentActivity) fragmentActivity;
		titleBar.setTitleText(activity.getString(R.string.group_chat));
		handler = new Handler();
		
		// Kept hidden until refreshListUi finds at least one group or a search is active.
		searchInputBox.setVisibility(View.GONE);
		searchEditText = searchInputBox.getSearchEditView();
		searchEditText.addTextChangedListener(this);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchInputBox.getClearButton().setVisibility(View.GONE);
		searchEditText.clearFocus();
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		// Setting any listener makes the layout clickable, so taps on the no-results area are
		// consumed there.
		emptyResultsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		emptyTextView.setText(R.string.search_no_results);
		
		showLoadingProgress();
		
		// Loads run on this thread. onDestroy quits it and releases the handler.
		handlerThread = new HandlerThread("groupdatarefresh");
		handlerThread.start();
		loadDataHandler = new LoadDataProcessHandler(handlerThread.getLooper(), this);
		//加载数据
		sendLoadMessage();
		
		//注册监听
		this.registerContentObserver();
	}
	
	/**
	 * Wires the letter blade: a tap jumps the list to that letter's section and shows the letter
	 * in a centred popup, and lifting the finger dismisses the popup.
	 */
	protected void initBladeView() {
		int toastSize = DensityUtil.dip2px(activity,80);
		
		View view = LayoutInflater.from(activity).inflate(R.layout.firstchar_dialog_layout, null);
		final APTextView firstCharView = (APTextView) view.findViewById(R.id.tv_first_char);
		final APPopupWindow popupWindow = new APPopupWindow(view, toastSize, toastSize, false);
		
		lettersBladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
			
			@Override
			public void onItemClick(String alphabet) {
				if (alphabet == null || sectionIndexer == null) {
					return;
				}
				// This string holds the same 28 symbols in the same order as indexLetters, so the
				// result is the section number: "↑" gives 0, "A" gives 1, "#" gives 27.
				int index = "\u2191ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(alphabet);
				int position = sectionIndexer.getPositionForSection(index);
				if (position != -1) {
					// A letter with no rows does not move the list. "↑" always jumps, even when no
					// header views were counted.
					if(sectionIndexer.getmAllCounts()[index] != 0 || TextUtils.equals(indexLetters[0], alphabet)){
						listView.setSelection(position);
					}
					
					if(popupWindow.isShowing()){
						firstCharView.setText(alphabet);
					}else{
						popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
						firstCharView.setText(alphabet);
					}
				}
			}

			@Override
			public void onClickUp() {
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Runs the progress bar here because the earlier call in afterViews returns early while
	 * isInactive is still true.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		isInactive = false;
		super.onActivityCreated(savedInstanceState);
		showLoadingProgress();
	}

	/**
	 * isInactive is set first so pending UI updates return early. swapCursor(null) detaches the
	 * adapter's cursor and returns it, and closeCursor then closes that cursor together with the
	 * field cursor.
	 */
	@Override
	public void onDestroy() {
		isInactive = true;
		//注销监听
		unRegisterContentObserver();
		if (handlerThread != null) {
			handlerThread.quit();
		}
		if (loadDataHandler != null) {
			loadDataHandler.release();
		}
		Cursor nconnectedCursor = null;
		if (null != cursorAdapter) {
			try {
				nconnectedCursor = cursorAdapter.swapCursor(null);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(LOG_TAG, e);
			}
		}
		closeCursor(nconnectedCursor);
		super.onDestroy();
	}

	@Background
	public void closeCursor(Cursor oldCursor){
		if(oldCursor != null){
			oldCursor.close();
		}
		if(cursor != null){
			cursor.close();
		}
	}
	
	/**
	 * The footer row has no data item, so getItem returns null there and the tap does nothing. For
	 * group rows, the "_id" column is passed as tUserId to app "20000167" with the keys as shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Cursor cursor = (Cursor) adapter.getItem(position);
		if(cursor != null){
			String groupId = cursor.getString(cursor.getColumnIndex("_id"));
			Bundle param = new Bundle();
			param.putString("tUserId", groupId);
			param.putString("tUserType", "2");
			param.putString("targetAppId", "back");
			AlipayApplication app = AlipayApplication.getInstance() ;
			MicroApplicationContext microApplicationContext = app.getMicroApplicationContext() ;
			microApplicationContext.startApp(null, "20000167", param) ;
		}
	}

	/**
	 * Always returns true, consuming the long press. The group name falls back to aliasGroupName
	 * when groupName is empty.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if (isSearching) {
			return true;
		}
		Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
		if (cursor == null) {
			return true;
		}
		final String groupId = cursor.getString(cursor.getColumnIndex("_id"));
		String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
		groupName = TextUtils.isEmpty(groupName) ? cursor.getString(cursor.getColumnIndex("aliasGroupName")) : groupName;
		if(contextMenu == null){
			contextMenu = new SingleChoiceContextMenu(activity);
		}
		
		final MenuItem menuItem = new MenuItem();
		menuItem.mItemId = 1;
		menuItem.mItemText = activity.getString(R.string.remove_group_contact);
		List<MenuItem> itemList = new ArrayList<MenuItem>();
		itemList.add(menuItem);
		contextMenu.showDialog(groupName, itemList, new ItemChoiceSelectListener() {
			@Override
			public void onItemClick(int itemId) {
				// The menu holds a single item, id 1, so only that choice starts the removal.
				if(itemId == menuItem.mItemId){
					removeFromContact(groupId);
				} 
			}
		});
		
		return true;
	}
	
	/**
	 * Sends a saveInContacts=false config change over RPC on a background thread. A resultCode of
	 * 100 removes the group locally and rebuilds the list. Any other result, or a null result,
	 * shows a failure toast. RpcException is rethrown as is.
	 */
	@Background
	public void removeFromContact(final String groupId){
		try {
			AlipayApplication app = AlipayApplication.getInstance();
			MicroApplicationContext microApplicationContext = app.getMicroApplicationContext();
			GroupConfigModifyReq groupModifyReq = new GroupConfigModifyReq();
			groupModifyReq.groupId = groupId;
			groupModifyReq.bizType = "saveInContacts";
			groupModifyReq.saveInContacts = false;

			GroupRpcService groupService = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
			CommonResult groupConfigModifyResult = groupService.modifyGroupConfig(groupModifyReq);
			if(groupConfigModifyResult != null && groupConfigModifyResult.resultCode == 100) {
				groupInfoDaoOp.removeGroupFromContact(groupId);
				Cursor tmpCursor = groupInfoDaoOp.queryGroupsInContactCursor();
				makeSectionIndexer(tmpCursor);
				// this.cursor is replaced before refreshListUi runs, so the cursor the adapter
				// returns is no longer equal to the field and gets closed.
				cursor = tmpCursor;
				refreshListUi(cursor, false);
			} else {
				activity.toast(activity.getString(R.string.operation_failed), Toast.LENGTH_SHORT);
			}
		} catch (RpcException e) {
			throw e;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	/**
	 * Text that is only whitespace restores the full list at the top. Other text cancels any
	 * pending search and schedules a new one 100 ms later, so typing "a" then "b" within 100 ms
	 * runs a single search for "ab".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Returns before the first load has set cursor. loadData checks the text itself and starts
		// the search then.
		if (cursor == null || isInactive) {
			return;
		}
		
		if (s.toString().trim().length() == 0) {
			refreshListUi(cursor, false);
			listView.setSelection(0);
		} else {
			totalCountView.setVisibility(View.GONE);
			this.handler.removeCallbacks(searchRunnable);
			this.handler.postDelayed(searchRunnable, 100);
		}
	}
	
	/**
	 * 搜索联系人
	 */
	@Background
	public void getGroupSearched(String kw) {
		// Builds the member-to-group maps only if the first load left them empty, then searches
		// with them.
		if (isInactive || groupInfoDaoOp == null) {
			return;
		}
		
		String str = kw;
		// 如果群的Map为空，先建立映射
		if (groupMapping.isEmpty()) {
			groupInfoDaoOp.composeMemberMappingGroup(true, false, groupSetMapping, groupMapping);
		}

		SocialQueryListener searchListener = groupInfoDaoOp.getSearchListener();
		if(searchListener!=null){
			Cursor tmpCursor = searchListener.doSearchGroup(str, groupSetMapping, groupMapping);
			String editText = this.searchEditText.getEditableText().toString().trim();
			// Compares the trimmed current text with the trimmed keyword. If "ab" was searched but
			// the box now reads "abc", or the box is empty, this cursor is closed and dropped.
			if (TextUtils.isEmpty(editText) || !editText.equals(str.trim())) {
				// 说明这段时间，edittext中的内容已经改变，此时这次搜索的结果就作废了，不需要在展示了
				if (tmpCursor != null) {
					tmpCursor.close();
				}
				return;
			}
			refreshListUi(tmpCursor, true);
		}
	}
	
	/**
	 * Whitespace-only input counts as zero, so "  " returns 0.
	 */
	public int getInputLength() {
		return searchEditText.getText().toString().trim().length();
	}
	
	/**
	 * Runs whenever a load request is handled: on start and after each data change. If search text
	 * is present it reruns the search instead of showing the full list, so a reload keeps the
	 * results on screen.
	 */
	@Override
	public void loadData(Bundle data) {
		groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
		// 先获取人与group的映射关系
		groupInfoDaoOp.composeMemberMappingGroup(true, false, groupSetMapping, groupMapping);
		Cursor tmpCursor = groupInfoDaoOp.queryGroupsInContactCursor();
		makeSectionIndexer(tmpCursor);
		cursor = tmpCursor;
		if(searchEditText.getText() != null && !TextUtils.isEmpty(searchEditText.getText().toString())){
			this.handler.removeCallbacks(searchRunnable);
			this.handler.postDelayed(searchRunnable, 100);
		}else{
			refreshListUi(cursor, false);
		}
		// 补偿一次群的更新.
		((SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext()
    			.findServiceByInterface(SocialSdkContactService.class.getName())).tryToRefreshJoinedGroup();
	}

	/**
	 * Counts rows per first letter into counts, indexed like indexLetters, and leaves the cursor
	 * on its first row. counts[0] starts at the list's header-view count. With no headers, rows
	 * starting A, A, C give counts[1]=2 and counts[3]=1. A null or empty cursor leaves the
	 * previous indexer unchanged. The method is synchronized because the load thread and the
	 * background search or removal can both call it.
	 */
	synchronized public void makeSectionIndexer(Cursor cursor) {
		String firstAlphaChar;
		if(cursor != null && cursor.getCount() > 0){
			int[] counts = new int[indexLetters.length];
			counts[0] = listView.getHeaderViewsCount();
			int scheme_NAME_KEYFirst = cursor.getColumnIndex("firstAlphaChar");
			//转到第一条数据
			cursor.moveToFirst();
			do{
				firstAlphaChar = cursor.getString(scheme_NAME_KEYFirst);
				// Rows without a first letter are counted under "#".
				if(firstAlphaChar == null){
					firstAlphaChar = "#";
				}
				int index = "\u2191ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(firstAlphaChar);
				counts[index]++;
			}while(cursor.moveToNext());
			
			//count统计完后,游标移到第一条数据
			cursor.moveToFirst();
			
			sectionIndexer = new SocialSectionIndexer(indexLetters, counts);
		}
	}
	
	public void showLoadingProgress() {
		if (isInactive) {
			return;
		}
		titleBar.startProgressBar();
	}
	
	@UiThread
	public void refreshListUi(Cursor cursor, boolean isSearching){
		if (isInactive) {
			return;
		}
		titleBar.stopProgressBar();
		//输入框已清空，丢弃迟到的搜索结果
		if(getInputLength() == 0 && isSearching){
			if (cursor != null) {
				CursorMover.closeCursor(cursor);
			}
			return;
		}
		
		this.isSearching = isSearching;
		int count = cursor.getCount();
		searchInputBox.setVisibility(!this.isSearching && count == 0 ? View.GONE : View.VISIBLE);
		totalCountView.setVisibility(this.isSearching ? View.GONE : (count == 0 ? View.GONE : View.VISIBLE));
		totalCountView.setText(String.format(getString(R.string.total_groups), cursor.getCount()));
		emptyContentView.setVisibility(this.isSearching ? View.GONE : (count == 0 ? View.VISIBLE : View.GONE));
		emptyResultsLayout.setVisibility(this.isSearching && count == 0 ? View.VISIBLE : View.GONE);
		lettersBladeView.setVisibility(isSearching || count == 0 ? View.GONE : View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	    
	    if (cursorAdapter == null) {
			cursorAdapter = new GroupListMainCursorAdapter(activity, multimediaImageService, cursor);
		    listView.setAdapter(cursorAdapter);
		    listView.setOnScrollListener(cursorAdapter);
		    
		    multimediaImageService.optimizeView(listView, cursorAdapter);
		    cursorAdapter.notifyDataSetChanged();
		} else {
			Cursor oldCursor = cursorAdapter.swapCursorWithSearching(cursor, this.isSearching);
			// The cursor returned by the swap is closed unless it is the full-list cursor, which
			// must stay open for when the search is cleared.
			if(this.cursor != oldCursor && oldCursor != null){
				CursorMover.closeCursor(oldCursor);
			}
		}
	}
	
	/**
	 * Posts message 200 with an empty bundle to loadDataHandler. afterViews must have created that
	 * handler first.
	 */
	public void sendLoadMessage() {
		Bundle loadData = new Bundle();
		Message msg = loadDataHandler.obtainMessage(200, loadData);
		loadDataHandler.sendMessage(msg);
	}

	/**
	 * Registers at most once, because the service field is set on the first call. The observer
	 * covers the chat group table and, with the true flag, its descendant URIs.
	 */
	public void registerContentObserver() {
		if (dataSetNotificationService == null) {
			AlipayApplication app = AlipayApplication.getInstance() ;
			MicroApplicationContext microApplicationContext = app.getMicroApplicationContext() ;
			dataSetNotificationService = (DataSetNotificationService) microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
			dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/chatgroup_info"), true, contentObserver);
		}
	}
	
	/**
	 * Does nothing if registration never happened, for example when afterViews returned early.
	 */
	public void unRegisterContentObserver() {
		if (dataSetNotificationService != null) {
			dataSetNotificationService.unregisterContentObserver(contentObserver);
		}
	}
	
	/**
	 * 监听通讯录中数据的改变，通知页面刷新
	 */
	public DataContentObserver contentObserver = new DataContentObserver() {
		// Any change, whatever its URI or tag, reloads the whole list on the load thread.
		@Override  
	    public void onChanged(final Uri uri, final boolean selfChange, Object tag) {
			sendLoadMessage();
	     };
	};
}
