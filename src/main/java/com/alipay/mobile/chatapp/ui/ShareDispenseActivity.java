/*
 * Routes share requests that arrive at this activity either from a local system share (actionType
 * "localAndroidShare") or from a third-party SDK caller, converts each into a ShareModel, hands it
 * to SocialSdkShareService with actionType 4 and then finishes. System shares carry either text or
 * an image URI, whose bytes are read through a file descriptor into the multimedia cache. SDK
 * shares must pass checkParams (command type, scene, checksum, installed caller signature) and
 * then a ShareAuth RPC on a background thread. The outcome of that RPC writes app name, icon, id
 * and scene data into the shared extras bundle, which startImageShare, startLinkShare and
 * handleShareAction later read, so checkParams must run before startAppShare. Failures either
 * report a negative code back to the caller through ShareUtils.callBackCallerApp or open
 * ShareAuthFailActivity.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.group.GroupService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.APFundObject;
import com.alipay.mobile.personalbase.share.APMediaMessage;
import com.alipay.mobile.personalbase.share.APStockObject;
import com.alipay.mobile.personalbase.share.APTaobaoGoodsObject;
import com.alipay.mobile.personalbase.share.APTextObject;
import com.alipay.mobile.personalbase.share.APWebPageObject;
import com.alipay.mobile.personalbase.share.MD5;
import com.alipay.mobile.personalbase.share.MMessageUtil;
import com.alipay.mobile.personalbase.share.ShareConstants;
import com.alipay.mobile.personalbase.share.ShareUtils;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobilechat.biz.outservice.rpc.api.ShareRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.ShareAuthReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.ShareAuthResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@EActivity(resName = "layout_share_dispense")
public class ShareDispenseActivity extends BaseActivity {

    /**
     * Looked up once in initViews; startImageShare uses it to measure a local image path.
     */
    private MultimediaImageService imageService;

    /**
     * Read from the "appid" query parameter of the messageContent URI; sent in the auth request
     * and copied into extras after a successful auth.
     */
    private String appId;

    /**
     * Built from extras in checkParams and built again in startAppShare; its type chooses the auth
     * link, the share branch and the ShareModel type.
     */
    private APMediaMessage mediaMessage;

    /**
     * First taken from the intent, then overwritten in checkParams by the bundle's value, which
     * must be non-empty; it identifies the caller for the checksum, the signature lookup, the RPC
     * and every error callback.
     */
    private String packageName;

    /**
     * Concatenated digests of the caller's signing certificates; checkParams only passes when this
     * is non-null.
     */
    private String signature;

    private Uri contentUri;

    /**
     * The intent's extras bundle, used as mutable shared state: startAppShare, startImageShare and
     * startLinkShare write resolved values into it and handleShareAction reads them back.
     */
    private Bundle extras;

    /**
     * Caller SDK version from the intent, 0 when absent; echoed back in callbacks and on the
     * auth-fail page.
     */
    private int sdkVersion;

    /**
     * Raw content string from the caller; parsed for the appid and fed into the local checksum.
     */
    private String messageContent;

    /**
     * Entry point once the layout is bound. A progress dialog stays up until onDestroy dismisses
     * it, a missing intent finishes at once, and the actionType extra selects the system or the
     * SDK path.
     */
    @AfterViews
    public final void initViews() {
        showProgressDialog(getString(R.string.chat_stage_empty_tv), false, null);
        if (getIntent() == null) {
            finish();
            return;
        }
        imageService = (MultimediaImageService) mApp.getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        extras = getIntent().getExtras();
        if ("localAndroidShare".equals(getIntent().getStringExtra("actionType"))) {
            handleSystemShare();
        } else {
            handleSdkShare();
        }
        // Runs for both paths; being a @Background method, it only asks GroupService to query
        // joined groups in advance and does not affect the share.
        loadClubInfoAdvance();
    }

    /**
     * Text takes priority over an image: when both extras are present only the text is shared.
     * Text is shared and finished synchronously; the image is handled on a worker thread, and with
     * neither the user sees a failure toast.
     */
    private void handleSystemShare() {
        String text = getIntent().getStringExtra("shareText");
        String imageUri = getIntent().getStringExtra("imageUri");

        if (!TextUtils.isEmpty(text)) {
            ShareModel shareModel = new ShareModel();
            shareModel.setType(1);
            shareModel.setText(text);
            // The "localShare" flag marks the model as coming from a local share rather than an
            // SDK caller.
            shareModel.setExtendMapItem("localShare", true);
            shareMessage(shareModel);
            finish();
        } else if (!TextUtils.isEmpty(imageUri)) {
            shareSystemImage(imageUri);
        } else {
            toast(getString(R.string.share_to_alipay_fail), 0);
            SocialLogger.error("share", "源生分享数据为null");
            finish();
        }
    }

    /**
     * Reading and caching the image runs on the urgent executor, off the main thread. The activity
     * finishes from there on both success and failure.
     */
    private void shareSystemImage(final String imageUri) {
        showProgressDialog(null);
        ThreadExecutorUtil.acquireUrgentExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse(imageUri);
                        APCacheInfo cacheInfo = getImageCacheFromDescriptor(uri);
                        if (cacheInfo == null || TextUtils.isEmpty(cacheInfo.path)) {
                            SocialLogger.error("share", "源生分享图片路径获取失败 " + imageUri);
                            toast(getString(R.string.get_share_pic_failed), 1);
                            finish();
                        } else {
                            ShareModel shareModel = new ShareModel();
                            // The MIME type sniffed from the cached file chooses the model type:
                            // 16 for a GIF, 2 for any other image.
                            shareModel.setType(isGifFile(cacheInfo.path) ? 16 : 2);
                            shareModel.setBigImage(cacheInfo.path);
                            Bundle extra = cacheInfo.extra;
                            // Example: width 4000, height 3000, rotation 90 gives 90 % 180 = 90,
                            // so the model gets height 4000 and width 3000. Rotation 0 or 180, or
                            // a missing key (getInt returns 0), keeps them unswapped; with no
                            // extra bundle no size is set.
                            if (extra != null && extra.getInt("rotation") % 180 == 0) { // not rotated sideways: keep dimensions
                                shareModel.setImageHeight(extra.getInt("height"));
                                shareModel.setImageWidth(extra.getInt("width"));
                            } else if (extra != null) { // rotated by 90 or 270 degrees: swap dimensions
                                shareModel.setImageHeight(extra.getInt("width"));
                                shareModel.setImageWidth(extra.getInt("height"));
                            }
                            shareModel.setExtendMapItem("localShare", true);
                            shareMessage(shareModel);
                            dismissProgressDialog();
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends the code and memo to the calling app named by packageName and sdkVersion, then
     * finishes. This class uses -1 for failed parameter checks, -3 for exceptions or unusable
     * images, and -4 for a null or 1100 auth result.
     */
    private void callBackError(int errorCode, String memo) {
        ShareUtils.callBackCallerApp(this, packageName, sdkVersion, errorCode, memo);
        finish();
    }

    /**
     * The service is looked up on every call; the bundle sets actionType 4 and no callback is
     * passed.
     */
    private void shareMessage(ShareModel shareModel) {
        SocialSdkShareService shareService = (SocialSdkShareService) this.mApp
                .getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
        Bundle bundle=new Bundle();
        bundle.putInt("actionType", 4);
        shareService.shareMessage(shareModel, bundle, null);
    }

    /**
     * A bounds-only decode reads just the header, so no pixel memory is allocated. An undecodable
     * file leaves outMimeType null and yields false.
     */
    private boolean isGifFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return "image/gif".equals(options.outMimeType);
    }

    /**
     * Returns cache info whose path and extra (width, height, rotation) describe the saved copy,
     * or null on any failure. A descriptor stashed in the static ShareUtils.sParcelFileDescriptor
     * is tried first; otherwise the URI is opened read-only through the ContentResolver.
     */
    private APCacheInfo getImageCacheFromDescriptor(Uri uri) {
        APCacheInfo cacheInfo = null;
        MultimediaCacheService multimediaCacheService = (MultimediaCacheService) mApp
                .getMicroApplicationContext().findServiceByInterface(MultimediaCacheService.class.getName());
        // start get image descriptor
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            SocialLogger.info("share", "start find cache share image fd");
            parcelFileDescriptor = ShareUtils.sParcelFileDescriptor;
        } catch (Throwable e) {
            SocialLogger.error("share", "get share image fd from cache fail", e);
        } finally {
            // Clearing the static in finally means a stashed descriptor is consumed by one share
            // only, even if reading it threw.
            ShareUtils.sParcelFileDescriptor = null;
        }

        // With no stashed descriptor, a URI that resolves inside this app's data directory is
        // refused and nothing is opened, so the method returns null.
        if (parcelFileDescriptor == null && isPrivateFile(uri.toString())) {
            SocialLogger.error("share", "share image path not allowed " + uri);
        } else if (parcelFileDescriptor == null) {
            try {
                SocialLogger.info("share", "start get image fd from FileProvider");
                parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            } catch (Throwable e) {
                SocialLogger.error("share", "get image fd from FileProvider fail", e);
            }
        }

        if (parcelFileDescriptor != null) {
            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                SocialLogger.info("share", "get image fd succeed ");
                inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                outputStream = new ByteArrayOutputStream();
                // The whole image is copied into memory in 4 KB reads before caching; cache source
                // type 1 marks the raw bytes as image data.
                byte[] buffer = new byte[1024*4];
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, n);
                }

                APCacheSource cacheSource = new APCacheSource();
                cacheSource.type = 1;
                cacheSource.rawData = outputStream.toByteArray();
                cacheInfo = multimediaCacheService.saveIntoCache(cacheSource);
            } catch (Throwable e) {
                SocialLogger.error("share", "Share getImageCacheFromDescriptor", e);
            } finally {
                // All three are closed through closeQuietly so that a failure closing one still
                // lets the rest close.
                closeQuietly(parcelFileDescriptor);
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        } else {
            SocialLogger.error("share", "获取到的parcelFileDescriptor为空");
        }
        return cacheInfo;
    }

    private void handleSdkShare() {
        try {
            if (!checkParams(getIntent())) {
                callBackError(-1, "");
                return;
            }
            startAppShare();
        } catch (Exception e) {
            callBackError(-3, "");
        }
    }

    /**
     * Returns true only when the command type is 1, the scene is 0 or 1, a package name is
     * present, the caller's checksum equals the local one, and the package has signatures. As side
     * effects it fills sdkVersion, messageContent, contentUri, appId, packageName, mediaMessage
     * and signature.
     */
    private boolean checkParams(Intent intent) {
        sdkVersion = intent.getIntExtra(ShareConstants.EXTRA_MESSAGE_SDK_VERSION, 0);
        messageContent = intent.getStringExtra(ShareConstants.EXTRA_MESSAGE_CONTENT);
        if (messageContent != null) {
            contentUri = Uri.parse(messageContent);
            contentUri.getAuthority();
            try {
                appId = contentUri.getQueryParameter("appid");
                packageName = intent.getStringExtra(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME);
            } catch (Exception e) {
                return false;
            }
        }
        // Any command type other than 1, including the default -1 when the key is absent, ends in
        // false.
        int commandType = extras.getInt(ShareConstants.EXTRA_COMMAND_TYPE, -1);
        if (commandType == 1) {
            int sendMessageScene = extras.getInt(
                    ShareConstants.EXTRA_SEND_MESSAGE_SCENE, -1);
            if ((sendMessageScene == 0) || (sendMessageScene == 1)) {
                packageName = extras.getString(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME);
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                // the checksum sent by the caller must match the one computed locally
                byte[] checkSumOrigin = extras.getByteArray(ShareConstants.EXTRA_MESSAGE_CHECK_SUM);
                byte[] checkSumLocal = MMessageUtil.checkSum(messageContent, packageName, sdkVersion);
                boolean result = false;
                // The checksum matches only if both arrays exist, the sent one is non-empty and
                // the two are equal byte for byte; a length difference or any differing byte
                // fails.
                if ((checkSumOrigin != null) && (checkSumOrigin.length != 0) && (checkSumLocal != null)) {
                    if (checkSumOrigin.length == checkSumLocal.length) {
                        result = true;
                        for (int i = 0; i < checkSumOrigin.length; i++) {
                            if (checkSumOrigin[i] != checkSumLocal[i]) {
                                result = false;
                                break;
                            }
                        }
                    }
                }
                if (!result) {
                    return false;
                }
                mediaMessage = APMediaMessage.Builder.fromBundle(extras);
                signature = getSignature(packageName);
                if (signature == null) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Appends MD5.getMessageDigest of each certificate in order, so a package with two signatures
     * yields both digests joined. Returns null when the package is unknown or has no signatures.
     */
    private String getSignature(String packageName) {
        String signature = null;
        Signature[] szSignatures = getRawSignature(this, packageName);
        if ((szSignatures != null) && (szSignatures.length != 0)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < szSignatures.length; i++) {
                sb.append(MD5.getMessageDigest(szSignatures[i].toByteArray()));
            }
            signature = sb.toString();
        }
        return signature;
    }

    /**
     * Returns null for a null or empty name, a package that is not installed, or null package
     * info; otherwise the signatures from GET_SIGNATURES.
     */
    private Signature[] getRawSignature(Context ctx, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pMgr = ctx.getPackageManager();
        PackageInfo info;
        try {
            info = pMgr.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info == null) {
            return null;
        }
        return info.signatures;
    }

    /**
     * Builds the final ShareModel from mediaMessage and extras. The app name, id and icon read
     * here are the values startAppShare stored after auth. Media types map to model types as 120
     * to 6, 122 to 8, 1001 to 3, 11 to 1, 14 to 2 and 1010 to 7; any other type sets no model type
     * but is still shared.
     */
    private void handleShareAction() {
        ShareModel shareMessage = new ShareModel();
        shareMessage.setAppName(extras
                .getString(ShareConstants.EXTRA_AP_OBJECT_APPNAME));
        shareMessage.setAppId(extras
                .getString(ShareConstants.EXTRA_AP_OBJECT_APP_ID));
        shareMessage.setAppIcon(extras
                .getString(ShareConstants.EXTRA_AP_OBJECT_APP_ICON));
        shareMessage.setTitle(this.mediaMessage.title);
        shareMessage.setDescription(this.mediaMessage.description);
        shareMessage.setShowExtraWord(true);
        shareMessage.setExtendMapItem(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME,
                extras.getString(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME));
        shareMessage.setExtendMapItem(ShareConstants.EXTRA_MESSAGE_SDK_VERSION,
                extras.getInt(ShareConstants.EXTRA_MESSAGE_SDK_VERSION));
        switch (this.mediaMessage.getType()) {
            case 120:
                shareMessage.setType(6);
                shareMessage.setUrl(ShareUtils.parseH5Scheme(
                        ((APStockObject) this.mediaMessage.mediaObject).webUrl));
                shareMessage.setThumb(extras
                        .getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL));
                shareMessage.setExtendMapItem("stockName",
                        ((APStockObject) this.mediaMessage.mediaObject).stockName);
                shareMessage.setExtendMapItem("stockCode",
                        ((APStockObject) this.mediaMessage.mediaObject).stockCode);
                shareMessage.setExtendMapItem("stockPrice",
                        ((APStockObject) this.mediaMessage.mediaObject).stockPrice);
                shareMessage.setExtendMapItem("stockPriceChange",
                        ((APStockObject) this.mediaMessage.mediaObject).stockPriceChange);
                shareMessage.setExtendMapItem("stockPriceChangeRatio",
                        ((APStockObject) this.mediaMessage.mediaObject).stockPriceChangeRatio);
                shareMessage.setExtendMapItem("time",
                        ((APStockObject) this.mediaMessage.mediaObject).time);
                shareMessage.setExtendMapItem("status",
                        ((APStockObject) this.mediaMessage.mediaObject).status);
                break;
            case 122:
                shareMessage.setType(8);
                shareMessage.setUrl(ShareUtils.parseH5Scheme(
                        ((APFundObject) this.mediaMessage.mediaObject).webpageUrl));
                shareMessage.setThumb(extras
                        .getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL));
                shareMessage.setExtendMapItem("fundName",
                        ((APFundObject) this.mediaMessage.mediaObject).title);
                shareMessage.setExtendMapItem("code",
                        ((APFundObject) this.mediaMessage.mediaObject).code);
                shareMessage.setExtendMapItem("price",
                        ((APFundObject) this.mediaMessage.mediaObject).price);
                shareMessage.setExtendMapItem("time",
                        ((APFundObject) this.mediaMessage.mediaObject).time);
                shareMessage.setExtendMapItem("tip1",
                        ((APFundObject) this.mediaMessage.mediaObject).tip1);
                shareMessage.setExtendMapItem("tip2",
                        ((APFundObject) this.mediaMessage.mediaObject).tip2);
                shareMessage.setExtendMapItem("dayIncrease",
                        ((APFundObject) this.mediaMessage.mediaObject).dayIncrease);
                shareMessage.setExtendMapItem("weekIncrease",
                        ((APFundObject) this.mediaMessage.mediaObject).weekIncrease);
                shareMessage.setExtendMapItem("tag",
                        ((APFundObject) this.mediaMessage.mediaObject).tag);

                // An image URL wins over a local path; startImageShare copies a path or a cached
                // file path into the URL key, so this check then finds it.
                if (!TextUtils.isEmpty(extras
                        .getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL))) {
                    String picUrl = extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL);
                    shareMessage.setBigImage(picUrl);
                } else {
                    if (!TextUtils.isEmpty(extras
                            .getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH))) {
                        String imagePath = extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH);
                        shareMessage.setBigImage(imagePath);
                    }
                }
                shareMessage.setUi(((APFundObject) this.mediaMessage.mediaObject).ui);
                break;
            case 1001:
                shareMessage.setType(3);
                shareMessage.setUrl(ShareUtils.parseH5Scheme(
                        ((APWebPageObject) this.mediaMessage.mediaObject).webpageUrl));
                shareMessage.setThumb(extras
                        .getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL));
                // combinedContact, sceneCode and inviteSource come from the auth result's
                // extendData; combinedContact is false when absent.
                shareMessage.setCombinedContacts(extras
                        .getBoolean("combinedContact"));
                shareMessage.setExtendMapItem("sceneCode", extras
                        .getString("sceneCode"));
                shareMessage.setExtendMapItem("inviteSource", extras
                        .getString("inviteSource"));
                break;
            case 11:
                shareMessage.setType(1);
                shareMessage.setText(((APTextObject) this.mediaMessage.mediaObject).text);
                break;
            case 14:
                shareMessage.setType(2);
                if (!TextUtils.isEmpty(extras
                        .getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL))) {
                    String picUrl = extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL);
                    shareMessage.setBigImage(picUrl);
                } else {
                    if (!TextUtils.isEmpty(extras
                            .getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH))) {
                        String imagePath = extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH);
                        shareMessage.setBigImage(imagePath);
                    }
                }
                // Bundle.getInt returns 0 when startImageShare could not supply a size.
                shareMessage.setImageWidth(extras.getInt("width"));
                shareMessage.setImageHeight(extras.getInt("height"));
                break;
            case 1010:
                shareMessage.setType(7);
                Uri uri = Uri.parse(((APTaobaoGoodsObject) this.mediaMessage.mediaObject).webpageUrl);
                String price = uri.getQueryParameter("price");
                String originPrice = uri.getQueryParameter("original_price");
                if (!TextUtils.isEmpty(price)) {
                    shareMessage.setExtendMapItem("price", "\u00a5 " + price);
                }
                if (!TextUtils.isEmpty(originPrice)) {
                    shareMessage.setExtendMapItem("originPrice", getString(R.string.price) + originPrice + getString(R.string.yuan));
                }
                shareMessage.setTitle(this.mediaMessage.title);
                shareMessage.setUrl(ShareUtils.parseH5Scheme(
                        ((APTaobaoGoodsObject) this.mediaMessage.mediaObject).webpageUrl));
                shareMessage.setThumb(extras
                        .getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL));
                shareMessage.setExtendMapItem("tag1",
                        ((APTaobaoGoodsObject) this.mediaMessage.mediaObject).tag1);
                shareMessage.setExtendMapItem("tag2",
                        ((APTaobaoGoodsObject) this.mediaMessage.mediaObject).tag2);
                shareMessage.setUi(((APTaobaoGoodsObject) this.mediaMessage.mediaObject).ui);
                break;
        }
        shareMessage(shareMessage);
        finish();
    }

    private boolean isPrivateFile(String location) {
        if (TextUtils.isEmpty(location)) {
            return false;
        }
        String path = location;
        Uri uri = Uri.parse(location);
        String scheme = uri.getScheme();
        if (scheme != null) {
            if (!"file".equalsIgnoreCase(scheme)) {
                return false;
            }
            path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Null is ignored and any Throwable from close is swallowed.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog shown in initViews is dismissed here so it never outlives the activity
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Runs on a background thread. It asks the server to authorize the caller's app id, package,
     * signature and, for the four link types, the link. Status 100 means success: the returned
     * name and icon, plus extendData fields, are stored in extras before dispatching by media
     * type. Any other non-null status except 1100 shows the fail page, while a null result or 1100
     * reports -4.
     */
    @Background
    public void startAppShare() {
        try {
            ShareRpcService rpcService = ((RpcService) mApp.getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName())).
                    getRpcProxy(ShareRpcService.class);
            ShareAuthReq req = new ShareAuthReq();
            req.appId = appId;
            req.os = "ANDROID";
            req.packageName = packageName;
            req.androidSign = signature;
            // mediaMessage is rebuilt from extras so the request links use a fresh parse of the
            // caller's bundle.
            mediaMessage = APMediaMessage.Builder.fromBundle(extras);
            switch (mediaMessage.getType()) {
                case 120:
                    req.link = ((APStockObject) this.mediaMessage.mediaObject).webUrl;
                    break;
                case 122:
                    req.link = ((APFundObject) this.mediaMessage.mediaObject).webpageUrl;
                    break;
                case 1001:
                    req.link = ((APWebPageObject) this.mediaMessage.mediaObject).webpageUrl;
                    break;
                case 1010:
                    req.link = ((APTaobaoGoodsObject) this.mediaMessage.mediaObject).webpageUrl;
                    break;
            }
            ShareAuthResult result = rpcService.shareAutsh(req);
            if (result != null && (result.resultStatus == 100)) {
                extras.putString(ShareConstants.EXTRA_AP_OBJECT_APPNAME, result.name);
                extras.putString(ShareConstants.EXTRA_AP_OBJECT_APP_ICON, result.icon);
                extras.putString(ShareConstants.EXTRA_AP_OBJECT_APP_ID, appId);
                if (!TextUtils.isEmpty(result.extendData)) {
                    JSONObject extendJson = JSON.parseObject(result.extendData);
                    // shareType 1 sets combinedContact; the scene code and invite source are
                    // copied even when null and are read only by the 1001 branch of
                    // handleShareAction.
                    if (extendJson.getInteger("shareType") != null && extendJson.getInteger("shareType") == 1) {
                        extras.putBoolean("combinedContact", true);
                    }
                    extras.putString("sceneCode", extendJson.getString("sceneCode"));
                    extras.putString("inviteSource", extendJson.getString("inviteSource"));
                }
                // The four link types go through startLinkShare for thumbnail handling, type 14
                // goes through startImageShare, and everything else, such as text 11, goes
                // straight to handleShareAction.
                if (mediaMessage.getType() == 1001
                        || mediaMessage.getType() == 120
                        || mediaMessage.getType() == 1010
                        || mediaMessage.getType() == 122) {
                    startLinkShare();
                } else if (mediaMessage.getType() == 14) {
                    startImageShare();
                } else {
                    handleShareAction();
                }
            } else if (result != null && result.resultStatus != 1100) {
                showAuthFailPage(result);
            } else {
                callBackError(-4, "");
            }
        } catch (RpcException exception) {
            // An RPC failure shows the fail page without a result; any other exception, such as a
            // failed cast, reports -3.
            showAuthFailPage(null);
        } catch (Exception e) {
            callBackError(-3, "");
        }
    }


    /**
     * Runs on the UI thread because startAppShare calls it from the background. The app name,
     * status and memo are sent only when a result exists; the page starts through the
     * micro-application context before this activity finishes.
     */
    @UiThread
    public void showAuthFailPage(ShareAuthResult result) {
        Intent intent = new Intent(this, ShareAuthFailActivity.class);
        intent.putExtra("packageName", packageName);
        if (result != null) {
            intent.putExtra("appName", result.name);
            intent.putExtra("errorCode", result.resultStatus);
            intent.putExtra("errorMemo", result.memo);
        }
        intent.putExtra("sdkVersion", sdkVersion);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
        finish();
    }

    /**
     * Skipped quietly when GroupService cannot be found.
     */
    @Background
    public void loadClubInfoAdvance() {
        GroupService groupService = (GroupService) mApp.getMicroApplicationContext().findServiceByInterface(GroupService.class.getName());
        if (groupService != null) {
            groupService.queryMyJoinedGroups();
        }
    }

    /**
     * Resolves the image to share, in priority order: URL, then local path, then raw bytes. A URL
     * or path inside this app's data directory is refused with -3 before anything is read. Any
     * exception, including a null cache result when cacheInfo.path is read, reports -3.
     */
    private void startImageShare() {
        byte[] imageData = extras.getByteArray(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_DATA);
        String imageUrl = extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL);
        String imagePath = extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH);
        if (isPrivateFile(imageUrl) || isPrivateFile(imagePath)) {
            callBackError(-3, "");
            return;
        }
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                handleShareAction();
            } else if (!TextUtils.isEmpty(imagePath)) {
                // The path is copied into the URL key so handleShareAction's URL-first lookup uses
                // it; dimensions come from imageService.calculateDesWidthHeight when it returns an
                // array.
                extras.putString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL, imagePath);
                int[] widthHeight = imageService.calculateDesWidthHeight(imagePath);
                if (widthHeight != null) {
                    extras.putInt("width", widthHeight[0]);
                    extras.putInt("height", widthHeight[1]);
                }
                handleShareAction();
            } else if (imageData != null && imageData.length > 0) {
                MultimediaCacheService multimediaCacheService = (MultimediaCacheService) mApp
                        .getMicroApplicationContext().findServiceByInterface(MultimediaCacheService.class.getName());
                APCacheSource cacheSource = new APCacheSource();
                cacheSource.type = 1;
                cacheSource.rawData = imageData;
                APCacheInfo cacheInfo = multimediaCacheService.saveIntoCache(cacheSource);
                extras.putString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL, cacheInfo.path);
                if (cacheInfo.extra != null) {
                    extras.putInt("width", cacheInfo.extra.getInt("width"));
                    extras.putInt("height", cacheInfo.extra.getInt("height"));
                }
                // Once cached, the raw bytes are dropped from extras and only the cache path stays
                // in the URL key.
                extras.putByteArray(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_DATA, null);
                handleShareAction();
            } else {
                callBackError(-3, "");
            }
        } catch (Exception e) {
            SocialLogger.error("share", e);
            callBackError(-3, "");
        }
    }

    /**
     * Runs on the background thread from startAppShare, so the synchronous thumbnail upload does
     * not block the UI. Private image references are refused with -3. A thumbnail URL, when given,
     * is used as is; otherwise thumbnail bytes are uploaded and the returned cloud id becomes the
     * thumbnail URL.
     */
    private void startLinkShare() {
        if (isPrivateFile(extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_URL))
                || isPrivateFile(extras.getString(ShareConstants.EXTRA_IMAGE_OBJECT_IMAGE_PATH))) {
            callBackError(-3, "");
            return;
        }
        String thumbUrl = extras.getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL);
        if (TextUtils.isEmpty(thumbUrl)) {
            byte[] thumbData = extras.getByteArray(ShareConstants.EXTRA_AP_OBJECT_THUMB_DATA);
            if (thumbData != null && thumbData.length > 0) {
                MultimediaImageService imageService = (MultimediaImageService) mApp
                        .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
                APImageUpRequest request = new APImageUpRequest();
                request.isSync = true;
                request.fileData = thumbData;
                APMultimediaTaskModel taskModel = imageService.uploadImage(request, MultiCleanTag.ID_OTHERS);
                // A failed upload or empty cloud id leaves the thumbnail unset, and the share
                // still goes ahead without it.
                if (taskModel != null && !TextUtils.isEmpty(taskModel.getCloudId())) {
                    extras.putString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL, taskModel.getCloudId());
                }
            }
        }
        handleShareAction();
    }

}
