/*
 * Creates and resolves share tokens. To share, it sends the share data to an encode RPC, builds a
 * guide text around the returned token, writes that text to the clipboard and opens a text or
 * picture send dialog. To decode, it takes the text from a passed bundle or the clipboard, or a
 * blind watermark from the newest gallery image, resolves the token through a route RPC and shows
 * a decode dialog or toast. RPC, codec and image work runs on the scheduler's RPC executor, while
 * dialogs, toasts and search-code callbacks are posted to the main looper. mDecodingToken is
 * shared across these threads so a token already being resolved is skipped. Remote config strings
 * are re-parsed only when they change.
 */
package com.alipay.android.phone.wallet.sharetoken.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.wallet.sharetoken.ShareTokenR;
import com.alipay.android.phone.wallet.sharetoken.api.ShareSearchCodeData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareSearchCodeResult;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenSkin;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.android.phone.wallet.sharetoken.tokeninfo.ShareTokenInfo;
import com.alipay.android.phone.wallet.sharetoken.ui.PicTokenDecodeActivity;
import com.alipay.android.phone.wallet.sharetoken.ui.SendPicTokenActivity;
import com.alipay.android.phone.wallet.sharetoken.ui.SendSearchCodeActivity;
import com.alipay.android.phone.wallet.sharetoken.ui.SendTextTokenActivity;
import com.alipay.android.phone.wallet.sharetoken.ui.StringHolder;
import com.alipay.android.phone.wallet.sharetoken.ui.TextTokenDecodeActivity;
import com.alipay.android.phone.wallet.sharetoken.util.ImageDownloader;
import com.alipay.android.phone.wallet.sharetoken.util.ShareChannelUtil;
import com.alipay.android.phone.wallet.sharetoken.util.SharePicGenerator;
import com.alipay.android.phone.wallet.sharetoken.util.SpUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener;
import com.alipay.mobile.beehive.imagebase.service.BeeImageService;
import com.alipay.mobile.beehive.service.beedialog.modle.IBeehiveDialog;
import com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.beehive.util.SecurityCacheManager;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobilecodec.service.coderoute.CodeRouteRpcService;
import com.alipay.mobilecodec.service.coderoute.RouteCommandPbReqPB;
import com.alipay.mobilecodec.service.coderoute.RoutePbRepPB;
import com.alipay.mobilecodec.service.shakecode.ShakeCodeRpcService;
import com.alipay.mobilecodec.service.shakecode.ShareCodeRpcService;
import com.alipay.mobilecodec.service.shakecode.SharecodeConfigRPCService;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeConfigPbRequestPB;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeConfigPbResultPB;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeDataPB;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeEncodePbRequestPB;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeEncodePbResultPB;
import com.alipay.mobilecodec.service.shakecode.model.EncodeRpcRequest;
import com.alipay.mobilecodec.service.shakecode.model.EncodeRpcResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance keeps mutable state across calls: parsed config caches, the in-flight token, the
 * latest send-activity callback and the foreground re-check flag. Methods that run on worker
 * threads read and write these fields without locking, except mDecodingToken, which is volatile.
 */
public class ShareTokenServiceImpl extends ShareTokenService {
    /**
     * Used by callbackSearchCode and callbackSearchCodeSilence to deliver search-code results on
     * the main thread when they arrive from the RPC executor.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw "maxLength" value taken from SHARE_TOKEN_CONFIG_SWITCH by getCheckConfig.
     * beyondMaxLength treats an empty value as the 100-character default.
     */
    private String configMaxLength = "";
    /**
     * Prefix list from "rulerStrs". It stays null until the config supplies one, and after that it
     * fully replaces the http/https defaults in matchCheckRules.
     */
    private JSONArray configCheckArray = null;
    /**
     * Limit in kilobytes. checkPicTokenOnThread multiplies it by 1024 before comparing with the
     * image size in bytes, so 600 gives 614400 bytes.
     */
    private static final int DEFAULT_IMG_MAX_SIZE = 600;
    /**
     * Fallback for ShareToken_ImageWaitTime, assigned to ImageDownloader.timeout in both the
     * decode and the encode picture paths.
     */
    private static final int DEFAULT_DOWNLOAD_IMG_TIMEOUT = 6;
    /**
     * Default length = 100
     * if length > 100 can't be checked
     */
    private int defaultLength = 100;
    /**
     * other rules do not show when content startsWith:
     */
    private JSONArray defaultCheckArray = null;

    /**
     * match   return true
     */
    private boolean checkRule = false;
    /**
     * Fallback for ShareToken_WaterMarkConfig. It is passed as bytes to readHiddenMark when
     * decoding and to SharePicGenerator when encoding, so a picture can only be read back if the
     * reader and the writer get the same value.
     */
    private static final String DEFAULT_WATER_MARK_CONFIG = "001&QXRlB2JtMAhwo6gV+1DT+j7xnKLmbjCL9SanGvDX1Xq7+p2ifHehk3Ulox3+VNL4tfmYpg==";
    /**
     * Overwritten on every shareTokenwithShareDataInner call, even with null and even when the
     * data then fails verification.
     */
    private ShareTokenService.SendShareTokenActivityCallback mSendShareTokenActivityCallback;
    /**
     * bizType sent in the encode request when ShareTokenData.bizType is empty.
     */
    private static final String DEFAULT_BIZTYPE = "COMMON_SHARE";
    private ShareTokenSkin mShareTokenSkin;
    /**
     * TEXT and IMG are sent as the route request type and compared with the type returned by the
     * encode and route RPCs.
     */
    private static final String TOKEN_TYPE_TEXT = "TEXT";
    private static final String TOKEN_TYPE_IMG = "IMG";
    /**
     * Looked up lazily on first use in showDecodeDialog. While it is null, decode activities are
     * opened directly instead of going through the dialog queue.
     */
    private BeehiveDialogService mDialogService;
    /**
     * Token currently being resolved. It is written from the RPC executor and from watermark
     * callbacks, which is why it is volatile. A check that finds the same value returns early, and
     * each result path sets it back to null.
     */
    private volatile String mDecodingToken;
    
    /**
     * Only the default mode shows a progress dialog and a send dialog. isSilent reports true for
     * every other value.
     */
    private static final int SHARE_MODE_DEFAULT = 0; //默认弹框
    private static final int SHARE_MODE_TEXTSILENT = 1; //文字口令静默分享
    private static final int SHARE_MODE_IMGSILENT = 2; //图片口令静默分享
    /**
     * Sent as "product" inside the route request's clientContext JSON. setProduct replaces it.
     */
    private String mProduct = "product_wallet"; // product_wallet：钱包，product_chord：和弦
    
    /**
     * If the user sends the app to the background and resumes it again, we have to check the token
     */
    private boolean needCheck = false;

    /**
     * Posts the failure toast and the dialog-service call from onQueryTokenFinished and
     * showDecodeDialog onto the main thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    
    public static final String TAG = "ShareTokenServiceImpl";

    int i = 0;

    public ShareTokenServiceImpl() {
    }

    @Override
    @Deprecated
    public void shareToken(String title, String message, String token, String bottomText) {
        // The deprecated overloads each fill in one more default (both channels, then a null
        // bizType, CRC added, no bizInfo) until they reach the full shareToken.
        this.shareToken(title, message, token, bottomText, ShareTokenChannel.ShareTokenChannelBoth);
    }

    @Override
    @Deprecated
    public void shareToken(String title, String message, String token, String bottomText,ShareTokenService.ShareTokenChannel channel) {
        // Passes a null bizType, so the intent built below carries no extra_share_biztype.
        this.shareToken(title, message, token, bottomText, channel, null);
    }
    
    @Override
    public void shareToken(String title, String message, String token, String bottomText,
            ShareTokenService.ShareTokenChannel channel, String bizType) {
        // isShowCrc false means the signature is appended unless SHARE_TOKEN_DISABLE_CRC is
        // configured.
        this.shareToken(title, message, token, bottomText, channel, bizType, false);
    }

    @Override
    public void shareToken(String title, String message, String token, String bottomText,
                           ShareTokenService.ShareTokenChannel channel, String bizType, boolean isShowCrc) {
        // A null bizInfo means no closeText extra is added.
        this.shareToken(title, message, token, bottomText, channel, bizType, isShowCrc, null);
    }

    @Override
    public void shareToken(String title, String message, String token, String bottomText,
            ShareTokenService.ShareTokenChannel channel, String bizType,
            boolean isShowCrc, Map<String, String> bizInfo) {
        // An empty token returns without writing the clipboard, opening a dialog or telling the
        // caller anything.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        
        // Null or empty title, message and bottom text become "", so the concatenation below never
        // contains the word "null".
        String titleStr = "";
        if (!TextUtils.isEmpty(title)) {
            titleStr = title;
        }


        String messageStr = "";
        if (!TextUtils.isEmpty(message)) {
            messageStr = message;
        }

        String bottomTextStr = "";
        if (!TextUtils.isEmpty(bottomText)) {
            bottomTextStr = bottomText;
        }
        
        // The signed form is used only when the caller did not pass isShowCrc and
        // SHARE_TOKEN_DISABLE_CRC is unset or empty. getVerifiedToken returns the token followed
        // by ShareTokenCodec.signToken of it.
        String token_crc=token;
        if (!isShowCrc && TextUtils.isEmpty(TokenUtil.getConfig("SHARE_TOKEN_DISABLE_CRC", null))) {
        	token_crc=getVerifiedToken(token);
        }

        // For example, message "Open " with signed token "AB12xy" and bottom text " now" gives
        // "Open AB12xy now". This full string is what the clipboard receives and what the length
        // limit applies to.
        String content = messageStr + token_crc + bottomTextStr;
        
        TokenLog.logDebug(TAG, "writeToClip content:" + content + " title:" + titleStr);
        // Reloads the config first, so a maxLength changed since the last call already applies to
        // this share.
        getCheckConfig();
        // Content longer than the limit (100 by default) is dropped silently. Nothing is copied
        // and no dialog opens.
        if (beyondMaxLength(content)){
            return ;
        }

        // The send dialog opens only after the clipboard write succeeded.
        boolean result = ClipboardHelper.copyToClipboard(content);
        if (!result) {
            TokenLog.logDebug(TAG, "writeToClip return false");
            return;
        }
        Intent intent = new Intent();

        intent.putExtra("extra_share_title", titleStr);
        intent.putExtra("extra_share_content", content);
        // The unsigned token goes into the intent, while extra_share_content carries the text with
        // the signed token.
        intent.putExtra("extra_share_token", token);
        // The channel enum is converted to the numeric code the send activity reads.
        intent.putExtra("channel", ShareChannelUtil.channelToCode(channel));
        if (!TextUtils.isEmpty(bizType)) {
            intent.putExtra("extra_share_biztype", bizType);
        }
        
        // closeText can only come from bizInfo. A missing key or empty value leaves the extra out.
        String closeText = bizInfo == null ? "" : bizInfo.get("closeText");
        if (!TextUtils.isEmpty(closeText)) {
            intent.putExtra("extra_share_closetext", closeText);
        }

        TokenUtil.openActivity(SendTextTokenActivity.class,intent);
        TokenLog.logDebug(TAG, "startActivity");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TokenLog.logDebug("ShareSearchCodeCallback", "oncreate sharetokenserviceimpl---------------aaaaaa");
        // The foreground re-check is wired only when the host package name equals the hard-coded
        // one. In any other host, needCheck is never acted on.
        if ("com.eg.android.AlipayGphone".equals(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName())) {
            // fgBgMonitor is public and may already have been set, so it is fetched only when
            // still null.
            if (fgBgMonitor == null) {
                fgBgMonitor = FgBgMonitor.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
            if (fgBgMonitor != null){
                fgBgMonitor.registerFgBgListener(mFgBgListener);
            }
        }
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Removes the listener registered in onCreate. When fgBgMonitor was never set, nothing was
        // registered.
        if (fgBgMonitor != null){
            fgBgMonitor.unregisterFgBgListener(mFgBgListener);
        }
    }

    @Override
    public void checkToken() {
        // With no executor and no bundle, the token is read from the clipboard and the result is
        // shown as a decode dialog.
        checkToken(null, null);
    }

    /**
     * 检查剪切板（或 bundle 中）的文字口令，没有文字口令时检查最新的图片。
     * @param executor 可以为 null，不为 null 时解析结果交给它处理。
     * @param bundle 可以为 null
     */
    @Override
    public void checkToken(final CheckTokenExcutor executor, final Bundle bundle) {
        WeakReference<Activity> topActivityWeakRef = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getTopActivity();
        final Activity topActivity = topActivityWeakRef != null ? topActivityWeakRef.get() : null;

        // While the gesture activity is on top and not finishing, neither the clipboard nor the
        // gallery is checked.
        if(topActivity != null && topActivity.getClass().getSimpleName().equals("GestureActivity_") && !topActivity.isFinishing()){
            TokenLog.logDebug(TAG, "checkToken,false:" + topActivity );
            return;
        }
        
        // A non-null bundle takes priority, even when it lacks extra_share_content. In that case
        // the content is null and only the picture path runs.
        String clipboardContentTemp = null;
        if (bundle != null) {
            clipboardContentTemp = bundle.getString("extra_share_content");
        } else {
            clipboardContentTemp = ClipboardHelper.getClipboardText();
        }
        TokenLog.logDebug(TAG, "checkToken,content:" + clipboardContentTemp);
        
        // Empty content still lets the newest gallery image be checked for a watermark token.
        if (TextUtils.isEmpty(clipboardContentTemp)) {
        	// 还是允许最新的图片解析的
            checkPicToken(topActivity, executor, clipboardContentTemp, bundle);
            return;
        }
        
        getCheckConfig();
        
        if (beyondMaxLength(clipboardContentTemp) || matchCheckRules(clipboardContentTemp)) {
            // 如果不符合  还是允许最新的图片解析的
            checkPicToken(topActivity, executor, clipboardContentTemp, bundle);
            return;
        }
        
        /**
         * copy clipboardContentTemp for thread
         */
        final String contentCopy = clipboardContentTemp;
        // The top activity and the content are captured as finals so the worker runnable can use
        // them.
        final Activity activityCopy = topActivity;
        
        // Schema check, kernel-config refresh, token parsing and the route RPC all block, so they
        // run on the RPC executor instead of the caller's thread.
        TaskScheduleService mTaskScheduleService =
                (TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName());
        mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public void run() {
                // 检查bundle的认证
                if (bundle != null) {
                    // Content from a bundle must carry a matching schema check value. A mismatch
                    // ends the check with no picture fallback and no callback.
                    if (!checkSchemaSec(bundle, contentCopy)) return;
                }
                RpcService rpcService = (RpcService) TokenUtil.getService(RpcService.class.getName());
                // Runs before the kernel config and dictionary are read, so parsing uses what the
                // refresh just stored.
                checkAvmpUpdate(rpcService);
                String kernelConfig = SecurityCacheManager.getInstance().getString("AllUser", 
                        "SHARE_TOKEN_CODE_CONFIG");
                String kernelDic = SecurityCacheManager.getInstance().getString("AllUser", 
                        "SHARE_TOKEN_CODE_DIC");
                long getTokenStart = System.currentTimeMillis();
                // Returns an empty string when no configured token length yields a token.
                String textToken = getTokenLengthToCheck(contentCopy, kernelConfig, kernelDic);

                // allTime covers only the parsing step, not the RPC that follows.
                Map<String, String> mExtra = new HashMap<String, String>();
                mExtra.put("allTime",String.valueOf(System.currentTimeMillis() - getTokenStart));
                SpmTracker.expose(LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getTopActivity(),"a310.b4963","beehive",mExtra);
                TokenLog.logDebug(TAG, "textToken:" + textToken);

                // 解析内核结果为空时，去检查最新图片
                if (TextUtils.isEmpty(textToken)) {
                    checkPicToken(activityCopy, executor, contentCopy, bundle);
                    return;
                }

                // Don't check the same token several times
                if (TextUtils.equals(mDecodingToken, textToken)) {
                    TokenLog.logDebug(TAG, "textToken equals mDecodingToken:" + mDecodingToken);
                    return;
                }
                // queryToken sets mDecodingToken before its RPC. With an executor it delivers the
                // result itself and returns null.
                RoutePbRepPB routePb = queryToken(rpcService, executor, textToken, contentCopy, TOKEN_TYPE_TEXT);
                // 如果文字口令没有命中，要去解析最新的图片
                if(routePb != null && !routePb.success && ((routePb.resultCode != null && routePb.resultCode == 10002) || TextUtils.isEmpty(routePb.memo))) {
                    mDecodingToken = null;
                    checkPicToken(activityCopy, executor, contentCopy, bundle);
                } else {
                    onQueryTokenFinished(executor, routePb, textToken, bundle, activityCopy);
                }
            }
        });
    }
    
    /**
     * True only for a successful result whose type is IMG and whose template has a non-empty
     * templateUrl. A null result or one without templateInfo gives false.
     */
    private boolean isPicToken(ShareCodeEncodePbResultPB result) {
        boolean isPic = false;
        if (result == null) {
            TokenLog.logDebug(TAG, "isPicToken() result == null");
            return isPic;
        }
        
        if (result.success && result.templateInfo != null) {
            TokenLog.logDebug(TAG, "isPicToken() result.type: " + result.type + ", result.templateInfo: " + result.templateInfo + ", result.templateInfo.templateUrl: " + result.templateInfo.templateUrl);
            if (TextUtils.equals(result.type, TOKEN_TYPE_IMG) && 
                    result.templateInfo != null && !TextUtils.isEmpty(result.templateInfo.templateUrl)) {
                isPic = true;
            }
        } else {
            TokenLog.logDebug(TAG, "isPicToken() result.success: " + result.success + ", result.templateInfo: " + result.templateInfo);
        }
        
        return isPic;
    }

    /**
     * Any mode other than 0 (text-silent 1, image-silent 2) is treated as silent.
     */
    private boolean isSilent(int shareMode) {
        return shareMode != SHARE_MODE_DEFAULT;
    }
    
    private void checkPicToken(final Activity activity, final CheckTokenExcutor executor,
            final String clipboardContentTemp, final Bundle bundle) {
        // With the ShareToken_ReadImg switch off, the gallery is never read.
        if (!TokenUtil.getConfigBoolean("ShareToken_ReadImg")) {
            return;
        }
        
        // On the main thread the work is moved to the RPC executor, because the media query,
        // bitmap decode and RPC block. When called from checkToken's runnable it is already on a
        // worker and runs inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskScheduleService mTaskScheduleService = (TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName());
            mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
                @Override
                public void run() {
                    checkPicTokenOnThread(activity, executor, clipboardContentTemp, bundle);
                }
            });
        } else {
            checkPicTokenOnThread(activity, executor, clipboardContentTemp, bundle);
        }
    }

    private void checkPicTokenOnThread(final Activity activity, final CheckTokenExcutor executor,
            final String clipboardContentTemp, final Bundle bundle) {
        Cursor cursor = null;
        try {
            // Sorting by date_added DESC puts the newest image in the first row, and only that row
            // is examined.
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_QUERY_PROJECTION, null, null, MEDIA_QUERY_SORT_ORDER);
            if (cursor == null || !cursor.moveToFirst()) {
                TokenLog.logWarn(TAG, "cursor == null || cursor内容为空");
                return;
            }

            // Path, add time and size come from the three columns in MEDIA_QUERY_PROJECTION.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            // DATE_ADDED is in seconds, so the current time is converted from milliseconds to
            // seconds before subtracting.
            long currentTime = System.currentTimeMillis() / 1000;

            TokenLog.logDebug(TAG, "checkPicToken() reading pic path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime + ", size: " + size);
            // Only images added strictly after now minus the window are considered. With the
            // default window of 86400 s, an image added 3600 s ago passes and one added 90000 s
            // ago is skipped. A difference of 0 is also skipped.
            if ((currentTime - dateAdded > 0) && (currentTime - dateAdded < getPictureCheckMaxValue())) {
                // 只处理比上一次检查过的图片更新的图片
                boolean laterThanLastPic;
                APSharedPreferences preferences = SpUtils.getPreferences();
                if (preferences != null) {
                    // Compared with the stored add time of the last image examined, so each image
                    // is processed at most once. A stored value of 0 accepts any image.
                    long lastAddTime = preferences.getLong("pic_last_add_time", 0L);
                    TokenLog.logDebug("SpUtils", "isLaterThanLastPic() lastAddTime: " + lastAddTime + ", thisAddTime: " + dateAdded);
                    laterThanLastPic = dateAdded > lastAddTime;
                } else {
                    TokenLog.logDebug("SpUtils", "isLaterThanLastPic() sp == null");
                    // Without preferences the image is treated as already seen and skipped.
                    laterThanLastPic = false;
                }
                if (!laterThanLastPic) {
                    TokenLog.logDebug(TAG, "checkPicToken() pic's added date is earlier than last one, skip it.");
                    return;
                } else {
                    // The add time is stored before the size check, so an oversized image is also
                    // marked as seen and not retried.
                    SpUtils.setLastPicAddTime(dateAdded);
                    
                    // With the default config, an image of 700000 bytes exceeds 600 × 1024 =
                    // 614400 and is skipped.
                    if (size > TokenUtil.getConfigInt("ShareToken_imgMaxSize", DEFAULT_IMG_MAX_SIZE) * 1024) {
                        TokenLog.logDebug(TAG, "checkPicToken() pic size: " + size + "is too large, skip it.");
                        return;
                    }
                }

                // The full-size bitmap is decoded from the file path and handed to the watermark
                // reader.
                Bitmap picture = BitmapFactory.decodeFile(path);
                BeeImageService beeImageService = (BeeImageService) MicroServiceUtil.getExtServiceByInterface(BeeImageService.class);       
                final String waterMarkConfig = TokenUtil.getConfig("ShareToken_WaterMarkConfig",DEFAULT_WATER_MARK_CONFIG);
                // The config string is converted with the platform default charset. The listener
                // receives either the embedded payload or a failure with its threshold.
                beeImageService.readHiddenMark(activity, picture, waterMarkConfig.getBytes(), new IReadMarkListener() {
                    @Override
                    public void onSuccess(byte[] s, float h, Object o) {
                        // The payload bytes are turned into the token string with the default
                        // charset.
                        String resStr = new String(s);
                        
                        TokenLog.logDebug(TAG, "读取盲水印成功 token: " + resStr + ", threshold: " + h + ", others: " + o);
                        
                        // Same in-flight check as the text path, so a watermark matching the token
                        // currently being resolved is ignored.
                        if (TextUtils.equals(mDecodingToken, resStr)) {
                            TokenLog.logDebug(TAG, "picToken equals mDecodingToken:" + mDecodingToken);
                            return;
                        }
                        // 记录发现图片消息的日志
                        try {
                            Map<String, String> mExtra = new HashMap<String, String>();
                            // Seconds between the image being added and the watermark being read,
                            // cast to int for the tracker.
                            mExtra.put("timeInterval", String.valueOf((int)((System.currentTimeMillis() / 1000 - dateAdded))));
                            mExtra.put("token", resStr);
                            SpmTracker.expose(LauncherApplicationAgent.getInstance()
                                    .getMicroApplicationContext().getTopActivity(),"a69.b7493.c18420.d34256","beehive",mExtra);
                        } catch (Exception ex) {
                            TokenLog.logError("ShareTokenLog", "error when record pic recognize delta time", ex);
                        }
                        
                        RpcService rpcService = null;
                        RoutePbRepPB routePbRepPB = null;
                        try {
                            rpcService = (RpcService) TokenUtil.getService(RpcService.class.getName());
                            // An IMG query sends no fullText in extData. queryToken itself turns
                            // RPC exceptions into a null response.
                            routePbRepPB = queryToken(rpcService, executor, resStr, clipboardContentTemp, TOKEN_TYPE_IMG);
                        } catch (Exception ex) {
                            TokenLog.logError(TAG, "check pic token rpc exception!", ex);
                            // Resetting the stored add time to 0 lets the same image be examined
                            // again on the next check.
                            SpUtils.setLastPicAddTime(0);//rpc异常，还原状态，便于重新校验
                            return;
                        }

                        // Shares the text path's result handling. A null response only stops
                        // there.
                        onQueryTokenFinished(executor, routePbRepPB, resStr, bundle, activity);
                    }

                    @Override
                    public void onFailed(int i, String s, Object o) {
                        // Only failures with a threshold strictly between 0.25 and 0.44 are sent
                        // to the monitor. Failures without a threshold, or outside that range, are
                        // only logged.
                        if (o != null && o instanceof Map) {
                            if (((Map) o).containsKey("threshold")) {
                                // The map value is cast to Float and then unboxed in the
                                // comparison below.
                                Float threshold  = (Float) ((Map) o).get("threshold");
                                TokenLog.logDebug(TAG, "解析图片盲水印失败 threshold: " + threshold);
                                if (threshold > 0.25 && threshold < 0.44) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("errorCode", String.valueOf(i));
                                    map.put("msg", s);
                                    map.put("config", waterMarkConfig);
                                    map.put("threshold", String.valueOf(threshold));
                                    LoggerFactory.getMonitorLogger().mtBizReport("ShareToken", "readWaterMarkFail", "2004", map);
                                }
                            }
                        }
                        TokenLog.logWarn(TAG, "解析图片盲水印失败 i: , s: " + s + ", o");
                    }
                }, null);
            }
        } catch (Exception e) {
            // Any exception while querying, reading columns or decoding the image is logged and
            // reported as readPicFail with its class name and message.
            TokenLog.logError("ShareTokenLog", "checkPicToken error when reading last pic", e);
            Map<String, String> map = new HashMap<>();
            map.put("errorType", e.getClass().getName());
            map.put("errorMsg", e.getMessage());
            LoggerFactory.getMonitorLogger().mtBizReport("ShareToken", "readPicFail", "2005", map);
        } finally {
            try {
                // The cursor is closed on every exit path, including the early returns above.
                // Close errors are ignored.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e1) {
            }
        }
    }
    
    /**
     * Verifies the check value passed in the bundle against the MD5 of the content
     * and the configured salt.
     * 
     * <code>
     *   bundle.putString("extra_token_decode_schemacheck", schemaTokenCRC);
     * </code>
     */
    private boolean checkSchemaSec(Bundle bundle, String content) {
        // A missing or empty check value makes verification fail.
        String schemaTokenCRCFromBee = bundle.getString("extra_token_decode_schemacheck");
        if (TextUtils.isEmpty(schemaTokenCRCFromBee)) {
            return false;
        }
        
        // Verify crc
        String schemaTokenCRCTmp = TokenUtil.getConfig("SHARE_TOKEN_SCHEMA_TOKEN_CRC", null);
        // Without SHARE_TOKEN_SCHEMA_TOKEN_CRC configured, the literal "schemaTokenCRC" is used as
        // the salt.
        if (TextUtils.isEmpty(schemaTokenCRCTmp)) {
            schemaTokenCRCTmp = "schemaTokenCRC";
        }
            
        // The expected value is the MD5Util digest of content followed by the salt. For content
        // "abc" and salt "s", the digest of "abcs" is taken.
        String crcFromAlipay = MD5Util.encrypt(content + schemaTokenCRCTmp);
        // The comparison is an exact, case-sensitive string equality with the value from the
        // bundle.
        return TextUtils.equals(crcFromAlipay, schemaTokenCRCFromBee) ? true : false;
    }
    
    /**
     * Shows the decode dialog for the route result, or a toast when decoding failed.
     */
    private void onQueryTokenFinished(final CheckTokenExcutor executor,
        final RoutePbRepPB routePbRepPB, final String token, final Bundle bundle, final Activity activity) {
        // A null response comes from an RPC error, or from queryToken having already handed the
        // result to an executor.
        if (routePbRepPB == null) {
            // 异常接口返回结果为null  单独处理
            TokenLog.logWarn(TAG, "routePbRep == null,return");
            mDecodingToken = null;
            return;
        }

        // With an executor, only routeInfos and bizType are delivered and no dialog or toast is
        // shown.
        if (executor != null) {
            mDecodingToken = null;
            executor.onAfter(routePbRepPB.routeInfos, routePbRepPB.bizType);
            return;
        }

        // The same time-based id goes into the intent and is returned by the dialog's getUniqueID,
        // which ties the activity to its dialog-queue entry.
        final String uniqueId = TAG + System.currentTimeMillis();
        // Failed lookups show no dialog. A toast appears only when the result code is present, is
        // not 10002 and the memo is non-empty.
        if (routePbRepPB == null || !routePbRepPB.success) {
            // 请求失败 情况下显示resultCode提示
            if (routePbRepPB.resultCode != null && !routePbRepPB.resultCode.equals(10002) && !TextUtils.isEmpty(routePbRepPB.memo)) {
                String tip = routePbRepPB.memo;
                final String content = tip;
                // The toast is posted to the main thread because this method runs on a worker.
                mUIHandler.post(new Runnable() {
                    public void run() {
                        AUToast.showToastWithSuper(activity, 0, content, 0);
                    }
                });
            }
            mDecodingToken = null;
            return;
        }

        // 非图片口令直接显示文字版弹窗
        if(!TextUtils.equals(routePbRepPB.type, TOKEN_TYPE_IMG)) {
            Intent intent = new Intent();
            intent.putExtra("extra_token_decode_success", "" + routePbRepPB.success);
            intent.putExtra("extra_token_decode_resultCode", "" + routePbRepPB.resultCode);
            intent.putExtra("extra_token_decode_memo", routePbRepPB.memo);
            intent.putExtra("extra_token_decode_biztype", routePbRepPB.bizType);
            intent.putExtra("extra_token_decode_routeInfos", routePbRepPB.routeInfos);
            intent.putExtra("extra_token_decode_showReport", "" + routePbRepPB.showReport);
            intent.putExtra("extra_token_decode_reportText", routePbRepPB.reportButtonText);
            intent.putExtra("extra_token_decode_token", token);

            intent.putExtra("extra_token_uniqueid", uniqueId);
            // A caller can set extra_token_decode_noclearclip in the bundle to keep the clipboard.
            // It is false without a bundle.
            boolean noClearClip = false;
            if (bundle != null) {
                noClearClip = bundle.getBoolean("extra_token_decode_noclearclip");
            }
            intent.putExtra("extra_token_decode_noclearclip", noClearClip);
            
            // The clipboard is cleared only when shouldClearClip allows it and the shown token is
            // still the in-flight one, so a token set by a newer check is not wiped.
            if (!noClearClip && shouldClearClip(routePbRepPB)) {
                if (TextUtils.equals(mDecodingToken, token)) {
                    ClipboardHelper.clearClipboard();
                }
            }
            showDecodeDialog(TextTokenDecodeActivity.class, activity, intent, uniqueId);
        } else {
            // The picture dialog needs template data from routeInfos. If it cannot be parsed, the
            // method returns with no dialog.
            final ShareTokenInfo shareTokenInfo = ShareTokenInfo.fromRouteInfos(routePbRepPB.routeInfos);
            if (shareTokenInfo == null) {
                return;
            }

            ImageDownloader.ImageTarget imageTarget = new ImageDownloader.ImageTarget(); 
            Map<String, ImageDownloader.ImageTarget> urls = new HashMap<String, ImageDownloader.ImageTarget>();
            // Only the template image is prefetched. An empty templateUrl leaves the map empty.
            if (!TextUtils.isEmpty(shareTokenInfo.templateUrl)) {
                urls.put(shareTokenInfo.templateUrl, imageTarget);
            }
            
            // onLoaded opens the picture dialog with the downloaded template. onFinish, the
            // failure path, falls back to the text dialog built by getIntentForDecodeText.
            ImageDownloader downloader = new ImageDownloader(urls, new ImageDownloader.Callback() {
                @Override
                public void onLoaded(HashMap<String, Drawable> drawables) {
                    TokenLog.logDebug(TAG, "ImgsDownloader onSuccess()");
                    Intent intent = getIntentForDecodePic(token, uniqueId, routePbRepPB);
                    showDecodeDialog(PicTokenDecodeActivity.class, activity, intent, uniqueId);
                }
                @Override
                public void onFinish() {
                    TokenLog.logError(TAG, "ImgsDownloader onFail() 图片加载失败，显示文字版解析弹窗", null);
                    Intent intent = getIntentForDecodeText(token, uniqueId, routePbRepPB, bundle);
                    showDecodeDialog(TextTokenDecodeActivity.class, activity, intent, uniqueId);
                }
            });
            // ShareToken_ImageWaitTime overrides the default wait of 6.
            downloader.timeout = TokenUtil.getConfigInt("ShareToken_ImageWaitTime", DEFAULT_DOWNLOAD_IMG_TIMEOUT);
            downloader.start();
        }
        
        // This runs right after the download starts, before either callback fires.
        mDecodingToken = null;
    }
    
    /**
     * When the dialog service is available, the decode activity is queued with the dialog service
     * instead of being opened at once. It opens only when the service calls onShow, so it is
     * coordinated with other dialogs.
     */
    private void showDecodeDialog(final Class targetActivityClass, final Activity activity, final Intent intent, final String uniqueId) {
        if (mDialogService == null) {
            mDialogService = (BeehiveDialogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(BeehiveDialogService.class.getName());
        }

        if (mDialogService != null) {
            // The dialog is a placeholder entry: bizId "sharetoken", priority 40, the given target
            // activity and uniqueId.
            IBeehiveDialog beehiveDialog = new IBeehiveDialog() {
                @Override
                public String getBizId() {
                    return "sharetoken";
                }

                @Override
                public String getSubPageIdentifier() {
                    return null;
                }

                @Override
                public void onPushStack() {
                }

                @Override
                public void onShow(int errorCode) {
                    // The actual decode activity starts only when the service grants the slot.
                    TokenUtil.openActivity(targetActivityClass, intent);
                }

                @Override
                public void onPreemption() {
                    // If another dialog preempts this one, EVENT_TOKEN_DECODE_FINISH is posted
                    // with the content "onPreemption" so listeners can end the decode flow.
                    StringHolder holder = new StringHolder();
                    holder.content = "onPreemption";
                    EventBusManager.getInstance().post(holder, "EVENT_TOKEN_DECODE_FINISH");
                }

                @Override
                public void onRemove(int errorCode, int type) {
                }

                @Override
                public Activity getTargetActivity() {
                    return activity;
                }

                @Override
                public String getUniqueID() {
                    return uniqueId;
                }

                @Override
                public int getPriority() {
                    return 40;
                }
            };
            // showDialog is posted to the main thread because callers arrive on RPC or download
            // threads.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDialogService.showDialog(beehiveDialog);
                }
            });
        } else {
            // Without the dialog service, the activity opens immediately and skips the queue.
            TokenUtil.openActivity(targetActivityClass, intent);
        }
    }

    /**
     * Uses the same extras as the text dialog, plus template URL and type. shareTokenInfo must be
     * non-null, which onQueryTokenFinished checks before the download starts.
     */
    private Intent getIntentForDecodePic(String token, String uniqueId, RoutePbRepPB routePbRepPB) {
        Intent intent = new Intent();
        ShareTokenInfo shareTokenInfo = ShareTokenInfo.fromRouteInfos(routePbRepPB.routeInfos);
        intent.putExtra("extra_token_decode_success", "" + routePbRepPB.success);
        intent.putExtra("extra_token_decode_resultCode", "" + routePbRepPB.resultCode);
        intent.putExtra("extra_token_decode_memo", routePbRepPB.memo);
        intent.putExtra("extra_token_decode_biztype", routePbRepPB.bizType);
        intent.putExtra("extra_token_decode_reportText", routePbRepPB.reportButtonText);
        intent.putExtra("extra_token_decode_routeInfos", routePbRepPB.routeInfos);
        intent.putExtra("extra_token_decode_token", token);
        intent.putExtra("extra_token_decode_showReport", "" + routePbRepPB.showReport);
        intent.putExtra("extra_token_decode_templateURL", shareTokenInfo.templateUrl);
        intent.putExtra("extra_token_decode_templateType", shareTokenInfo.templateType);
        intent.putExtra("extra_token_uniqueid", uniqueId);
        return intent;
    }

    /**
     * Builds the text-dialog intent for the picture-download failure path. It applies the same
     * noclearclip and shouldClearClip rules as the inline text branch of onQueryTokenFinished.
     */
    private Intent getIntentForDecodeText(String token, String uniqueId, RoutePbRepPB routePbRepPB, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("extra_token_decode_success", "" + routePbRepPB.success);
        intent.putExtra("extra_token_decode_resultCode", "" + routePbRepPB.resultCode);
        intent.putExtra("extra_token_decode_memo", routePbRepPB.memo);
        intent.putExtra("extra_token_decode_biztype", routePbRepPB.bizType);
        intent.putExtra("extra_token_decode_routeInfos", routePbRepPB.routeInfos);
        intent.putExtra("extra_token_uniqueid", uniqueId);
        intent.putExtra("extra_token_decode_showReport", "" + routePbRepPB.showReport);
        intent.putExtra("extra_token_decode_reportText", routePbRepPB.reportButtonText);
        intent.putExtra("extra_token_decode_token", token);
        boolean noClearClip = false;
        if (bundle != null) {
            noClearClip = bundle.getBoolean("extra_token_decode_noclearclip");
        }
        intent.putExtra("extra_token_decode_noclearclip", noClearClip);

        if (!noClearClip && shouldClearClip(routePbRepPB)) {
            if (TextUtils.equals(mDecodingToken, token)) {
                ClipboardHelper.clearClipboard();
            }
        }

        return intent;
    }
    
    /**
     * Resolves one token through the code-route RPC and returns the response, or null after an RPC
     * error or after delivering to an executor.
     */
    private RoutePbRepPB queryToken(RpcService service, CheckTokenExcutor executor,
            String tokenString, String contentCopy, String tokenType) {
        // The token is marked as in flight before the RPC, so a concurrent check for the same
        // token stops at its equality test.
        mDecodingToken = tokenString;
        RoutePbRepPB resp = null;
        TokenLog.logDebug(TAG, "queryToken() rpc");
        CodeRouteRpcService codeRouteRpcService = service.getPBRpcProxy(CodeRouteRpcService.class);
        RouteCommandPbReqPB req = new RouteCommandPbReqPB();
        req.token = tokenString;
        // codeType is fixed to "share_code" for every route query made here.
        req.codeType = "share_code";
        // clientContext is a JSON object with channel, product version, product id and mProduct,
        // sent as a string.
        JSONObject context = new JSONObject();
        try {
            context.put("productChannel", AppInfo.getInstance().getmChannels());
            context.put("productVersion", AppInfo.getInstance().getmProductVersion());
            context.put("productId", AppInfo.getInstance().getProductID());
            context.put("product", mProduct); 
        } catch (JSONException e) {
            TokenLog.logError(TAG, "exception", e);
        }
        req.clientContext = context.toString();
        //ext_data 
        JSONObject extData = new JSONObject();
        // Only text tokens send the whole clipboard text as fullText. Picture tokens send an empty
        // extData object.
        if (TextUtils.equals(TOKEN_TYPE_TEXT, tokenType)) {
            //文字口令 带上完整内容
            extData.put("fullText", contentCopy);
        }
        req.extData = extData.toJSONString();
        TokenLog.logDebug(TAG, "clientContext:" + req.clientContext);
        // An empty tokenType leaves req.type unset.
        if (!TextUtils.isEmpty(tokenType)) {
            req.type = tokenType;
        }
        try {
            // Any exception from the RPC is logged and treated as a null response.
            resp = codeRouteRpcService.route(req);
        } catch (Exception e) {
            resp = null;
            TokenLog.logError(TAG, "exception", e);
        }
        if (resp == null) {
            // 异常接口返回结果为null
            TokenLog.logWarn(TAG, "routePbRep == null,return");
            mDecodingToken = null;
            return null;
        }

        // With an executor, the result goes to it here and null is returned, so callers do nothing
        // more.
        if (executor != null) {
            mDecodingToken = null;
            executor.onAfter(resp.routeInfos, resp.bizType);
            return null;
        }

        // for compatible pb's result
        if (resp.success == null) {
            resp.success = false;
        }
        TokenLog.logDebug(TAG, "success:" + resp.success + " resp.resultCode:" + resp.resultCode);
        return resp;
    }
    
    /**
     * Clears on success or on result codes 70002, 70003 and 70004. A null response returns false.
     */
    private boolean shouldClearClip(RoutePbRepPB resp) {
        boolean shouldClear = false;
        if (resp == null) {
            TokenLog.logDebug(TAG, "shouldClearClip() resp == null");
            return shouldClear;
        }

        if (resp.success || resp.resultCode == 70002 || resp.resultCode == 70003 || resp.resultCode == 70004) {
            shouldClear = true;
        }
        return shouldClear;
    }
    
    /**
     * Logged in means the auth service reports isLogin and has user info. A missing service counts
     * as logged out.
     */
    private boolean hasLogin() {
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return false;
        }

        return authService.isLogin() && authService.getUserInfo() != null;
    }
    
    // 为暂停回退需要重新检查token而准备
    public FgBgMonitor fgBgMonitor;
    /**
     * needCheck is set only when the app goes to the background with no other foreground process.
     * On the next return to the foreground with a logged-in user, the flag is cleared and a
     * clipboard/picture check runs once.
     */
    private FgBgMonitor.FgBgListener mFgBgListener = new FgBgMonitor.FgBgListener() {
        @Override
        public void onMoveToBackground(FgBgMonitor.ProcessInfo paramProcessInfo) {
            // When another of the app's processes is still in the foreground, the move is ignored.
            if (fgBgMonitor.getForegroundProcess() == null) {
                needCheck = true;
            }
        }
        
        @Override
        public void onMoveToForeground(FgBgMonitor.ProcessInfo paramProcessInfo) {
            // The flag is reset before checkToken runs, so repeated foreground events do not
            // trigger repeated checks.
            if (needCheck && hasLogin()) {
                TokenLog.logWarn(TAG, "needCheck && hasLogin()");
                needCheck = false;
                checkToken();
            }
        }
    };
    
    /**
     * The three columns read in checkPicTokenOnThread: file path, add time in seconds and size in
     * bytes.
     */
    static final String[] MEDIA_QUERY_PROJECTION = new String[]{MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
    /**
     * Newest first, so moveToFirst lands on the latest image.
     */
    static final String MEDIA_QUERY_SORT_ORDER = "date_added DESC";

    /**
     * Returns the 32-character uppercase hex MD5 of the string's default-charset bytes. An empty
     * input gives null, and a missing MD5 algorithm gives the decimal String.hashCode instead.
     */
    public String getMd5(String keyWord) {
        if(TextUtils.isEmpty(keyWord)) {
            return null;
        }
        
        String returnStr = null;
        try{
          MessageDigest digest = MessageDigest.getInstance("MD5");        
          digest.update(keyWord.getBytes());
          byte[] result = digest.digest();
          returnStr = byteArrayToHex(result);
          
        }catch(NoSuchAlgorithmException e){
            // MD5 计算失败
            return String.valueOf(keyWord.hashCode());
        }
        
        return returnStr;
    }

    //转换字节数组为16进制字串
    private static String byteArrayToHex(byte[] byteArray) {
      // Each byte becomes two characters, high nibble first. For example, 0x3F gives "3F". For
      // byte -1, b>>>4 on the promoted int is 0x0FFFFFFF, masked with 0xf to F, giving "FF".
      char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};   
      char[] resultCharArray =new char[byteArray.length * 2];  
      int index = 0;  
      for (byte b : byteArray) {  
         resultCharArray[index++] = hexDigits[ b>>>4 & 0xf];   
         resultCharArray[index++] = hexDigits[ b& 0xf];     
      }
      return new String(resultCharArray);  
    }

    /**
     * codeType sent in every search-code encode request.
     */
    private static final String SEARCH_CODE_TYPE = "search_code";

    /**
     * Receives either a result or the exception the RPC threw, on the RPC executor thread.
     */
    private interface RpcResultCallback {
        
        void onResult(EncodeRpcResult result, Exception rpcException);

    }
    
    /**
     * The RPC proxy is created on the caller's thread and encodeRz runs on the RPC executor. The
     * callback is invoked in finally, so it runs exactly once, with a null result whenever the
     * call threw.
     */
    private void executeSearchCodeRpc(final ShareSearchCodeData data, final RpcResultCallback callback) {
        TaskScheduleService schedueService = (TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName());
        RpcService rpcService = (RpcService) TokenUtil.getService(RpcService.class.getName());
        
        final ShakeCodeRpcService shakeCodeRpcService = rpcService.getPBRpcProxy(ShakeCodeRpcService.class);
        
        schedueService.acquireExecutor(TaskScheduleService.ScheduleType.RPC)
                .execute(new Runnable() {

                    @Override
                    public void run() {
                        Exception rpcException = null;
                        EncodeRpcResult result = null;
                        
                        EncodeRpcRequest request = new EncodeRpcRequest();
                        // The request maps data.btn2A to bizLinkedId and copies the page URL,
                        // pre/end content and context data.
                        request.codeType = SEARCH_CODE_TYPE;
                        request.bizType = data.bizType;
                        request.bizLinkedId = data.btn2A;
                        request.pageUrl = data.pageUrl;
                        request.preContent = data.preContent;
                        request.endContent = data.endContent;
                        request.contextData = data.getContextDataValue();
                        // isSavingMode is always true for search-code requests built here.
                        request.isSavingMode = true;
                        try {
                            result = shakeCodeRpcService.encodeRz(request);
                        } catch (Exception e) {
                            rpcException = e;
                        } finally {
                            if (callback != null) {
                                callback.onResult(result, rpcException);
                            }
                        }
                    }
                });
    }
    
    @Override
    public void shareSearchCodeWithData(final ShareSearchCodeData data, final ShareSearchCodeCallback callback) {
        // Null data fails at once with 2001, before any RPC or progress dialog.
        if(data == null) {
            callbackSearchCode(callback, 2001, "空指针异常", SEARCHCODE_CALLBACK_FAIL);
            return ;
        }
        // The weak reference returned by getTopActivity is dereferenced directly.
        Activity weakTopActivity = LauncherApplicationAgent.getInstance()
        .getMicroApplicationContext().getTopActivity().get();
        
        if(weakTopActivity != null) {
            // Emoji in desc and title are converted before the request. A progress dialog is shown
            // only when the top activity implements ActivityResponsable.
            data.desc = EmojiUtil.utf2ubb(weakTopActivity, data.desc);
            data.title = EmojiUtil.utf2ubb(weakTopActivity, data.title);
            if(weakTopActivity instanceof ActivityResponsable) {
                ActivityResponsable activity = (ActivityResponsable)weakTopActivity;
                activity.showProgressDialog("");
            }
        }
        
        final Activity activity = weakTopActivity;
		RpcResultCallback resultCallback = new RpcResultCallback() {
            
            @Override
            public void onResult(EncodeRpcResult result, Exception e) {
            	// The progress dialog is dismissed on the UI thread first, unless the activity is
            	// already finishing.
            	if(activity != null && (activity instanceof ActivityResponsable) && !activity.isFinishing()) {
            		activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((ActivityResponsable)activity).dismissProgressDialog();
						}
					});
            	}
            	
                String errMsg = e != null ? e.getMessage() : null;
                
                // A null result means the RPC threw. The exception message is reported, or
                // "RPC请求失败" when there is none.
                if (result == null) {
                    callbackSearchCode(callback, 2001, TextUtils.isEmpty(errMsg) ? "RPC请求失败" : errMsg, SEARCHCODE_CALLBACK_FAIL);
                    return ;
                }
                if (!result.success) {
                    TokenLog.logDebug("ShareSearchCode", "ShareSearchCode > shareSearchCodeWithData : response > resultCode :" + result.resultCode + " meme : " + result.memo);
                    //callback
                    callbackSearchCode(callback, 2001, result.memo, SEARCHCODE_CALLBACK_FAIL);
                    return ;
                }
                
                // concat full content
                StringBuilder sb = new StringBuilder();
                String keyWord = "";
                if (!TextUtils.isEmpty(result.keyWords)) {
                    // Only the first comma-separated keyword is used. For example, "shoes,boots"
                    // gives "shoes".
                    String [] keyWords = result.keyWords.split(",");
                    if (keyWords != null) {
                        keyWord = keyWords[0];
                    } else {
                        keyWord = result.keyWords;
                    }
                }
                // The shared text is preContent + keyword + code + endContent, with empty parts
                // skipped. For example, "Search " + "shoes" + "X1" + " now" gives "Search shoesX1
                // now".
                if (!TextUtils.isEmpty(result.preContent)) {
                    sb.append(result.preContent);
                }
                if (!TextUtils.isEmpty(keyWord)) {
                    sb.append(keyWord);
                }
                String code = null;
                if (!TextUtils.isEmpty(result.code)) {
                    code = result.code;
                    sb.append(result.code);
                }
                if (!TextUtils.isEmpty(result.endContent)) {
                    sb.append(result.endContent);
                }
                String textToken = sb.toString();
                
                // copy first and return the result
                boolean result_copy = writeToClipNoVertify(textToken);
                if (!result_copy) {
                    //copy to clipboard failed
                    callbackSearchCode(callback, 2001, "写入剪切板失败", SEARCHCODE_CALLBACK_FAIL);
                    return;
                }
                //start activity
                page2SearchCodeActivity(data.title, textToken, data.bizType, data.closeText, data.getShareTokenChannel(), code);
                //callback 
                callbackSearchCode(callback, 2000, result.memo, SEARCHCODE_CALLBACK_SUCCESS);
            }
        };
        
        executeSearchCodeRpc(data, resultCallback);
    }
    
    /**
     * Delivers the result inline when already on the main looper, otherwise by posting to
     * mainHandler. A null callback is ignored.
     */
    private void callbackSearchCodeSilence(final ShareSearchCodeResultCallback callback, final ShareSearchCodeResult result) {
        if (callback == null) {
            return;
        }
        
        if (Looper.getMainLooper() == Looper.myLooper()) {
            callback.onResult(result);
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }
    
    /**
     * Selector values for callbackSearchCode. Any other type value delivers nothing.
     */
    private static int SEARCHCODE_CALLBACK_SUCCESS = 1;
    private static int SEARCHCODE_CALLBACK_FAIL = 2;

    /**
     * Success goes to onSuccess and failure to onFailed, both on the main thread, inline or
     * posted, matching callbackSearchCodeSilence.
     */
    private void callbackSearchCode(final ShareSearchCodeCallback callback, final int code,
                                    final String message, final int callBackType) {
        if (callback == null) {
            return ;
        }
        
        if (callBackType == SEARCHCODE_CALLBACK_SUCCESS) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onSuccess(code, message);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(code, message);
                    }
                });
            }
        } else if (callBackType == SEARCHCODE_CALLBACK_FAIL) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onFailed(code, message);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(code, message);
                    }
                });
            }
        }
    }

    /**
     * Uses the maxLength from the most recent getCheckConfig. Text over the limit is not copied
     * and false is returned.
     */
    private boolean writeToClip(String content) {
        if (beyondMaxLength(content)) {
            TokenLog.logDebug(TAG, "writeToClipBoard() beyondMaxLength");
            return false;
        }  
        
        boolean result = ClipboardHelper.copyToClipboard(content);
        return result;
    }
    
    //only for searchcode
    private boolean writeToClipNoVertify(String content) {
    	// Only null is rejected. There is no length check, unlike writeToClip.
    	if (content == null) {
    		return false;
    	}
    	
        boolean result = ClipboardHelper.copyToClipboard(content);
        return result;
    }
        
    private void getCheckConfig() {
        String value = TokenUtil.getConfig("SHARE_TOKEN_CONFIG_SWITCH", null);
        if (TextUtils.isEmpty(value) || value.equals(oldGetCheckConfigValue)) {
            return;
        }

        try {
            // The string is recorded before parsing, so a malformed value is not parsed again
            // until the config changes.
            oldGetCheckConfigValue = value;
            JSONObject configJson = TokenUtil.parseJsonObject(value);
            if (configJson != null && !configJson.isEmpty()) {
                // A missing maxLength key yields null, which beyondMaxLength treats like empty and
                // falls back to 100.
                configMaxLength = configJson.getString("maxLength");
                String rulerStrs = configJson.getString("rulerStrs");

                // The prefix array is replaced only when rulerStrs is non-empty. Otherwise the
                // previously parsed list or the defaults stay in effect.
                if (!TextUtils.isEmpty(rulerStrs)) {
                    configCheckArray = JSON.parseArray(rulerStrs);
                }
                LoggerFactory.getTraceLogger().debug(TAG, "maxLength:" + configMaxLength + " rulerStrs:" + rulerStrs);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "exception", e);
        }
    }
    /**
     * Last SHARE_TOKEN_CONFIG_SWITCH string processed by getCheckConfig.
     */
    private String oldGetCheckConfigValue = "";

    private boolean beyondMaxLength(String tempText) {

        // The limit is recomputed on every call. configMaxLength "50" and a 51-character text give
        // true. A non-numeric value such as "abc" falls back to 100.
        defaultLength = 100;
        if (!TextUtils.isEmpty(configMaxLength)) {
            try {
                defaultLength = Integer.parseInt(configMaxLength);
            } catch (Exception e) {
                defaultLength = 100;
                LoggerFactory.getTraceLogger().error(TAG, "exception,return", e);
            }
        }

        // tempText must be non-null. Callers pass it only after an emptiness check or after
        // building it by concatenation.
        if (tempText.length() > defaultLength) {
            TokenLog.logWarn(TAG, "content.length()" + tempText.length() + " >" + defaultLength
                             + " not show");
            return true;
        }
        return false;
    }
    
    private boolean matchCheckRules(String tempText) {
        checkRule = false;
        defaultCheckArray = new JSONArray();
        defaultCheckArray.add("http://");
        defaultCheckArray.add("https://");
        
        if (configCheckArray != null) {
            defaultCheckArray = configCheckArray;
        }

        try {
            for (int i = 0; i < defaultCheckArray.size(); i++) {
                if (tempText.startsWith(defaultCheckArray.getString(i))) {
                    LoggerFactory.getTraceLogger().warn(TAG,
                        "content.startsWith " + defaultCheckArray.getString(i) + " not show");
                    checkRule = true;
                    break;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "exception", e);
        }
        return checkRule;
    }

    /**
     * Refreshes the token kernel config when the configured update time differs from the stored one.
     * 
     * @param service
     */
    private void checkAvmpUpdate(RpcService service) {
        // Refreshes the cached codec config when the configured update time differs from the
        // stored one, or when none is stored. Config "20" with stored "19" refreshes. Empty config
        // with stored "-1" does not.
        String configTime = TokenUtil.getConfig("SHARE_TOKEN_CODE_UPDATE_TIME", null);
        String localTime = SecurityCacheManager.getInstance().getString("AllUser",
                "SHARE_TOKEN_CODE_UPDATE_TIME");
        
        boolean needCheck = (!TextUtils.isEmpty(configTime) && !TextUtils.equals(configTime, localTime)) || TextUtils.isEmpty(localTime);
        try {
            if (needCheck) {
                SharecodeConfigRPCService configRPCService = service.getPBRpcProxy(SharecodeConfigRPCService.class);
                ShareCodeConfigPbRequestPB reqPB = new ShareCodeConfigPbRequestPB();
                
                String kernelConfig = SecurityCacheManager.getInstance().getString("AllUser",
                        "SHARE_TOKEN_CODE_CONFIG");
                String kernelDic = SecurityCacheManager.getInstance().getString("AllUser",
                        "SHARE_TOKEN_CODE_DIC");
                // Before asking the server, the codec is initialised with the cached config so
                // getConfigTime can report the version held locally.
                if (!TextUtils.isEmpty(kernelConfig) && ShareTokenCodec.avmpInstance == null) {//如果avmp对象还没有初始化  初始化一下
                    ShareTokenCodec.initAvmp();
                    ShareTokenCodec.decodeWithAvmp(kernelConfig, kernelDic, "1");
                }
                // -1 is sent as the current version when no kernel config is cached.
                reqPB.currentVersion = (!TextUtils.isEmpty(kernelConfig) ? ShareTokenCodec.getConfigTime() : -1);
                ShareCodeConfigPbResultPB resultPB = configRPCService.refreshConfig(reqPB);
                // The stored time becomes the configured value, or "-1" when none is configured,
                // so an empty configured time stops triggering refreshes once something is stored.
                localTime = TextUtils.isEmpty(configTime)? "-1" : configTime;
                // The config is overwritten only when the server says needRefresh. The dictionary
                // is replaced only when a non-empty one is returned.
                if (resultPB!=null && resultPB.needRefresh) {
                    SecurityCacheManager.getInstance().set("AllUser",
                        "SHARE_TOKEN_CODE_CONFIG", resultPB.config);
                    if (!TextUtils.isEmpty(resultPB.dic)) {
                        SecurityCacheManager.getInstance().set("AllUser", "SHARE_TOKEN_CODE_DIC", resultPB.dic);
                    }
                }
                
                // The time is stored even when no refresh was needed, so the RPC runs once per
                // change. If the RPC throws, nothing is stored and the next check tries again.
                SecurityCacheManager.getInstance().set("AllUser",
                        "SHARE_TOKEN_CODE_UPDATE_TIME", localTime);
            }
        } catch (Exception e) {
            TokenLog.logError(TAG, "exception", e);
        }
    }

    /**
     * Parses the token from the content, first with length 8, then with the configured lengths.
     * @param content
     * @param kernelConfig
     * @param kernelDic
     * @return
     */
    public String getTokenLengthToCheck(String content, String kernelConfig, String kernelDic) {
        // Length 8 is tried first, then each configured length in order, and the first non-empty
        // token wins. With sizes {10, 12}, failing at 8 and 10 and succeeding at 12 returns the
        // 12-length token. If none match, the last parse result is returned.
        int[] kernelTokenLengthArray = null;
        String textToken = "";
        /**
         * some token length be set 8 ,check with token kernel[8]
         */
        textToken = ShareTokenCodec.parseToken(content, 8, kernelConfig, kernelDic);
        if (!TextUtils.isEmpty(textToken)) {
            TokenLog.logDebug(TAG, "get token with 8 success,return,not to get config");
            return textToken;
        }

        try {
            // Failing to read the sizes returns the empty result of the length-8 attempt.
            kernelTokenLengthArray = getConfig();
        } catch (Exception ex) {
            TokenLog.logError(TAG, "exception", ex);
            return textToken;
        }

        if (kernelTokenLengthArray != null) {
            for (int i = 0; i < kernelTokenLengthArray.length; i++) {
                textToken = ShareTokenCodec.parseToken(content, kernelTokenLengthArray[i], kernelConfig, kernelDic);
                TokenLog.logDebug(TAG, "check:index:" + i + " token:" + textToken);
                if (!TextUtils.isEmpty(textToken)) {
                    break;
                }
            }
        } else {
            TokenLog.logWarn(TAG, "kernelTokenLengthArray == null");
        }
        return textToken;
    }
    
    // 从 SHARE_TOKEN_TOKEN_SIZES 读取口令长度，配置未变化时返回上次解析的结果
	private String oldGetConfigValue = "";
	/**
	 * Sizes parsed from the last SHARE_TOKEN_TOKEN_SIZES string. After a failed parse this is
	 * null, and the same string keeps returning null.
	 */
	private int[] oldGetConfigResult = null;
    /**
     * Expects a JSON array of objects with a "size" field. For example,
     * [{"size":"10"},{"size":"12"}] gives {10, 12}. An empty config returns null.
     */
    private int[] getConfig() {
        String shareTokenSize = TokenUtil.getConfig("SHARE_TOKEN_TOKEN_SIZES", null);
        TokenLog.logDebug(TAG, new StringBuffer("getConfig shareTokenSize:").append(shareTokenSize).toString());
		if (TextUtils.isEmpty(shareTokenSize)) {
			return null;
		}
		if (shareTokenSize.equals(oldGetConfigValue)) {
			return oldGetConfigResult;
		}
        
        try {
        	// The string is recorded and the cached result cleared before parsing, so a parse
        	// failure is cached as null for that string.
        	oldGetConfigValue = shareTokenSize;
        	oldGetConfigResult = null;
        	JSONArray array = JSON.parseArray(shareTokenSize);
        	if (array != null) {
        		int[] config = new int[array.size()];
        	
        		for (int index = 0; index < array.size(); index++) {
        			config[index] = Integer.parseInt(array.getJSONObject
        					(index).getString("size"));
        			
        			TokenLog.logDebug(TAG, "config:index:" + index + " size:" + config[index]);
        		}
        		oldGetConfigResult = config;
        		return config;
        	}
        	
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "exception", e);
        }
        
        return null;
    }
    
    /**
     * Returns null when the bundle's resources cannot be obtained. Callers then leave the button
     * text unset.
     */
    private static Resources getBundleResources(String bundleName) {
        Resources result = null;
        // get resource from bundles;
        try {
            result = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName);
        } catch (Exception e) {
            String message = e.getMessage();
            message += "";
        }
        return result;
    }
    
    /**
     * Accepts data only when at least one of btn1A and btn2A is non-empty, and rejects the case
     * where both actions are set but btn1 is empty. For example, btn1A "x", btn2A "" and btn1
     * empty passes. btn1 then gets the chakan text and btn2 the cancel text.
     */
    private boolean shareTokenDataVerify(final ShareTokenData data) {
    	if((!TextUtils.isEmpty(data.btn1) || TextUtils.isEmpty(data.btn1A) || TextUtils.isEmpty(data.btn2A))
    	        && (!TextUtils.isEmpty(data.btn1A) || !TextUtils.isEmpty(data.btn2A))) {
    		
    		//设置文字默认菜单1和菜单2文字
    		if(TextUtils.isEmpty(data.btn1)){
   	           // When resources are missing, the button label stays empty but the data is still
   	           // accepted.
   	           Resources resources = getBundleResources("android-phone-wallet-sharetoken");
   	           if(TextUtils.isEmpty(data.btn1A)) {//为空为"取消"
   	        	   if(resources != null) {
   	        		   data.btn1 = resources.getString(ShareTokenR.StringRes2.cancel);
   	        	   }
   	           } else {
   	        	   
   	        	   if(resources != null) {//为非空文字为"查看"
   	        		   data.btn1 = resources.getString(ShareTokenR.StringRes2.chakan);
   	        	   }
   	           }
    		}
    		
    		// btn2 gets its default the same way: the cancel text when its action is empty,
    		// otherwise the chakan text.
    		if(TextUtils.isEmpty(data.btn2)){
 	           Resources resources = getBundleResources("android-phone-wallet-sharetoken");
 	           if(TextUtils.isEmpty(data.btn2A)) {//为空为"取消"
 	        	   if(resources != null) {
 	        		   data.btn2 = resources.getString(ShareTokenR.StringRes2.cancel);
 	        	   }
 	           } else {
 	        	   if(resources != null) {//为非空文字为"查看"
 	        		  data.btn2 = resources.getString(ShareTokenR.StringRes2.chakan);
 	        	   }
 	           }
  		   }
    		
    		return true;
    	}
    	return false;
    }
    
      
    private void shareTokenwithShareDataInner(final ShareTokenData data, final ShareTokenCallback callback,
        SendShareTokenActivityCallback sendShareTokenActivityCallback, final int shareMode) {    	
    	
    	// Stored before verification, so getSendShareTokenActivityCallback returns it even when
    	// this share fails.
    	mSendShareTokenActivityCallback = sendShareTokenActivityCallback;
    	
    	if (!shareTokenDataVerify(data)) {
    		 // Verification failure is reported synchronously on the caller's thread with code
    		 // 2001 and an empty message.
    		 callback.onFailed(2001, "");
    		 return;
    	}

	    TaskScheduleService scheduService = (TaskScheduleService) TokenUtil.getService(TaskScheduleService.class.getName());
	    RpcService rpcService = (RpcService) TokenUtil.getService(RpcService.class.getName());
	    final ShareCodeRpcService shareCodeRpcService = rpcService.getPBRpcProxy(ShareCodeRpcService.class);
	    // The top activity is read now, used for the progress dialog and emoji conversion, and
	    // passed to picture generation.
	    final Activity activity = (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
	    		
	    //只有 shareMode == 0 的情况才有 progress dialog，其他默认静默分享
		if(shareMode == 0) {
			// Only the default mode shows a progress dialog. The silent modes never show one.
			if ((activity != null) && (activity instanceof ActivityResponsable)) {
				ActivityResponsable act = (ActivityResponsable)activity;
				act.showProgressDialog("");
			}
		}
	         	
	    // Encoding, image download and watermark generation continue on the RPC executor.
	    scheduService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
	    	
	    	
	        @Override
	        public void run() {
	        	ShareCodeEncodePbRequestPB requestPB = new ShareCodeEncodePbRequestPB();
	        	// needCRC asks the encode RPC for a checked token.
	        	requestPB.needCRC = true;
	        	// Empty desc, title, icon and template URL are filled from bizInfo (iconURL for
	        	// icon) before hashing and sending.
	        	if (data.bizInfo != null) {
	        	    if (TextUtils.isEmpty(data.desc)) {
	        	        data.desc = (String) data.bizInfo.get("desc");

	        	    }
	        	    if (TextUtils.isEmpty(data.title)) {
	        	        data.title = (String) data.bizInfo.get("title");
	        	    }

	        	    if (TextUtils.isEmpty(data.icon)) {
	        	        data.icon = (String) data.bizInfo.get("iconURL");
	        	    }
	        	    if (TextUtils.isEmpty(data.templateUrl)) {
	        	        data.templateUrl = (String) data.bizInfo.get("templateUrl");
	        	    }
	        	}
	        	// 根据客户端分享数据生成md5，作为bizLinkedId
	        	final String shareConfigMd5 = getMd5(data.bizType 
	        	    + data.btn1 + data.btn1A + data.btn2 + data.btn2A + data.desc + data.icon + data.title + data.templateUrl);
	        	// bizLinkedId is the MD5 of the concatenated share fields, so identical share data
	        	// gives the same id. Null fields are concatenated as "null".
	        	ShareCodeDataPB shareCodeDataPB = new ShareCodeDataPB();
	        	shareCodeDataPB.btn1 = data.btn1;
	        	shareCodeDataPB.btn1A = data.btn1A;
	        	shareCodeDataPB.btn2 = data.btn2;
	        	shareCodeDataPB.btn2A = data.btn2A;
	        	// Emoji in desc and title are converted using the top activity.
	        	shareCodeDataPB.desc = EmojiUtil.utf2ubb(activity, data.desc);
	        	shareCodeDataPB.icon = data.icon;
	        	shareCodeDataPB.title = EmojiUtil.utf2ubb(activity, data.title);
	        	shareCodeDataPB.templateUrl = data.templateUrl;
	        	
	        	if(!TextUtils.isEmpty(data.pageUrl)) {
	        		requestPB.shareRef = data.pageUrl;
	        	}
	        	// The request channel starts as the channel of data's enum value.
	        	requestPB.shareChannel = data.shareTokenChannel.shareChannel;
	        	//两个渠道都分享时，以 bizInfo 里的 channelId 为准，并关联到 data 的 channel
	        	if (data.shareTokenChannel == ShareTokenChannel.ShareTokenChannelBoth 
	        	        && data.bizInfo != null && data.bizInfo.containsKey("channelId")) {
	        	    // For the Both channel, bizInfo's channelId overrides the request channel, and
	        	    // data's enum is updated so the send dialog's channel code matches.
	        	    requestPB.shareChannel = String.valueOf(data.bizInfo.get("channelId"));
	        	    data.shareTokenChannel = ShareTokenChannel.getShareTokenChannelByName(requestPB.shareChannel);
	        	}
	        	// An empty bizType is replaced by COMMON_SHARE.
	        	requestPB.bizType = TextUtils.isEmpty(data.bizType) ? DEFAULT_BIZTYPE : data.bizType;
	        	requestPB.bizLinkedId = shareConfigMd5;
	        	requestPB.shareCodeData = shareCodeDataPB;
	        	ShareCodeEncodePbResultPB resultPB = null;
	        	try {
	        		// Any Throwable reports 2001 and is then rethrown to the executor. The finally
	        		// block still dismisses the progress dialog.
	        		resultPB = shareCodeRpcService.encode(requestPB);
	        	} catch (Throwable t) {
	        		if (callback != null) {
	        			callback.onFailed(2001, "");
	        		}
	        		throw t;
	        	} finally {
	        		// For text tokens in default mode, the progress dialog is dismissed here. For
	        		// picture tokens it stays up until watermarking succeeds or fails, or the
	        		// download fails.
	        		if (!isPicToken(resultPB) && !isSilent(shareMode) && (activity != null) && (activity instanceof ActivityResponsable)) {
	        			activity.runOnUiThread(new Runnable() {
	        			    @Override
	        			    public void run() {
	        					ActivityResponsable act = (ActivityResponsable)activity;
	        					act.dismissProgressDialog();
	        			    }
	        			});
	        		}
	        	}
	        	
	        	// A null or unsuccessful result reports 2001 with the server memo, or an empty
	        	// message when the result is null.
	        	if(resultPB == null || !resultPB.success) {
	        		if (callback != null) {
	        			callback.onFailed(2001, resultPB == null ? "" : resultPB.memo);
	        		}
	        		return;
	        	}

	        	final ShareCodeEncodePbResultPB result = resultPB;
	        	String guideString = "";
	        	String guideString2 = "";
	        	String token = result.token;
	        	
	        	// With preContent or endContent in bizInfo, the text is pre + token + end, for
	        	// example "Copy " + "AB12" + " and open". Otherwise it is the server's guideStr1 +
	        	// token + guideStr2.
	        	if(data.bizInfo != null && ((data.bizInfo.containsKey("preContent") || data.bizInfo.containsKey("endContent")))) {
	        		if (data.bizInfo.containsKey("preContent")) {
	        			guideString = guideString + data.bizInfo.get("preContent");
	        		}
	        		guideString = guideString + token;
	        		if(data.bizInfo.containsKey("endContent")) {
	        			guideString = guideString + data.bizInfo.get("endContent");
	        		}
	        		
	        	}else {
	        		guideString = result.guideStr1 + token;
	        		guideString2 = result.guideStr2;
	        		guideString = guideString + guideString2;
	        	}
	        	final String remark = guideString;

	        	// Reloads the config so the writeToClip calls below use the current length limit.
	        	getCheckConfig();
	        	// Picture tokens download the bottom and template images, then generate a
	        	// watermarked picture before anything is shown or copied.
	        	if (isPicToken(result)) {
	        		ImageDownloader.ImageTarget imageTarget = new ImageDownloader.ImageTarget();         
	        		ImageDownloader.ImageTarget perfectImageTarget = new ImageDownloader.ImageTarget();  
	        		Map<String, ImageDownloader.ImageTarget> urls = new HashMap<String, ImageDownloader.ImageTarget>();

					// Each non-empty URL is mapped to its own target. Empty URLs are not
					// downloaded.
					if (!TextUtils.isEmpty(result.templateInfo.bottomUrl)) {
						urls.put(result.templateInfo.bottomUrl, perfectImageTarget);
					}
					if (!TextUtils.isEmpty(result.templateInfo.templateUrl)) {
						urls.put(result.templateInfo.templateUrl, imageTarget);
					}
	        	    ImageDownloader.Callback downloaderCallback = new ImageDownloader.Callback() {
	        	        @Override
	        	        public void onLoaded(HashMap<String, Drawable> drawables) {
	        	            TokenLog.logDebug(TAG, "ImgsDownloader onSuccess()");
	        	            final String watermarkConfig = TokenUtil.getConfig("ShareToken_WaterMarkConfig",DEFAULT_WATER_MARK_CONFIG);
	        	            // needConfusion and qrCode come from the server template. An empty
	        	            // qrCode means no QR code is drawn.
	        	            final boolean isConfusion = result.templateInfo.needConfusion;
	        	            boolean needQRCode = !TextUtils.isEmpty(result.templateInfo.qrCode);

	        	            // The watermark embeds templateInfo.imageToken, using the same config
	        	            // that checkPicTokenOnThread reads back.
	        	            SharePicGenerator.generatePic(needQRCode, result.templateInfo.imageToken,
	        	            		watermarkConfig, result.templateInfo.qrCode, result.templateInfo, activity, drawables,
	        	                new IAddMarkListener() {
	        	                    @Override
	        	                    public void onSuccess(Bitmap bitmap, int i, Object o) {
	        	                        TokenLog.logDebug(TAG, "水印添加成功，尝试保存图片");
	        	                        // The generated bitmap is saved to the media store. If
	        	                        // saving fails, the flow continues as a picture failure.
	        	                        boolean saved = SharePicGenerator.saveBitmapToMediaStore(bitmap, activity);
	        	                        if (!isSilent(shareMode) && (activity != null) && (activity instanceof ActivityResponsable)) {
	        	                        	activity.runOnUiThread(new Runnable() {
	        			        			    @Override
	        			        			    public void run() {
	        			        					ActivityResponsable act = (ActivityResponsable)activity;
	        			        					act.dismissProgressDialog();
	        			        			    }
	        			        			});
	        	                        	
	        	                        }
	        	                        if (saved) {
	        	                            TokenLog.logDebug(TAG, "保存成功");
	        	                            // Only the default mode opens the picture dialog. Both
	        	                            // modes copy the text and report success, and the
	        	                            // clipboard result is not checked here.
	        	                            if (shareMode == 0) {
	        	                            	 showPicShareDialog(data, result, remark);
	        	                            }
	        	                            
	        	                            writeToClip(remark);
	        	                            if ((callback != null)) {
	        	                                callback.onSuccess(2000, result.memo);
	        	                            }
	
	        	                        } else {
	        	                            TokenLog.logWarn(TAG, "保存失败");
	        	                            // Save failure: the default mode falls back to the
	        	                            // text dialog, silent modes report failure.
	        	                            onShareImgFail(shareMode, data, result, remark, callback);
	        	                            
	        	                        }
	        	                    }
	        	
	        	                    @Override
	        	                    public void onFailed(int i, String s, Object o) {
	        	                        if (!isSilent(shareMode) && (activity != null) && (activity instanceof ActivityResponsable)) {
	        	                        	activity.runOnUiThread(new Runnable() {
	        			        			    @Override
	        			        			    public void run() {
	        			        					ActivityResponsable act = (ActivityResponsable)activity;
	        			        					act.dismissProgressDialog();
	        			        			    }
	        			        			});
	        	                        }
	        	                        
	        	                        TokenLog.logError(TAG, "IAddMarkListener onFailed() msg: " + s + 
	        	                                ", 加水印失败，显示文字版弹窗， i: " + i + ", o: " + o, null);
	        	                        
	        	                        // When the generator wraps a SecException, its error code
	        	                        // is logged separately.
	        	                        if (o != null && o instanceof UndeclaredThrowableException) {
	        	                            Throwable throwable = ((UndeclaredThrowableException)o).getUndeclaredThrowable();
	        	                            if (throwable instanceof SecException) {
	        	                                int code = ((SecException) throwable).getErrorCode();
	        	                                TokenLog.logError(TAG, "IAddMarkListener onFailed() SecException.errorCode: " + code, null);
	        	                            }
	        	                        }
	        	                        Map<String, String> map = new HashMap<String, String>();
	        	                        map.put("errorCode", String.valueOf(i));
	        	                        map.put("msg", s);
	        	                        map.put("config", watermarkConfig);
	        	                        map.put("token", result.templateInfo.imageToken);
	        	                        // Watermark failures are reported as addWaterMarkFail with
	        	                        // the config and image token.
	        	                        LoggerFactory.getMonitorLogger().mtBizReport("ShareToken", "addWaterMarkFail", "2003", map);

	        	                        onShareImgFail(shareMode, data, result, remark, callback);
	        	                    }
	        	                });
	        	        }
	
	        	        @Override
	        	        public void onFinish() {
	        	            // onFinish is the download-failure path. It dismisses the dialog in
	        	            // default mode and then falls back like a failed save.
	        	            TokenLog.logError(TAG, "ImgsDownloader onFail() 图片加载失败，显示文字版弹窗", null);
	        	            if (!isSilent(shareMode) && (activity != null) && (activity instanceof ActivityResponsable)) {
        	                	activity.runOnUiThread(new Runnable() {
        			    			    @Override
        			    			    public void run() {
        			    					ActivityResponsable act = (ActivityResponsable)activity;
        			    					act.dismissProgressDialog();
        			    			    }
        			    			});
	        	            	
	        	            }
	        	            
		        	    	onShareImgFail(shareMode, data, result, remark, callback);
	        	        }
	        	    };
	        	    ImageDownloader downloader = new ImageDownloader(urls, downloaderCallback);
	        	    downloader.timeout = TokenUtil.getConfigInt("ShareToken_ImageWaitTime", DEFAULT_DOWNLOAD_IMG_TIMEOUT);
	        	    downloader.start();

	        	}else{
	        		// An empty guide text fails with "no content!" in every mode.
	        		if (TextUtils.isEmpty(remark)) {
	        			if(callback != null) {
	        				callback.onFailed(2001, "no content!");
	        			}
	        			
	        			return;
	        		}
	        		
	        		switch (shareMode) {
	        		// Default mode opens the send dialog, copies the text without checking the
	        		// result and reports success.
	        		case SHARE_MODE_DEFAULT:
	        			showTextShareDialog(data, result, remark);
	        			writeToClip(remark);
	        			if ((callback != null)) {
	        				callback.onSuccess(2000, result.memo);
	        			}
	        			break;
	        			
	        		// Text-silent mode reports success only when the clipboard write succeeds. A
	        		// text over the length limit fails with 2001.
	        		case SHARE_MODE_TEXTSILENT:
	        		  if (!writeToClip(remark)) {
	        		  	if(callback != null) {
	        		  		callback.onFailed(2001, "写入剪切板失败");
	        		  	}
	        		  	break;
	        		  }
	        		  if(callback != null) {
	        		  	callback.onSuccess(2000, result.memo);
	        		  }
	        		  break;
	        		  
	        		// Image-silent mode on a text token fails with "not img token".
	        		case SHARE_MODE_IMGSILENT://纯文字口令，不走图片静默分享
	        		  if(callback != null) {
	        		  	callback.onFailed(2001, "not img token");
	        		  	break;
	        		  }
	        		  
	        		// Unknown mode values fail with "unknown share mode".
	        		default:
	        			if(callback != null) {
	        				callback.onFailed(2001, "unknown share mode");
	        			}
	        		}
	        	}
	        }
	    });
    }
    
    @Override
    public void shareTokenwithShareData(final ShareTokenData data, final ShareTokenCallback callback) {
      // Two-argument form passes no send-activity callback.
      shareTokenwithShareData(data, callback, null);
    }

    //提供给外部使用
    @Override
    public void shareTokenwithShareData(final ShareTokenData data, final ShareTokenCallback callback,
            SendShareTokenActivityCallback sendShareTokenActivityCallback) {
      // Public entry for the default mode: progress dialog, send dialog and clipboard write.
      shareTokenwithShareDataInner(data, callback, sendShareTokenActivityCallback, SHARE_MODE_DEFAULT);
    }
    
    //静默分享文字口令，不弹框，只写剪切板
    @Override
    public void shareTokenTextSilent(final ShareTokenData data, final ShareTokenCallback callback,
            SendShareTokenActivityCallback sendShareTokenActivityCallback) {
      // Text-silent share: no dialogs. Only the clipboard write and the callback.
      shareTokenwithShareDataInner(data, callback, sendShareTokenActivityCallback, SHARE_MODE_TEXTSILENT);
    }
   
    @Override
    public void shareTokenImageSilent(final ShareTokenData data, final ShareTokenCallback callback,
            SendShareTokenActivityCallback sendShareTokenActivityCallback) {
      // Image-silent share: for a picture token it saves the picture and copies the text without
      // dialogs. A text token fails.
      shareTokenwithShareDataInner(data, callback, sendShareTokenActivityCallback, SHARE_MODE_IMGSILENT);
    }

    private void page2SearchCodeActivity(String title, String content, String bizType, String closeText,
                                         ShareTokenChannel channel,String code) {
        // Null title, code, content and bizType are left out of the intent. closeText is left out
        // when empty.
        Intent intent = new Intent();                                                               

        if (title != null)
            intent.putExtra("extra_share_title", title);
        if(code != null)
        	intent.putExtra("extra_share_searchcode", code);
        
        if (content != null)
            intent.putExtra("extra_share_content", content);
        if (bizType != null)
            intent.putExtra("extra_share_biztype", bizType);
        if(!TextUtils.isEmpty(closeText)) {
            intent.putExtra("extra_share_closetext", closeText);
        }

        // The channel is always added, converted to its numeric code.
        intent.putExtra("channel", ShareChannelUtil.channelToCode(channel));
        
        TokenUtil.openActivity(SendSearchCodeActivity.class,intent);
    }
    
    /**
     * 分享图片模式弹框
     */
    private void showPicShareDialog(final ShareTokenData data, final ShareCodeEncodePbResultPB result, final String content) {
        // closeText comes only from bizInfo.
        String closeText = null;
        if (data != null && data.bizInfo != null && data.bizInfo.containsKey("closeText")) {
        	closeText = (String) data.bizInfo.get("closeText");
        }
        
        // Besides the text extras, the picture dialog gets the template URL, QR scheme, template
        // type, title, description and expiry text from the encode result.
        Intent intent = new Intent();

        intent.putExtra("extra_share_title", data.shareTitle);
        intent.putExtra("extra_share_content", content);
        intent.putExtra("extra_share_token", result.token);
        intent.putExtra("extra_share_biztype", data.bizType);
        if(!TextUtils.isEmpty(closeText)) {
            intent.putExtra("extra_share_closetext", closeText);
        }

        intent.putExtra("channel", ShareChannelUtil.channelToCode(data.shareTokenChannel));
        
        if (result != null && result.templateInfo != null) {
            intent.putExtra("extra_pic_main_url", result.templateInfo.templateUrl);
            intent.putExtra("extra_pic_qr_scheme", result.templateInfo.qrCode);
            intent.putExtra("extra_pic_template_type", result.templateInfo.templateType);
            intent.putExtra("extra_pic_title", result.templateInfo.title);
            intent.putExtra("extra_pic_desc", result.templateInfo.desc);
            intent.putExtra("extra_pic_expired_desc", result.templateInfo.expireDate);
        }
        
        TokenUtil.openActivity(SendPicTokenActivity.class,intent);
    }
    
    /**
     * 分享文字模式弹框
     */
    private void showTextShareDialog(final ShareTokenData data, final ShareCodeEncodePbResultPB result, final String content) {
        // Same extras as the picture dialog without the template fields. Opens the text send
        // activity.
        String closeText = null;
        if (data != null && data.bizInfo != null && data.bizInfo.containsKey("closeText")) {
        	closeText = (String) data.bizInfo.get("closeText");
        }
    	
        Intent intent = new Intent();

        intent.putExtra("extra_share_title", data.shareTitle);
        intent.putExtra("extra_share_content", content);
        intent.putExtra("extra_share_token", result.token);
        intent.putExtra("extra_share_biztype", data.bizType);
        if(!TextUtils.isEmpty(closeText)) {
            intent.putExtra("extra_share_closetext", closeText);
        }

        intent.putExtra("channel", ShareChannelUtil.channelToCode(data.shareTokenChannel));
        
        TokenUtil.openActivity(SendTextTokenActivity.class,intent);
    }
    
    /**
     * Picture failure in default mode still counts as success through the text dialog and
     * clipboard. Silent modes report 2001 with the server memo.
     */
    private void onShareImgFail(final int shareMode, final ShareTokenData data, final ShareCodeEncodePbResultPB result, 
    		final String remark, final ShareTokenCallback callback) {
       if (shareMode == 0) {
    	   showTextShareDialog(data, result, remark);
    	   writeToClip(remark);
    	   if (callback != null) {
    		   callback.onSuccess(2000, result.memo);
    	   }
       } else {
    	   if (callback != null) {
    		   callback.onFailed(2001, result.memo);
    	   }
       }
    }

    private String oldValue;
    /**
     * Window in seconds, derived from the configured minutes.
     */
    private int pictureCheckMaxTime = 0;
    /**
     * Set once a configured interval has parsed. Until then the 24-hour default is used.
     */
    private boolean isInit=false;
    /**
     * Default window of 86400 seconds, i.e. 24 hours.
     */
    private final int DEFAULT_MAX_TIME = 60 * 60 * 24;
    
    /**
     * ShareToken_ImageDecodeInterval is in minutes. "30" gives 1800 seconds. An empty or unchanged
     * value returns the last parsed window, or the default if none parsed. A non-numeric value is
     * recorded and ignored, keeping the previous result.
     */
    private int getPictureCheckMaxValue(){
    	String value = TokenUtil.getConfig("ShareToken_ImageDecodeInterval",
        		null);

        if (TextUtils.isEmpty(value) || value.equals(this.oldValue)) {
        	if (!isInit) {
        		return DEFAULT_MAX_TIME;
        	} else {
        		return pictureCheckMaxTime;
        	}
        }

       try {
        	oldValue = value;
        	int v = (Integer.valueOf(value));
        	pictureCheckMaxTime = v * 60;
        	isInit = true;

        } catch (Exception e) {
        }
	    if (isInit) {
	    	return pictureCheckMaxTime;
	    } else {
	    	return DEFAULT_MAX_TIME;
	    }
    }

    /**
     * The stored skin is returned unchanged by getShareTokenSkin.
     */
    @Override
    public void setShareTokenSkin(ShareTokenSkin skin) {
      TokenLog.logDebug(TAG, "mShareTokenSkin:" + skin);
      mShareTokenSkin = skin;
    }

	/**
	 * Returns the original token followed by its signature from ShareTokenCodec.signToken. This is
	 * the form shareToken copies unless CRC is disabled.
	 */
	@Override
	public String getVerifiedToken(String originalToken) {
		String tokeString = ShareTokenCodec.signToken(originalToken);
        TokenLog.logDebug(TAG, "originalToken:" + originalToken + " tokeString:" + tokeString);
        return originalToken + tokeString;        
	}
	
    @Override
    public SendShareTokenActivityCallback getSendShareTokenActivityCallback() {
        return mSendShareTokenActivityCallback;
    }

    @Override
    public void setSendShareTokenActivityCallback(SendShareTokenActivityCallback callback) {
        mSendShareTokenActivityCallback = callback;
    }

    /**
     * Setting true arranges a check on the next foreground move, provided the user is logged in.
     */
    @Override
    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    /**
    * @param  product  product_wallet 或 product_chord
    */
	@Override
	public void setProduct(String product) {
		// The value is sent as "product" in later route queries.
		mProduct  = product;
	}

	@Override
	public ShareTokenSkin getShareTokenSkin() {
		return mShareTokenSkin;
	}

	/**
	 * Runs the search-code RPC without progress dialog, clipboard write or send dialog. All server
	 * fields are copied into the result, which is delivered on the main thread.
	 */
	@Override
	public void createSearchCodeWithResult(ShareSearchCodeData data, final ShareSearchCodeResultCallback callback) {
	    // Without a callback nothing runs, since the result has nowhere to go.
	    if (callback == null) {
	        return ;
	    }
	    final ShareSearchCodeResult searchResult = new ShareSearchCodeResult();
	    if(data == null) {
	        // Null data yields an empty result object, delivered without any RPC.
	        callbackSearchCodeSilence(callback, searchResult);
	        return ;
	    }
	    Application app = LauncherApplicationAgent.getInstance()
	    .getMicroApplicationContext().getApplicationContext();
	    if(app != null) {
	        data.desc = EmojiUtil.utf2ubb(app, data.desc);
	        data.title = EmojiUtil.utf2ubb(app, data.title);
	    }
	    RpcResultCallback resultCallback = new RpcResultCallback() {
	        @Override
	        public void onResult(EncodeRpcResult result, Exception t) {
	            String errMsg = t != null ? t.getMessage() : null;
	            if (result == null) {
	                // An RPC exception leaves every field except memo at its default, and memo
	                // carries the exception message or "RPC请求失败".
	                searchResult.memo = TextUtils.isEmpty(errMsg) ? "RPC请求失败" : errMsg;
	            } else {
	                searchResult.memo = result.memo;
	                searchResult.resultCode = result.resultCode;
	                searchResult.success = result.success;
	                searchResult.code = result.code;
	                searchResult.keywords = result.keyWords;
	                searchResult.preContent = result.preContent;
	                searchResult.endContent = result.endContent;
	            }
	            callbackSearchCodeSilence(callback, searchResult);
	        }
	    };
	    executeSearchCodeRpc(data, resultCallback);
	}

}
