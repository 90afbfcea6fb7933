/*
 * Shows the phone's address-book contacts as an indexed, searchable list and lets the user pick
 * one contact. init() wires up the views, registers an observer on the mobile_record data, and
 * starts a HandlerThread whose LoadDataProcessHandler drives loadData(). loadData() reads a cursor
 * from MobileRecordDaoOp, builds the letter index and passes the cursor to refreshListUi() on the
 * UI thread. Typing in the search box is debounced, queried in the background and shown through
 * the same refreshListUi() path. The full-list cursor stays in the cursor field so it can be shown
 * again when the search is cleared. A tap becomes a ContactAccount that goes to a share dialog, to
 * opCallback, or first to a chooser when one number matches several accounts.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APContactSectionIndexer;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.InfiniteScrollListView;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookAccountListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.ui.ActivityOpCallback;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.util.DataLoadInterface;
import com.alipay.mobile.socialcontactsdk.contact.util.LoadDataProcessHandler;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录单选界面，选择一个手机联系人的Fragment
 *
 */
@EFragment(resName = "phone_book_single_layout")
public class  PhoneBookSingleFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener, DataLoadInterface{
	/**
	 * 首字母
	 */
	protected static final String[] sectionLetters = {"A", "B", "C", "D", "E",
		"F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U",
		"V", "W", "X", "Y", "Z", "#"};

	@ViewById(resName = "phonebook_searchBar")
	protected AUSearchInputBox searchBar;
	@ViewById(resName = "phone_title")
	protected APTitleBar titleBar;

	@ViewById(resName = "empty_content")
	protected APLinearLayout emptyContent;
	@ViewById(resName = "empty_text")
	protected APTextView emptyText;

	@ViewById(resName = "phonebook_list")
	protected InfiniteScrollListView listView;
	@ViewById(resName = "phonebook_letters_list")
	protected CustomBladeView letterBladeView;


	@ViewById(resName = "empty_tips_layout")
	protected APLinearLayout emptyTipsLayout;
	@ViewById(resName = "empty_tips_title")
	protected APTextView emptyTipsTitle;
	@ViewById(resName = "empty_tips_desc")
	protected APTextView emptyTipsDesc;
	@ViewById(resName = "empty_tips_button")
	protected AUButton emptyTipsButton;

	protected AUEditText searchEditText;

	private PhoneBookCursorAdapter cursorAdapter;
	private APContactSectionIndexer sectionIndexer;

	protected BaseFragmentActivity baseActivity;

	private Handler handler;
	/**
	 * Set once the fragment detaches or the loading dialog is cancelled; load, search and dialog
	 * paths return early when it is set.
	 */
	private boolean detached = false;
	private boolean hasMoreData;
	/**
	 * True while the adapter shows search results rather than the full list; refreshListUi sets it
	 * and loadData reads it.
	 */
	private boolean searching = false;

	protected Bundle arguments;
	/**
	 * Set by loadData when it starts the 12-second wait for the address book. It is never cleared,
	 * so the wait starts at most once and later loads take the display branch.
	 */
	private boolean mobileLoadWaiting = false;
	private boolean needAccount = false;
	/**
	 * Filled by the DAO load calls in loadData, keyed by mobile record id; showSelectItem reuses
	 * its entries instead of building new accounts.
	 */
	private final HashMap<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();
	/**
	 * Time of the last account chooser shown; showSelectItem ignores calls that come within 500 ms
	 * of it.
	 */
	private long lastShowTime = 0;
	private boolean accountOnly = false;
	private boolean accountIcon = true;
	private boolean shareDialog = false;

	protected ActivityOpCallback opCallback;
	private MobileRecordDaoOp mobileRecordDaoOp;
	private DataSetNotificationService dataSetNotificationService;
	private SocialSdkContactService socialSdkContactService;

	/**
	 * Posted on the UI-thread handler with a 100 ms delay by afterTextChanged. It reads the
	 * trimmed text at run time, so only the last keystroke's text is queried.
	 */
	protected Runnable searchRunnable = new Runnable() {		
		@Override
		public void run() {
			getContactSearched(searchEditText.getText().toString().trim());
		}
	};

	private MultimediaImageService multimediaImageService;
	private SocialSdkShareService shareService;
	private PermissionGuideService permissionGuideService;

	protected HandlerThread dataThread;
	protected LoadDataProcessHandler loadDataHandler;

	private String userId;
	/**
	 * Full contact list cursor owned by this fragment; refreshListUi never closes it when
	 * swapping, so it can be restored after a search.
	 */
	private Cursor cursor;
	private boolean hasLocalMobile;
	/**
	 * Set when the empty view finds READ_CONTACTS missing; onResume reloads once the permission is
	 * granted.
	 */
	private boolean needPermissionRetry;
	private boolean hasPermissionGuide;
	private boolean uploadContactForbidden;
	private String permissionGuideContent;

	private static String pageName = "socialaddresspg";
	
	/**监听通讯录数据变化，重新加载*/
	public DataContentObserver dataObserver = new DataContentObserver() {
		@Override
		public void onChanged(Uri uri, boolean selfChange, Object obj) {
			sendLoadMessage();
		}
	};

	@Override
	public void afterTextChanged(Editable arg0) {
		// Ignores edits made before init() has found a BaseFragmentActivity, since handler and
		// views are not set up then.
		if(baseActivity != null){
			if(detached){
				return;
			}
			// An empty or blank query cancels any pending search and puts the stored full-list
			// cursor back without a query.
			if (arg0.toString().trim().length() == 0) {
				handler.removeCallbacks(searchRunnable);
				letterBladeView.setVisibility(View.VISIBLE);
				refreshListUi(cursor, false);

				//重置到顶
				listView.setSelection(0);
			} else {
				letterBladeView.setVisibility(View.GONE);

				//延迟发送搜索请求
				handler.removeCallbacks(searchRunnable);
				// Debounce: typing "a", "ab", "abc" quickly leaves only the runnable for "abc"
				// queued, 100 ms after the last edit.
				handler.postDelayed(searchRunnable, 100L);
			} 
		}		

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Background
	public void closeCursor(Cursor tCursor) {
		if (tCursor != null) {
			tCursor.close();
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	@Background
	public void getContactSearched(String searchStr) {
		final String queryStr = searchStr;
		// The second argument carries accountOnly, the same flag that makes loadData use
		// loadMobileAccountCursor.
		final Cursor searchCursor = getMobileDaoOp().doSearchMobileCursor(searchStr, accountOnly ? true : false);

		baseActivity.runOnUiThread(new Runnable() {
			public void run() {
				//only if search key not change
				String searchStr = searchEditText.getEditableText().toString().trim();
				// Drops stale results: if the query was "ab" but the box now holds "abc" or is
				// empty, this cursor is closed instead of shown.
				if(!TextUtils.isEmpty(searchStr) && searchStr.equals(queryStr)) {
					refreshListUi(searchCursor, true);
				} else if (searchCursor != null) {
					CursorMover.closeCursor(searchCursor);
				}
			}
		});
	}

	public int getInputLength(){
		return searchEditText.getText().toString().trim().length();
	}

	@AfterViews
	public void init() {
		FragmentActivity activity = this.getActivity();
		// Setup happens only inside a BaseFragmentActivity, because progress dialogs, alerts and
		// back handling go through that type.
		if (activity != null && activity instanceof BaseFragmentActivity) {
			this.baseActivity = (BaseFragmentActivity) activity;
			handler = new Handler();

			arguments = this.getArguments();
			if (arguments != null) {
				String title = arguments.getString("title");
				if (!TextUtils.isEmpty(title)) {
					titleBar.setTitleText(title);
				}

				// needAccount and accountIcon read with explicit defaults; accountOnly and
				// shareDialog default to false when absent.
				needAccount = arguments.getBoolean("needAccount", false);
				accountOnly = arguments.getBoolean("accountOnly");
				accountIcon = arguments.getBoolean("accountIcon", true);
				shareDialog = arguments.getBoolean("shareDialog");
			}

			MicroApplicationContext microAppContext = AlipayApplication.getInstance().getMicroApplicationContext();
			dataSetNotificationService = (DataSetNotificationService) microAppContext.findServiceByInterface(DataSetNotificationService.class.getName());
			// The observer is registered here and unregistered in onDestroy, so each init must be
			// paired with destruction.
			dataSetNotificationService.registerContentObserver(Uri.parse("content://socialmobiledb/mobile_record"), true, dataObserver);

			multimediaImageService = (MultimediaImageService) microAppContext.findServiceByInterface(MultimediaImageService.class.getName());
			socialSdkContactService = (SocialSdkContactService) microAppContext.findServiceByInterface(SocialSdkContactService.class.getName());
			permissionGuideService = (PermissionGuideService) microAppContext.findServiceByInterface(PermissionGuideService.class.getName());
			searchEditText = searchBar.getSearchEditView();
			searchEditText.addTextChangedListener(this);
			searchEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			searchEditText.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			// The clear button starts hidden. When it is used, it hides the keyboard and empties
			// the text, which goes through afterTextChanged and restores the full list.
			searchBar.getClearButton().setVisibility(View.GONE);
			searchBar.getClearButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyBoardUtil.hideKeyBoard(baseActivity, searchEditText);
					searchEditText.setText("");

				}
			});
			searchEditText.clearFocus();

			emptyTipsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPermissionGuider();
				}
			});


			// 显示首字母索引
			int popupWidth = 80;
			int popupHeight = 80;
			// The letter popup is 80 dp square, converted to pixels for the current screen
			// density.
			popupWidth = DensityUtil.dip2px(baseActivity, popupWidth);
			popupHeight = DensityUtil.dip2px(baseActivity, popupHeight);
			LayoutInflater inflater = LayoutInflater.from(baseActivity);
			View popView = inflater.inflate(R.layout.firstchar_dialog_layout, null);
			final APTextView firstCharText = (APTextView) popView.findViewById(R.id.tv_first_char);
			final APPopupWindow popupWindow = new APPopupWindow(popView, popupWidth,
					popupHeight, false);

			letterBladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
				@Override
				public void onItemClick(String str) {
					if (str != null && sectionIndexer != null) {
						// Maps the tapped letter to a section index in the same order as
						// sectionLetters, e.g. "C" gives 2 and "#" gives 26.
						int selStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(str);
						int position = sectionIndexer.getPositionForSection(selStr);
						// A position of -1 leaves the list and popup unchanged.
						if (position != -1) {
							// listview滚动到该字母的位置
							listView.setSelection(position);
							// 弹窗显示当前字母
							if (popupWindow.isShowing()) {
								firstCharText.setText(str);
							} else {
								// The popup is shown once and then only its text changes while the
								// finger moves across letters; onClickUp dismisses it.
								popupWindow.showAtLocation(baseActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); 
								firstCharText.setText(str);
							}	
						}				
					}
				}

				@Override
				public void onClickUp() {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			View loadingView = LayoutInflater.from(baseActivity).inflate(R.layout.loading_more_layout, null);
			listView.setLoadingView(loadingView);

			// The empty click listener makes the empty overlay take touches so they do not reach
			// the list beneath it.
			emptyContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//挡住滑动用的
				}
			});

			listView.setOnItemClickListener(this);

			//线程加载数据
			dataThread = new HandlerThread( "datarefresh");
			dataThread.start();
			loadDataHandler = new LoadDataProcessHandler(dataThread.getLooper(), this);

			// The progress dialog shown here is dismissed only when loadData reaches its display
			// branch, so it stays up during the address-book wait.
			showLoadingProgress();
			sendLoadMessage();
		}
	}

	@Override
	public void loadData(Bundle data) {
		// Returns before any DAO work once the fragment is detached or the loading dialog was
		// cancelled.
		if(detached){
			return;
		}
		if (userId == null) {
			userId = BaseHelperUtil.obtainUserId();
		}
		// Forbidden only when the per-user preference holds "y" in any letter case; the default ""
		// means uploading is allowed.
		uploadContactForbidden = "y".equalsIgnoreCase(
				SocialPreferenceManager.getString(1, "upload_contact_forbid_" + userId, ""));
		LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "禁止上传联系人" + uploadContactForbidden);
		if (uploadContactForbidden) {
			ContactCommonUtils.getInstance().reportForbidUploadContact();
		}

		// Kept so that, if a search is on screen, the replaced full-list cursor can be closed
		// after this reload.
		final Cursor previousCursor = cursor;
		if (accountOnly) {
			cursor = getMobileDaoOp().loadMobileAccountCursor(accountMap, null);
		} else {
			cursor = getMobileDaoOp().loadMobileCursor(accountMap);
		}

		hasMoreData = !socialSdkContactService.isAllMobileListLoaded();
		hasLocalMobile = !socialSdkContactService.isLocalMobileEmpty();

		//本地有通讯录但尚未加载完成时，等待加载并在超时后重新加载
		if(!mobileLoadWaiting && (hasLocalMobile && (hasMoreData && cursor.getCount() == 0 || !socialSdkContactService.isMobileListLoaded()))
				&& !uploadContactForbidden){

			mobileLoadWaiting = true;
			// The user id is read now so the failure flag is keyed to the user at the time the
			// wait started.
			final String localKey = BaseHelperUtil.obtainUserId();
			// After 12 s the page reloads and records a per-user load-failure flag. Because
			// mobileLoadWaiting is still true, that reload goes to the display branch and the
			// empty text shows the timeout message.
			handler.postDelayed(new Runnable(){
				public void run() {
					LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "手机通讯录页面等待超时");
					sendLoadMessage();
					SocialPreferenceManager.putBoolean("mobile_load_fail" + localKey, true);
				}
			}, 12000L);

			ContactCommonUtils.getInstance().reportUploadedMobileEvent(userId, getMobileDaoOp(), !hasMoreData);

		}else {
			if(detached){
				baseActivity.dismissProgressDialog();
				return;
			}
			// The index is built on this thread before the UI posts, from the cursor just loaded.
			makeSectionIndexer();

			// Permission guide data is only needed for the no-local-contacts empty view. The guide
			// text is fetched only when no guide path exists, because it then replaces the button.
			if(!hasLocalMobile){
				hasPermissionGuide = permissionGuideService.hasPermissionGuidePath(pageName, PermissionType.ADDRESSBOOK);

				if(!hasPermissionGuide){
					permissionGuideContent = permissionGuideService.getPermissionGuideContent(pageName, PermissionType.ADDRESSBOOK);
					LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "GuiderPermissionContent:" + permissionGuideContent);
				}
			}

			baseActivity.dismissProgressDialog();
			baseActivity.runOnUiThread(new Runnable() {
				// Skipped while search results are shown, so a background reload does not replace
				// them. this.searching is set in refreshListUi. The adapter then holds the search
				// cursor, so the replaced full-list cursor is closed here.
				public void run() {
					if(!searching)
						refreshListUi(cursor, false);
					else if (previousCursor != null && previousCursor != cursor)
						CursorMover.closeCursor(previousCursor);
				}
			});

			// The upload report goes out only when uploading is allowed and local contacts exist.
			if (!uploadContactForbidden && hasLocalMobile) {
				ContactCommonUtils.getInstance().reportUploadedMobileEvent(userId, getMobileDaoOp(), !hasMoreData);
			}

		}
	}

	/**
	 * synchronized because it moves the shared cursor. It restores the cursor to the first row
	 * afterwards so the adapter starts from row 0.
	 */
	public synchronized void makeSectionIndexer() {
		if(cursor == null || cursor.getCount() == 0) {
			return;
		}
		try {
			int headerNum = listView.getHeaderViewsCount();
			int[] counts = new int[sectionLetters.length];
			// Header rows are counted with section A, so section positions include them. With one
			// header, three "A" rows and two "B" rows, the counts begin 4, 2.
			counts[0] = headerNum;
			int columnIndex = cursor.getColumnIndex("mobileFirstChar");
			cursor.moveToFirst();
			if(cursor != null) {
				do {
					// mobileFirstChar holds one of the letters A–Z or "#", which indexOf maps to
					// its slot in counts.
					final int position = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(cursor.getString(columnIndex));

					counts[position]++;
				} while(cursor.moveToNext());

				cursor.moveToFirst();
			}
			
			sectionIndexer = new APContactSectionIndexer(sectionLetters, counts);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
		}
	}

	@Override
	public void onDestroy() {
		// Teardown order: stop the loader thread first so no new cursor is loaded, then stop
		// observing changes, then release the cursors.
		if (dataThread != null)
			dataThread.quit();
		if(loadDataHandler != null)
			loadDataHandler.release();

		dataSetNotificationService.unregisterContentObserver(dataObserver);

		Cursor tempCursor = null;
		try {
			if (cursorAdapter != null) {
				// swapCursor(null) detaches the adapter's cursor so the adapter no longer reads it
				// before it is closed in the background.
				tempCursor = cursorAdapter.swapCursor(null);
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
		}

		closeCursor(tempCursor);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		detached = true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// For a cursor adapter the item is the shared cursor moved to the tapped row, so columns
		// are read straight from it.
		Cursor cursor = (Cursor) listView.getAdapter().getItem(arg2);
		if (cursor != null) {
			final String mobileId = cursor.getString(cursor.getColumnIndex("_id"));
			final MobileRecordAccount account = CursorVoHelper.cursor2VO(cursor, MobileRecordAccount.class);
			if (account != null) {
				account.mobileId = mobileId;
				KeyBoardUtil.hideKeyBoard(AlipayApplication.getInstance().getApplicationContext(), searchEditText);
				// One number linked to several accounts needs a chooser only when the caller asked
				// for an account. The lookup runs off the UI thread, and showSelectItem returns to
				// it.
				if (account.matchedAccounts > 1 && needAccount) {
					BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							List<MobileRecordAccount> accounts = getMobileDaoOp().queryAccountByPhoneNumber(account.phoneNo);
							if (!accounts.isEmpty()) {
								showSelectItem(mobileId, accounts);
							}
						}
					});
				} else {
					final ContactAccount contact = new ContactAccount();
					contact.initByMobile(account);
					// In share mode the share dialog shows the link passed in as imgUrl,
					// shareTitle and content. Selection is reported only after a share succeeds;
					// cancelling does nothing.
					if (shareDialog) {
						SocialMediaMessage socialMediaMessage = new SocialMediaMessage();
						LinkObject imageObject = new LinkObject();
						imageObject.linkThumbUrl = arguments.getString("imgUrl");
						imageObject.linkTitle = arguments.getString("shareTitle");
						imageObject.linkDesc = arguments.getString("content");
						socialMediaMessage.mediaObject = imageObject;
						Bundle params = new Bundle();


						ShareTarget st = new ShareTarget();
						st.setTargetLogo(contact.headImageUrl);
						// The target label is the phone name followed by the display name in
						// parentheses, e.g. "Mum(Alice)".
						st.setTargetName(contact.phoneName + "(" +contact.getDisplayName()+ ")");
						params.putSerializable("shareTarget", st);
						getShareService().showShareDialog(socialMediaMessage, params, new SocialSdkShareService.ShareResultHandler() {

							@Override
							public boolean onTargetSelected(Activity arg0, Bundle arg1) {
								return false;
							}

							@Override
							public void onShareCanceled(Bundle arg0) {

							}


							@Override
							public void onShareSucceed(Bundle arg0) {
								operationCallback(contact);


							}
						});
					} else {
						operationCallback(contact);
					}
				}
			}
		}
	}

	private void operationCallback(ContactAccount contact) {
		// When an account is required, a contact without one produces an alert and nothing is
		// returned.
		if (needAccount && TextUtils.isEmpty(contact.account)) {
			baseActivity.alert(null, baseActivity.getString(R.string.transfer_single_phonebook_alert_text),
					baseActivity.getString(R.string.transfer_single_phonebook_alert_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}, null, null);    			
		} else {
			List<ContactAccount> result = new ArrayList<ContactAccount>();
			result.add(contact);
			// The result is always a one-element list. Without a callback, the fragment just goes
			// back.
			if (opCallback != null) {
				opCallback.selectItem(result, null);
			} else {
				baseActivity.onBackPressed();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(titleBar.getImageBackButton() != null){
			titleBar.setBackButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(baseActivity != null){
						baseActivity.onBackPressed();
					}
				}
			});
		}
		// Retries loading when the user returns, e.g. from system settings, after granting contact
		// access that was missing before.
		if(needPermissionRetry && hasPermission(getActivity(), Manifest.permission.READ_CONTACTS)){
			needPermissionRetry = false;
			sendLoadMessage();
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	public void refreshListUi(Cursor cursor, boolean searching) {
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A search result that arrives after the box was emptied is not shown.
		if(getInputLength() == 0 && searching){
			return;
		}
		if(cursor == null) {
			// A null cursor becomes an empty one-column cursor, so the count-0 path shows the
			// empty view.
			cursor = new MatrixCursor(new String[] {"_id"});
		}

		this.searching = searching;
		int count = cursor.getCount();
		// The search bar hides only for an empty full list, and the letter bar shows only for a
		// non-empty full list. Example: searching with 0 hits keeps the search bar and hides the
		// letters.
		searchBar.setVisibility(searching ? View.VISIBLE : 0 == count ? View.GONE : View.VISIBLE);
		letterBladeView.setVisibility(searching ? View.GONE : 0 == count ? View.GONE : View.VISIBLE);
		if (0 == count) {
			emptyContent.setVisibility(View.VISIBLE);
			showEmptyView(searching);
		} else {
			emptyContent.setVisibility(View.GONE);
		}

		//显示
		if(cursorAdapter == null) {
			cursorAdapter = new PhoneBookCursorAdapter(baseActivity, multimediaImageService, cursor);
			cursorAdapter.showMatchBadge = accountIcon;
			listView.setAdapter(cursorAdapter);
			// 优化视图
			multimediaImageService.optimizeView(listView, cursorAdapter);
		} else {
			Cursor oldCursor = cursorAdapter.swapCursorWithSearching(cursor, this.searching);
			// The full-list cursor held in the field is never closed here; any other outgoing
			// cursor, such as an old search result, is.
			if (this.cursor != oldCursor) {
				if(oldCursor != null) {
					CursorMover.closeCursor(oldCursor);
				}
			}
		}

		// The load-more footer appears only on the full list while the service reports more
		// contacts to load.
		if (hasMoreData && !searching) {
			cursorAdapter.notifyHasMore();
		} else {
			cursorAdapter.notifyEndOfList();
		}
	}

	private void showEmptyView(boolean searching) {
		// For an empty search, only the plain no-results text is shown.
		if(searching) {
			emptyText.setVisibility(View.VISIBLE);
			emptyTipsLayout.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			emptyTipsLayout.setVisibility(View.VISIBLE);

			// With local contacts present, the empty text explains one of three cases: uploading
			// is forbidden, the wait timed out, or the list is plainly empty.
			if(hasLocalMobile){
				if (uploadContactForbidden) {
					emptyTipsTitle.setVisibility(View.VISIBLE);
					emptyTipsDesc.setVisibility(View.VISIBLE);
					emptyTipsButton.setVisibility(View.GONE);

					emptyTipsTitle.setText(R.string.empty_phone_forbid_title);
					emptyTipsDesc.setText(R.string.empty_phone_forbid_content);

				} else {
					emptyTipsTitle.setVisibility(View.GONE);
					emptyTipsButton.setVisibility(View.GONE);
					emptyTipsDesc.setVisibility(View.VISIBLE);

					emptyTipsDesc.setText(mobileLoadWaiting ? R.string.mobile_record_contact_emptytimeout: R.string.empty_phone_contact);
				}

			}else {
				// With no local contacts, the text depends on whether READ_CONTACTS is granted. A
				// missing permission arms the retry in onResume.
				boolean hasContactPermission = hasPermission(getActivity(),Manifest.permission.READ_CONTACTS);
				ContactCommonUtils.getInstance().reportContactEmpty(true, hasContactPermission);
				String permissionTips = getString(hasContactPermission? R.string.mobile_permission_tip : R.string.mobile_empty_tips_title);
				setPermissionGuiderTips(permissionTips);

				needPermissionRetry = !hasContactPermission;
			}
		}

	}

	private boolean hasPermission(Context context, String permission){
		try {
			// An exception from the permission check counts as granted.
			int selfPermission = ContextCompat.checkSelfPermission(context, permission);
			return selfPermission == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return true;
		}
	}

	private void setPermissionGuiderTips(String title){
		emptyTipsTitle.setVisibility(View.VISIBLE);
		emptyTipsTitle.setText(title);

		// With a guide path, the button opens it. Without one, the fetched guide text fills the
		// description.
		emptyTipsButton.setVisibility(hasPermissionGuide ? View.VISIBLE : View.GONE);
		emptyTipsDesc.setVisibility(hasPermissionGuide ? View.GONE : View.VISIBLE);
		emptyTipsDesc.setText(permissionGuideContent);
	}

	private void showPermissionGuider(){
		try {
			LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "调用框架权限跳转");
			// Errors while opening the permission guide are logged and the page stays as it is.
			permissionGuideService.startPermissionPathActivity(pageName, PermissionType.ADDRESSBOOK);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
		}
	}

	/**
	 * @param result ContactAccount list.
	 * @Desc 选择一个联系人，并返回
	 */
	public void selectItem(final List<ContactAccount> result) {
		// Skipped once the activity is finishing or the fragment is detached, so no dialog is
		// attached to a dead window.
		if (baseActivity == null || baseActivity.isFinishing() || detached) {
			return;
		}

		PhoneBookAccountListAdapter phoneBookListAdapter = new PhoneBookAccountListAdapter(
				baseActivity, result, multimediaImageService);

		String title = baseActivity.getString(R.string.mobile_binding_2);
		// The single-choice list starts with the first account checked. Picking a row reports that
		// account; in share mode the dialog closes only after the share succeeds.
		final AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity).setTitle(Html.fromHtml("<font color='#F96268'>" + title + "</font>"))
				.setOnCancelListener(null).setSingleChoiceItems(phoneBookListAdapter, 0,
						new DialogInterface.OnClickListener() {                               
							public void onClick(final DialogInterface dialog, int which) {
								final ContactAccount contact = result.get(which);
								if (shareDialog) {
									SocialMediaMessage socialMediaMessage = new SocialMediaMessage();
									LinkObject imageObject = new LinkObject();
									imageObject.linkThumbUrl = arguments.getString("imgUrl");
									imageObject.linkTitle = arguments.getString("shareTitle");
									imageObject.linkDesc = arguments.getString("content");
									socialMediaMessage.mediaObject = imageObject;
									Bundle params = new Bundle();
									ShareTarget st = new ShareTarget();
									st.setTargetLogo(contact.headImageUrl);
									st.setTargetName(contact.phoneName + "(" +contact.getDisplayName()+ ")");
									params.putSerializable("shareTarget", st);
									getShareService().showShareDialog(socialMediaMessage, params, new SocialSdkShareService.ShareResultHandler() {

										@Override
										public boolean onTargetSelected(Activity arg0, Bundle arg1) {
											return false;
										}

										@Override
										public void onShareCanceled(Bundle arg0) {

										}

										@Override
										public void onShareSucceed(Bundle arg0) {
											operationCallback(contact);
											dialog.dismiss();
										}
									});
								} else {
									operationCallback(contact);
									dialog.dismiss();
								}


							}
						});
		builder.show();
	}

	private SocialSdkShareService getShareService() {
		// The share service is looked up once and cached; a failed lookup is logged and null is
		// returned.
		if (shareService != null) {
			return shareService;
		}
		MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		shareService = (SocialSdkShareService) microAppContext.findServiceByInterface(SocialSdkShareService.class.getName());
		if (shareService == null) {
			SocialLogger.error("cm", "代付,选人组件shareservice 为null");
		}
		return shareService;
	}

	private MobileRecordDaoOp getMobileDaoOp(){
		// The DAO is fetched lazily from UserIndependentCache on first use and reused afterwards.
		if (mobileRecordDaoOp == null) {
			mobileRecordDaoOp = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
		}
		return mobileRecordDaoOp;
	}

	public void sendLoadMessage() {
		Bundle params = new Bundle();
		// Message 1001 with an empty Bundle is the load request that the handler on dataThread
		// receives.
		Message msg = loadDataHandler.obtainMessage(1001, params);
		loadDataHandler.sendMessage(msg);
	}

	public void setOpCallback(ActivityOpCallback opCallback) {
		this.opCallback = opCallback;
	}

	public void showLoadingProgress() {
		if (detached) {
			return;
		}
		final WeakReference<DialogInterface.OnCancelListener> listener = new WeakReference<DialogInterface.OnCancelListener>(
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the loading dialog leaves the page and marks it detached, so
						// a load still running stops before touching the UI.
						dialog.dismiss();
						baseActivity.onBackPressed();
						detached = true;
					}
				});
		baseActivity.showProgressDialog(getString(com.alipay.mobile.socialcommonsdk.R.string.loading_more),
				true, listener.get());
	}

	/**一个手机号匹配多个账户时，弹出账户选择*/
	@UiThread
	public void showSelectItem(String mobileId, List<MobileRecordAccount> accountlist) {
		// Runs on the UI thread through @UiThread. Repeated taps within 500 ms of the last chooser
		// are ignored, so one tap opens one dialog.
		if (baseActivity == null || baseActivity.isFinishing() || detached || (System.currentTimeMillis() - lastShowTime < 500)) {
			return;
		}
		List<ContactAccount> accounts = new ArrayList<ContactAccount>(accountlist.size());
		for (final MobileRecordAccount aliAccount : accountlist) {
			// An account already in accountMap is reused with only its active flag refreshed from
			// the query; others are built fresh from the record.
			if (accountMap.containsKey(aliAccount.mobileId)) {
				ContactAccount contact = accountMap.get(aliAccount.mobileId);
				contact.active = aliAccount.showAsActive;
				accounts.add(contact);
			} else {
				final ContactAccount contactAccount = new ContactAccount();
				contactAccount.initByMobile(aliAccount);
				accounts.add(contactAccount);
			}
		}
		lastShowTime = System.currentTimeMillis();
		selectItem(accounts);
	}
}
