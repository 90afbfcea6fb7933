/*
 * Runs the first page of a share flow, where the user picks who or where to share to, and then
 * sends the share or hands the picks back to the caller. initViews takes the share model, message
 * and result handler from the static hand-off slots or the intent, checks them against the action
 * type, and starts the background loadShareData. loadShareData merges header rows (feed, groups,
 * more-groups, multi-select) with recent chats into one cursor for the list. Typing runs a
 * debounced two-step background search whose results replace the list while the box text still
 * matches. Row clicks build ShareTarget objects, either toggled into selectedTargets in
 * multi-select mode or passed to showShareDialog, which branches on actionType to a chat dialog,
 * the caller's callback, or a typed preview dialog followed by sendMessages.
 */
package com.alipay.mobile.socialshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.group.GroupService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.ShareConstants;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.widget.OutShareResultDialog;
import com.alipay.mobile.socialchatsdk.chat.widget.ShareDialog;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialshare.R;
import com.alipay.mobile.socialshare.adapter.ChannelRecentAdapter;
import com.alipay.mobile.socialshare.message.ShareDialogFactory;
import com.alipay.mobile.socialshare.message.ShareLogTags;
import com.alipay.mobile.socialshare.message.ShareModelUtils;
import com.alipay.mobile.socialshare.message.ShareTrackUtils;
import com.alipay.mobile.socialshare.widget.APShareChoseWidget;
import com.alipay.mobile.socialshare.widget.ShareDialogFund;
import com.alipay.mobile.socialshare.widget.ShareDialogImage;
import com.alipay.mobile.socialshare.widget.ShareDialogStock;
import com.alipay.mobile.socialshare.widget.ShareDialogTaobao;
import com.alipay.mobile.socialshare.widget.ShareDialogText;
import com.alipay.mobile.socialshare.widget.ShareDialogVideo;
import com.alipay.mobile.socialshare.widget.ShareDialogWebPage;
import com.alipay.mobile.socialshare.widget.ShareDialogWebWithStar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 三合一,第一页,选择分享对象
 */
@EActivity(resName = "layout_share_entry")
public class ShareEntryAllChannel extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Gets row clicks through onItemClick; refreshList creates its adapter when the first cursor
	 * arrives, so until loadShareData finishes the list has no adapter.
	 */
	@ViewById(resName = "recent_contacts")
	protected APListView recentContactsList;

	@ViewById(resName = "title")
	protected AUTitleBar titleBar;
	
	@ViewById(resName = "multi_choose_widget")
	protected APShareChoseWidget chooseWidget;

	/**
	 * Not injected: initViews takes it from the choose widget's search bar. The text watcher, the
	 * search runnable, refreshList and the keyboard helpers all read it.
	 */
	protected AUEditText searchInput;

	@ViewById(resName = "empty_content")
	protected APLinearLayout emptyContent;

	/**
	 * Static hand-off slots that a caller fills before starting this page. initViews copies each
	 * one into an instance field and clears it, so only one launch uses them and a later instance
	 * falls back to the intent extras.
	 */
	public static SocialMediaMessage pendingShareMessage;
	public static SocialSdkShareService.ShareResultHandler pendingShareResultHandler;
	public static ShareModel pendingShareModel;

	/**
	 * Caller callback taken from the hand-off slot. It is told of a cancel in onBackPressed, of
	 * success in sendMessages, and of the chosen targets in handleTargetSelected.
	 */
	private SocialSdkShareService.ShareResultHandler resultHandler;
	ShareModel shareModel;
	private SocialMediaMessage shareMessage;
	private Bundle extras;// 参数

	private MultimediaImageService imageService;
	private SocialSdkShareService shareService;

	/**
	 * Group targets shown as header rows. loadShareData's synchronous query fills it first, and it
	 * is replaced whole when the async group query returns.
	 */
	private ArrayList<ShareTarget> groupTargets;// 圈子

	/**
	 * Only 4, 32 and 8 get past initViews. Any other value, including the -1 default when the
	 * extra is missing, makes the page finish.
	 */
	private int actionType;// 三合一分享类型
	private int maxSelectCount;// 多选最大数,默认是9

	private ChannelRecentAdapter listAdapter;// 列表适配器
	/**
	 * Number of header rows above the recent chats, given to the adapter as the chat position so
	 * it can tell header rows from chat rows. With five groups and showAllMembers off it is 6.
	 */
	private int totalCount;// 头部行数

	/**
	 * Comes from the recent-session DAO in loadShareData; searchAsync does nothing while it is
	 * null.
	 */
	private SocialQueryListener searchListener;// 查询listener
	private Cursor recentCursor;// 最近聊天cursor
	/**
	 * Header rows followed by recent chats. This is the default list content, restored whenever
	 * the search box becomes empty, and refreshList's swap never closes it.
	 */
	private Cursor mergedCursor;// 聚合cursor
	private MatrixCursor shareRowsCursor;// 第一页头部cursor

	private boolean showFollowEachPhone; // 是否使用带有已知手机号的好友列表
	private String selectMoreText;
	private boolean showAllMembers;// 是否展示全部圈子
	/**
	 * True while the list shows a search cursor. onItemClick then reads the target's id and name
	 * from the search columns instead of itemId and displayName.
	 */
	private boolean searchResult;
	/**
	 * Set first thing in onDestroy so that late text changes and background searches stop using
	 * cursors that are being closed.
	 */
	private boolean destroyed;
	private Handler handler;
	/**
	 * In multi-select mode a row click toggles the target in selectedTargets instead of opening a
	 * share dialog.
	 */
	private boolean multiSelectMode;// 是否进入多选模式

	/**
	 * Both maps are filled by composeMemberMappingGroup in loadShareData and passed to the group
	 * search in searchAsync.
	 */
	private final LinkedHashMap<String, Set<GroupInfo>> groupMemberMap = new LinkedHashMap<String, Set<GroupInfo>>();
	private final LinkedHashMap<String, GroupInfo> groupInfoMap = new LinkedHashMap<String, GroupInfo>();

	/**
	 * Header cursors replaced by buildShareCursor are queued here instead of being closed at once,
	 * because the merged cursor the adapter is showing may still wrap them. closeCursors closes
	 * whichever ones are still reachable.
	 */
	private List<WeakReference<Cursor>> openedCursors = new ArrayList<WeakReference<Cursor>>();

	/**
	 * Set on a row click and cleared by the handler 500 ms later, so a second click within that
	 * window is dropped.
	 */
	private boolean itemClickPending = false;// 过滤快速点击
	private boolean hideDialogInput;
	private boolean fullContactInfo;
	private String callerSource;// 埋点参数
	private boolean searchReported = false; // 是否上报过搜索操作埋点
	private boolean isPluginShare = false; // 是否是和社交无关的插件分享
	private boolean withMe;// 是否包含自己

	/**
	 * Debounced search task. afterTextChanged posts it 20 ms after the last edit; it runs on the
	 * handler's main thread, reads the current box text and hands it to the background
	 * searchAsync.
	 */
	private final Runnable searchRunnable = new Runnable() {
		private Object lock = true;

		@Override
		public final void run() {
			synchronized (lock) {
				searchAsync(searchInput.getText().toString());// 搜索
			}
		}
	};
	/**
	 * Maps a group's target id to its scene name. Case 12 in onItemClick copies the entry into the
	 * outgoing message's user name when the entry is not empty.
	 */
	private HashMap<String, String> sceneNames = new HashMap<String, String>();
	/**
	 * Multi-select picks keyed by target id, in pick order. refreshSelection gives this same map
	 * instance to the adapter, and buildTargetBundle keeps its order for the targets it sends.
	 */
	private LinkedHashMap<String, ShareTarget> selectedTargets = new LinkedHashMap<String, ShareTarget>();// 多选已选对象

	@AfterViews
	protected final void initViews() {
		// Examples: actionType 4 without a share model, or 32 without a message, clears this flag
		// and the page finishes; 8 needs neither object.
		boolean validParam = true;
		resultHandler = pendingShareResultHandler;
		pendingShareResultHandler = null;
		// 分享参数
		shareModel = pendingShareModel;
		pendingShareModel = null;
		shareMessage = pendingShareMessage;
		pendingShareMessage = null;

		if (getIntent() != null) {
			// A hand-off slot wins over the intent; the serialized extra is only read when the
			// slot was empty.
			if (shareModel == null) {
				shareModel = (ShareModel) getIntent().getSerializableExtra("shareContent");
			}

			if (shareMessage == null) {
				shareMessage = (SocialMediaMessage) getIntent().getSerializableExtra("socialMediaMessage");
			}

			// An empty Bundle stands in for missing extras so that the later reads and the click
			// handlers never see null.
			extras = getIntent().getExtras();
			if (extras == null) {
				extras = new Bundle();
			}

			// 是否下一页为根据手机号搜索
			showFollowEachPhone = getIntent().getBooleanExtra(
					"extra_show_follow_each_phone", false);
			// 获取分享类型
			actionType = getIntent().getIntExtra("actionType", -1);
			selectMoreText = getIntent().getStringExtra("extra_1st_page_select_more_text");
			hideDialogInput = getIntent().getBooleanExtra("hide_dialog_input", false);
			fullContactInfo = getIntent().getBooleanExtra("extra_full_contact_info", false);
			// 获取埋点参数
			callerSource = extras.getString("caller_source");
			// 判断是否从插件调用
			int extraPluginType = extras.getInt("extra_plugin_type");
			// Bit 2 of the plugin type marks a plugin share. onItemClick tests the same bit again
			// when the multi-select row is clicked.
			isPluginShare = (extraPluginType & 2) > 0;
			// 是否包含自己,只有32和8类型读取参数
			if (actionType == 32 || actionType == 8) {
				// Only chat (32) and pick callback (8) let the caller leave the user out; every
				// other action type includes them.
				withMe = extras.getBoolean("withMe");
			} else {
				withMe = true;
			}

			// 支持的类型: 4 外部分享, 32 聊天, 8 选人回调
			if (actionType == 4 || actionType == 32 || actionType == 8){
				// A missing extra gives 9, and zero or negative values are also reset to 9, so the
				// multi-select cap is always at least 1.
				maxSelectCount = getIntent().getIntExtra("extra_max_select_count", 9);
				if (maxSelectCount <= 0) {
					maxSelectCount = 9;
				}

				if(actionType == 4 && shareModel == null){
					validParam = false;
				}
				if(actionType == 32 && shareMessage == null){
					validParam = false;
				}
			} else {
				validParam = false;
				SocialLogger.error(ShareLogTags.TAG, "\u591a\u9009\u4e09\u5408\u4e00,\u4e0d\u652f\u6301\u7684\u64cd\u4f5c\u7c7b\u578b " + actionType,
						new Throwable());
			}
		} else {
			validParam = false;
		}
		
		if (!validParam) {
			// On this path the page reports, logs and finishes before any service lookup or view
			// setup, so none of the listeners below are attached.
			ErrorReporter.mtBizReport("", "", String.valueOf(actionType), null);

			LogCatLog.e(ShareLogTags.TAG, "ShareEntryAllChannel \u5165\u53c2\u9519\u8bef " + actionType);
			finish();
		} else {
			// Created on the main thread, so every runnable posted to it (search debounce, click
			// unlock, delayed finish) runs on the main thread.
			handler = new Handler();

			MicroApplicationContext context = AlipayApplication
					.getInstance().getMicroApplicationContext();
			imageService = (MultimediaImageService) context
					.findServiceByInterface(MultimediaImageService.class.getName());
			shareService = (SocialSdkShareService) context
					.findServiceByInterface(SocialSdkShareService.class.getName());

			chooseWidget.setOnIconSelectListener(iconSelectListener, false);
			// 搜索编辑框
			searchInput = chooseWidget.getmSearchBarInputBox();
			searchInput.addTextChangedListener(this);
			searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Returning false leaves every key, including the Done action, to the default
			// handling.
			searchInput.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			searchInput.clearFocus();

			// 最近聊天列表
			recentContactsList.setOnItemClickListener(this);
			imageService.optimizeView(recentContactsList, null);

			// An empty click handler makes the empty-result view take taps so they do not reach
			// the list underneath.
			emptyContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				} // 防穿透拦截
			});

			titleBar.setTitleText(getString(R.string.text_share_title));
			titleBar.setRightButtonText(getString(R.string.multi_select));
			titleBar.getRightButton().setOnClickListener(multiSelectClickListener);
			// The right button starts hidden. updateRightButton and the multi-select listener also
			// end by setting it GONE, whatever label they chose.
			titleBar.getRightButton().setVisibility(View.GONE);
			// 加载数据
			loadShareData();
		}
	}

	/**
	 * Builds the header rows shown above recent chats. Each row has six columns, but only
	 * itemType, itemId and a few display fields are filled, and _id stays null. Feed and group
	 * rows appear only when there is no share model or its type is 2, 3, 7, 8 or 16; the
	 * multi-select row always comes last. Example: with 5 groups and showAllMembers off, the rows
	 * are feed, 3 groups, more-groups and multi-select, 6 in all; with showAllMembers on, 1 + 5 +
	 * 1 = 7.
	 */
	private MatrixCursor buildShareCursor(ArrayList<ShareTarget> groupTargets) {
		// The previous header cursor may still be inside the merged cursor the adapter holds, so
		// it is queued for closeCursors instead of being closed here.
		if (shareRowsCursor != null) {
			//先缓存,后面再关闭
			WeakReference<Cursor> weakCursor = new WeakReference<Cursor>(shareRowsCursor);
			openedCursors.add(weakCursor);
		}

		String[] cols = {"_id", "itemType", "itemId", "displayName", "icon", "groupCount"};
		MatrixCursor cursor = new MatrixCursor(cols);

		boolean shouldSkip;
		if (shareModel == null) {
			shouldSkip = false;
		} else {
			switch (shareModel.getType()) {
				case 2:
				case 3:
				case 7:
				case 8:
				case 16:
					shouldSkip = false;
					break;
				default:
					shouldSkip = true;
					break;
			}
		}

		if (!shouldSkip) { // 展示动态和圈子入口
			Object[] feedRow = new Object[6];
			feedRow[1] = "11";
			feedRow[2] = 11;
			feedRow[3] = getString(R.string.text_my_feed);
			cursor.addRow(feedRow);

			int listSize = groupTargets.size();
			// At most three groups are shown until the more-groups row sets showAllMembers.
			int maxIcon = showAllMembers ? listSize : Math.min(3, groupTargets.size());
			for (int index = 0; index < maxIcon; index++) {
				ShareTarget target = groupTargets.get(index);
				Object[] row = new Object[6];
				row[1] = "12";
				row[2] = target.getTargetId();
				row[3] = target.getTargetName();
				row[4] = target.getTargetLogo();
				cursor.addRow(row);
			}

			// The more row appears only when a group is hidden: with exactly 3 groups, all three
			// are shown and there is no more row.
			if (groupTargets.size() > 3 && !showAllMembers) {
				// "更多圈子" 选项
				Object[] moreRow = new Object[6];
				moreRow[1] = "-10003";
				moreRow[2] = -10003;
				cursor.addRow(moreRow);
			}
		}

		// "多选" 选项
		Object[] mulRow = new Object[6];
		mulRow[1] = "-10004";
		mulRow[2] = -10004;
		// The label comes from an intent extra and is null when the caller did not pass one.
		mulRow[3] = selectMoreText;
		cursor.addRow(mulRow);
		return cursor;
	}

	/**
	 * If the model's extend map has localShare set to true, the page only finishes. Otherwise the
	 * result is reported with the given scene: 0 after a finished feed or group post or the result
	 * dialog's negative button, -2 on back. The notify branch does not finish the page itself.
	 */
	private void shareWithType(int scene) {
		if (shareModel.getExtendMaps().get("localShare") != null && (boolean)shareModel.getExtendMaps().get("localShare")) {
			finish();
		} else {
			ShareModelUtils.notifyShareResult(this, shareModel, scene);
		}
	}

	/**
	 * Wraps one target in a one-entry map so that the single-pick and multi-pick paths share
	 * showShareDialog.
	 */
	private void selectTarget(ShareTarget item) {
		LinkedHashMap<String, ShareTarget> targets = new LinkedHashMap<String, ShareTarget>();
		targets.put(item.getTargetId(), item);
		showShareDialog(targets);
	}

	/**
	 * Turns a share model into the message the feed and group editors take. Types 2 and 16 become
	 * an image object, type 8 a link titled with the fund name from the extend map, and every
	 * other type a link with the model's title. The no-link-cache flag is added for every type
	 * except 3. App identity fields are copied from the model and its extend map.
	 */
	private static SocialMediaMessage buildMediaMessage(ShareModel model) {
		SocialMediaMessage sharemessage = new SocialMediaMessage();
		if (model.getType() == 2 || model.getType() == 16) {
			ImageObject imageObject = new ImageObject();
			imageObject.imageUrl = model.getBigImage();
			imageObject.imageHeight = model.getImageHeight();
			imageObject.imageWidth = model.getImageWidth();
			sharemessage.mediaObject = imageObject;
		} else if (model.getType() == 8) {
			LinkObject linkObject = new LinkObject();
			linkObject.linkUrl = model.getUrl();
			linkObject.linkTitle = ShareModelUtils.getExtendString(model,
					"fundName");
			linkObject.linkThumbUrl = model.getThumb();
			linkObject.thumbByte = model.getImageByte();
			sharemessage.mediaObject = linkObject;
		} else {
			LinkObject linkObject = new LinkObject();
			linkObject.linkUrl = model.getUrl();
			linkObject.linkTitle = model.getTitle();
			linkObject.linkThumbUrl = model.getThumb();
			linkObject.thumbByte = model.getImageByte();
			sharemessage.mediaObject = linkObject;
		}

		// 网页分享不保存
		if (model.getType() != 3) {
			sharemessage.ext = new HashMap<>();
			sharemessage.ext.put("notSaveLinkCache", 1);
		}
		// 分享者信息 AppID PackageName sdkVer
		sharemessage.appName = model.getAppName();
		sharemessage.appLogo = model.getAppIcon();
		sharemessage.appId = model.getAppId();
		sharemessage.appName = model.getAppName();
		sharemessage.packageName = ShareModelUtils.getExtendString(model,
				ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME);
		sharemessage.sdkVer = ShareModelUtils.getExtendValue(model,
				ShareConstants.EXTRA_MESSAGE_SDK_VERSION);
		return sharemessage;
	}

	/**
	 * 刷新三合一中的圈子
	 */
	private void refreshShareList() {
		// Rebuilds the header after the groups change (the async group result or the more-groups
		// row) and merges it again with the same recent cursor. needCloseCR is false because
		// closing the old merged cursor would also close the recent cursor it shares with the new
		// one.
		shareRowsCursor = buildShareCursor(groupTargets);
		totalCount = shareRowsCursor.getCount();
		mergedCursor = new MergeCursor(new Cursor[]{shareRowsCursor, recentCursor});
		refreshList(mergedCursor, false, 0, false);// 合并
	}

	/**
	 * 单选切换为多选
	 */
	private View.OnClickListener multiSelectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing until the first list load has created the adapter.
			if (listAdapter != null) {
				if (!multiSelectMode) {// 切换到多选
					selectedTargets.clear();
					multiSelectMode = true;

					titleBar.setRightButtonText(getString(R.string.single_select));
				} else {
					// Leaving multi-select is only possible when nothing is picked. With picks,
					// the click only refreshes, and by then updateRightButton will have swapped
					// this listener for the confirm listener.
					if (selectedTargets.size() == 0) {
						selectedTargets.clear();
						multiSelectMode = false;
						titleBar.setRightButtonText(getString(R.string.multi_select));
					}
				}

				titleBar.getRightButton().setVisibility(View.GONE);
				refreshSelection();
				listAdapter.setSelectionMode(multiSelectMode);
			}
		}
	};

	/**
	 * Picks the label and listener from the mode and the selection size. Single mode offers
	 * multi-select. Multi mode with picks shows the confirm label filled with the count (3 picks
	 * gives "3") and sends through confirmClickListener. Multi mode with no picks offers a way
	 * back to single select.
	 */
	private void updateRightButton() {
		if (!multiSelectMode) {
			titleBar.setRightButtonText(getString(R.string.multi_select));
			titleBar.getRightButton().setOnClickListener(multiSelectClickListener);
		} else {
			if (selectedTargets.size() > 0) {
				titleBar.setRightButtonText(String.format(getString(R.string.format_share_confirm), "" + selectedTargets.size()));
				titleBar.getRightButton().setOnClickListener(confirmClickListener);
			} else {
				titleBar.setRightButtonText(getString(R.string.single_select));
				titleBar.getRightButton().setOnClickListener(multiSelectClickListener);
			}
		}
		titleBar.getRightButton().setVisibility(View.GONE);
	}
	
	/**
	 * Pushes the current selection to the chip widget and the adapter, then updates the title
	 * button; it runs after every change to selectedTargets.
	 */
	protected final void refreshSelection() {
		if (chooseWidget != null) {
			chooseWidget.refresh(selectedTargets);
		}
		if (listAdapter != null) {
			listAdapter.selectedTargets = selectedTargets;
			listAdapter.notifyDataSetChanged();
		}
		updateRightButton();
	}

	/**
	 * 多选的时候已选择好友展示控件
	 */
	private FriendsChooseWidget.OnIconSelectListener iconSelectListener = new FriendsChooseWidget.OnIconSelectListener() {
		@Override
		public void onIconSelect(FriendsChooseWidget.FriendInfo friendInfo) {
			// 取消选择
			selectedTargets.remove(friendInfo.getId());
			refreshSelection();
		}
	};

	/**
	 * 圈子查询回调
	 */
	private GroupService.QueryResultHandler groupQueryHandler = new GroupService.QueryResultHandler() {

		@Override
		public void onQueryFinished(JSONArray result) {
			// Rebuilds groupTargets and a fresh sceneNames map from the async result, treating
			// null as an empty array, then rebuilds the header. Each element's title, communityId
			// and logoUrl become the target's name, id and logo, and a scene name is kept only
			// when it is not empty.
			groupTargets = new ArrayList<ShareTarget>();
			JSONArray jsonArray = result;
			if (result == null) {
				jsonArray = new JSONArray();
			}
			sceneNames = new HashMap<String, String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				ShareTarget groupInfo = new ShareTarget();
				groupInfo.setTargetName(jsonObject.optString("title"));
				groupInfo.setTargetId(jsonObject.optString("communityId"));
				groupInfo.setTargetLogo(jsonObject.optString("logoUrl"));
				if (!TextUtils.isEmpty(jsonObject.optString("sceneName"))) {
					sceneNames.put(groupInfo.getTargetId(), jsonObject.optString("sceneName"));
				}
				groupTargets.add(groupInfo);
			}
			LogCatLog.i(ShareLogTags.TAG, groupTargets.size() + "");
			refreshShareList();
		}
	};
	/**
	 * Sends the whole selection through showShareDialog, in pick order.
	 */
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 多选批量分享
			showShareDialog(selectedTargets);
		}
	};

	/**
	 * Shows a dialog on the UI thread and logs instead of throwing if the show fails. Background
	 * methods such as resolveAndShowDialog reach it through the annotation's UI-thread dispatch.
	 */
	@UiThread
	protected void showDialogSafely(Dialog dialog) {
		try {
			dialog.show();
		} catch (Exception e) {
			LogCatLog.e(ShareLogTags.TAG, e.toString(), e);
		}
	}

	@Background
	protected void closeCursors(Cursor cursor0) {
		if (cursor0 != null) {
			cursor0.close();
		}
		if (mergedCursor != null) mergedCursor.close();
		for (WeakReference<Cursor> weakCursor : openedCursors) {
			if (weakCursor != null && weakCursor.get() != null) {
				weakCursor.get().close();
			}
		}
	}

	/**
	 * 刷新列表
	 */
	@UiThread
	protected void refreshList(Cursor newCursor, boolean searchResult, int count, boolean needCloseCR) {
		// A search result that arrives after the box was cleared would overwrite the restored
		// default list, so it is dropped. Default content (searchResult false) always passes.
		if (searchInput.getText().toString().trim().length() == 0 && searchResult) {
			LogCatLog.i(ShareLogTags.TAG, "refreshList return");
			return;
		}

		LogCatLog.i(ShareLogTags.TAG, "refreshList cursor count is " + newCursor.getCount());

		this.searchResult = searchResult;
		int len = newCursor.getCount();
		// The empty view shows only for a search with zero rows; an empty default list leaves it
		// hidden.
		emptyContent.setVisibility(searchResult && len == 0 ? View.VISIBLE : View.GONE);

		// The first cursor creates the adapter. Later cursors are swapped in together with their
		// row count and the header count.
		if (listAdapter == null) {
			listAdapter = new ChannelRecentAdapter(this, imageService, newCursor);
			listAdapter.setChatPosition(totalCount);
			recentContactsList.setAdapter(listAdapter);
			imageService.optimizeView(recentContactsList, null);
			listAdapter.notifyDataSetChanged();
		} else {
			Cursor oldCursor = listAdapter.swapData(newCursor, count, totalCount, searchResult);
			// The swapped-out cursor is closed only when the caller allows it and it is not the
			// current merged cursor, so the default list survives a swap back from search.
			if (mergedCursor != oldCursor && oldCursor != null && needCloseCR) {
				//只有搜索cursor才需要回收
				oldCursor.close();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { // ignore
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Edits made before loadShareData built the merged cursor, or after destroy, are ignored.
		if (!destroyed) {
			if (mergedCursor != null) {
				// The tracking event fires once per page, on the first edit after loading.
				if (!searchReported) {
					searchReported = true;
					// 进入此页后的第一次搜索 上报一次SPM埋点
					ShareTrackUtils.trackShareEvent("", callerSource, ShareTrackUtils.getShareTypeParam(showFollowEachPhone), isPluginShare ? "" : "", null);
				}
				String queryString = editable.toString();
				// Whitespace-only input counts as empty. The pending search is cancelled and the
				// default list restored with needCloseCR true, so the last search cursor is
				// closed, and the list scrolls to the top.
				if (queryString.trim().length() == 0) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					handler.removeCallbacks(searchRunnable);
					refreshList(mergedCursor, false, 0, true);
					// 搜索-无关键字
					recentContactsList.setSelection(0);
				} else { // 搜索-非空
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// Each edit cancels the previous pending search, so typing "abc" quickly runs
					// a single search for "abc", 20 ms after the last key.
					handler.removeCallbacks(searchRunnable);
					handler.postDelayed(searchRunnable, 20);
				}
			}
		}
	}

	@Background
	protected void loadShareData() {
		long startTime1 = System.currentTimeMillis();
		RecentSessionDaoOp recentDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
		this.searchListener = recentDaoOp.getSearchListener();
		recentCursor = recentDaoOp.loadShareRecentCursor(withMe);
		GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
		// 从本地数据库DB拉取转发数据
		groupInfoDaoOp.composeMemberMappingGroup(false, true, groupMemberMap, groupInfoMap);

		long time1 = System.currentTimeMillis() - startTime1;
		LogCatLog.i(ShareLogTags.TAG, "\u793e\u4ea4\u6570\u636e\u52a0\u8f7d\u8017\u65f6 " + time1);

		long startTime2 = System.currentTimeMillis();

		// The synchronous group query fills the first header, and the async query at the end
		// refreshes it through groupQueryHandler. Both run only when club sharing is enabled and
		// GroupService is found; otherwise the header has no group rows.
		groupTargets = new ArrayList<ShareTarget>();
		GroupService groupService = (GroupService) mApp.getMicroApplicationContext().findServiceByInterface(GroupService.class.getName());
		if (isClubShareEnabled() && groupService != null) {
			JSONArray jsonArray = groupService.queryMyJoinedGroups();
			if (jsonArray == null) {
				jsonArray = new JSONArray();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				ShareTarget target = new ShareTarget();
				target.setTargetName(jsonObject.optString("title"));
				target.setTargetId(jsonObject.optString("communityId"));
				target.setTargetLogo(jsonObject.optString("logoUrl"));

				if (!TextUtils.isEmpty(jsonObject.optString("sceneName"))) {
					sceneNames.put(target.getTargetId(), jsonObject.optString("sceneName"));
				}
				groupTargets.add(target);
			}
			long time2 = System.currentTimeMillis() - startTime2;
			LogCatLog.i(ShareLogTags.TAG, "\u5708\u5b50\u6570\u636e\u52a0\u8f7d\u8017\u65f6 " + time2);
		} else {
			LogCatLog.i(ShareLogTags.TAG, "\u5f00\u5173\u914d\u7f6e\u4e0d\u5305\u542b\u5708\u5b50\u6570\u636e \u6216\u8005groupService\u7a7a " + (groupService == null));
		}
		shareRowsCursor = buildShareCursor(groupTargets);
		// The header count is taken before merging so that refreshList can pass it to the adapter
		// as the chat position.
		totalCount = shareRowsCursor.getCount();
		mergedCursor = new MergeCursor(new Cursor[]{shareRowsCursor, recentCursor});

		// On this first call the adapter is created, so nothing is swapped or closed.
		refreshList(mergedCursor, false, 0, true);
		if (isClubShareEnabled() && groupService != null) {
			groupService.queryMyJoinedGroupsAsync(groupQueryHandler);// 异步请求圈子数据
		} else {
			LogCatLog.i(ShareLogTags.TAG, "\u5f00\u5173\u914d\u7f6e\u4e0d\u5305\u542b\u5708\u5b50\u6570\u636e \u6216\u8005groupService\u7a7a,\u4e0d\u518d\u53bb\u5f02\u6b65\u62c9\u53d6\u5708\u5b50\u6570\u636e" + (groupService == null));
		}
	}

	@Background
	protected void searchAsync(final String key) {
		if (!destroyed && searchListener != null) {
			//1.ui显示关注
			final Cursor cursor = searchListener.doSearchFriend(key, withMe);
			final int itemSize = cursor.getCount();
			// Wrapping gives the first result its own cursor object, separate from the merge that
			// reuses the same friend cursor in the second step.
			final Cursor friendCursor = new MergeCursor(new Cursor[]{cursor});

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String searchKey = searchInput.getEditableText().toString();
					if (TextUtils.isEmpty(searchKey) || !searchKey.equals(key)) {
						return;
					}
					// needCloseCR true here closes the previous search's cursor when this result
					// replaces it.
					refreshList(friendCursor, true, itemSize, true);
				}
			});

			//2.显示群聊
			Cursor groupCursor = searchListener.doSearchGroup(key, groupMemberMap, groupInfoMap);
			final Cursor cursor3 = new MergeCursor(new Cursor[]{cursor, groupCursor});
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String searchKey = searchInput.getEditableText().toString();
					if (TextUtils.isEmpty(searchKey) || !searchKey.equals(key)) {
						return;
					}
					// needCloseCR false: the cursor replaced here is normally the first step's
					// wrapper, and closing a MergeCursor also closes the friend cursor it shares
					// with cursor3.
					refreshList(cursor3, true, itemSize, false);
				}
			});
		}
	}

	/**
	 * 展示分享框
	 */
	@UiThread
	protected void showShareDialog(final LinkedHashMap<String, ShareTarget> targets) {

		// Routes the chosen targets by action type. Chat shares (32) show the message dialog,
		// first resolving stranger accounts when full contact info is asked for. Pick callbacks
		// (8) hand the targets to the caller, also resolved if asked. External shares (4) build a
		// preview dialog that matches the share model's type. Any other action type does nothing.
		switch (actionType) {
			case 32:
				if (fullContactInfo) {
					resolveAndShowDialog(targets);
				} else {
					showChatShareDialog(targets);
				}
				break;
			case 8:
				if (fullContactInfo) {
					resolveContactsAndShare(targets);
				} else {
					handleTargetSelected(buildTargetBundle(targets));
				}
				break;
			case 4: {
				com.alipay.mobile.socialshare.widget.ShareDialog.OnShareButtonClickListener listener = new com.alipay.mobile.socialshare.widget.ShareDialog.OnShareButtonClickListener() {
					// 点击事件
					@Override
					public void onClick(String msg, int which) {
						// Any button except the negative one confirms; the dialog's input text
						// goes with the share as its message.
						if (which != Dialog.BUTTON_NEGATIVE) { // 点击确定
							showProgressDialog(null);
							sendMessages(targets, shareModel,
									msg);
						}
					}
				};
				ShareModel model = shareModel;
				com.alipay.mobile.socialshare.widget.ShareDialog dialog = null;
				// The model can be null here if the page was rebuilt without the hand-off objects,
				// so the page closes instead of showing a dialog.
				if (model == null) {
					LogCatLog.e(ShareLogTags.TAG, "\u5f00\u542f\u4e86\u4e0d\u4fdd\u7559\u540e\u53f0\u6d3b\u52a8\u5bfc\u81f4showShareDialog\u7684\u65f6\u5019\u627e\u4e0d\u5230shareModel,\u5173\u95ed\u9875\u9762");
					finish();
					return;
				} else {
					List<ShareTarget> targetList = ShareModelUtils.toTargetList(targets);
					// Model types without a case, such as 4 or 9, leave the dialog null, so no
					// dialog is shown and the click has no visible effect.
					switch (model.getType()) {
						case 1: {
							dialog = new ShareDialogText.Builder(this, targetList)
									.setText(model.getText()).create();
							break;
						}
						case 2: {
							dialog = new ShareDialogImage.Builder(this, targetList)
									.setImage(model.getImageByte())
									.setImageUrl(model.getBigImage())
									.setImageWidth(model.getImageWidth())
									.setImageHeight(model.getImageHeight()).create();
							break;
						}
						case 3: {
							dialog = new ShareDialogWebPage.Builder(this, targetList)
									.setTitle(model.getTitle())
									.setDescription(model.getDescription())
									.setImage(model.getThumb()).setImage(model.getImageByte()).create();
							break;
						}
						case 5: {
							dialog = new ShareDialogWebWithStar.Builder(this, targetList)
									.setImage(model.getThumb())
									.setTitle(model.getTitle())
									.setSubTitle(model.getSubTitle())
									.setDesc(model.getDescription())
									.setScore(model.getExtendData()).create();
							break;
						}
						case 6: {

							String stockName = (String) model.getExtendMaps().get("stockName");
							String stockCode = (String) model.getExtendMaps().get("stockCode");
							String stockPrice = String.valueOf(shareModel.getExtendMaps().get("stockPrice"));
							String stockPriceChange = (String) shareModel.getExtendMaps().get("stockPriceChange");
							String stockPriceChangeRatio = (String) shareModel.getExtendMaps().get("stockPriceChangeRatio");
							long time = ShareModelUtils.getExtendLong(model, "time");
							// A missing status becomes 0; a present one is unboxed as an int.
							int status = shareModel.getExtendMaps().get("status") == null ? 0 : (int)shareModel.getExtendMaps().get("status");
							dialog = new ShareDialogStock.Builder(this, targetList)
									.setStockName(stockName)
									.setStockCode(stockCode)
									.setStockPrice(stockPrice)
									.setStockPriceChange(stockPriceChange)
									.setStockPriceChangeRatio(stockPriceChangeRatio)
									.setStatus(status)
									.setTime(time)
									.setImageBytes(model.getImageByte())
									.setImageUrl(model.getThumb()).create();
							break;
						}
						case 7: {
							dialog = new ShareDialogTaobao.Builder(this, targetList)
									.setImage(model.getThumb()).setTitle(model.getTitle())
									.setImageByte(model.getImageByte()).setPrice(ShareModelUtils.getExtendString(model, "price"))
									.setOriginPrice(ShareModelUtils.getExtendString(model, "originPrice")).create();
							break;
						}
						case 8: {

							String name = ShareModelUtils.getExtendString(model, "fundName");
							String price = ShareModelUtils.getExtendString(model, "price");
							String dayIncrease = ShareModelUtils.getExtendString(model, "dayIncrease");
							String weekIncrease = ShareModelUtils.getExtendString(model, "weekIncrease");
							String code = ShareModelUtils.getExtendString(model, "code");
							String subTitle1 = ShareModelUtils.getExtendString(model, "");
							String subTitle2 = ShareModelUtils.getExtendString(model, "");
							String tag = ShareModelUtils.getExtendString(model, "tag");
							long fundDate = ShareModelUtils.getExtendLong(model, "time");
							dialog = new ShareDialogFund.Builder(this, targetList)
									.setImage(model.getThumb()).setImageByte(model.getImageByte()).
											setFundName(name).setFundCode(code).setFundPrice(price).setDayIncrease(dayIncrease).setWeekIncrease(weekIncrease)
									.setTag(tag).setSubTitle1(subTitle1).setSubTitle2(subTitle2).setUi(model.getUi()).setFundDate(fundDate).create();
							break;
						}
						case 10: {
							// The name card type is shown as text, with the display name placed
							// into a formatted string.
							String displayName = ShareModelUtils.getExtendString(model, "displayName");

							dialog = new ShareDialogText.Builder(this, targetList)
									.setText(String.format(getString(R.string.fromat_namecard), displayName))
									.create();
							break;
						}
						case 11: {
							dialog = new ShareDialogVideo.Builder(this, targetList)
									.setVideoId(model.getBigImage())
									.setVideoWidth(model.getImageWidth())
									.setVideoHeight(model.getImageHeight()).create();
							break;
						}
						case 16: {
							// Type 16 uses the same image dialog as type 2, but also passes the
							// big image as a path and turns on GIF display.
							dialog = new ShareDialogImage.Builder(this, targetList)
									.setImage(model.getImageByte())
									.setImagePath(model.getBigImage())
									.setImageUrl(model.getBigImage())
									.setImageWidth(model.getImageWidth())
									.setImageHeight(model.getImageHeight())
									.setHasGif(true).create();
							break;
						}
						default: {
							break;
						}
					}
				}

				if (dialog != null) {
					dialog.setOnClickListener(listener);
					showDialogSafely(dialog);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 多选三合一,根据targetType选择社交和分享的类型
	 */
	@Background
	protected void sendMessages(LinkedHashMap<String, ShareTarget> targets,
			ShareModel shareModel, String inputString) {

		// Background send for external shares. When the model has image bytes but no thumb, the
		// bytes are uploaded synchronously and the returned cloud id becomes the thumb, so each
		// message below refers to the uploaded image. A failed or empty upload leaves the thumb
		// empty.
		if (shareModel.getImageByte() != null && shareModel.getImageByte().length > 0 && TextUtils.isEmpty(shareModel.getThumb())){
			MicroApplicationContext microApplication = mApp.getMicroApplicationContext();
			MultimediaImageService imageService = (MultimediaImageService) microApplication
					.findServiceByInterface(MultimediaImageService.class.getName());
			APImageUpRequest up = new APImageUpRequest();
			up.isSync = true;
			up.fileData = shareModel.getImageByte();
			APMultimediaTaskModel task = imageService.uploadImage(up, MultiCleanTag.ID_OTHERS);
			if (task != null && !TextUtils.isEmpty(task.getCloudId())){
				shareModel.setThumb(task.getCloudId());
			}
		}

		// 三合一分享统一走私有的发送入口
		for (ShareTarget item : targets.values()) {
			// One message per target, in map order, each with the same model and input text.
			MessageFactory.shareMessage(item.getTargetId(), String.valueOf(item.getTargetType()), shareModel, inputString);// 走社交发送
		}
		// External shares that are not local end on the result dialog. Local shares and other
		// action types report success to the caller, then close after 500 ms with a toast.
		if (actionType == 4 && (shareModel.getExtendMaps().get("localShare") == null || !(boolean)shareModel.getExtendMaps().get("localShare"))) {// 外部分享且非本地分享时展示分享结果
			dismissProgressDialog();
			showOutShareResult(shareModel);
		} else {
			if (resultHandler != null) {
				resultHandler.onShareSucceed(buildTargetBundle(targets));
			}

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
					toast(getString(R.string.share_success), 0);
					finish();
				}
			}, 500);
		}

	}

	/**
	 * Copies the targets in map order into an ArrayList under "shareTargets"; an empty map gives
	 * an empty list.
	 */
	private static Bundle buildTargetBundle(LinkedHashMap<String, ShareTarget> targets) {
		ArrayList<ShareTarget> targetList = new ArrayList<ShareTarget>();
		for (ShareTarget item : targets.values()) {
			targetList.add(item);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareTargets", targetList);
		return bundle;
	}

	@Background
	protected void resolveContactsAndShare(final LinkedHashMap<String, ShareTarget> targets) {
		// For person targets (type 1) without an account, looks up all their ids in one batch
		// query and attaches the results; ids that are not found get null. The targets are then
		// returned to the caller.
		showProgressDialog(null);

		final List<String> strangerIds = new ArrayList<String>();
		for (ShareTarget item : targets.values()) {
			if (item.getTargetType() == 1 && item.getContactAccount() == null) {
				strangerIds.add(item.getTargetId());
			}
		}
		AliAccountDaoOp accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		final HashMap<String, ContactAccount> strangers = accountDaoOp.queryExistingAccounts(strangerIds);

		for (ShareTarget item : targets.values()) {
			if (item.getTargetType() == 1 && item.getContactAccount() == null) {
				item.setContactAccount(strangers.get(item.getTargetId()));
			}
		}

		handleTargetSelected(buildTargetBundle(targets));
	}

	@UiThread
	protected void handleTargetSelected(Bundle bundle) {
		// Without a callback the page closes. Otherwise the callback's return value decides
		// whether it closes.
		if (resultHandler == null) {
			finish();
			SocialLogger.error(ShareLogTags.TAG, "\u4e09\u5408\u4e00\u9009\u4eba\u56de\u8c03,mShareResultHandler is null .... ");
		} else {
			boolean shouldFinish = resultHandler.onTargetSelected(this, bundle);
			if (shouldFinish) {
				finish();
			}
			SocialLogger.error(ShareLogTags.TAG, "\u4e09\u5408\u4e00\u9009\u4eba\u56de\u8c03, \u56de\u8c03\u5b8c\u6210 ");
		}
	}

	@Background
	protected void resolveAndShowDialog(final LinkedHashMap<String, ShareTarget> targets) {
		// Resolves accounts the same way as resolveContactsAndShare, then shows the chat dialog.
		// The progress dialog is dismissed right after the show is posted to the UI thread.
		showProgressDialog(null);

		final List<String> strangerIds = new ArrayList<String>();
		for (ShareTarget item : targets.values()) {
			if (item.getTargetType() == 1 && item.getContactAccount() == null) {
				strangerIds.add(item.getTargetId());
			}
		}
		AliAccountDaoOp accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		final HashMap<String, ContactAccount> strangers = accountDaoOp.queryExistingAccounts(strangerIds);

		for (ShareTarget item : targets.values()) {
			if (item.getTargetType() == 1 && item.getContactAccount() == null) {
				item.setContactAccount(strangers.get(item.getTargetId()));
			}
		}
		showChatShareDialog(targets);
		dismissProgressDialog();
	}

	@UiThread
	protected void showChatShareDialog(final LinkedHashMap<String, ShareTarget> targets) {
		// The factory builds the dialog from the stored message and the target list. On confirm,
		// the typed text replaces the message title, and the message goes with the targets to
		// handleTargetSelected.
		List<ShareTarget> targetList = ShareModelUtils.toTargetList(targets);
		com.alipay.mobile.socialshare.widget.ShareDialog dialog = ShareDialogFactory.createDialogByMessage(this, targetList, shareMessage, hideDialogInput);
		dialog.setOnClickListener(new com.alipay.mobile.socialshare.widget.ShareDialog.OnShareButtonClickListener() {
			@Override
			public void onClick(String msg, int which) {
				if (which != Dialog.BUTTON_NEGATIVE) { // 点击确定
					showProgressDialog(null);
					shareMessage.title = msg;

					Bundle bundle = buildTargetBundle(targets);
					bundle.putSerializable("message", shareMessage);

					handleTargetSelected(bundle);
				}
			}
		});

		showDialogSafely(dialog);
	}

	@UiThread
	protected void showOutShareResult(final ShareModel shareModel) {
		// Result dialog after an external share. The negative button reports scene 0 and closes
		// the page; the other button waits 500 ms, starts an app with an actionType bundle, and
		// closes.
		showDialogSafely(new OutShareResultDialog(this, shareModel).setOnClickListener(new ShareDialog.OnShareButtonClickListener() {
			@Override
			public void onClick(ShareModel shareModel0, String msg, int which) {
				if (which == Dialog.BUTTON_NEGATIVE) {
					shareWithType(0);
					finish();
				} else {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Bundle bundle = new Bundle();
							bundle.putString("actionType", "");
							mApp.getMicroApplicationContext().startApp(null, "", bundle);
							finish();
						}
					}, 500);
				}
			}
		}));
	}

	/**
	 * 选择分享对象页面的ListView回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row click dispatcher keyed on the row's itemType: -10003 expands the groups, -10004
		// opens a contact picker (three variants, by plugin flag and mode), and anything else
		// becomes a share target built from the row. The keyboard is hidden first, even for clicks
		// that are then ignored.
		KeyBoardUtil.hideKeyBoard(this, searchInput);
		// Rows whose id is -1 are ignored before the click lock is set.
		if (id == -1) {
			return;
		}

		if (itemClickPending) {
			return;
		}
		itemClickPending = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				itemClickPending = false;
			}
		}, 500);
		int type = 0;
		Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
		if (cursor == null) {
			return;
		}
		String itemType = cursor.getString(cursor.getColumnIndex("itemType"));
		if (TextUtils.isEmpty(itemType)) {
			return;
		}
		// Header rows store itemType as number strings ("11", "12", "-10003", "-10004"), so the
		// same parse serves header and chat rows.
		type = Integer.valueOf(itemType);

		if (type == -10003) { // 更多圈子
			// Sets showAllMembers and rebuilds the header, so every group shows and the more row
			// disappears.
			showAllMembers = true;
			// 行为埋点
			ShareTrackUtils.trackShareEvent("", callerSource, ShareTrackUtils.getShareTypeParam(showFollowEachPhone), isPluginShare ? "" : "", null);
			refreshShareList();
		} else if ((extras.getInt("extra_plugin_type") & 2) > 0 && type == -10004) {
			// 行为埋点
			ShareTrackUtils.trackShareEvent("", callerSource, ShareTrackUtils.getShareTypeParam(showFollowEachPhone), isPluginShare ? "" : "", null);
			// Plugin shares skip the local multi-select and open the contact service's combined
			// picker with select type 1. The title can be overridden by secondPageTitle.
			String title = extras.getString("secondPageTitle", getString(R.string.choose_contact));

			SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
			// 进入第二页
			Bundle param = new Bundle();
			param.putInt("select_type", 1);
			// 带有已知手机号
			param.putString("dataType", showFollowEachPhone ? "withKnownMobile" : "onlyFriend");
			// 带有发起请求的来源信息
			param.putString("caller_source", callerSource);
			param.putString("title", title);
			// The cap is the raw extra, not maxSelectCount, so a missing extra passes 0 here
			// rather than 9.
			param.putInt("multiMax", extras.getInt("extra_max_select_count"));
			param.putBoolean("withMe", withMe);

			contactService.selectCombinedMultiOrGroup(param, new NextOpWithActionCallback() {
				@Override
				public boolean handleNextOperation(UserOperation userOperation, Activity aliBaseActivity, SendNextAction sendNextAction) {
					// Each picked account becomes a person target (type 1) that carries its
					// account, and the whole list opens one share dialog.
					if (userOperation != UserOperation.GO_BACK) { // 分享，不是返回
						List<ContactAccount> accountList = sendNextAction.accounts;
						List<ShareTarget> list = new ArrayList<ShareTarget>();
						for (ContactAccount item : accountList) {
							ShareTarget target = new ShareTarget();
							target.setTargetType(1);
							target.setTargetId(item.userId);
							target.setTargetName(item.getDisplayName());
							target.setTargetLogo(item.headImageUrl);
							list.add(target);
							target.setContactAccount(item);
						}
						showShareDialog(ShareModelUtils.toTargetMap(list));
					}
					return false;
				}
			});

		} else if (type == -10004 && !multiSelectMode) {
			// 行为埋点
			ShareTrackUtils.trackShareEvent("", callerSource, ShareTrackUtils.getShareTypeParam(showFollowEachPhone), isPluginShare ? "" : "", null);
			SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
			// 进入第二页
			Bundle bundle = new Bundle();
			// In single mode the picker uses type 5 with a drawer, and one picked person or group
			// becomes the target for selectTarget.
			bundle.putInt("select_type", 5);
			bundle.putInt("drawer_type", 1);
			// 带有已知手机号
			bundle.putString("dataType", showFollowEachPhone? "withKnownMobile" : "onlyFriend");
			// 带有发起请求的来源信息
			bundle.putString("caller_source", callerSource);
			bundle.putString("title", getString(R.string.choose_contact));
			bundle.putBoolean("withMe", withMe);
			service.selectCombinedMultiOrGroup(bundle, new NextOpWithActionCallback() {
				@Override
				public boolean handleNextOperation(UserOperation userOperation, Activity aliBaseActivity, SendNextAction sendNextAction) {
					if (userOperation == UserOperation.GO_BACK) { // 返回
						return false;
					} else {

						// confirmSend(true) supplies the chosen item's id, name, icon and group
						// member count. A null result is logged and returns true without sharing.
						Bundle resultParam = sendNextAction.confirmSend(true);
						if(resultParam == null) {
							LogCatLog.e(ShareLogTags.TAG, "\u4e09\u5408\u4e00,resultParam is null " + sendNextAction.selectItemType);
							return true;
						}

						ShareTarget target = new ShareTarget();
						target.setTargetId(resultParam.getString("targetId"));
						target.setTargetName(resultParam.getString("name"));
						target.setTargetLogo(resultParam.getString("icon"));

						// 点击的若是人
						if (sendNextAction.selectItemType == SelectItemType.PERSON) {
							target.setTargetType(1);
							// A person pick without any account returns without sharing.
							if (sendNextAction.accounts.isEmpty()) {
								return false;
							}
							target.setContactAccount(sendNextAction.accounts.get(0));
						} else {
							target.setTargetType(2);
							target.setMemberCount(resultParam.getInt("groupMemberCount"));
						}

						selectTarget(target);
					}
					return false;
				}
			});
		} else if (type == -10004) {
			// 多选分享给好友
			Intent intent = new Intent(this, ShareMultiSelectActivity_.class);
			// In multi-select mode the picker activity receives the current picks and comes back
			// through onActivityResult with request code 101.
			intent.putExtra("extra_chose_targets",
					(ArrayList<ShareTarget>) ShareModelUtils.toTargetList(selectedTargets));
			mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 101);
		} else {
			ShareTarget target = new ShareTarget();
			// All other rows become a target: the type is derived from the row's itemType, and the
			// logo and member count come from the row, the count only when it is present.
			target.setTargetType(RecentSession.getItemType(cursor.getString(cursor.getColumnIndex("itemType"))));// 类型
			String memberCount = cursor
					.getString(cursor.getColumnIndex("groupCount"));
			String icon = cursor.getString(cursor.getColumnIndex("icon"));
			target.setTargetLogo(icon);
			if (!TextUtils.isEmpty(memberCount)) {
				target.setMemberCount(Integer.parseInt(memberCount));
			}
			// Search rows and default rows keep the id and name in different columns. Search rows
			// prefer nameNoTag and fall back to displayName.
			if (searchResult) {
				target.setTargetId(cursor.getString(cursor.getColumnIndex("")));
				// filter nameNoTag from search
				String name = cursor.getString(cursor.getColumnIndex("nameNoTag"));
				if (name != null) {
					target.setTargetName(name);
				} else
					target.setTargetName(cursor.getString(cursor.getColumnIndex("displayName")));
			} else {
				target.setTargetId(cursor.getString(cursor.getColumnIndex("itemId")));
				target.setTargetName(cursor.getString(cursor.getColumnIndex("displayName")));
			}
			// Toggle: a picked target is removed; otherwise it is added only while below
			// maxSelectCount. With a cap of 9, the tenth pick shows an alert instead.
			if (multiSelectMode) {// 多选模式
				if (selectedTargets.containsKey(target.getTargetId())) {
					selectedTargets.remove(target.getTargetId());
				} else {// 添加不超过最大限制
					if (selectedTargets.size() < maxSelectCount) {
						selectedTargets.put(target.getTargetId(), target);
					} else {// 超过最大限制的时候提示
						alert(null, String.format(
								getString(R.string.tips_multi_max_format), ""
										+ maxSelectCount),
								getString(R.string.confirm), null, null, null);
					}
				}
				refreshSelection();
				updateRightButton();
			} else {
				// For chat and pick callbacks, every row type goes to showShareDialog. Tracking
				// follows, and any tracking error is logged so it cannot break the click.
				if (actionType == 32 || actionType == 8) {
					selectTarget(target);

					try {
						switch (target.getTargetType()) {
							case 1:
							case 2: {
								HashMap<String, String> paramMap = new HashMap<String, String>();
								if (target.getTargetType() == 1) {
									paramMap.put("1", "1"); // 人分享数量
								} else {
									paramMap.put("4", "1"); // 群分享数量
								}

								// 行为埋点
								String shareSourcePageId = "";
								ShareTrackUtils.trackShareEvent("", callerSource,
										ShareTrackUtils.getShareTypeParam(showFollowEachPhone),
										isPluginShare ? "" : shareSourcePageId, paramMap);
								break;
							}
							case 11:
								ShareTrackUtils.trackShareEvent("",
										callerSource,
										ShareTrackUtils.getShareTypeParam(showFollowEachPhone),
										isPluginShare ? "" : "", null);
								break;
							case 12:
								ShareTrackUtils.trackShareEvent("",
										callerSource,
										ShareTrackUtils.getShareTypeParam(showFollowEachPhone),
										isPluginShare ? "" : "", null);
								break;
							default:
								break;
						}
					} catch (Throwable throwable) {
						LogCatLog.e(ShareLogTags.TAG, throwable);
					}
				} else {
					// External shares (4) branch on the row's itemType: person or group rows open
					// the preview dialog, 11 opens the feed editor, 12 opens the group editor, and
					// other types are ignored.
					switch (type) {
						case 1:
						case 2:
							selectTarget(target);
							break;
						case 11: // 动态
							SocialMediaMessage message = buildMediaMessage(shareModel);
							Bundle extrasFeed = new Bundle();
							extrasFeed.putBoolean("extra_disable_visible_range", false);
							// The feed editor's selection callback posts the edited message to the
							// feed, reports scene 0, and returns true.
							shareService.openFeedShareUi(message, extrasFeed, new SocialSdkShareService.ShareResultHandler(){
								@Override
								public void onShareSucceed(Bundle resultBundle) {

								}

								@Override
								public boolean onTargetSelected(Activity activity, Bundle resultBundle) {
									SocialMediaMessage feedShareMessage = (SocialMediaMessage) resultBundle.getSerializable("message");
									shareService.shareFeedMessage(feedShareMessage, true, null);
									shareWithType(0);
									return true;
								}

								@Override
								public void onShareCanceled(Bundle resultBundle) {

								}
							});
							break;
						case 12: // 圈子
							SocialMediaMessage message1 = buildMediaMessage(shareModel);
							// The group's scene name goes into the message only when one was
							// recorded for this id.
							if(!TextUtils.isEmpty(sceneNames.get(target.getTargetId()))) {
								message1.userName = sceneNames.get(target.getTargetId());
							}
							Bundle extrasFeed1 = new Bundle();
							extrasFeed1.putBoolean("extra_disable_at_person", true);
							extrasFeed1.putBoolean("extra_disable_visible_range", true);
							extrasFeed1.putString("extra_hints", getString(R.string.club_share_hints));
							extrasFeed1.putString("extra_share_feed_title", target.getTargetName());
							extrasFeed1.putString("visibility_text", getString(R.string.circle_visible));
							// This callback publishes the edited message to the clicked group by
							// its community id, reports scene 0, and returns true.
							final SocialSdkShareService.ShareResultHandler handler = new SocialSdkShareService.ShareResultHandler() {
								@Override
								public void onShareSucceed(Bundle resultBundle) {

								}

								@Override
								public boolean onTargetSelected(Activity activity, Bundle resultBundle) {
									SocialMediaMessage groupShareMessage = (SocialMediaMessage) resultBundle.getSerializable("message");
									GroupService groupService = (GroupService) mApp.getMicroApplicationContext().findServiceByInterface(GroupService.class.getName());
									Bundle extras = new Bundle();
									extras.putString("communityId", target.getTargetId());
									groupService.publishToGroups(groupShareMessage, extras);
									shareWithType(0);
									return true;
								}

								@Override
								public void onShareCanceled(Bundle bundle) {

								}
							};
							shareService.openFeedShareUi(message1, extrasFeed1, handler);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 行为埋点 用户点击了返回
		ShareTrackUtils.trackShareEvent("", callerSource, ShareTrackUtils.getShareTypeParam(showFollowEachPhone), isPluginShare ? "" : "", null);// 埋点

		// The caller hears of the cancel. External shares also report scene -2, which finishes the
		// page at once when localShare is set, before the default back handling runs.
		if (resultHandler != null) {
			resultHandler.onShareCanceled(null);
		}
		if (actionType == 4) {
			shareWithType(-2);
		}
		KeyBoardUtil.hideKeyBoard(this, searchInput);
		super.onBackPressed();
	}

	/**
	 * 判断开关配置是否包含圈子数据
	 */
	private static boolean isClubShareEnabled() {
		// True when the SOCIAL_SHARE_CLUB setting is set to a non-empty value. The fallback for a
		// missing key is the same string it is compared against, so a missing key counts as
		// disabled.
		return !"".equals(SocialConfigManager.getInstance().getString("SOCIAL_SHARE_CLUB", ""));
	}


	@Override
	protected void onDestroy() {
		// destroyed is set first so that pending searches and text changes stop. The adapter's
		// cursor is detached (a failure is only logged) and then closed in the background along
		// with the merged and queued header cursors.
		destroyed = true;
		if (shareService != null) {
			shareService.clearShareResultHandler();
		}
		Cursor cursor = null;
		if (listAdapter != null) {
			try {
				cursor = listAdapter.swapCursor(null);
			} catch (Exception e) {
				LogCatLog.e(ShareLogTags.TAG, e);
			}
		}
		closeCursors(cursor);
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        // Logs the page end with the caller source as the entity tag; it pairs with the page start
        // logged in onResume.
        super.onPause();
        //记录页面结束和entityID
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("entityContentTagId", callerSource);
        TrackIntegrator.getInstance().logPageEndWithSpmId("", this, "SocialChat", args);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //记录开始进入时间
        TrackIntegrator.getInstance().logPageStartWithSpmId("", this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result of the multi-select picker started with request 101. Chat shares (32) show the
		// dialog for the returned targets at once; otherwise the returned list becomes a new
		// selection map, which refreshSelection hands to the adapter.
		if(requestCode == 101 && resultCode == RESULT_OK){ //分享第二页返回选择的对象
			if(data != null && data.getSerializableExtra("extra_chose_targets") != null){
				ArrayList<ShareTarget> targetList = (ArrayList<ShareTarget>)data.getSerializableExtra("extra_chose_targets");
				if(actionType == 32){
					// 聊天分享时直接显示分享弹层
					showChatShareDialog(ShareModelUtils.toTargetMap(targetList));
					return;
				}
				selectedTargets = ShareModelUtils.toTargetMap(targetList);
				refreshSelection();
			}
		}
	}
}
