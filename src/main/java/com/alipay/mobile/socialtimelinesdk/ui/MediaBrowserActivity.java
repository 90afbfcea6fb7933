/*
 * Shows a list of timeline images or videos, passed in as a MediaBrowserModel extra, in a
 * full-screen PhotoBrowseView. initBrowser runs once the view is bound: it validates the model,
 * builds a Bundle of browse options and a long-press menu, turns the media list into one
 * PhotoGroup, and hands both to the view. The lifecycle callbacks are forwarded to the view, and
 * onPageSelected keeps currentPosition in step with the page on screen. Menu clicks are routed by
 * title to the share, report or favorite services. Favorite results come back through the
 * OnAddFavoriteCallback methods and are shown as toasts.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.mobile.beehive.photo.data.PhotoGroup;
import com.alipay.mobile.beehive.photo.ui.PhotoBrowseView;
import com.alipay.mobile.beehive.photo.ui.PhotoPagerListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MediaBrowserMediaInfo;
import com.alipay.mobile.personalbase.model.MediaBrowserModel;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.service.FeedDetailControlRpcService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialtimelinesdk.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(resName = "layout_single_feed_browse_activity")
public class MediaBrowserActivity extends SocialBaseActivity implements PhotoPagerListener.V2, FavoriteService.OnAddFavoriteCallback{

	@ViewById(resName = "single_feed_browser")
	protected PhotoBrowseView photoBrowseView;

	private MediaBrowserModel browseModel;
	private String currentUserId;
	private UserInfo userInfo;
	/**
	 * One-based index of the visible page; routeToActions subtracts one from it to index
	 * mediaInfoList.
	 */
	private int currentPosition = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is set; the subclass sets the
		// layout after this onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 初始化图片浏览视图
	 */
	@AfterViews
	protected final void initBrowser() {
		// Runs after photoBrowseView is bound. Each path that returns early calls finish() first.
		SocialLogger.info("tm",  "init");

		SocialLogger.info("tm",  "initAccountInfo");
		userInfo = BaseHelperUtil.obtainUserInfo();

		if (userInfo == null) {
			SocialLogger.info("tm",  "Get user info failed.");
			// finish() only schedules the close; execution continues with currentUserId left null,
			// so the owner comparison below treats the viewer as another user.
			finish();
		} else {
			currentUserId = userInfo.getUserId();
		}

		SocialLogger.info("tm",  "initFeedDataInfo");
		try {
			// If the intent has no extras, the exception is caught and browseModel stays null, so
			// the check below closes the activity.
			browseModel = (MediaBrowserModel)getIntent().getExtras().getSerializable("mediaBrowserModel");
		} catch (Exception e) {
			SocialLogger.error("tm", e.getMessage());
		}

		// mediaInfoList, mediaType and from are all required; clientId, serverId and userId are
		// not checked here.
		if (browseModel == null || browseModel.mediaInfoList == null || TextUtils.isEmpty(browseModel.mediaType)
				|| TextUtils.isEmpty(browseModel.from)) {
			SocialLogger.info("tm",  "Invalid parameters");
			finish();
			return;
		} else {
			SocialLogger.info("tm", "from: " + browseModel.from
					+ " clickedIndex: " + browseModel.clickedIndex + " userId: " + browseModel.userId
					+ " userType: " + browseModel.userType);
		}

		SocialLogger.info("tm", "initPhotoBrowseView");
		SocialLogger.info("tm", "clickedIndex: " + browseModel.clickedIndex);
		photoBrowseView.setActivity(this);
		Bundle photoBrowseOptions = new Bundle();
		// 相册中不允许选择原图
		photoBrowseOptions.putBoolean("enableSelectOrigin", false);
		// 不使用GridView分组
		photoBrowseOptions.putBoolean("enableGridGroup", false);
		// 不显示原图
		photoBrowseOptions.putBoolean("showOrigin", false);
		// 全屏显示
		photoBrowseOptions.putBoolean("fullscreenPreview", true);
		// 下载原图
		photoBrowseOptions.putBoolean("FORCE_FETCCH_ORIGINAL_PHOTO", true);
		// 视频播放完成需要给提示
		photoBrowseOptions.putBoolean("VIDEO_PLAY_FINISH_HINT", true);
		// 允许在移动网络下自动下载
		photoBrowseOptions.putBoolean("ENABLE_AUTO_DOWNLOAD_IN_MOBILE_NETWORK", true);
		// 业务id
		photoBrowseOptions.putString("businessId", MultiCleanTag.ID_TIMELINE);
		// 支持小视频边下边播
		photoBrowseOptions.putBoolean("ENABLE_SMALL_VIDEO_STREAM_PLAY",true);
		// 下拉关闭预览
		photoBrowseOptions.putBoolean("ENABLE_PULL_DOWN_FINISH_WHEN_PREVIEW", true);
		// gif发送大小上限
		photoBrowseOptions.putInt("MAX_SIZE_GIF_SEND",ConfigHelper.maxGifSize);

		// 设置长按菜单
		if (TextUtils.equals(browseModel.from, "card")) {
			// The long-press menu is built only when the page is opened from "card"; otherwise no
			// longClickMenu option is passed.
			SocialLogger.info("tm", "producePhotoMenus");
			ArrayList<PhotoMenu> photoMenus = new ArrayList<PhotoMenu>();
			PhotoMenu sendToFriends = new PhotoMenu(getString(R.string.context_menu_op_send2_friend), "sendToFriend");
			PhotoMenu identifyOfQRCode = new PhotoMenu(getString(R.string.tl_home_discern), "scan_qr");
			// This item has an empty title, so routeToActions, which matches on title, returns
			// false for it.
			PhotoMenu saveToLocal = new PhotoMenu("", "save");
			PhotoMenu report = new PhotoMenu(getString(R.string.tl_home_report), "report");
			PhotoMenu collect = new PhotoMenu(getString(R.string.collect), "collect");
			sendToFriends.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO));
			identifyOfQRCode.setMenuSupportType((byte) PhotoMenu.SUPPORT_PHOTO);
			saveToLocal.setMenuSupportType((byte) PhotoMenu.SUPPORT_PHOTO);
			report.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO));
			collect.setMenuSupportType((byte) (PhotoMenu.SUPPORT_PHOTO | PhotoMenu.SUPPORT_VIDEO));

			// Send-to-friend is offered only when serverId is set, and report only to users who do
			// not own the post. For example, another user's image without a serverId gets save,
			// collect, scan and report, while the owner's video without a serverId gets an empty
			// list.
			if (TextUtils.equals(browseModel.userId, currentUserId)) {
				if (browseModel.mediaType.equalsIgnoreCase("video")) {
					if (!TextUtils.isEmpty(browseModel.serverId)) {
						photoMenus.add(sendToFriends);
						photoMenus.add(collect);
					}
				} else if (browseModel.mediaType.equalsIgnoreCase("image")) {
					if (TextUtils.isEmpty(browseModel.serverId)) {
						photoMenus.add(saveToLocal);
						photoMenus.add(collect);
						photoMenus.add(identifyOfQRCode);
					} else {
						photoMenus.add(sendToFriends);
						photoMenus.add(saveToLocal);
						photoMenus.add(collect);
						photoMenus.add(identifyOfQRCode);
					}
				}
			} else {
				if (browseModel.mediaType.equalsIgnoreCase("video")) {
					if (TextUtils.isEmpty(browseModel.serverId)) {
						photoMenus.add(report);
					} else {
						photoMenus.add(sendToFriends);
						photoMenus.add(collect);
						photoMenus.add(report);
					}
				} else if (browseModel.mediaType.equalsIgnoreCase("image")) {
					if (TextUtils.isEmpty(browseModel.serverId)) {
						photoMenus.add(saveToLocal);
						photoMenus.add(collect);
						photoMenus.add(identifyOfQRCode);
						photoMenus.add(report);
					} else {
						photoMenus.add(sendToFriends);
						photoMenus.add(saveToLocal);
						photoMenus.add(collect);
						photoMenus.add(identifyOfQRCode);
						photoMenus.add(report);
					}
				}
			}
			photoBrowseOptions.putParcelableArrayList("longClickMenu", photoMenus);
		}
		// An out-of-range index falls back to the first item: clickedIndex 5 with 3 items gives
		// previewPosition 0 and currentPosition 1.
		photoBrowseOptions.putInt("previewPosition", browseModel.clickedIndex >= 0
				&& browseModel.clickedIndex < browseModel.mediaInfoList.size() ? browseModel.clickedIndex : 0);
		currentPosition = photoBrowseOptions.getInt("previewPosition") + 1;
		if (browseModel.mediaInfoList.size() > 1) {
			photoBrowseOptions.putBoolean("showDotIndicator", true);
		} else {
			photoBrowseOptions.putBoolean("showDotIndicator", false);
		}
		// 视频不允许横屏浏览，图片允许 ENABLE_PHOTO_LANDSCAPE_BROWSE
		if (browseModel.mediaType.equalsIgnoreCase("video")) {
			photoBrowseOptions.putBoolean("ENABLE_PHOTO_LANDSCAPE_BROWSE", false);
		} else {
			photoBrowseOptions.putBoolean("ENABLE_PHOTO_LANDSCAPE_BROWSE", true);
		}

		// All items go into one group, which is passed to the view together with the options built
		// above.
		ArrayList<PhotoGroup> groups = buildPhotoGroups();
		photoBrowseView.setPhotoGroups(groups, 0, photoBrowseOptions);
		photoBrowseView.setPhotoPagerListener(this);
	}

	/**
	 * Returns at most one group, and an empty list when mediaInfoList is empty. Every item takes
	 * the model-wide media type (image 0, video 1, anything else -1), and null entries are left
	 * out of the group.
	 */
	private ArrayList<PhotoGroup> buildPhotoGroups() {
		SocialLogger.info("tm",  "produceData4PhotoBrowse");
		ArrayList<PhotoGroup> photoGroups = new ArrayList<PhotoGroup>();

		PhotoGroup photoGroup = new PhotoGroup();
		List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
		List<MediaBrowserMediaInfo> mediaListInfos = browseModel.mediaInfoList;
		if (mediaListInfos != null && mediaListInfos.size() > 0) {
			if (browseModel.clickedIndex >= mediaListInfos.size()) {
				SocialLogger.info("tm", "clickedIndex >= mediaListInfos.size()");
				// This changes the shared model after initBrowser has already computed
				// previewPosition, so it does not change the page that opens first.
				browseModel.clickedIndex = 0;
			}

			for (MediaBrowserMediaInfo mediaInfo : mediaListInfos) {
				if (mediaInfo != null) {
					PhotoInfo photoInfo = new PhotoInfo(mediaInfo.src);
					String mediaType = browseModel.mediaType;
					int mediaValue = -1;
					if (!TextUtils.isEmpty(mediaType)) {
						if (mediaType.equalsIgnoreCase("image")) {
							mediaValue = 0;
						} else if (mediaType.equalsIgnoreCase("video")) {
							mediaValue = 1;
						}
					}
					photoInfo.setMediaType(mediaValue);
					// GIF items also carry the subtype, the file size and a first-frame thumbnail,
					// so the viewer can show a still before the animation loads.
					if(TextUtils.equals("gif", mediaInfo.type)){
						photoInfo.setMediaSubType(100);//设置子类型为gif
						photoInfo.setPhotoSize(mediaInfo.size);
						photoInfo.setThumbPath(mediaInfo.firstFrame);
					}
					photoInfos.add(photoInfo);
				}
			}
			photoGroup.setId(browseModel.clientId);
			photoGroup.setPhotoInfoList(photoInfos);
			photoGroups.add(photoGroup);
		}
		return photoGroups;
	}

	@Override
	protected void onPause() {
		super.onPause();
		photoBrowseView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the view's reference to this activity once it is destroyed.
		photoBrowseView.setActivity(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		photoBrowseView.resume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		photoBrowseView.newIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the state against the launching intent, not against a copy.
		photoBrowseView.saveInstanceState(getIntent(), outState);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so closing depends on photoBrowseView.backPressed.
		if (photoBrowseView != null) {
			photoBrowseView.backPressed();
		}
	}

	@Override
	public void onPageSelected(int position, int where, String imgId) {
		// The pager reports zero-based positions: position 2 gives currentPosition 3.
		currentPosition = position + 1;
	}

	@Override
	public void onPageClicked() {
		SocialLogger.info("tm", "onPageClicked");
		// A tap on a page is handled like the back key.
		onBackPressed();
	}

	@Override
	public void onPageScrolledAcross(int position, int offset, String imgId, String extras) {
		// Do nothing
	}

	@Override
	public boolean onPageLongClicked(String photoId, int position) {
		return false;
	}

	/**
	 * Looked up lazily on the first collect action and cached for later clicks.
	 */
	protected FavoriteService favoriteService = null;
	@Override
	public boolean onMenuClicked(PhotoMenu photoMenu) {

        if(photoMenu == null){
            return false;
        }
		// Actions are matched by the visible title, not by the id string given to the PhotoMenu
		// constructor.
		String tag = photoMenu.title;
		return routeToActions(tag);
	}

	private boolean routeToActions(String action) {
		SocialLogger.info("tm",  "routeToActions");
		if (!TextUtils.isEmpty(action)) {
			if (action.equalsIgnoreCase(getString(R.string.context_menu_op_send2_friend))) {
				SocialLogger.info("tm",  "sendToFriend");
				if (browseModel.mediaType.equalsIgnoreCase("image") || browseModel.mediaType.equalsIgnoreCase("video")) {
					MediaBrowserMediaInfo mediaInfo;
					// A single-item list always uses index 0; otherwise the current page is used,
					// so the third page gives currentPosition 3 and index 2.
					if (browseModel.mediaInfoList.size() == 1) {
						mediaInfo = browseModel.mediaInfoList.get(0);
					} else {
						if (browseModel.mediaInfoList.size() > 1) {
							mediaInfo = browseModel.mediaInfoList.get(currentPosition - 1);
						} else {
							mediaInfo = browseModel.mediaInfoList.get(0);
						}
					}

					final String type = mediaInfo.type;
					final String bigImage = mediaInfo.src;
					final int width = mediaInfo.w;
					final int height = mediaInfo.h;
					final long size = mediaInfo.size;
					final String emotionId = mediaInfo.imageMd5;

					ShareModel shareModel = new ShareModel();
					// The share type depends on the item's own type (video, gif, or anything
					// else). GIFs also send size and emotionId, taken from imageMd5, in the extend
					// map.
					if(TextUtils.equals("video", type)){
						shareModel.setType(11);
						shareModel.setImageWidth(width);
						shareModel.setImageHeight(height);
						shareModel.setBigImage(bigImage);
					}else if(TextUtils.equals("gif", type)){
						shareModel.setType(16);
						shareModel.setBigImage(bigImage);
						shareModel.setImageWidth(width);
						shareModel.setImageHeight(height);
						shareModel.setExtendMapItem("size",size);
						shareModel.setExtendMapItem("emotionId", emotionId);


					}else{
						shareModel.setType(2);
						shareModel.setImageWidth(width);
						shareModel.setImageHeight(height);
						shareModel.setBigImage(bigImage);
					}

					SocialSdkShareService socialshareService = (SocialSdkShareService)AlipayApplication.getInstance()
							.getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());

			        Bundle bundle = new Bundle();  
			        // The actionType value is passed through unchanged to shareMessage.
			        bundle.putInt("actionType", 2);  
			        
			        socialshareService.shareMessage(shareModel,bundle,null);                    
					
				}
				return true;
			} else if (action.equalsIgnoreCase(getString(R.string.tl_home_report))) {
				SocialLogger.info("tm",  "reportFeed");
				FeedDetailControlRpcService control = (FeedDetailControlRpcService) AlipayApplication.getInstance()
							.getMicroApplicationContext().findServiceByInterface(FeedDetailControlRpcService.class.getName());
				// If the service is not found, nothing is reported, but the click still counts as
				// handled.
				if (control != null) {
					List<String> postIds = new ArrayList<String>();
					// Reports the whole post by the model's serverId, not a single media item.
					postIds.add(browseModel.serverId);
					//拿出单页面中参数透传字段
					Bundle params = null;
					// The extras this activity was started with are forwarded as report
					// parameters.
					if(null != getIntent()){
						params = getIntent().getExtras();
					}
					control.reportIllegal(postIds, currentUserId, browseModel.userId, params);
				}
				return true;
			} else if (action.equalsIgnoreCase(getString(R.string.collect))) {
				SocialLogger.info("tm",  "collectMedia");
				List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
				Map<String, String> contentList = new HashMap<String, String>();
				String content = null;

				if ("video".equalsIgnoreCase(browseModel.mediaType)) {
					// A video always collects the first item, while an image collects the current
					// page; the fixed width and height are used only when that entry is null.
					MediaBrowserMediaInfo mediaInfo = browseModel.mediaInfoList.get(0);
					final int width = mediaInfo != null ? mediaInfo.w : 116;
					final int height = mediaInfo != null ? mediaInfo.h : 207;

					contentList.put("type", "SIGHT");
					// The identify value joins clientId and the media src, for example "c1" and
					// "a.jpg" give "c1a.jpg".
					contentList.put("identify", browseModel.clientId + (mediaInfo != null ? mediaInfo.src : null));
					contentList.put("si", mediaInfo != null ? mediaInfo.src : null);
					contentList.put("w", String.valueOf(width));
					contentList.put("h", String.valueOf(height));
					contentList.put("uid", browseModel.userId);
					contentList.put("logId", browseModel.loginId);
					contentList.put("gid", null);
					contentList.put("fromSource", "TIMELINE");

					SocialLogger.info("tm",  contentList.toString());
					itemList.add(contentList);
				} else if ("image".equalsIgnoreCase(browseModel.mediaType)) {
					MediaBrowserMediaInfo mediaInfo = browseModel.mediaInfoList.get(currentPosition - 1);
					content = mediaInfo != null ? mediaInfo.src : null;
					final int width = mediaInfo != null ? mediaInfo.w : 77;
					final int height = mediaInfo != null ? mediaInfo.h : 165;

					contentList.put("type", "IMAGE");
					contentList.put("identify", browseModel.clientId + content);
					contentList.put("i", content);
					contentList.put("w", "" + String.valueOf(width));
					contentList.put("h", "" + String.valueOf(height));
					contentList.put("uid", browseModel.userId);
					contentList.put("logId", browseModel.loginId);
					contentList.put("gid", null);
					contentList.put("fromSource", "TIMELINE");

					SocialLogger.info("tm", contentList.toString());
					itemList.add(contentList);
				}
				if (itemList.size() > 0) {
					// If the lookup fails, an error toast is shown and the field stays null, so
					// the next collect tries the lookup again.
					if(favoriteService == null){
						favoriteService = (FavoriteService) AlipayApplication.getInstance().getMicroApplicationContext().
										  findServiceByInterface(FavoriteService.class.getName());
						if(favoriteService == null){
							toast(getString(R.string.collect_error), Toast.LENGTH_LONG);
						}else{
							favoriteService.addToFavorite(this, itemList);
						}
					}else{
						favoriteService.addToFavorite(this, itemList);
					}
				}

				// Returns true for any recognised title, even when mediaType matched neither
				// branch and nothing was sent.
				return true;
			}
		}
		// Reached for empty or unknown titles, such as the save item.
		return false;
	}
	
	@Override
	public void onAddFavoriteSuccess(FavoriteService.Info info) {
		// Called back through the this reference passed to addToFavorite.
		toast(getString(R.string.had_collect), Toast.LENGTH_LONG);
	}

	@Override
	public void onAddFavoriteFail(FavoriteService.Info info) {
		toast(getString(R.string.collect_error), Toast.LENGTH_LONG);
	}
}
