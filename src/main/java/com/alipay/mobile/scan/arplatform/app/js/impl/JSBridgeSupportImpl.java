/*
 * Implements the native side of a script bridge for an AR scene: each overridden method takes a
 * JSON string from script, acts on the renderer, camera, audio players, key-value storage, dialogs
 * or app services, and answers through ICallBackToJS with "OK" or "CANCEL" plus a payload. Host
 * code first pushes state in through the update* and set* methods (resource path, cloud id, rpc
 * biz vars, versions, camera manager, motion detector, callback), and later bridge calls read that
 * state. Dialog and toast work is posted with Activity.runOnUiThread, while camera switching,
 * sharing and the recording auto-stop go through the renderer's handler. Auth and life-follow
 * tasks run on BackgroundExecutor, and card drawing runs through RpcRunner. The helper task and
 * listener objects are handed this instance. Active MediaPlayers sit in a copy-on-write set that
 * the completion callback and the stop, pause and resume loops share.
 */
package com.alipay.mobile.scan.arplatform.app.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.app.ui.ConfirmView;
import com.alipay.mobile.scan.arplatform.app.ui.ShotAndRecordView;
import com.alipay.mobile.scan.arplatform.app.util.MotionDetector;
import com.alipay.mobile.scan.arplatform.falcon.FalconArRecognitionInstance;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Bridge object bound to one renderer and one Context; methods that show views cast the Context to
 * Activity, so a non-Activity Context makes confirm and toast do nothing.
 */
public class JSBridgeSupportImpl implements IJSBridgeSupport, MediaPlayer.OnCompletionListener {
    private static final char PATH_DELIM = '/';
    private static final String TAG = "JSBridgeSupportImpl";
    private static final char PERIOD = '.';
    private static final char QUESTION_MARK = '?';
    /** 授权是否成功 */
    private static Map<String, Boolean> sOpenAuthGrantFlag = new HashMap<String, Boolean>();
    Context context;
    String cloudId;
    /**
     * These string fields are returned verbatim by getEnvProp, and a field still null or empty
     * there yields a CANCEL reply.
     */
    String arUserAgent;
    String bundleVersion;
    /**
     * Captured once in the constructor and used only by salt(); the auth-grant helpers read the
     * current user id fresh on each call instead.
     */
    String usid;
    String compatibleVersion;
    String trackMode;
    String systemVolume;
    /**
     * The constructor guarantees a trailing '/', so names can be appended directly; update()
     * stores a new value as given, without adding the slash.
     */
    String resourcePath;
    A3DArRender a3DArRender;
    /**
     * A copy-on-write set: each for-each loop walks a snapshot, so stopAudio and stopAudioRAW can
     * remove players while iterating without ConcurrentModificationException.
     */
    private Set<MediaPlayer> mediaPlayers;
    /**
     * Source of the "rpc_"-prefixed env props and of lifeId and lifeName, which updateRpcBizVars
     * extracts.
     */
    Map<String, String> rpcBizVars;
    String bundleAppId;
    String lifeId;
    String lifeName;
    /**
     * When true, isLifeFollowed answers true without asking the platform service, and
     * processAddLifeFollow reports onFinish(false, "") without starting a task.
     */
    boolean lifeFollowSuccess = false;
    MotionDetector motionDetector = null;
    /**
     * Combined with the current user id to look up the auth grant in getAuthUserInfo.
     */
    String openAppId;

    /** 录屏结束 */
    private Runnable stopRecordRunnable = new StopRecordRunnable(this);

    /**
     * When null, file names resolve as resourcePath + name, and text rendering, face swap, events
     * and the follow bar are skipped.
     */
    JSBridgeSupportCallback callback = null;

    /**
     * May stay null; getCameraFacing then reports false and the device camera reads as "0".
     */
    CameraManager cameraManager;

    /**
     * Example of path normalising: "res" becomes "res/", and null becomes "" and then "/".
     */
    public JSBridgeSupportImpl(Context context, String resourcePath, String cloudId,
                               A3DArRender a3DArRender) {
        this.context = context;
        this.cloudId = cloudId;
        this.usid = AlipayUtils.getCurUserId();
        this.a3DArRender = a3DArRender;
        this.mediaPlayers = new CopyOnWriteArraySet<MediaPlayer>();
        if (resourcePath == null) {
            resourcePath = "";
        }
        if (!resourcePath.endsWith("/")) {
            resourcePath += "/";
        }
        this.resourcePath = resourcePath;
    }

    /**
     * Looks cookies up under the app-id-suffixed URL that processRespCookie also writes under, so
     * stored cookies are kept apart per bundle app id.
     */
    final void addCookie2Header(H5HttpUrlRequest req) {
        String url = appendAppId2Host(req.getUrl());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            req.addHeader("Cookie", cookie);
        }
    }

    private String appendAppId2Host(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String[] uriParts = getHostAndPath(uri);
            if (uriParts != null) {
                String host = uriParts[0].substring(1, uriParts[0].length());
                String hostAppId = host + bundleAppId;
                url = url.replace(host, hostAppId);
            }
        }
        return url;
    }

    /**
     * Detaches the dialog from its parent; a null or already detached view is ignored.
     */
    final void dismissConfirm(ConfirmView confirmView) {
        removeFromParent(confirmView);
    }

    /**
     * Strips every "../" and repeats until none is left, because one removal can join characters
     * into a new one. Example: "..././a" becomes "../a" on the first pass and "a" on the second.
     */
    final String filterPath(String path) {
        String result = path;
        while (result.contains("../")) {
            result = result.replace("../", "");
        }
        return result;
    }

    /**
     * True only when a manager is set and it reports facing 1, the value that switchDeviceCamera
     * pairs with the front-camera check.
     */
    private boolean getCameraFacing() {
        return cameraManager != null && 1 == cameraManager.getCameraFacing();
    }

    /**
     * Returns {host, path} or null. The host is lower-cased; a host with exactly one dot gets a
     * leading '.' ("Example.com" gives ".example.com"); a dotless file-scheme host becomes
     * "localhost". The query is cut from the path. Null comes back when the host or path is null,
     * or when the path doesn't start with '/'.
     */
    private String[] getHostAndPath(Uri uri) {
        String[] result = null;
        if (uri.getHost() != null && uri.getPath() != null) {
            String auth = uri.getHost().toLowerCase();
            String host = null;
            String path = null;
            host = auth;
            path = uri.getPath();
            result = new String[2];
            result[0] = host;
            result[1] = TextUtils.isEmpty(path) ? "/" : path;
            int firstDotPos = result[0].indexOf(PERIOD);
            if (firstDotPos == -1) {
                if (uri.getScheme().equalsIgnoreCase("file")) {
                    result[0] = "localhost";
                }
            } else if (firstDotPos == result[0].lastIndexOf(PERIOD)) {
                result[0] = PERIOD + result[0];
            }
            if (result[1].charAt(0) != PATH_DELIM) {
                result = null;
            } else {
                int questionPos = result[1].indexOf(QUESTION_MARK);
                if (questionPos != -1) {
                    result[1] = result[1].substring(0, questionPos);
                }
            }
        }
        return result;
    }

    /**
     * Boolean.TRUE.equals turns a missing or null entry into false.
     */
    private static boolean getOpenAuthGrantFlag(String openAppId) {
        String key = AlipayUtils.getCurUserId() + openAppId;
        return Boolean.TRUE.equals(sOpenAuthGrantFlag.get(key));
    }

    /**
     * The default is used only when the key is absent or maps to null; an empty string is returned
     * as is.
     */
    final String getStringOtp(JSONObject jsonObject, String key, String defaultValue) {
        String value = jsonObject.getString(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Header names are lower-cased and matched with contains, so "Set-Cookie" and other casings
     * all count. Each value is stored as its own cookie under the app-id-suffixed form of the
     * request URL, matching what addCookie2Header reads.
     */
    final void processRespCookie(String req, H5HttpUrlResponse resp) {
        String lowerHeaderAttribute = "set-cookie";
        Map<String, List<String>> headers = resp.getHeader().toMultimap();
        String reqUrl = appendAppId2Host(req);
        CookieManager cookieManager = CookieManager.getInstance();
        if (headers != null) {
            for (String headKey : headers.keySet()) {
                String headKeyLowerCase = headKey.toLowerCase();
                if (headKeyLowerCase.contains(lowerHeaderAttribute)) {
                    List<String> values = headers.get(headKey);
                    if (values != null) {
                        for (String newCookie : values) {
                            cookieManager.setCookie(reqUrl, newCookie);
                        }
                    }
                }
            }
        }
    }

    private void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Example: cloudId "c1" and usid "u1" give "c1#u1", so the key-value group is "group_arc1#u1",
     * with one store per cloud id and user.
     */
    private String salt() {
        return cloudId + "#" + usid;
    }

    /**
     * Uses the user id current at call time, so a grant recorded for one user is not seen after
     * the user changes.
     */
    static void setOpenAuthGrantFlag(String openAppId, boolean flag) {
        String key = AlipayUtils.getCurUserId() + openAppId;
        sOpenAuthGrantFlag.put(key, flag);
    }

    /**
     * Runs on the UI thread through CustomConfirmTask. It lays a full-screen ConfirmView over the
     * activity content, and its back, close and body listeners send the reply to script. Any
     * Throwable while building the view is answered as CANCEL with its text.
     */
    final void showCustomConfirm(JSONObject params, JsContext jsContext, ICallBackToJS jsCallBack) {
        try {
            final String bgPath = getStringOtp(params, "backgroundImageName", "");
            ViewGroup rootView = (ViewGroup) (((Activity) this.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content));
            ConfirmView confirmView = new ConfirmView(this.context);
            confirmView.setBackPressListener(new CustomConfirmBackPressListener(this, confirmView, jsCallBack, jsContext));
            confirmView.addView(LayoutInflater.from(this.context).inflate(
                    R.layout.ar_custom_confirm_view, rootView, false));
            ImageView imageView = (ImageView) confirmView.findViewById(R.id.custom_image_view);
            // The name is resolved through the callback or resourcePath and then passed through
            // filterPath; when decoding yields null, the image view is left empty.
            Bitmap bmp = BitmapFactory.decodeFile(filterPath(callback != null
                    ? callback.getFullPath(bgPath) : resourcePath + bgPath));
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            }
            confirmView.findViewById(R.id.close_image_view).setOnClickListener(
                    new CustomConfirmCloseClickListener(this, confirmView, jsCallBack, jsContext));
            confirmView.setClickable(true);
            confirmView.setOnClickListener(new CustomConfirmViewClickListener(this, confirmView, jsCallBack, jsContext));
            confirmView.setClickable(true);
            rootView.addView(confirmView);
        } catch (Throwable th) {
            jsCallBack.onResult("CANCEL", String.valueOf(th), jsContext);
        }
    }

    /**
     * Builds the standard dialog: a title with a round avatar, content image and text, an action
     * button, an optional card link, and an optional life-follow checkbox. The one-element array
     * is shared by the checkbox listener and the button listener, so the button sees the checkbox
     * state at the moment of the click.
     */
    final void showStdConfirm(JSONObject params, JsContext jsContext, ICallBackToJS jsCallBack) {
        try {
            final boolean[] lifeFollowChecked = {false};
            String titleImageName = getStringOtp(params, "titleImageName", "");
            String titleText = getStringOtp(params, "titleText", "");
            String contentImageName = getStringOtp(params, "contentImageName", "");
            String contentText = getStringOtp(params, "contentText", "");
            String buttonText = getStringOtp(params, "buttonText", "");
            ViewGroup rootView = (ViewGroup) (((Activity) this.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content));
            ConfirmView confirmView = new ConfirmView(this.context);
            confirmView.setBackPressListener(new StdConfirmBackPressListener(this, confirmView, jsCallBack, jsContext));
            confirmView.addView(LayoutInflater.from(this.context).inflate(R.layout.ar_confirm_view,
                    rootView, false));

            // 设置标题部分
            Bitmap bmp = BitmapFactory.decodeFile(filterPath(callback != null
                    ? callback.getFullPath(titleImageName) : resourcePath + titleImageName));
            ImageView imageView = (ImageView) confirmView.findViewById(R.id.title_image_view);
            if (bmp != null) {
                // Target avatar size is 41dp, square.
                int size = PhotoUtil.dp2px(this.context, 41);
                // 剪切头像为圆形图片，适应生活号的各种形状头像
                Bitmap circleBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(circleBmp);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE); // 设置白色背景
                // A white circle is drawn first, then SRC_IN keeps source pixels only where the
                // circle is opaque, which crops the avatar to a circle. The source is stretched to
                // the full square whatever its aspect ratio.
                canvas.drawCircle(size / 2, size / 2, size / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0,
                        0, size, size), paint);
                imageView.setImageBitmap(circleBmp);
            } else {
                // A missing or undecodable title image falls back to the bundled default avatar.
                imageView.setImageResource(R.drawable.avatar_default);
            }
            ((TextView) confirmView.findViewById(R.id.title_text_view)).setText(titleText);

            // 设置内容部分
            bmp = BitmapFactory.decodeFile(filterPath(callback != null
                    ? callback.getFullPath(contentImageName) : resourcePath + contentImageName));
            imageView = (ImageView) confirmView.findViewById(R.id.content_image_view);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's layout space, so the text below
                // doesn't move.
                imageView.setVisibility(View.INVISIBLE);
            }
            ((TextView) confirmView.findViewById(R.id.content_text_view)).setText(contentText);

            // 设置按钮
            TextView buttonTextView = (TextView) confirmView.findViewById(R.id.button_text_view);
            buttonTextView.setText(buttonText);
            confirmView.findViewById(R.id.close_image_view).setOnClickListener(
                    new StdConfirmCloseClickListener(this, confirmView, jsCallBack, jsContext));
            buttonTextView.setOnClickListener(new StdConfirmButtonClickListener(this, confirmView, lifeFollowChecked, jsCallBack, jsContext));

            // 是否展示进卡包
            Boolean shouldShowPocket = params.getBoolean("shouldShowPocket");
            // A missing flag counts as false, which hides the card link.
            if (shouldShowPocket == null) {
                shouldShowPocket = false;
            }
            TextView goToCardView = (TextView) confirmView.findViewById(R.id.go_to_card_text_view);
            if (shouldShowPocket) {
                goToCardView.setOnClickListener(new GoToCardClickListener(this, confirmView, jsCallBack, jsContext));
                goToCardView.setVisibility(View.VISIBLE);
            } else {
                goToCardView.setVisibility(View.GONE);
            }

            // 生活号关注
            Boolean lifeFollowShow = params.getBoolean("showLifeFollow");
            if (lifeFollowShow == null) {
                lifeFollowShow = false;
            }
            String lifeFollowTitle = getStringOtp(params, "lifeTitle", "");
            // With no lifeTitle given, the title falls back to lifeName wrapped in follow text. If
            // lifeName is also empty the title stays empty, and the checkbox is hidden below.
            if (TextUtils.isEmpty(lifeFollowTitle)) {
                lifeFollowTitle = getLifeFollowTitle(null);
                if (!TextUtils.isEmpty(lifeFollowTitle)) {
                    lifeFollowTitle = " 关注" + lifeFollowTitle + "生活号";
                }
            }
            APCheckBox checkBox = (APCheckBox) confirmView.findViewById(R.id.life_follow_checkbox);
            if (!lifeFollowShow || TextUtils.isEmpty(lifeFollowTitle)) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(lifeFollowTitle);
                // The checkbox starts checked only when lifeFollowChecked is literally true, and
                // the shared array is seeded from it.
                checkBox.setChecked(Boolean.TRUE.equals(params.getBoolean("lifeFollowChecked")));
                lifeFollowChecked[0] = checkBox.isChecked();
                checkBox.setOnClickListener(new LifeFollowCheckClickListener(this, lifeFollowChecked, checkBox));
            }

            confirmView.setClickable(true);
            rootView.addView(confirmView);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
            jsCallBack.onResult("CANCEL", String.valueOf(e), jsContext);
        }
    }

    @Override
    public void addLifeFollow(String param, final JsContext jsContext, final ICallBackToJS jsCallBack) {
        processAddLifeFollow(new LifeFollowResultCallback(this, jsCallBack, jsContext));
    }

    @Override
    public void auth(String param, final JsContext jsContext, final ICallBackToJS jsCallBack) {
        BackgroundExecutor.execute(new AuthTask(this, param, jsCallBack, jsContext));
    }

    @Override
    public void confirm(String params, final JsContext jsContext, final ICallBackToJS jsCallBack) {
        JSONObject param = JSONObject.parseObject(params);
        String strType = getStringOtp(param, "type", "std");
        if ("custom".equals(strType)) {
            if (this.context instanceof Activity) {
                ((Activity) this.context).runOnUiThread(new CustomConfirmTask(this, param, jsContext, jsCallBack));
            }
        } else {
            if (this.context instanceof Activity) {
                ((Activity) this.context).runOnUiThread(new StdConfirmTask(this, param, jsContext, jsCallBack));
            }
        }
    }

    @Override
    public void drawCard(String params, final JsContext jsContext, final ICallBackToJS jsCallBack) {
        final JSONObject request = JSONObject.parseObject(params);
        final String campInfo = getStringOtp(request, "campInfo", "");
        final String source = getStringOtp(request, "arType", "");

        DrawCardRpcListener listener = new DrawCardRpcListener(this, jsCallBack, jsContext);

        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showNetError = false;
        config.showWarn = false;

        RpcRunner runner = new RpcRunner(config, new DrawCardTask(this, campInfo, source), listener);
        runner.start();
    }

    @Override
    public void exit(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        // Asks the renderer to restart scanning, then replies OK right away.
        a3DArRender.restartScan();
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void getAuthUserInfo(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!getOpenAuthGrantFlag(openAppId)) {
            JSONObject result = new JSONObject();
            result.put("error", "unauthorized error");
            jsCallBack.onResult("CANCEL", result.toJSONString(), jsContext);
        } else {
            JSONObject result = new JSONObject();
            JSONObject userInfo = new JSONObject();

            UserInfo curUserInfo = AlipayUtils.getCurUserInfo();
            ContactAccount curContactAccount = AlipayUtils.getMyContactAccount();

            //nickName
            if (curUserInfo != null && curUserInfo.getNick() != null) {
                userInfo.put("nickName", curUserInfo.getNick());
            } else {
                userInfo.put("nickName", "");
            }
            //avatar
            if (curUserInfo != null && curUserInfo.getUserAvatar() != null) {
                userInfo.put("avatar", curUserInfo.getUserAvatar());
            } else {
                userInfo.put("avatar", "");
            }
            //userId
            if (curUserInfo != null && curUserInfo.getUserId() != null) {
                userInfo.put("userId", curUserInfo.getUserId());
            } else {
                userInfo.put("userId", "");
            }
            //gender
            if (curContactAccount != null && ((ContactAccount) curContactAccount).gender != null) {
                userInfo.put("gender", ((ContactAccount) curContactAccount).gender);
            } else {
                userInfo.put("gender", "");
            }

            result.put("userInfo", userInfo);
            jsCallBack.onResult("OK", result.toJSONString(), jsContext);
        }
    }

    public JSBridgeSupportCallback getCallback() {
        return callback;
    }

    @Override
    public void getDeviceCamera(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        jsCallBack.onResult("OK", getCameraFacing() ? "1" : "0", jsContext);
    }

    @Override
    public void getDevicePose(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (motionDetector == null) {
            jsCallBack.onResult("CANCEL", "", jsContext);
        } else {
            JSONObject result = new JSONObject();
            result.put("yaw", motionDetector.getYaw());
            result.put("pitch", motionDetector.getPitch());
            result.put("roll", motionDetector.getRoll());
            jsCallBack.onResult("OK", result.toJSONString(), jsContext);
        }
    }

    @Override
    public void getEnvProp(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject pa = JSONObject.parseObject(param);
        String key = getStringOtp(pa, "key", "");
        String value = "";
        switch (key) {
            case "alipayVersion":
                try {
                    // A NameNotFoundException leaves value as "", so the reply is CANCEL.
                    value = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e(TAG, "", e);
                }
                break;
            case "alipayCompatibleVersion":
                value = compatibleVersion;
                break;
            case "alipayBundleVersion":
                value = bundleVersion;
                break;
            case "trackMode":
                value = trackMode;
                break;
            case "arUserAgent":
                value = arUserAgent;
                break;
            case "systemVolume":
                value = systemVolume;
                break;
            case "slamSupport":
                value = SlamRecognitionInstance.getInstance().isSupported() ? "true" : "false";
                break;
            case "frontCamera":
                value = CameraManager.hasFrontFacingCamera() ? "true" : "false";
                break;
            case "faceTrackSupport":
                value = FalconArRecognitionInstance.getInstance().isSupportFace() ? "true" : "false";
                break;
            case "serverTime":
                // Uses the server time the service gives even when offline. When the service is
                // absent, value stays "" and the reply is CANCEL.
                TimeService  timeService=(TimeService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TimeService.class.getName());
                if (timeService!=null){
                    value = String.valueOf(timeService.getServerTimeMayOffline());
                }
                break;

            default:
                if (rpcBizVars != null && !TextUtils.isEmpty(key) && key.startsWith("rpc_")) {
                    value = rpcBizVars.get(key.substring(4));
                }
                break;
        }
        jsCallBack.onResult(TextUtils.isEmpty(value) ? "CANCEL" : "OK", value, jsContext);
    }

    @Override
    public void getKeyValue(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject arg = (JSONObject) JSONObject.parse(params);
        String key = getStringOtp(arg, "key", null);
        String keyDefaultValue = getStringOtp(arg, "default", null);
        if (key == null) {
            jsCallBack.onResult("CANCEL", "null can NOT be used as key", jsContext);
        } else {
            String keyGroup = "group_ar" + salt();
            LoggerFactory.getTraceLogger().debug(TAG, "KV groupd " + keyGroup);
            APSharedPreferences preference = SharedPreferencesManager.getInstance(this.context,
                    keyGroup);
            String value = preference.getString(key, keyDefaultValue);
            jsCallBack.onResult("OK", value, jsContext);
        }
    }

    /**
     * A non-empty argument wins, then a non-empty lifeName; otherwise null, never "".
     */
    public String getLifeFollowTitle(String lifeFollowTitle) {
        String title = lifeFollowTitle;
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(lifeName)) {
                title = lifeName;
            } else {
                title = null;
            }
        }
        return title;
    }

    public String getLifeId() {
        return lifeId;
    }

    @Override
    public void httpRequest(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject param = JSONObject.parseObject(params);
        new HttpRequestTask(this, param, jsCallBack, jsContext).execute();
    }

    @Override
    public void isLifeFollow(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        boolean isLifeFollow = isLifeFollowed();
        jsCallBack.onResult(isLifeFollow ? "OK" : "CANCEL", "", jsContext);
    }

    /**
     * Checks in order: an empty lifeId gives false; the cached lifeFollowSuccess gives true;
     * otherwise the platform service is asked for the current user. A missing service or any
     * Throwable from it gives false.
     */
    public boolean isLifeFollowed() {
        boolean isLifeFollow = false;
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "isLifeFollow false: lifeId empty");
            isLifeFollow = false;
        } else if (lifeFollowSuccess) {
            isLifeFollow = true;
        } else {
            try {
                PublicPlatformService pps = (PublicPlatformService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(PublicPlatformService.class.getName());
                boolean followed = pps != null ? pps.isFollow(AlipayUtils.getCurUserId(), lifeId) : false;
                isLifeFollow = followed;
            } catch (Throwable e) {
                Logger.e(TAG, "isLifeFollow exception:" + e);
            }
        }
        return isLifeFollow;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        mediaPlayers.remove(mp);
    }

    @Override
    public void openUrl(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject param = JSONObject.parseObject(params);
        String url = getStringOtp(param, "url", "");
        if (TextUtils.isEmpty(url)) {
            jsCallBack.onResult("CANCEL", "url not set", jsContext);
        } else {
            AlipayUtils.openGeneralUrl(url);
            jsCallBack.onResult("OK", "1" + params, jsContext);
        }
    }

    /**
     * Pauses only players that are playing; an error on one player is logged and the loop goes on.
     */
    public void pauseAudioRaw() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "stop audio failed ", e);
            }
        }
    }

    @Override
    public void playAudio(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!a3DArRender.isAppInForeground()) {
            jsCallBack.onResult("CANCEL", "app is not in foreground", jsContext);
            return;
        }
        JSONObject param = (JSONObject) JSONObject.parse(params);
        String filename = filterPath(getStringOtp(param, "file", ""));
        if (TextUtils.isEmpty(filename)) {
            jsCallBack.onResult("CANCEL", "file name is empty", jsContext);
        } else {
            MediaPlayer mp = null;
            try {
                mp = new MediaPlayer();
                // Example: with no callback, resourcePath "/r/" and file "sfx/a.mp3", the source
                // is "/r/sfx/a.mp3".
                mp.setDataSource(callback != null ? callback.getFullPath(filename) : resourcePath
                        + filename);
                mp.setOnCompletionListener(this);
                mediaPlayers.add(mp);
                // Synchronous prepare: the OK reply is sent only after playback has started.
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                if (mp != null) {
                    mediaPlayers.remove(mp);
                    mp.release();
                }
                jsCallBack.onResult("CANCEL", e.toString(), jsContext);
                return;
            }
            jsCallBack.onResult("OK", "", jsContext);
        }
    }

    /**
     * The parameter named callback shadows the field of the same name, and only the parameter is
     * used here; it may be null. A missing lifeId and an already-successful follow are both
     * reported as onFinish(false, ""), without starting AddLifeFollowTask.
     */
    public void processAddLifeFollow(final AddFollowCallback callback) {
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "addLifeFollow error: lifeId empty");
            if (callback != null) {
                callback.onFinish(false, "");
            }
        } else if (lifeFollowSuccess) {
            if (callback != null) {
                callback.onFinish(false, "");
            }
        } else {
            BackgroundExecutor.execute(new AddLifeFollowTask(this, callback));
        }
    }

    @Override
    public void putKeyValue(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject arg = (JSONObject) JSONObject.parse(params);
        String key = getStringOtp(arg, "key", null);
        String value = getStringOtp(arg, "value", null);
        if (key == null || value == null) {
            jsCallBack.onResult("CANCEL", "null can NOT be used as key or value", jsContext);
        } else {
            String keyGroup = "group_ar" + salt();
            LoggerFactory.getTraceLogger().debug(TAG, "KV groupd " + keyGroup);
            APSharedPreferences preference = SharedPreferencesManager.getInstance(this.context, keyGroup);
            preference.putString(key, value);
            preference.commit();
            jsCallBack.onResult("OK", value, jsContext);
        }
    }

    @Override
    public void renderAnimation(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(param)) {
            JSONObject param1 = JSONObject.parseObject(param);
            String factorId = param1.getString("factorId");
            if (!TextUtils.isEmpty(factorId)) {
                a3DArRender.renderAnimation(factorId);
                jsCallBack.onResult("OK", result.toJSONString(), jsContext);
                return;
            }
        }

        result.put("error", "invalid params: " + param);
        jsCallBack.onResult("CANCEL", result.toJSONString(), jsContext);
    }

    @Override
    public void renderText(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject param1 = JSONObject.parseObject(param);

            String nodeId = param1.getString("nodeId");
            String text = param1.getString("text");
            if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(text) && callback != null) {
                callback.renderText(nodeId, text);
                jsCallBack.onResult("OK", "", jsContext);
                return;
            }
        }
        jsCallBack.onResult("CANCEL", "", jsContext);
    }

    /**
     * Calls start on every tracked player, whether or not it was paused; errors are logged one
     * player at a time.
     */
    public void resumeAudioRaw() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                mp.start();
            } catch (Throwable e) {
                Logger.e(TAG, "stop audio failed ", e);
            }
        }
    }

    @Override
    public void sendEvent(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject param1 = JSONObject.parseObject(param);
            String type = param1.getString("name");
            String extra = param1.getString("extra");
            if (callback != null) {
                callback.onEvent(type, extra);
            }
        }
    }

    public void setCallback(JSBridgeSupportCallback callback) {
        this.callback = callback;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void setEnvProp(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        jsCallBack.onResult("CANCEL", "not supported yet", jsContext);
    }

    public void setMotionDetector(MotionDetector motionDetector) {
        this.motionDetector = motionDetector;
    }

    @Override
    public void showLifeFollowTip(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "showLifeFollowTip error: this.lifeId empty");
        } else {
            try {
                if (!TextUtils.isEmpty(params)) {
                    JSONObject param = JSONObject.parseObject(params);
                    String lifeTitle = getStringOtp(param, "lifeTitle", "");
                    Boolean lifeShow = param.getBoolean("lifeShow");
                    if (lifeShow == null) {
                        lifeShow = false;
                    }
                    String title = getLifeFollowTitle(lifeTitle);
                    if (lifeShow) {
                        if (!isLifeFollowed() && !TextUtils.isEmpty(title) && callback != null) {
                            callback.showFollowBar(true, title);
                        }
                    } else if (callback != null) {
                        callback.showFollowBar(false, null);
                    }
                }
            } catch (Throwable e) {
                Logger.e(TAG, "showLifeFollowTip exception:" + e);
            }
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void showRecordPannel(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSONObject.parseObject(params);
            String isShow = param.getString("isShow");
            String defaultType = param.getString("defaultType");

            a3DArRender.showRecordingUI("true".equalsIgnoreCase(isShow), defaultType);
            jsCallBack.onResult("OK", "", jsContext);
        } else {
            jsCallBack.onResult("CANCEL", "", jsContext);
        }
    }

    @Override
    public void startFaceSwap(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject param1 = JSONObject.parseObject(param);
            String nodeId = param1.getString("nodeId");
            if (callback != null && !TextUtils.isEmpty(nodeId)) {
                callback.startFaceSwap(nodeId);
            }
        }
    }

    @Override
    public void startRecord(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSONObject.parseObject(params);
            String type = param.getString("type");
            boolean saveAlbum = Boolean.TRUE.equals(param.getBoolean("saveAlbum"));
            JSONObject extra = param.getJSONObject("extra");

            if ("PIC".equalsIgnoreCase(type)) {
                a3DArRender.startScreenShot(false, new PicCaptureCallback(this, jsCallBack, jsContext, saveAlbum));
            } else {
                // Audio is recorded only when extra.audioRecording is the string "true" in any
                // case.
                boolean audioRecording = extra != null && "true".equalsIgnoreCase(extra.getString("audioRecording"));
                a3DArRender.startRecord(audioRecording, false, new RecordCallback(this, jsCallBack, jsContext, saveAlbum));
                if (a3DArRender.getHandler() != null) {
                    // Cancels any pending auto-stop before posting a new one, so only the latest
                    // recording's timer fires. Example: a max record time of 10 gives a delay of
                    // 10 * 1000 = 10000 ms.
                    a3DArRender.getHandler().removeCallbacks(stopRecordRunnable);
                    a3DArRender.getHandler().postDelayed(stopRecordRunnable, ShotAndRecordView.getMaxRecordTime() * 1000);
                }
            }
        }
    }

    @Override
    public void startShare(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        // ShareTask runs on the renderer's handler and sends the reply; without a handler nothing
        // runs and no reply is sent.
        if (a3DArRender.getHandler() != null) {
            a3DArRender.getHandler().post(new ShareTask(this, param, jsCallBack, jsContext));
        }
    }

    @Override
    public void stopAudio(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                mp.stop();
                mp.release();
                mediaPlayers.remove(mp);
            } catch (Throwable e) {
                Logger.e(TAG, "stop audio failed ", e);
            }
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    /**
     * Same stop, release and remove loop as stopAudio, for native callers, with no script reply.
     */
    public void stopAudioRAW() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                mp.stop();
                mp.release();
                mediaPlayers.remove(mp);
            } catch (Throwable e) {
                Logger.e(TAG, "stop audio failed ", e);
            }
        }
    }

    @Override
    public void stopFaceSwap(String param, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject param1 = JSONObject.parseObject(param);
            String nodeId = param1.getString("nodeId");
            if (callback != null && !TextUtils.isEmpty(nodeId)) {
                callback.stopFaceSwap(nodeId);
            }
        }
    }

    @Override
    public void stopRecord(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject param = JSONObject.parseObject(params);
            String type = param.getString("type");
            if ("VIDEO".equalsIgnoreCase(type)) {
                if (a3DArRender.getHandler() != null) {
                    a3DArRender.getHandler().removeCallbacks(stopRecordRunnable);
                }
                a3DArRender.onRecordEnd();
            }
        }
        jsCallBack.onResult("OK", "", jsContext);
    }

    @Override
    public void switchDeviceCamera(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject arg = JSONObject.parseObject(params);
            int cameraFacingTarget = arg.getIntValue("cam");
            int cameraFacingCurrent = getCameraFacing() ? 1 : 0;
            boolean hasFrontCamera = CameraManager.hasFrontFacingCamera();
            if (cameraFacingCurrent == cameraFacingTarget) {
                jsCallBack.onResult("OK", "Same camera facing", jsContext);
            } else if (cameraFacingTarget == 1 && !hasFrontCamera) {
                jsCallBack.onResult("CANCEL", "No front facing camera", jsContext);
            } else if (a3DArRender != null && a3DArRender.getHandler() != null) {
                a3DArRender.getHandler().post(new SwitchCameraTask(this));
            }
        }
    }

    @Override
    public void toast(String params, JsContext jsContext, ICallBackToJS jsCallBack) {
        JSONObject arg = (JSONObject) JSONObject.parse(params);
        String content = getStringOtp(arg, "content", "");
        String duration = getStringOtp(arg, "duration", "duration_short");
        int durationInt = duration.equals("duration_short") ? 0 : 1;
        if (this.context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ToastTask(this, content, durationInt));
            jsCallBack.onResult("OK", "", jsContext);
        }
    }

    /**
     * Null arguments keep the current values. Unlike the constructor, a new path is stored without
     * adding the trailing '/'.
     */
    public void update(String resourcePath, String cloudId) {
        if (resourcePath != null && !resourcePath.equals(this.resourcePath)) {
            this.resourcePath = resourcePath;
        }
        if (cloudId != null && !cloudId.equals(this.cloudId)) {
            this.cloudId = cloudId;
        }
    }

    public void updateArUserAgent(String arUserAgent) {
        this.arUserAgent = arUserAgent;
    }

    public void updateBundleAppId(String bundleAppId) {
        this.bundleAppId = bundleAppId;
    }

    public void updateBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void updateCompatibleVersion(String compatibleVersion) {
        this.compatibleVersion = compatibleVersion;
    }

    public void updateOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    /**
     * The literal string "null" in any case is stored as null for lifeId and lifeName. When
     * bizVars is null, both keep their previous values while rpcBizVars becomes null.
     */
    public void updateRpcBizVars(Map<String, String> bizVars) {
        this.rpcBizVars = bizVars;
        if (rpcBizVars != null) {
            lifeId = rpcBizVars.get("publicId");
            lifeName = rpcBizVars.get("publicName");
            if ("null".equalsIgnoreCase(lifeId)) {
                lifeId = null;
            }
            if ("null".equalsIgnoreCase(lifeName)) {
                lifeName = null;
            }
        }
    }

    public void updateSystemVolume(String volume) {
        this.systemVolume = volume;
    }

    public void updateTrackMode(String trackMode) {
        this.trackMode = trackMode;
    }

    /**
     * Result of processAddLifeFollow; the early exits for a missing lifeId and an
     * already-successful follow both pass (false, "").
     */
    public interface AddFollowCallback {
        void onFinish(boolean success, String errorMessage);
    }

    /**
     * Host hooks. getFullPath, when a callback is set, takes the place of plain resourcePath
     * concatenation for every file lookup, and the other methods carry render, face-swap, event
     * and follow-bar requests out of the bridge.
     */
    public interface JSBridgeSupportCallback {
        void onEvent(String type, String extra);
        void renderText(String nodeId, String text);
        String getFullPath(String filename);
        void startFaceSwap(String nodeId);
        void stopFaceSwap(String nodeId);
        Set<String> getFaceSwapNodes();
        void showFollowBar(boolean b, String title);
    }
}
