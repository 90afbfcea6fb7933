/*
 * Serves a web page's bridge calls for native media and trading helpers: recording a single-party
 * video, taking or picking a photo, a constrained "limit" photo capture, launching remote two-way
 * video, reading a cached stock code, and deleting a local file. handleEvent dispatches on the
 * action name. The photo flows store the bridge context and event in static fields and set
 * isLimitPhoto, then go to the camera, the album or a two-item action sheet. The capture listener
 * and the photo-select callbacks pass the resulting file path to processImgUrl, which decodes and
 * optionally rescales or rotates the image, then replies with a file URL or a Base64 string.
 * Because the context and event are static, a newer request overwrites an older one, and pending
 * callbacks reply through whichever was stored last.
 */
package com.android.mobile.tradeplugin.h5plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureParam;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.capture.utils.ServiceFactory;
import com.alipay.mobile.beehive.service.PhotoEditListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.android.mobile.tradeplugin.APStockTradeActionSheet;
import com.android.mobile.tradeplugin.TradeInnerApi;
import com.android.mobile.tradeplugin.model.PhotoNativeParam;
import com.android.mobile.tradeplugin.model.SingleRecordNativeParam;
import com.android.mobile.tradeplugin.model.VideoRemoteParam;
import com.android.mobile.tradeplugin.utils.LogAgentUtil;
import com.android.mobile.tradeplugin.utils.TradeCacheHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoOpenAccountPlugin extends H5SimplePlugin {

	private static final String TAG = "VideoOpenAccountPlugin";

	public static final String START_RECORD_VIDEO_NATIVE = "videoRecordNative";

	public static final String START_PHOTO_NATIVE = "stockPhotoNative";

	public static final String START_STOCK_CODE_CACHE = "stockCodeCache";

	public static final String START_VIDEO_REMOTE = "stockRemoteVideo";

	public static final String START_DELETE_RESOURCE = "stockDeleteResource";

	public static final String START_LIMIT_PHOTO = "stockLimitPhoto";

	/**
	 * The cached value is a JSON string that must hold "codeCache" and "timeCache", with timeCache
	 * being milliseconds written as a number string.
	 */
	private static final String STOCK_CODE_CACHE = "STOCK_CODE_CACHE";// 缓存的key

	/**
	 * Used both as the dataType value that asks for a file URL instead of Base64 and as the key of
	 * the reply field.
	 */
	private static final String FILE_URL = "fileURL";
	private static final String DATA_TYPE = "dataType";

	/**
	 * Any other imageFormat requested by the page falls back to jpg in processImgUrl.
	 */
	private static final String PHOTO_PNG = "png";
	private static final String PHOTO_JPG = "jpg";

	/**
	 * Every action listed here is registered in onPrepare, so a new action must be added here as
	 * well as handled in handleEvent.
	 */
	private static String[] filterEvents = { START_RECORD_VIDEO_NATIVE, START_PHOTO_NATIVE, START_STOCK_CODE_CACHE,
			START_VIDEO_REMOTE, START_DELETE_RESOURCE, START_LIMIT_PHOTO };

	/**
	 * Static, so all plugin instances share it; the record, photo, remote-video and limit-photo
	 * actions overwrite it, and asynchronous capture and photo callbacks reply through it.
	 */
	public static H5BridgeContext mH5BridgeContext;

	/**
	 * Read later by the camera, album and capture callbacks for parameters and the activity, so it
	 * must be set before any of them run.
	 */
	public static H5Event mH5Event;

	/**
	 * Millisecond time of the last accepted record request, used for a two-second debounce; 0
	 * means none yet.
	 */
	private long last_open_single_video = 0L;
	/**
	 * Set true by the limit-photo action and false by the plain photo action; it picks the camera
	 * variant from the action sheet and turns off rotation in processImgUrl.
	 */
	public boolean isLimitPhoto = false;

	/**
	 * Uses JPEG only when photoType is exactly "jpg" and PNG otherwise, always at quality 100.
	 * photoType must not be null. The bitmap is recycled here, so callers must not touch it
	 * afterwards. NO_WRAP gives a single-line string that can go straight into a JSON reply.
	 */
	public static String bitmapToString(Bitmap bitmap, String photoType) {
		// 将Bitmap转换成Base64字符串
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		if (photoType.equals(PHOTO_JPG)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
		}else {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		}
		// Recycling is safe at this point because the compressed bytes are already in the stream.
		bitmap.recycle();
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.NO_WRAP);
		return string;
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		for (String action : filterEvents) {
			filter.addAction(action);
		}
	}

	/**
	 * Returns true for all six actions, including a debounced record request that launches nothing
	 * and sends no reply. Returning false leaves unknown actions to other handlers.
	 */
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		String action = event.getAction();
		if (action != null) {
			LoggerFactory.getTraceLogger().info(TAG, action);
		}
		if (START_RECORD_VIDEO_NATIVE.equals(action)) {

			mH5BridgeContext = bridgeContext;
			// Debounce example: with the last accepted request at 10000 ms, a call at 11500 is
			// ignored because 1500 < 2000, while a call at 12000 goes through.
			if (last_open_single_video == 0
					|| (System.currentTimeMillis() - last_open_single_video) >= 2000) {

				last_open_single_video = System.currentTimeMillis();
				// Absent string keys become null. The boolean and time fields keep their
				// SingleRecordNativeParam defaults when their keys are missing.
				JSONObject jsonObject = event.getParam();
				SingleRecordNativeParam param = new SingleRecordNativeParam();
				param.copyrightText = jsonObject.getString("copyrightText");
				param.mainContent = jsonObject.getString("mainContent");
				if (jsonObject.containsKey("isDeleteResource")) {
					param.isDeleteResource = jsonObject
							.getBoolean("isDeleteResource");
				}
				if (jsonObject.containsKey("hasAvatarLayer")) {
					param.hasAvatarLayer = jsonObject.getBoolean("hasAvatarLayer");
				}
				if (jsonObject.containsKey("RecordTime")) {
					param.recordTime = jsonObject.getInteger("RecordTime");
				}
				TradeInnerApi.startSingleRecordVideo(event.getActivity(), param);
			}
		} else if (START_PHOTO_NATIVE.equals(action)) {
			mH5BridgeContext = bridgeContext;
			mH5Event = event;
			// Reset here so a flag left over from an earlier limit-photo request does not change
			// the action sheet or the rotation step.
			isLimitPhoto = false;
			PhotoNativeParam photoNativeParam = new PhotoNativeParam();
			photoNativeParam.sourceType = H5Utils.getString(event.getParam(), "sourceType");
			sendPhotoImage(photoNativeParam, event);
		} else if (START_STOCK_CODE_CACHE.equals(action)) {
			// Defaults to 30 seconds. A value of 0 makes sendStockCodeCache treat any cached code
			// as expired.
			int validSecond = H5Utils.getInt(event.getParam(), "validSecond", 30);
			sendStockCodeCache(bridgeContext, validSecond);

		} else if (START_VIDEO_REMOTE.equals(action)) {
			mH5BridgeContext = bridgeContext;
			JSONObject jsonObject = event.getParam();
			VideoRemoteParam param = new VideoRemoteParam();
			param.instId = jsonObject.getString("instId");
			param.announcement = jsonObject.getString("announcement");
			param.agreementNo = jsonObject.getString("agreementNo");
			param.uuid = jsonObject.getString("uuid");
			param.instUrl = jsonObject.getString("instUrl");
			param.queueUrl = jsonObject.getString("queueUrl");
			// Only logging happens inside this try, so a non-numeric cached open time or a logging
			// failure cannot stop the remote video launch that follows.
			try {
				LoggerFactory.getTraceLogger().info(TAG, "双向视频准备开始：" + param.toString());
				String stockTradeOpenTime = TradeCacheHelper.getString("stock_trade_open_time");
				if (stockTradeOpenTime != null && !"".equals(stockTradeOpenTime)) {
					long timeStamp = System.currentTimeMillis() - Long.parseLong(stockTradeOpenTime);
					// The stored open-time string itself is used as the cache key for the download
					// result.
					String isDownloadSuccess = TradeCacheHelper.getString(stockTradeOpenTime);
					LogAgentUtil.logClick("SJS64.b1978.c4175.d6343", String.valueOf(timeStamp), isDownloadSuccess);
					LoggerFactory.getTraceLogger().info(TAG, "timeStamp:" + timeStamp + ";isDownloadSuccess:" + isDownloadSuccess);
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
			}
			checkHaveMRTCBundle(event, param);
		} else if (START_DELETE_RESOURCE.equals(action)) {
			deleteNativeResource(event, bridgeContext);
		} else if (START_LIMIT_PHOTO.equals(action)) {
			mH5BridgeContext = bridgeContext;
			mH5Event = event;
			isLimitPhoto = true;
			String sourceType = H5Utils.getString(event.getParam(), "sourceType");
			sendLimitPhotoImage(sourceType, event);
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Launches remote video directly when the dynamic-release bundle is already installed;
	 * otherwise it hands off to the call that downloads the bundle first. A null param does
	 * nothing and sends no reply to the page.
	 */
	private void checkHaveMRTCBundle(H5Event event, VideoRemoteParam param){
		if(param != null) {
			DynamicReleaseApi api = DynamicReleaseApi
					.getInstance(event.getActivity());
			if (api.isBundleExist("mobile-mrtc-mrtc")) {
				// 如果有包就直接跳转
				TradeInnerApi.startRemoteVideo(event.getActivity(), param);
				LoggerFactory.getTraceLogger().info(TAG, "有双向视频sdk，无需下载");
			} else {
				// 去下载
				TradeInnerApi.downloadBundleAndStartRemoteVideo(event.getActivity(), param);
				LoggerFactory.getTraceLogger().info(TAG, "没有双向视频sdk，前去下载");
			}
		}
	}

	/**
	 * Builds the camera/album sheet by filling the sheet's public fields directly: one button per
	 * menu item, then a cancel button that is created but hidden. Item clicks reach clickListener
	 * as position 0 for camera and 1 for album. The sheet is shown only while it is in its
	 * dismissed state.
	 */
	public void showActionSheet(Activity activity) {
		String cameraTitle = "拍摄";
		String albumTitle = "从相册选择";

		APStockTradeActionSheet actionSheet = new APStockTradeActionSheet(activity);
		actionSheet.menuItems = Arrays.asList(new String[]{cameraTitle, albumTitle});
		// 构建菜单按钮
		if (actionSheet.menuItems != null && actionSheet.menuItems.size() > 0) {
			for (int i = 0; i < actionSheet.menuItems.size(); i++) {
				Button button = new Button(actionSheet.context);
				// Offsetting by i + 1 keeps every item ID different from the cancel button's; for
				// example, with cancelButtonId 100 the items get 101 and 102.
				button.setId(actionSheet.cancelButtonId + i + 1);
				button.setOnClickListener(actionSheet);
				String[] titles = actionSheet.menuItems.toArray(new String[actionSheet.menuItems.size()]);
				Drawable background;
				// With the two fixed titles only the two-item branch runs: the first button gets
				// the top background and the second the bottom one.
				if (titles.length == 1) {
					background = actionSheet.style.singleItemBackground;
				} else if (titles.length == 2) {
					switch (i) {
						case 0:
							background = actionSheet.style.topItemBackground;
							break;
						case 1:
							background = actionSheet.style.bottomItemBackground;
							break;
						default:
							background = null;
							break;
					}
				} else if (titles.length > 2) {
					background = i == 0 ? actionSheet.style.topItemBackground
							: i == titles.length - 1 ? actionSheet.style.bottomItemBackground
							: actionSheet.style.bottomItemBackground;
				} else {
					background = null;
				}
				button.setBackgroundDrawable(background);
				button.setText(actionSheet.menuItems.get(i));
				button.setTextColor(actionSheet.style.itemTextColor);
				button.setTextSize(0, actionSheet.style.textSize);
				// Every button after the first gets itemSpacing above it; the first is added with
				// default layout.
				if (i > 0) {
					LinearLayout.LayoutParams params = APStockTradeActionSheet.createButtonLayoutParams();
					params.topMargin = actionSheet.style.itemSpacing;
					actionSheet.buttonPanel.addView(button, params);
				} else {
					actionSheet.buttonPanel.addView(button);
				}
			}
		}
		// 取消按钮
		actionSheet.cancelButton = new Button(actionSheet.context);
		actionSheet.cancelButton.getPaint().setFakeBoldText(true);
		actionSheet.cancelButton.setTextSize(0, actionSheet.style.textSize);
		actionSheet.cancelButton.setId(actionSheet.cancelButtonId);
		actionSheet.cancelButton.setBackgroundDrawable(actionSheet.style.cancelButtonBackground);
		actionSheet.cancelButton.setText(actionSheet.cancelButtonTitle);
		actionSheet.cancelButton.setTextColor(actionSheet.style.cancelButtonTextColor);
		actionSheet.cancelButton.setOnClickListener(actionSheet);
		LinearLayout.LayoutParams params = APStockTradeActionSheet.createButtonLayoutParams();
		params.topMargin = actionSheet.style.cancelButtonSpacing;
		actionSheet.buttonPanel.addView(actionSheet.cancelButton, params);
		actionSheet.buttonPanel.setBackgroundDrawable(actionSheet.style.panelBackground);
		actionSheet.buttonPanel.setPadding(actionSheet.style.panelPadding, actionSheet.style.panelPadding,
				actionSheet.style.panelPadding, actionSheet.style.panelPadding);
		actionSheet.menuItemClickListener = clickListener;
		actionSheet.cancelButtonHidden = true;
		if (actionSheet.cancelButton != null) {
			actionSheet.cancelButton.setVisibility(View.GONE);
		}
		// Setting the content view after show() puts the built panel into the dialog window;
		// clearing dismissed stops a second call from showing the sheet again.
		if (actionSheet.dismissed) {
			actionSheet.show();
			actionSheet.getWindow().setContentView(actionSheet.contentView);
			actionSheet.dismissed = false;
		}
	}

	/**
	 * Position 0 opens the camera variant that matches isLimitPhoto, position 1 opens the album,
	 * and any other position is ignored.
	 */
	private APStockTradeActionSheet.MenuItemClickListener clickListener = new APStockTradeActionSheet.MenuItemClickListener(){

		@Override
		public void onItemClick(int position) {
			if(position == 0){
				if(isLimitPhoto) {
					onlyFromLimitCamera();
				}else {
					onlyFormCamera();
				}
			}else if(position == 1){
				onlyFormAlbum();
			}
		}
	};

	/**
	 * Replies with the cached code only while it is younger than validSecond. Example: validSecond
	 * 30, cached at 1000000 ms, now 1025000 gives 25000 < 30000 and a success reply; at 1031000
	 * the cache is expired and the empty reply is sent.
	 */
	private void sendStockCodeCache(H5BridgeContext bridgeContext, int validSecond) {
		String cacheJson = TradeCacheHelper.getString(STOCK_CODE_CACHE);
		JSONObject jsonObject = new JSONObject();
		if (cacheJson != null && !TextUtils.isEmpty(cacheJson)) {
			JSONObject cacheJsonObj = JSONObject.parseObject(cacheJson);
			long timeCache = Long.parseLong(cacheJsonObj.getString("timeCache"));
			long timeNow = System.currentTimeMillis();
			// Multiplying by 1000L does the arithmetic in long, so a large validSecond cannot
			// overflow int.
			if (validSecond != 0 && (timeNow - timeCache) < (validSecond * 1000L)) {
				jsonObject.put("success", true);
				jsonObject.put("codeCache", cacheJsonObj.getString("codeCache"));
				jsonObject.put("timeCache", cacheJsonObj.getString("timeCache"));
				bridgeContext.sendBridgeResult(jsonObject);
				LoggerFactory.getTraceLogger().error("StockDetailActivity:stockcode",
						"获取到的股票code为：" + cacheJsonObj.getString("codeCache"));
			} else {
				LoggerFactory.getTraceLogger().error("StockDetailActivity:stockcode",
						"获取和保存的时间超时，超时时间为：" + validSecond + "秒");
				sendNullCacheToH5(bridgeContext);
			}
		} else {
			sendNullCacheToH5(bridgeContext);
			LoggerFactory.getTraceLogger().error("StockDetailActivity:stockcode", "获取到的股票code为空");
		}
	}

	/**
	 * The failure reply carries the same three keys as a success, with empty strings, so the page
	 * can read them the same way in both cases.
	 */
	private void sendNullCacheToH5(H5BridgeContext bridgeContext) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("success", false);
		jsonObject.put("codeCache", "");
		jsonObject.put("timeCache", "");
		bridgeContext.sendBridgeResult(jsonObject);
	}

	/**
	 * sourceType is a JSON array string. Exactly ["camera"] goes straight to the camera and
	 * exactly ["album"] to the album; both entries or any other list shows the choice sheet.
	 */
	private void sendPhotoImage(PhotoNativeParam photoNativeParam, H5Event h5Event) {
		JSONArray array = JSONArray.parseArray(photoNativeParam.sourceType);
		if (array != null && array.size() == 1 && array.contains("camera")) {
			onlyFormCamera();
		} else if (array != null && array.size() == 1 && array.contains("album")) {
			onlyFormAlbum();
		} else {
			showActionSheet(h5Event.getActivity());
		}
	}

	/**
	 * Same routing as sendPhotoImage, except that the camera path uses the custom limit camera.
	 */
	private void sendLimitPhotoImage(String sourceType, H5Event h5Event) {
		JSONArray array = JSONArray.parseArray(sourceType);
		if (array != null && array.size() == 1 && array.contains("camera")) {
			onlyFromLimitCamera();
		} else if (array != null && array.size() == 1 && array.contains("album")) {
			onlyFormAlbum();
		}  else {
			showActionSheet(h5Event.getActivity());
		}
	}

	/**
	 * Best-effort deletion: a missing file is skipped, errors are only logged, and nothing is
	 * reported to the page.
	 */
	private void deleteNativeFile(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "delete resource error");
		}
	}

	// 删除本地文件
	private void deleteNativeResource(H5Event event, H5BridgeContext bridgeContext) {
		String filePath = H5Utils.getString(event.getParam(), "filePath");
		if (filePath != null && !TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
					sendResultBridge(bridgeContext, true, "", "");
				} else {
					sendResultBridge(bridgeContext, false, "12", "文件不存在");
				}
			} catch (Exception e) {
				sendResultBridge(bridgeContext, false, "10", "文件删除失败");
				LoggerFactory.getTraceLogger().error(TAG, "delete File error");
			}
		} else {
			sendResultBridge(bridgeContext, false, "11", "参数不对");
		}
	}

	/**
	 * On success, errorCode and errorMsg are sent as empty strings whatever was passed in. With a
	 * null context nothing is sent.
	 */
	private void sendResultBridge(H5BridgeContext context, boolean success, String errorCode, String errorMsg) {
		if (context != null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("success", success);
			jsonObject.put("errorCode", success ? "" : errorCode);
			jsonObject.put("errorMsg", success ? "" : errorMsg);
			context.sendBridgeResult(jsonObject);
		}
	}

	@Override
	public boolean interceptEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
		return false;
	}

	@Override
	public void onInitialize(H5CoreNode h5CoreNode) {

	}

	@Override
	public void onRelease() {

	}

	/**
	 * Allows one selection, with no camera entry and no videos. It uses the stored mH5Event and
	 * mH5BridgeContext, so handleEvent must have set them.
	 */
	private void onlyFormAlbum() {
		Bundle bundle = new Bundle();
		bundle.putInt("maxSelect", 1);
		bundle.putBoolean("enableCamera", false);
		bundle.putString("previewButton", "预览");
		bundle.putString("finishText", "使用");
		bundle.putBoolean("fullscreenPreview", false);
		bundle.putBoolean("enablePreview", true);
		bundle.putBoolean("onlyPreviewSelect", true);
		bundle.putBoolean("PHOTO_SELECT_CONTAIN_VIDEO", false);

		photo(bundle, mH5Event, mH5BridgeContext);
	}

	/**
	 * Only the first selected photo is processed. An empty selection sends no reply, and a
	 * cancelled picker replies with error "10".
	 */
	private void photo(Bundle bundle, final H5Event event,
					   final H5BridgeContext bridgeContext) {
		getPhotoService().selectPhoto(getMicroApplication(event.getActivity()),
				bundle, new PhotoSelectListener() {
					@Override
					public void onPhotoSelected(List<PhotoInfo> photoInfoList,
										 Bundle selectBundle) {
						if (!photoInfoList.isEmpty()) {
							PhotoInfo photoInfo = photoInfoList.get(0);
							onPhotoReady(photoInfo, event, bridgeContext);
						}
					}

					@Override
					public void onSelectCanceled() {
						bridgeContext.sendBridgeResult("error", "10");
					}
				});
	}

	/**
	 * Looks the service up by interface name from the app context and casts the result.
	 */
	private PhotoService getPhotoService() {
		return (PhotoService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext()
				.getExtServiceByInterface(PhotoService.class.getName());
	}

	/**
	 * allowEdit is read from the same event parameters and defaults to false. After editing, the
	 * editor's savePath is used if present, else the original path; a cancelled edit still returns
	 * the original photo. isFromCamera is false here, so album files are never deleted.
	 */
	private void onPhotoReady(PhotoInfo photoInfo, final H5Event event,
					   final H5BridgeContext bridgeContext) {
		boolean allowEdit = H5Utils.getBoolean(event.getParam(), "allowEdit",
				false);
		if (!allowEdit) {
			processImgUrl(event, false, photoInfo.getPhotoPath(), bridgeContext);
		} else {
			PhotoService photoService = getPhotoService();
			MicroApplication microApplication = getMicroApplication(event
					.getActivity());
			Bundle bundle = new Bundle();
			bundle.putBoolean("saveOnEdit", true);

			photoService.editPhoto(microApplication, photoInfo, bundle,
					new PhotoEditListener() {
						@Override
						public void onPhotoEdited(PhotoInfo photoInfo,
												  Bundle editBundle, Bitmap photoBitmap) {
							String savePath = editBundle.getString("savePath");
							savePath = TextUtils.isEmpty(savePath) ? photoInfo
									.getPhotoPath() : savePath;
							processImgUrl(event, false, savePath, bridgeContext);
						}

						@Override
						public void onEditCanceled(PhotoInfo photoInfo) {
							String savePath = photoInfo.getPhotoPath();
							processImgUrl(event, false, savePath, bridgeContext);
						}
					});
		}
	}

	/**
	 * Short path: dataType "fileURL" with quality exactly 100 and no size limits returns the plain
	 * path without decoding, and this reply is not in the sendNativePhotoToWeb shape. Otherwise
	 * the image is decoded with the size and quality limits and sent as a file URL or as Base64.
	 */
	private void processImgUrl(H5Event event, boolean isFromCamera, String originalUrl,
							   H5BridgeContext bridgeContext) {
		Uri uri = H5UrlHelper.parseUrl(originalUrl);
		String imageUrl = uri.getPath();

		JSONObject param = event.getParam();
		String dataType = H5Utils.getString(param, DATA_TYPE);
		String imageFormat = H5Utils.getString(param, "imageFormat");
		// Formats other than jpg or png, ignoring case, fall back to jpg.
		if (!PHOTO_JPG.equalsIgnoreCase(imageFormat)
				&& !PHOTO_PNG.equalsIgnoreCase(imageFormat)) {
			imageFormat = PHOTO_JPG;
		}
		int quality = H5Utils.getInt(param, "quality");
		int maxWidth = H5Utils.getInt(param, "maxWidth");
		int maxHeight = H5Utils.getInt(param, "maxHeight");

		boolean isDeleteResource = H5Utils.getBoolean(param, "isDeleteResource", false);
		if (FILE_URL.equals(dataType) && quality == 100 && maxWidth == 0 && maxHeight == 0) {
			bridgeContext.sendBridgeResult(FILE_URL, imageUrl);
			return;
		}

		boolean needWriteTemp = false;
		// A temporary file is needed when a resize is asked for, or for jpg with a quality other
		// than 100. Otherwise quality is forced to 100. Example: png at quality 80 becomes quality
		// 100 with no temporary file unless maxWidth or maxHeight is set.
		if (maxWidth > 0 || maxHeight > 0) {
			needWriteTemp = true;
		}
		if (imageFormat.equals(PHOTO_JPG) && quality != 100) {
			needWriteTemp = true;
		} else {
			quality = 100;
		}
		Bitmap bitmap = H5ImageUtil.getDiskBitmap(imageUrl, maxWidth,
				maxHeight, quality);
		int orientation = H5Utils.getInt(param, "orientation");

		// Rotation is skipped for limit-photo captures and when no orientation is given.
		if (orientation != 0 && bitmap != null && !isLimitPhoto) {
			bitmap = H5ImageUtil.rotateBitmap(bitmap, orientation);
		}
		// A decode failure replies with error "11" and stops before any file is written.
		if (bitmap == null) {
			bridgeContext.sendBridgeResult("error", "11");
			return;
		}
		LoggerFactory.getTraceLogger().debug(TAG,
				"imageUrl " + imageUrl);
		if (FILE_URL.equals(dataType)) {
			// url
			String fileUrl = "file://" + imageUrl;
			// The rescaled or re-encoded image goes to the app's image temp directory under a
			// millisecond-time name, so the source file is left unchanged.
			if (needWriteTemp) {
				String imageTempDir = H5ImageUtil.getImageTempDir(LauncherApplicationAgent.getInstance().getApplicationContext());
				String imageTempFileName = System.currentTimeMillis() + "." + imageFormat;
				H5FileUtil.mkdirs(imageTempDir);
				H5ImageUtil.writeImage(
						bitmap,
						imageFormat.equals(PHOTO_JPG) ? Bitmap.CompressFormat.JPEG
								: Bitmap.CompressFormat.PNG, imageTempDir
								+ imageTempFileName);
				fileUrl = "file://" + imageTempDir + imageTempFileName;
			}
			sendNativePhotoToWeb(true, fileUrl, "", 0);
		} else {
			// base64
			String imageBase64 = bitmapToString(bitmap, imageFormat);
			sendNativePhotoToWeb(true, "", imageBase64, 0);
			// Only camera captures are deleted, and only after the Base64 reply has been sent and
			// when the page asked for it. The file-URL branch never deletes, because the page
			// still needs that file.
			if(isFromCamera && isDeleteResource) {
				deleteNativeFile(imageUrl);
			}
		}
	}

	/**
	 * Returns null when the context is neither activity type. If both checks match, the
	 * fragment-activity result is the one kept.
	 */
	public static MicroApplication getMicroApplication(Context context) {
		MicroApplication microApplication = null;
		if (context instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) context;
			microApplication = baseActivity.getActivityApplication();
		}
		if (context instanceof BaseFragmentActivity) {
			BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) context;
			microApplication = baseFragmentActivity.getActivityApplication();
		}
		return microApplication;
	}

	/**
	 * 单纯的从拍摄进行
	 */
	private void onlyFormCamera() {
		Bundle bundle = new Bundle();
		bundle.putInt("CAPTURE_MODE", 2);
		if (H5Utils.getBoolean(mH5Event.getParam(), "useFrontCamera", false)) {
			// 是否开启前置摄像头
			bundle.putInt("cameraFacing", 1);
		} else {
			bundle.putInt("cameraFacing", 0);
		}

		bundle.putInt("cameraType", 1);
		bundle.putBoolean("ENABLE_SET_BEAUTY", false);// 美颜设置
		bundle.putBoolean("ENABLE_SET_FILTER", false);// 滤镜设置
		bundle.putBoolean("ENABLE_SET_WATER_MARK", false);// 水印设置
		MicroApplication app = getMicroApplication(mH5Event.getActivity());
		CaptureService captureService = ServiceFactory
				.getAliService(CaptureService.class);
		captureService.capture(app, mCaptureListener, "MOCK_BUSINESS_ID",
				bundle);

	}

	/**
	 * 定制化的拍照功能，可以选择是否横屏，百分比，文字提示
	 */
	private void onlyFromLimitCamera() {

		boolean handscape = H5Utils.getBoolean(mH5Event.getParam(), "landscape", true);
		float width = H5Utils.getFloat(mH5Event.getParam(), "widthPercent", 0);
		float height = H5Utils.getFloat(mH5Event.getParam(), "heightPercent", 0);
		String captureTip = H5Utils.getString(mH5Event.getParam(), "captureTip", "");
		boolean needCrop = H5Utils.getBoolean(mH5Event.getParam(), "needCrop", false);
		doLimitPhoto(handscape, width, height, captureTip, needCrop);
	}

	/**
	 * Orientation 2 means landscape and 1 means portrait. The preview screen offers "recapture"
	 * and "done". If the capture service cannot be found, the failure is only logged and the page
	 * gets no reply.
	 */
	private void doLimitPhoto(boolean landscape, float widthPercent, float heightPercent,
							  String captureTip, boolean needCrop) {
		Bundle bundle = new Bundle();
		bundle.putInt("CAPTURE_STYLE", 2);
		bundle.putInt("orientation", landscape ? 2 : 1);
		if (widthPercent > 0) {
			bundle.putFloat("widthPercent", widthPercent);
		}
		if (heightPercent > 0) {
			bundle.putFloat("heightPercent", heightPercent);
		}
		bundle.putBoolean("supportContinueShooting", false);
		bundle.putBoolean("switchCamera", true);
		if (!"".equals(captureTip)) {
			bundle.putString("captureTip", captureTip);
		}
		bundle.putBoolean("needCrop", needCrop);

		// 预览页的操作按钮
		ArrayList<CaptureParam.PreviewAction> previewActions = new ArrayList<>();
		CaptureParam.PreviewAction recaptureAction = new CaptureParam.PreviewAction();
		recaptureAction.actionText = "重拍";
		recaptureAction.actionType = "recapture";
		CaptureParam.PreviewAction doneAction = new CaptureParam.PreviewAction();
		doneAction.actionText = "完成";
		doneAction.actionType = "done";
		doneAction.specialColor = true;
		previewActions.add(recaptureAction);
		previewActions.add(doneAction);
		bundle.putSerializable("PREVIEW_ACTIONS", previewActions);

		MicroApplication app = getMicroApplication(mH5Event.getActivity());
		CaptureService captureService = MicroServiceUtil.getMicroService(CaptureService.class);
		if (captureService == null) {
			LoggerFactory.getTraceLogger().error(TAG, "Get CaptureService failed");
		} else {
			captureService.capture(app, mCaptureListener, "MOCK_BUSINESS_ID", bundle);
		}
	}

	/**
	 * A cancel replies with error 10, and a missing result or null path replies with error 11. A
	 * usable path goes to processImgUrl, which sends the reply itself.
	 */
	private CaptureListener mCaptureListener = new CaptureListener() {
		@Override
		public void onAction(boolean isCanceled, MediaInfo captureInfo) {
			if (!isCanceled) {
				if (captureInfo != null && captureInfo.path != null
						&& !TextUtils.isEmpty(captureInfo.path)) {
					processImgUrl(mH5Event, true, captureInfo.path, mH5BridgeContext);
				}
			}
			if (isCanceled) {
				sendNativePhotoToWeb(false, "", "", 10);
			} else if (captureInfo == null || captureInfo.path == null) {
				sendNativePhotoToWeb(false, "", "", 11);
			}
		}
	};

	/**
	 * Replies use the keys success, dataURL, fileURL and error, with error 0 on success. Exactly
	 * one of fileURL or dataURL is filled on success.
	 */
	private void sendNativePhotoToWeb(boolean success, String fileUrl,
			String dataUrl, int errorCode) {
		if (mH5BridgeContext != null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("success", success);
			jsonObject.put("dataURL", dataUrl);
			jsonObject.put("fileURL", fileUrl);
			jsonObject.put("error", errorCode);

			if (mH5BridgeContext != null) {
				mH5BridgeContext.sendBridgeResult(jsonObject);
			}
		} else {
			mH5BridgeContext.sendBridgeResult("error", "11");
		}
	}
}
