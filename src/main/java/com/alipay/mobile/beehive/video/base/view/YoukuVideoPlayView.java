/*
 * Hosts a video player inside a FrameLayout and maps the player's callbacks onto a small set of
 * listener interfaces that carry Bundles. Calls must come in order: setVideoParams stores the
 * video description, tokens and channel code; setConfigParams then builds the config and a fresh
 * player with its event listener and interceptors; start or start(long) attaches a new TextureView
 * and plays the stored info; stop and release end playback. Two static fields are shared by every
 * instance: the tokens handed out through the user-info callable, and a flag for one-time proxy
 * registration. When the response JSON carries pay or trial data, it reaches the info or error
 * listener as a JSONObject under the "pay-info" key.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.h5.YoukuLogProxy;
import com.alipay.mobile.beehive.video.h5.YoukuOrangeProxy;
import com.alipay.mobile.beehive.video.h5.YoukuUTProxy;
import com.alipay.mobile.beehive.video.h5.YoukuUpsLogProxy;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.ut.device.UTDevice;
import com.youku.player.util.LogProxy;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.BasePlayerImpl;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.SimplePlayerEventListener;
import com.youku.playerservice.data.BitStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayerTrack;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.statistics.proxy.UtProxy$1;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.concurrent.Callable;
import com.youku.upsplayer.util.UpsLogProxy;
import com.youku.upsplayer.util.UtHelperProxy;

public class YoukuVideoPlayView extends FrameLayout {
    /**
     * Static, so proxy registration in initViews happens at most once per process across all
     * instances; it stays false if registration threw, so the next constructed view retries.
     */
    private static boolean proxyInitialized = false;

    /**
     * Layout child that creates the TextureView for each start and is resized in
     * onVideoSizeChanged; it is bound once in initViews and assumed non-null by every method that
     * uses it.
     */
    private YoukuContainerView containerView;

    /**
     * The constructor's context; setConfigParams uses it for the device id, client IP, the player
     * itself and, when it is an Activity, the PlayerTrack.
     */
    private Context context;

    /**
     * Each listener stays null until its setter is called, and every callback checks for null
     * before dispatching, so unset listeners simply drop their events.
     */
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnVideoFileSizeChangedListener videoFileSizeChangedListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnPlayErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnProgressUpdateListener progressUpdateListener;

    /**
     * Told true when SdkVideoInfo arrives and false when the video request fails.
     */
    private OnUpsInfoListener upsInfoListener;
    private Player player;
    private PlayVideoInfo playVideoInfo;
    private PlayerConfig playerConfig;
    private PlayerTrack playerTrack;

    /**
     * Channel code read only by setConfigParams, so setVideoParams must run first for it to reach
     * the UT proxy and the player config.
     */
    private String mCCode;
    /**
     * Static tokens shared by all instances: each setVideoParams call overwrites them, and the
     * user-info callable reads them at call time rather than when it was created.
     */
    private static String pToken;
    private static String sToken;
    /**
     * Reset to 0 by every setVideoParams call; onPrepared reports it only when positive and
     * otherwise falls back to the player's own value.
     */
    private long duration = 0;
    /**
     * Read when playback completes, not when it starts, so a setLooping call during playback takes
     * effect on the current video.
     */
    private boolean looping = false;

    /**
     * Returns "" if the package lookup or the application agent throws; the exception is printed,
     * not propagated.
     */
    public static String getVersionName() {
        String ret = "";
        try {
            Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
            ret = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns an anonymous Callable keyed by string: "ptoken" and "stoken" give the current static
     * tokens, and null or empty tokens become "". "cookie", "yktk" and any other key give "".
     * setConfigParams installs it in the player config.
     */
    public static Callable<String> getUserInfoCallable() {
        return new Callable<String>() {
            @Override
            public String a(String key) {
                switch (key) {
                    case "cookie":
                        return "";
                    case "ptoken":
                        String ptk = "";
                        if (!TextUtils.isEmpty(pToken)) {
                            ptk = pToken;
                        }
                        return ptk;
                    case "stoken":
                        String stk = "";
                        if (!TextUtils.isEmpty(sToken)) {
                            stk = sToken;
                        }
                        return stk;
                    case "yktk":
                        String ytk = "";
                        return ytk;
                    default:
                        return "";
                }
            }
        };
    }

    /**
     * All three constructors funnel into initViews, so inflation and proxy setup behave the same
     * whether the view is built in code or from XML.
     */
    public YoukuVideoPlayView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public YoukuVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YoukuVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LogUtils.b("YoukuVideoPlayView", "initViews");
        this.context = context;

        // Inflates with this as the parent, so the layout's children attach directly to this
        // FrameLayout and rootView is this view.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.layout_youku_player_view, this);
        containerView = (YoukuContainerView) rootView.findViewById(R.id.fl_container);

        //注册相关代理
        if (!proxyInitialized) {
            try {
                LogUtils.e("YoukuVideoPlayView", "initViews, init proxy");
                // These three assignments run together inside one try; if any of them throws, the
                // flag is not set and all three are attempted again on the next instance.
                LogProxy.a().a_4 = new YoukuLogProxy();
                UpsLogProxy.getInstance().setProxy(new YoukuUpsLogProxy());
                OrangeConfigProxy.a().a_4 = new YoukuOrangeProxy();
                proxyInitialized = true;
                LogUtils.e("YoukuVideoPlayView", "initViews, init proxy finished");
            } catch (Exception e) {
                LogUtils.a("YoukuVideoPlayView", e);
            }
        }
    }

    /**
     * Returns -1 when no player exists, which keeps it apart from a real rate; getVideoFps uses
     * the same sentinel.
     */
    public double getAvgVideoBps() {
        double ret = -1;
        if (player != null) {
            ret = player.v();
        }
        return ret;
    }

    /**
     * Returns 0 when no player exists, whether before setConfigParams or after release;
     * getDuration behaves the same way.
     */
    public long getCurrentPosition() {
        long ret = 0;
        if (player != null) {
            ret = player.i();
        }
        return ret;
    }

    public long getDuration() {
        long ret = 0;
        if (player != null) {
            ret = player.h();
        }
        return ret;
    }

    public double getVideoFps() {
        double ret = -1;
        if (player != null) {
            ret = player.w();
        }
        return ret;
    }

    public boolean isPlaying() {
        boolean ret = false;
        if (player != null) {
            ret = player.j();
        }
        return ret;
    }

    /**
     * pause, resume, seekTo, setMute, setPlaySpeed, setVideoRotation and stop are silent no-ops
     * without a player, so calling them before setConfigParams or after release has no effect.
     */
    public void pause() {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "pause");
            player.e();
        }
    }

    /**
     * Lets the host signal buffering by hand; it sends the same code as onStartLoading and does
     * nothing if no info listener is set.
     */
    public void postBufferingStart() {
        LogUtils.e("YoukuVideoPlayView", "postBufferingStart, send MEDIA_INFO_BUFFERING_START");
        if (infoListener != null) {
            infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, "", null);
        }
    }

    /**
     * Tears the player down the same way setConfigParams does before it builds a replacement;
     * after the field is nulled, only a new setConfigParams call brings playback back.
     */
    public void release() {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView-ReleaseCall", "release, this=" + this);
            player.g();
            player.p();
            player = null;
            LogUtils.b("YoukuVideoPlayView-ReleaseCall", "release finished, this=" + this);
        }
    }

    public void resume() {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "resume");
            player.d();
        }
    }

    public void seekTo(long msec) {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "seekTo " + msec + " ms");
            // The cast keeps the low 32 bits, so positions above 2147483647 ms wrap to negative
            // values.
            player.a((int) msec);
        }
    }

    /**
     * Both scaling modes go to the container view and do not need a player, so they can be set
     * before setConfigParams.
     */
    public void setAutoFitCenter() {
        containerView.setAutoFitCenter();
    }

    public void setCenterCropped() {
        containerView.setCenterCropped();
    }

    /**
     * Requires a non-null Bundle. It first feeds app and device identity to the statistics
     * proxies, then builds the PlayerConfig, replaces any existing player, and attaches the event
     * listener and three interceptors. Each call builds a brand-new player, so listeners and
     * interceptors never pile up on an old one.
     */
    public void setConfigParams(Bundle config) {
        LogUtils.b("YoukuVideoPlayView", "setConfigParams, bundle=" + config);

        // 获取 App 信息
        String cAppId = "alipay_youku_and@android";
        String cAppVersion = getVersionName();

        // The user-agent joins an SDK tag, the app version, "Android", the OS release and the
        // device model with semicolons; for example, version "10.1", release "9" and model "X1"
        // end in ";10.1;Android;9;X1".
        String ua = "AlipayPlayerSdk" + ";" + cAppVersion;
        ua = ua + ";" + "Android" + ";";
        ua = ua + Build.VERSION.RELEASE + ";";
        ua = ua + Build.MODEL;
        LogUtils.b("YoukuVideoPlayView", "setConfigParams, ua=" + ua);

        // 获取用户信息
        String cUtdid = "";
        String clientIp = "";
        // Device id and client IP are collected only on request; otherwise both stay "" and are
        // passed on empty.
        boolean needInfo = config.getBoolean("needInfo", false);
        if (needInfo == true) {
            try {
                cUtdid = UTDevice.getUtdid(context);
            } catch (Exception e) {
                LogUtils.a("YoukuVideoPlayView", e);
            }
            clientIp = PlayerUtil.a(context);
        }

        LogUtils.b("YoukuVideoPlayView", "setConfigParams, appId=" + cAppId + ", appVersion=" + cAppVersion + ", utdid=" + cUtdid + ", clientIp=" + clientIp);

        //注册UT代理
        final UtProxy proxy = UtProxy.a();
        proxy.c = mCCode;
        proxy.d = cAppId;
        proxy.e = cAppVersion;
        // Empty values leave the proxy's existing fields alone, so an id from an earlier call
        // stays on this process-wide proxy.
        if (!TextUtils.isEmpty(clientIp)) {
            proxy.f = clientIp;
        }
        if (!TextUtils.isEmpty(cUtdid)) {
            proxy.g = cUtdid;
        }
        proxy.b = new YoukuUTProxy();
        // Init
        if (proxy.b != null) {
            UtHelperProxy.getInstance().init(mCCode, cAppId, cAppVersion, clientIp, cUtdid, new UtProxy$1(proxy));
        }

        // 设置播放器信息
        PlayerConfig pConfig = new PlayerConfig();
        pConfig.k = mCCode;
        pConfig.d = "1.0.0";
        pConfig.a = ua;
        pConfig.c = cAppVersion;
        // The callable reads the static tokens lazily, so tokens set by a later setVideoParams
        // call still reach this player.
        pConfig.l = getUserInfoCallable();
        playerConfig = pConfig;

        // 设置ups域名
        String upsDomain = config.getString("ups_domain");
        // Only the default branch also sets the host field h, so a custom domain leaves h at
        // whatever PlayerConfig holds by default.
        if (!TextUtils.isEmpty(upsDomain)) {
            LogUtils.b("YoukuVideoPlayView", "setUpsDomainHost, ups_domain=" + upsDomain);
            playerConfig.g = upsDomain;
        } else {
            //default: https://ups.youku.com
            playerConfig.g = "https://ups.youku.com";
            playerConfig.h = "ups.youku.com";
        }

        if (player != null) {
            player.g();
            player.p();
            player = null;
        }
        player = new BasePlayerImpl(context, playerConfig);
        // Tracking is created only for an Activity context; otherwise playerTrack keeps its
        // earlier value, which may be null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            playerTrack = new PlayerTrack(activity, player);
        }

        player.a(new SimplePlayerEventListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion reports the looping flag to the listener and then, when looping,
                // replays the same playVideoInfo, including any start offset left there by
                // start(long).
                LogUtils.e("YoukuVideoPlayView", "onCompletion, mIsLooping=" + looping + ", mPlayer=" + player);
                if (completionListener != null) {
                    Bundle dataBundle = new Bundle();
                    // The key is spelled "isLopping", and receivers must read that exact string.
                    dataBundle.putBoolean("isLopping", looping);
                    completionListener.onCompletion(dataBundle);
                }
                //设置循环播放
                if (looping && player != null) {
                    LogUtils.e("YoukuVideoPlayView", "onCompletion, call playVideo again");
                    player.a(playVideoInfo);
                }
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Player errors reach the listener with what as the code and extra as a decimal
                // string; returning true marks the error as handled.
                LogUtils.d("YoukuVideoPlayView", "onError, mp=" + mp + ", what=" + what + ", extra=" + extra);
                if (errorListener != null) {
                    errorListener.onError(what, String.format("%d", extra), null);
                }
                return true;
            }

            @Override
            public void onEndLoading(Object o) {
                LogUtils.e("YoukuVideoPlayView", "onEndLoading, o=" + o);
                if (infoListener != null) {
                    infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, "", null);
                }
            }

            @Override
            public void onRealVideoStart() {
                LogUtils.e("YoukuVideoPlayView", "onRealVideoStart");
                // Rendering start is not reported here; realStartRunnable polls the position
                // first, so the event fires only once playback has actually advanced.
                handler.postDelayed(realStartRunnable, 50);
            }

            @Override
            public void b() {
                LogUtils.e("YoukuVideoPlayView", "onPause");
            }

            @Override
            public void a() {
                LogUtils.e("YoukuVideoPlayView", "onStart");
            }

            @Override
            public void c() {
                LogUtils.e("YoukuVideoPlayView", "onRelease");
            }

            @Override
            public void onCurrentPositionUpdate(int currentPosition, int bufferPosition) {
                LogUtils.b("YoukuVideoPlayView", "onCurrentPositionUpdate, currentPosition=" + currentPosition + ", buffer=" + bufferPosition);
                if (progressUpdateListener != null) {
                    progressUpdateListener.onProgressUpdate(currentPosition, bufferPosition);
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration rule: a positive stored duration wins, otherwise player.h() is
                // used; since setVideoParams resets it to 0, the player's value is what is sent
                // unless duration is set elsewhere.
                LogUtils.e("YoukuVideoPlayView", "onPrepared, mp=" + mp);
                if (preparedListener != null) {
                    Bundle dataBundle = new Bundle();
                    if (duration > 0) {
                        dataBundle.putLong("duration", duration);
                    } else {
                        dataBundle.putLong("duration", player.h());
                    }
                    preparedListener.onPrepared(dataBundle);
                }
                // Preparation also counts as the end of buffering, which balances the
                // BUFFERING_START sent by onStartLoading or postBufferingStart.
                LogUtils.e("YoukuVideoPlayView", "start, send MEDIA_INFO_BUFFERING_END");
                if (infoListener != null) {
                    infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, "", null);
                }
            }

            @Override
            public void onPreparing() {
                LogUtils.e("YoukuVideoPlayView", "onPreparing");
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                LogUtils.e("YoukuVideoPlayView", "onSeekComplete, mp=" + mp);
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }

            @Override
            public void onStartLoading() {
                LogUtils.e("YoukuVideoPlayView", "onStartLoading");
                if (infoListener != null) {
                    infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, "", null);
                }
            }

            @Override
            public void a(SdkVideoInfo sdkVideoInfo) {
                LogUtils.b("YoukuVideoPlayView", "onGetVideoInfoSuccess, videoUrlInfo=" + sdkVideoInfo);
                if (upsInfoListener != null) {
                    upsInfoListener.onUpsInfo(true);
                }
                BitStream currentStream = sdkVideoInfo.D;
                if (currentStream != null) {
                    long videoSize = currentStream.b;
                    if (videoFileSizeChangedListener != null) {
                        videoFileSizeChangedListener.onVideoFileSizeChanged(videoSize);
                    }
                }
            }

            @Override
            public void a(VideoRequestError videoRequestError) {
                LogUtils.d("YoukuVideoPlayView", "onGetVideoInfoFailed, code=" + videoRequestError.a + ", msg=" + videoRequestError.f);
                if (upsInfoListener != null) {
                    upsInfoListener.onUpsInfo(false);
                }
                boolean hasPayInfo = false;
                JSONObject retJSON = new JSONObject();
                // A missing response or malformed JSON throws inside this try and is only logged,
                // so the error is still delivered, just without pay info.
                try {
                    String upsJSONString = player.n().K;
                    if (!TextUtils.isEmpty(upsJSONString)) {
                        JSONObject rootJSONObj = JSON.parseObject(upsJSONString);
                        JSONObject dataJSONObj = rootJSONObj.getJSONObject("data");
                        if (dataJSONObj != null) {
                            JSONObject payJSONObj = dataJSONObj.getJSONObject("pay");
                            if (payJSONObj != null) {
                                hasPayInfo = true;
                                retJSON.put("pay", payJSONObj);
                            }
                            JSONObject trialJSONObj = dataJSONObj.getJSONObject("trial");
                            if (trialJSONObj != null) {
                                hasPayInfo = true;
                                retJSON.put("trial", trialJSONObj);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.a("YoukuVideoPlayView", e);
                }
                if (errorListener != null) {
                    // The Bundle carries the fastjson JSONObject itself under "pay-info", not its
                    // string form; the string is built only for the log.
                    if (hasPayInfo) {
                        String retString = retJSON.toJSONString();
                        LogUtils.e("YoukuVideoPlayView", "onGetVideoInfoFailed, retString=" + retString);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putSerializable("pay-info", retJSON);
                        errorListener.onError(videoRequestError.a, videoRequestError.f, dataBundle);
                    } else {
                        errorListener.onError(videoRequestError.a, videoRequestError.f, null);
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                LogUtils.e("YoukuVideoPlayView", "onVideoSizeChanged, mp=" + mp + ", dimension=" + width + "x" + height);
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(width, height);
                }
                // The container is resized even when no listener is set, so the display follows
                // the video's aspect ratio either way.
                containerView.setVideoSize(width, height);
            }
        });

        // 设置拦截器
        player.a(new Interceptor<Void>() {
            @Override
            public void a(Chain<Void> chain) {
                LogUtils.e("YoukuVideoPlayView", "PendingStart-interceptor, intercept");
                if (player != null && player.n() != null) {
                    try {
                        String upsJSONString = player.n().K;
                        if (!TextUtils.isEmpty(upsJSONString)) {
                            JSONObject rootJSONObj = JSON.parseObject(upsJSONString);
                            JSONObject dataJSONObj = rootJSONObj.getJSONObject("data");
                            if (dataJSONObj != null) {
                                JSONObject retJSON = new JSONObject();
                                boolean hasPayInfo = false;
                                JSONObject payJSONObj = dataJSONObj.getJSONObject("pay");
                                if (payJSONObj != null) {
                                    hasPayInfo = true;
                                    retJSON.put("pay", payJSONObj);
                                }
                                JSONObject trialJSONObj = dataJSONObj.getJSONObject("trial");
                                if (trialJSONObj != null) {
                                    hasPayInfo = true;
                                    retJSON.put("trial", trialJSONObj);
                                }
                                // Pay info goes out only when at least one of pay or trial exists
                                // and an info listener is set; otherwise the interceptor just
                                // passes through.
                                if (infoListener != null && hasPayInfo) {
                                    LogUtils.e("YoukuVideoPlayView", "PendingStart-interceptor, retString=" + retJSON.toJSONString());
                                    Bundle dataBundle = new Bundle();
                                    dataBundle.putSerializable("pay-info", retJSON);
                                    infoListener.onInfo(0, "", dataBundle);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.a("YoukuVideoPlayView", e);
                    }

                }
                // chain.a() is called on every path, including after a caught exception or when
                // there is no player or response.
                chain.a();
            }
        });

        // These two interceptors only log and call chain.a(), so they leave the flow unchanged.
        player.c(new Interceptor<Void>() {
            @Override
            public void a(Chain<Void> chain) {
                LogUtils.d("YoukuVideoPlayView", "StartLoading-interceptor, intercept");
                chain.a();
            }
        });

        player.b(new Interceptor<Void>() {
            @Override
            public void a(Chain<Void> chain) {
                LogUtils.d("YoukuVideoPlayView", "Start-interceptor, intercept");
                chain.a();
            }
        });

    }

    public void setLooping(boolean isLooping) {
        LogUtils.b("YoukuVideoPlayView", "setLooping, isLooping=" + isLooping);
        this.looping = isLooping;
    }

    public void setMute(boolean isMute) {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "setMute, isMute=" + isMute);
            if (isMute) {
                // Muting passes 0 and unmuting passes 1.
                player.b(0);
            } else {
                player.b(1);
            }
        }
    }

    /**
     * Setters only store the reference; each callback reads the field when the event arrives, so a
     * listener can be swapped or cleared at any time.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnPlayErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnVideoFileSizeChangedListener(OnVideoFileSizeChangedListener listener) {
        this.videoFileSizeChangedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.a(speed);
        }
    }

    public void setUpsListener(OnUpsInfoListener listener) {
        this.upsInfoListener = listener;
    }

    /**
     * Requires a non-null Bundle. It replaces playVideoInfo wholesale, so no earlier start offset,
     * HTTP flag or live flag carries over, and it also overwrites the static tokens and the
     * channel code read by setConfigParams.
     */
    public void setVideoParams(Bundle args) {
        LogUtils.b("YoukuVideoPlayView", "setVideoParams, bundle=" + args);
        // 设置视频信息
        playVideoInfo = new PlayVideoInfo();

        String videoId = args.getString("videoId", "");
        playVideoInfo.b = videoId;

        // Maps the caller's definition index to the player's value: 0 becomes 3, 1 becomes 5, 2
        // becomes 2, 3 becomes 1, 4 becomes 0 and 5 becomes 4. Any other index, such as 7, leaves
        // o at its PlayVideoInfo default.
        switch (args.getInt("definition", 0)) {
            case 0:
                playVideoInfo.o = 3;
                break;
            case 1:
                playVideoInfo.o = 5;
                break;
            case 2:
                playVideoInfo.o = 2;
                break;
            case 3:
                playVideoInfo.o = 1;
                break;
            case 4:
                playVideoInfo.o = 0;
                break;
            case 5:
                playVideoInfo.o = 4;
                break;
            default:
                break;
        }

        // An empty showId leaves B unset rather than storing "".
        String playAddr = args.getString("showId", "");
        if (!TextUtils.isEmpty(playAddr)) {
            playVideoInfo.B = playAddr;
        }

        pToken = args.getString("ptoken", "");
        sToken = args.getString("stoken", "");
        mCCode = args.getString("ccode", "");
        duration = 0;

        LogUtils.b("YoukuVideoPlayView", "setVideoParams, mCCode=" + mCCode);

        boolean isHttp = args.getBoolean("isHttp", false);
        String httpUrl = args.getString("httpUrl", "");
        // The HTTP URL is used only when the flag is true and the URL is non-empty; a flag with an
        // empty URL leaves the info in its default mode, and then start reports no zero file size.
        if (isHttp && !TextUtils.isEmpty(httpUrl)) {
            LogUtils.b("YoukuVideoPlayView", "setVideoParams, isHttp=" + isHttp + ", url=" + httpUrl);
            playVideoInfo.r = true;
            playVideoInfo.j = httpUrl;
        }

        boolean isLive = args.getBoolean("isLive", false);
        // Live playback sets i to 4, and a false flag leaves i at its default.
        if (isLive) {
            playVideoInfo.i = 4;
        }
    }

    public void setVideoRotation(int rotate) {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "setVideoRotation, rot=" + rotate);
            player.c(rotate);
        }
    }

    /**
     * Each start asks the container for a new TextureView and binds it before playing, so a
     * restart after stop renders to a fresh surface.
     */
    public void start() {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "start");
            TextureView textureView = containerView.createTextureView();
            player.a(textureView);
            player.a(playVideoInfo);
        }
        // HTTP sources report a file size of 0
        if ((playVideoInfo != null) && (playVideoInfo.r) && (videoFileSizeChangedListener != null)) {
            videoFileSizeChangedListener.onVideoFileSizeChanged(0);
        }
    }

    /**
     * Requires setVideoParams to have run, since it writes the offset into playVideoInfo; the
     * offset stays there, so later start() calls and looping replays begin at the same position.
     */
    public void start(long msec) {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView", "start from " + msec + " ms");
            playVideoInfo.q = (int) msec;
            TextureView textureView = containerView.createTextureView();
            player.a(textureView);
            player.a(playVideoInfo);
        }
    }

    public void stop() {
        if (player != null) {
            LogUtils.b("YoukuVideoPlayView-ReleaseCall", "stop, this=" + this);
            // Unlike release, stop keeps the player object, so start can be called again without
            // another setConfigParams.
            player.f();
            LogUtils.b("YoukuVideoPlayView-ReleaseCall", "stop finished, this=" + this);
        }
    }

    /**
     * Gets a Bundle with the boolean "isLopping" on each completion.
     */
    public interface OnCompletionListener {
        public void onCompletion(Bundle args);
    }

    /**
     * what holds either the player's error code or the request error's code; the Bundle is null
     * unless pay or trial data was found.
     */
    public interface OnPlayErrorListener {
        void onError(int what, String message, Bundle bundle);
    }

    /**
     * Receives MediaPlayer buffering and rendering-start codes with empty messages, or what 0 with
     * a "pay-info" Bundle from the pre-start interceptor; the boolean it returns is ignored here.
     */
    public interface OnInfoListener {
        boolean onInfo(int what, String message, Bundle bundle);
    }

    /**
     * Gets a Bundle whose "duration" value follows the rule in onPrepared.
     */
    public interface OnPreparedListener {
        public void onPrepared(Bundle args);
    }

    /**
     * Values arrive as the player's int positions, widened to long.
     */
    public interface OnProgressUpdateListener {
        public void onProgressUpdate(long currentPosition, long buffer);
    }

    public interface OnSeekCompleteListener {
        public void onSeekComplete();
    }

    public interface OnUpsInfoListener {
        public void onUpsInfo(boolean isSuccessful);
    }

    /**
     * Gets the current stream's size after a successful video request, or 0 after start for HTTP
     * sources.
     */
    public interface OnVideoFileSizeChangedListener {
        public void onVideoFileSizeChanged(long size);
    }

    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(int width, int height);
    }

    /**
     * Bound to the main looper, so the rendering-start poll runs on the main thread whatever
     * thread the player calls back on; field initializers run before the constructor body, so it
     * exists before any callback can fire.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Polls every 50 ms until player.i() exceeds 50 and an info listener is set, then sends
     * MEDIA_INFO_VIDEO_RENDERING_START once; a null player stops the polling without sending
     * anything.
     */
    private Runnable realStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                int curPos = player.i();
                LogUtils.e("YoukuVideoPlayView", "RealStartRunnable, curPos=" + curPos);
                if (curPos > 50 && infoListener != null) {
                    infoListener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, "", null);
                } else {
                    handler.postDelayed(realStartRunnable, 50);
                }
            }
        }
    };
}
