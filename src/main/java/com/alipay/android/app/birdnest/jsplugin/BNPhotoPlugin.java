/*
 * Serves the "photo" script action: onHandleEvent parses the arguments, photo opens the picker for
 * one image, onPhotoReady records its orientation and optionally runs the editor, and
 * processImgUrl loads, scales, rotates and re-encodes the file. uploadRpc then finishes on the
 * "RPC" executor, optionally uploading through getUploadResult, and sends the reply to the main
 * looper. A single result JSONObject is created in photo and filled by each later stage, and args
 * gains an "orientation" key that processImgUrl reads back.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.page.BNPageImpl;
import com.alipay.android.app.birdnest.util.ThreadPoolHelper;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.beehive.service.PhotoEditListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobileinno.biz.outservice.rpc.api.SFSResourceRpcService;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BNPhotoPlugin extends BNJSSimplePlugin {

	static final String TAG = "BNPhotoPlugin";
	public static final String PHOTO = "photo";
	private static final String PHOTO_UPLOAD = "upload";//是否自动上传。true、false。默认false
	private static final String DATA_TYPE = "dataType";//value="fileURL"or"dataURL"，以文件路径形式传递base64图片文件,还是base64形式。默认值"dataURL"
	private static final String FILE_URL = "fileURL";
	private static final String DATA_URL = "dataURL";
	private static final String PHOTO_PNG = "png";
	private static final String PHOTO_JPG = "jpg";//指定照片的格式。png或者jpg。默认jpg
	public static final String IMAGE_VIEWER = "imageViewer";//图片附件查看
	public static final String IMAGE_SELECT = "imageSelect";//图片附件选择
	private static final String UPLOAD_TO = "uploadTo";//上传的目标地址

	/**
	 * Fixed scope and business scene that uploadRpc passes to getUploadResult for every upload.
	 */
	private static final String SCOPE = "chat";

	private static final String BIZ_SCENE = "PUBLICID";

	/**
	 * Reply of one upload: status, id and url come from the SFS response, and width and hight from
	 * the decoded image.
	 */
	public static class UploadResult {
		public int status;
		public String id;
		public String url;

		public int width;
		public int hight;
	}

	/**
	 * Decodes the base64 data only to read its size, then sends the original string through the
	 * SFS upload RPC with toid as reference. Returns null when the data does not decode, when the
	 * response is null or has an empty path, or when any step throws; the decoded bitmap is
	 * recycled in the finally block.
	 */
	public static UploadResult getUploadResult(String bizScene, String scope,
			String toid, String dataURL) {
		UploadResult result = null;
		Bitmap bitmap = H5ImageUtil.base64ToBitmap(dataURL);
		if (bitmap == null) {
			return null;
		}
		result = new UploadResult();
		result.width = bitmap.getWidth();
		result.hight = bitmap.getHeight();
		FBLogger.d(TAG, "mcuploadimage: in");
		try {
			RpcService rpc = (RpcService) AlipayApplication.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName());
			SFSResourceRpcService SFSService = rpc
					.getRpcProxy(SFSResourceRpcService.class);
			SFSUploadReq req = new SFSUploadReq();
			req.bizScene = bizScene;
			req.scope = scope;
			req.content = dataURL;
			req.reference = toid;
			SFSUploadResult SFSUploadResult = SFSService.sfsUpload(req);
			if (SFSUploadResult != null
					&& !TextUtils.isEmpty(SFSUploadResult.path)) {
				result.url = SFSUploadResult.path;
				result.id = SFSUploadResult.bindId;
				result.status = SFSUploadResult.resultStatus;
			} else {
				result = null;
			}
		} catch (Throwable e) {
			FBLogger.d(TAG, e.getMessage());
			result = null;
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return result;
	}

	/**
	 * The orientation stored in args here is what processImgUrl later uses to rotate the bitmap,
	 * so it has to be set before processImgUrl is called.
	 */
	private void onPhotoReady(final BaseActivity activity,
			final BNEvent event, PhotoInfo info, final JSONObject args,
			final JSONObject result) {

		try {
			args.put("orientation", info.getPhotoOrientation());
		} catch (JSONException e1) {
			FBLogger.e(TAG, "catch exception ", e1);
		}
		// With allowEdit absent or false, the picked file goes straight to processing; otherwise
		// the photo service editor opens, and both of its callbacks continue into processImgUrl.
		boolean needEdit = args.optBoolean("allowEdit", false);
		FBLogger.d(TAG, "photo allowEdit " + needEdit);
		if (!needEdit) {
			String path = info.getPhotoPath();
			try {
				processImgUrl(event, args, result, path);
			} catch (JSONException e) {
				FBLogger.e(TAG, e);
			}

		} else {
			PhotoService photoService = (PhotoService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(PhotoService.class.getName());
			ActivityApplication app = activity.getActivityApplication();
			Bundle options = new Bundle();
			options.putBoolean("saveOnEdit", true);
			photoService.editPhoto(app, info, options, new PhotoEditListener() {

						@Override
						public void onEditCanceled(PhotoInfo photoInfo) {
							String path = photoInfo.getPhotoPath();
							try {
								processImgUrl(event, args, result, path);
							} catch (JSONException e) {
								FBLogger.e(TAG, e);
								event.sendNativeResult("{}");
							}

						}

						@Override
						public void onPhotoEdited(PhotoInfo photoInfo,
								Bundle options, Bitmap resultBitamp) {
							// saveOnEdit asks the editor to save its output; the saved path in the
							// returned options wins, falling back to the photo's own path when it
							// is empty.
							String path = options.getString("savePath");
							if (TextUtils.isEmpty(path)) {
								path = photoInfo.getPhotoPath();
							}
							try {
								processImgUrl(event, args, result, path);
							} catch (JSONException e) {
								FBLogger.e(TAG, e);
								event.sendNativeResult("{}");
							}
						}
					});
		}
	}

	
	/**
	 * Returns null for an empty path or when parsing throws; otherwise returns the parsed Uri.
	 */
	public static Uri parseUrl(String path){
        Uri u=null;
        if (!TextUtils.isEmpty(path)) {
        	
            try {
            	
            	u = Uri.parse(path);
            	
            } catch (Exception e) {	
            	
            	FBLogger.e(TAG,"parse url exception.",e);
            	
            	
            }			
			
		}
		return u;
		
	}


	
	/**
	 * The activity is reached through the page target's context chain, so the event target must be
	 * a BNPageImpl hosted in a BaseActivity.
	 */
	private void photo(final BNEvent event, final JSONObject args) {
		PhotoService photoService = (PhotoService) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext()
				.findServiceByInterface(PhotoService.class.getName());
		final BaseActivity activity = (BaseActivity) ((BNPageImpl) event
				.getTarget()).getContext().getContext();

		ActivityApplication app = activity.getActivityApplication();
		Bundle options = new Bundle();
		options.putInt("maxSelect", 1);
		final JSONObject result = new JSONObject();

		photoService.selectPhoto(app, options, new PhotoSelectListener() {

			@Override
			public void onSelectCanceled() {
				try {
					// A cancelled pick replies with error "10"; if even that put fails, an empty
					// object is sent so the script still gets an answer.
					result.put("error", "10");
					event.sendNativeResult(result.toString());
				} catch (JSONException e) {
					FBLogger.e(TAG, e);
					event.sendNativeResult("{}");
				}

			}

			@Override
			public void onPhotoSelected(List<PhotoInfo> photoInfos,
					Bundle options) {
				// A null or empty selection replies with an empty object; otherwise only the first
				// photo is used, which matches maxSelect 1.
				if (photoInfos == null || photoInfos.isEmpty()) {
					event.sendNativeResult("{}");
				} else {
					PhotoInfo info = photoInfos.get(0);
					onPhotoReady(activity, event, info, args, result);
				}

			}
		});
	}
	
	/**
	 * Turns the chosen file into the form the script asked for; quality, maxWidth and maxHeight
	 * default to 0 through optInt.
	 */
	private void processImgUrl(final BNEvent event, final JSONObject args,
			final JSONObject result, String imageUrl) throws JSONException {
	

		boolean isCombine = false;

		
		String path = parseUrl(imageUrl).getPath();			
		String dataType = args.optString("dataType");
		final boolean upload = args.optBoolean(PHOTO_UPLOAD, false);
		String imageFormat = args.optString("imageFormat");
		if (!PHOTO_JPG.equalsIgnoreCase(imageFormat)
				&& !PHOTO_PNG.equalsIgnoreCase(imageFormat)) {
			imageFormat = PHOTO_JPG;
		}//png or jpg
		
		int quality = args.optInt("quality");//图片质量（0-100）,
		int maxWidth = args.optInt("maxWidth");// 图片最大宽度,
		int maxHeight = args.optInt("maxHeight");// 图片最大高度。

		// 传递原始的文件路径，无需压缩处理。
		if (FILE_URL.equals(dataType) && quality == 100 && maxWidth == 0
				&& maxHeight == 0) {
			// Only fileURL with quality exactly 100 and no size limits skips decoding and returns
			// the raw path. Because quality defaults to 0, {"dataType":"fileURL"} alone still
			// takes the decode path below.
			result.put(FILE_URL, path);
			event.sendNativeResult(result.toString());
		} else {

			if (maxWidth > 0 || maxHeight > 0) {// 大于0才会用户传递了参数
				isCombine = true;
			}

			// isCombine means the bitmap must be written to a new file: it is set for any size
			// limit, or for jpg with a quality other than 100, while png always forces quality to
			// 100. Example: png with quality 50 and no limits gives quality 100 and isCombine
			// false.
			if (imageFormat.equals(PHOTO_JPG) && quality != 100) {
				isCombine = true;
			} else {
				quality = 100;
			}
			
			FBLogger.d(TAG, "maxWidth " + maxWidth + " maxHeight "
					+ maxHeight + " quality " + quality);
			
			// 按最大宽高和质量读取图片
			Bitmap bitmap = H5ImageUtil.getDiskBitmap(path, maxWidth,// 压缩
					maxHeight, quality);
			// 完成照片旋转、压缩处理
			int orientation = args.optInt("orientation", 0);
			if (orientation != 0) {
				if (bitmap != null) {
					bitmap = H5ImageUtil.rotateBitmap(bitmap, orientation);
				}
			}

			// A file that cannot be decoded replies with error "11", and nothing is uploaded.
			if (bitmap == null) {
				result.put("error", "11");
				event.sendNativeResult(result.toString());
			} else {
				FBLogger.d(TAG, "imageUrl " + path);
				String compressPath = path;// 新压缩路径
				
				if (FILE_URL.equals(dataType)) {
					// dataType类型为文件路径

					compressPath = "file://" + path;
					
					if (isCombine) {// 需要处理过
						String dir = H5ImageUtil
								.getImageTempDir(((BNPageImpl) event.getTarget())
										.getContext().getContext());
						// Processed images go to the page's temp image directory, named by the
						// current millisecond time with the format as extension.
						String name = System.currentTimeMillis() + "."
								+ imageFormat;
						H5FileUtil.mkdirs(dir);
						H5ImageUtil
								.writeImage(
										bitmap,
										imageFormat.equals(PHOTO_JPG) ? Bitmap.CompressFormat.JPEG
												: Bitmap.CompressFormat.PNG, dir
												+ name);
						compressPath = "file://" + dir + name;// 新压缩路径
					}
					// The base64 string is built even in fileURL mode because uploadRpc sends it
					// when upload is requested.
					final String dataURL = H5ImageUtil.bitmapToString(bitmap,
							imageFormat);
					final String type = dataType;
					final String cpPath = compressPath;
					uploadRpc(event, args, result, upload, dataURL, type, cpPath);
				} else {
					final String dataURL = H5ImageUtil.bitmapToString(bitmap,
							imageFormat);
					final String type = dataType;
					final String cpPath = compressPath;
					uploadRpc(event, args, result, upload, dataURL, type, cpPath);
				}
			}
		}
	
	}
	/**
	 * Runs on the shared "RPC" executor so the network upload stays off the calling thread; result
	 * is completed there and sent with sendNativeResultToMainLooper.
	 */
	private void uploadRpc(final BNEvent event, final JSONObject args,
			final JSONObject result, final boolean upload,
			final String dataURL, final String dataType, final String compressPath) {
		ThreadPoolHelper
		.getExecutor("RPC")
		.execute(new Runnable(){

			@Override
			public void run() {
				if (upload) {
					try {
						UploadResult upResult = getUploadResult(
								BIZ_SCENE, SCOPE,
								args.optString(UPLOAD_TO, "123123"),
								dataURL);
						// When getUploadResult returns null, the id and url are empty and
						// uploadedSuccess is false; a response status other than 100 adds an error
						// message even though uploadedSuccess is true.
						result.put("uploadedImageID",
								upResult != null ? upResult.id : "");
						result.put("uploadedImageURL",
								upResult != null ? upResult.url
										: "");
						result.put("uploadedSuccess",
								upResult != null);
						if (upResult != null) {
							if (upResult.status != 100) {
								result.put("error", "网络繁忙");
							}
						}
					
					} catch (Throwable ex) {
						// An upload failure is only logged; the image itself is still sent below.
						FBLogger.e(TAG, ex);
					}
				}
				try {

					if (FILE_URL.equals(dataType)) {
						// dataType类型为文件路径
						result.put(FILE_URL, compressPath);
					} else {
						result.put(DATA_URL, dataURL);
					}

					event.sendNativeResultToMainLooper(result
							.toString());
				} catch (Throwable ex) {
					FBLogger.e(TAG, ex);
					event.sendNativeResultToMainLooper("{}");
				}


			}
			
		});
		

	}


	@Override
	public boolean onHandleEvent(BNEvent event) {
		// Returns true only for the "photo" action with arguments that parse as JSON; unparsable
		// arguments are logged, return false and send no reply.
		boolean result = false;
		if (TextUtils.equals(PHOTO, event.getAction())) {
			try {
				JSONObject args = new JSONObject(event.getArgs());
				photo(event, args);
				result = true;
			} catch (JSONException e) {
				FBLogger.e(TAG, e);
			}

		}
		return result;
	}

	@Override
	public void onPrepare(BNEventFilter filter) {
		filter.addAction(PHOTO);
	}
}
