/*
 * Handles page bridge calls for sharing. onPrepare registers seven action names, and handleEvent
 * routes each one either to H5ShareUtil or to its own code. wechatShare picks one image from
 * base64 data, a file URL or a screen capture, saves a bitmap as a PNG file when needed, and
 * passes a file Uri to ShareService for shareType 0 or 1. systemShare loads the first image URL
 * with ImageWorker, and SystemShareImageCallback then reports back through the same bridge
 * context. handleEvent returns true for every action.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.commonbiz.image.ImageWorker;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.shareutils.H5ShareUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class H5SharePlugin extends H5SimplePlugin {

    public static final String TAG = "H5SharePlugin";
    /**
     * These action strings must match the ones added in onPrepare. startShare and the two
     * search-code actions appear in handleEvent as literals with the same text.
     */
    public static final String SHARE = "share";
    public static final String SHARE_TO_CHANNEL = "shareToChannel";
    public static final String SHARE_WITH_SEARCH_CODE_HIGH_LEVEL = "shareToChannelForSearchCode";
    public static final String SHARE_WITH_SEARCH_CODE_LOW_LEVEL = "shareToChannelForSearchCodeSafety";
    public static final String WECHAT_SHARE = "wechatShare";
    public static final String SYSTEM_SHARE = "systemShare";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // share and startShare make the same H5ShareUtil.share call. A new H5ShareUtil is created
        // for each event, so the plugin holds no instance between calls.
        if (SHARE.equals(action)) {
            H5ShareUtil h5ShareUtil = new H5ShareUtil();
            H5Log.d(TAG, "share process");
            h5ShareUtil.share(event, event.getActivity(), context);
        } else if (WECHAT_SHARE.equals(action)) {
            JSONObject param = event.getParam();
            int shareType = H5Utils.getInt(param, "shareType");
            String fileURL = H5Utils.getString(param, "fileURL");
            String imageData = H5Utils.getString(param, "imageData");
            boolean captureScreen = H5Utils.getBoolean(param, "captureScreen", false);
            ShareService shareService = (ShareService) NebulaBiz.getService(ShareService.class.getName());
            Activity activity = event.getActivity();
            // Every check must pass before any image work: an activity, a ShareService, shareType
            // 0 or 1, and at least one image source. Otherwise INVALID_PARAM is sent, so shareType
            // 2 with valid imageData still fails here.
            if (activity != null && shareService != null && 0 <= shareType && shareType <= 1 && (!TextUtils.isEmpty(imageData) || !TextUtils.isEmpty(fileURL) || captureScreen)) {
                Bitmap sourceBitmap = null;
                // Sources are tried in the order imageData, fileURL, captureScreen, and a later
                // source is used only when the earlier ones gave nothing. A base64 string that
                // does not decode leaves sourceBitmap null, and the code falls through to fileURL.
                if (!TextUtils.isEmpty(imageData)) {
                    sourceBitmap = H5ImageUtil.base64ToBitmap(imageData);
                }
                String imagePath = null;
                if (sourceBitmap == null && !TextUtils.isEmpty(fileURL)) {
                    Uri uri = H5UrlHelper.parseUrl(fileURL);
                    if (uri != null) {
                        String filePath = uri.getPath();
                        // A file URL is shared by path only when the file exists and lies outside
                        // the app's own data directory. Any other file URL is skipped and is not
                        // an error by itself.
                        if (H5FileUtil.exists(filePath) && !isInAppDataDir(activity, filePath)) {
                            imagePath = filePath;
                        }
                    }
                }
                if (sourceBitmap == null && TextUtils.isEmpty(imagePath)) {
                    // The screen is captured only when there is no decoded imageData and no usable
                    // fileURL, and captureScreen is true.
                    if (captureScreen) {
                        sourceBitmap = NebulaBiz.captureActivityScreen(activity);
                    }
                }
                // Reached when every requested source failed. For example, imageData does not
                // decode, fileURL points inside the data dir, and captureScreen is false.
                if (TextUtils.isEmpty(imagePath) && sourceBitmap == null) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                    return true;
                }
                String imageName;
                // A bitmap exists here only when imagePath is still empty, so writing the PNG is
                // the only way to get a path. If the file cannot be created, imagePath stays empty
                // and the shareUri check below sends INVALID_PARAM.
                if (sourceBitmap != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Date curDate = new Date();
                    imageName = formatter.format(curDate);
                    // The name has one-second resolution, so two bitmap shares within the same
                    // second use the same file name.
                    String bitmapPath = "/sdcard/DCIM/Camera/" + "IMG_" + imageName + ".png";
                    if (H5FileUtil.create(bitmapPath, true)) {
                        H5ImageUtil.writeImage(sourceBitmap, Bitmap.CompressFormat.PNG, bitmapPath);
                        imagePath = bitmapPath;
                    }
                }
                Uri shareUri = TextUtils.isEmpty(imagePath) ? null : Uri.fromFile(new File(imagePath));
                if (shareUri == null) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                } else {
                    H5Log.d(TAG, "wechatShare uri " + shareUri.getPath());
                    // shareType was already limited to 0 or 1, so exactly one of these calls runs
                    // before success is reported.
                    if (shareType == 0) {
                        shareService.shareMMFriendsByIntent(activity, shareUri, null);
                    } else if (shareType == 1) {
                        shareService.shareMMTimelineByIntent(activity, shareUri, null);
                    }
                    context.sendBridgeResult("success", true);
                }
            } else {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            }
        } else if ("startShare".equals(action)) {
            H5ShareUtil h5ShareUtil = new H5ShareUtil();
            H5Log.d(TAG, "startShare process");
            h5ShareUtil.share(event, event.getActivity(), context);
        } else if (SHARE_TO_CHANNEL.equals(action)) {
            H5ShareUtil h5ShareUtil = new H5ShareUtil();
            h5ShareUtil.shareByType(event, event.getActivity(), context, 0);
        } else if (SYSTEM_SHARE.equals(action)) {
            JSONObject param = event.getParam();
            // systemShare reads its options from the nested params object. The same object is
            // passed to SystemShareImageCallback, which reads copyText and text from it.
            param = H5Utils.getJSONObject(param, "params", null);
            JSONArray images = H5Utils.getJSONArray(param, "imageUrls", null);
            // Only the first entry of imageUrls is used. A missing or empty array, or an empty
            // first entry, fails at once with INVALID_PARAM.
            if (images == null || images.size() == 0 || TextUtils.isEmpty(images.getString(0))) {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
                return true;
            }
            ImageWorker imageWorker = new ImageWorker(LauncherApplicationAgent.getInstance().getApplicationContext(), null);
            // No bridge result is sent here. The callback sends it once the image load succeeds,
            // fails or is cancelled.
            imageWorker.loadImage(images.getString(0), new SystemShareImageCallback(this, param, context));
        } else if ("shareToChannelForSearchCode".equals(action)) {
            H5ShareUtil h5ShareUtil = new H5ShareUtil();
            h5ShareUtil.shareDefault(event, event.getActivity(), context);
        } else if ("shareToChannelForSearchCodeSafety".equals(action)) {
            H5ShareUtil h5ShareUtil = new H5ShareUtil();
            JSONObject param = event.getParam();
            if (param == null) {
                H5Log.d("H5ShareUtil", "params == null");
            } else {
                // This variant needs a non-empty param object. If the event param is null, or
                // param is missing or empty, only a debug line is logged and this branch sends no
                // result.
                JSONObject channelParam = H5Utils.getJSONObject(param, "param", null);
                if (channelParam != null && !channelParam.isEmpty()) {
                    // The channel type comes from name on the outer param. For types 8, 16, 512
                    // and 256, an existing otherParams gets bizType COMMON_SHARE_S, and a missing
                    // otherParams is left missing.
                    int channelType = H5ShareUtil.getShareType(H5Utils.getString(param, "name"));
                    if (channelType == 8 || channelType == 16 || channelType == 512 || channelType == 256) {
                        JSONObject otherParams = channelParam.getJSONObject("otherParams");
                        if (otherParams != null) {
                            otherParams.put("bizType", "COMMON_SHARE_S");
                        }
                    }
                    h5ShareUtil.shareDefault(event, event.getActivity(), context);
                } else {
                    H5Log.d("H5ShareUtil", "channelParam == null");
                }
            }
        }
        return true;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before the comparison. Appending the
     * separator keeps a sibling such as /data/data/app2/x from matching /data/data/app. If
     * resolving throws IOException, the path counts as inside, so wechatShare skips that file URL.
     */
    private static boolean isInAppDataDir(Activity activity, String path) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Each action added here has a matching branch in handleEvent.
        filter.addAction(SHARE);
        filter.addAction(WECHAT_SHARE);
        filter.addAction("startShare");
        filter.addAction(SHARE_TO_CHANNEL);
        filter.addAction(SHARE_WITH_SEARCH_CODE_HIGH_LEVEL);
        filter.addAction(SHARE_WITH_SEARCH_CODE_LOW_LEVEL);
        filter.addAction(SYSTEM_SHARE);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
