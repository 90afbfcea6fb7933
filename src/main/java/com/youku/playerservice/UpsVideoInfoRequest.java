/*
 * Fetches playback info for a PlayVideoInfo and reports one outcome to the caller's callback.
 * Type-2 streams succeed at once with an SdkVideoInfo built from the request. All other types go
 * through a UPS network call, set up with timeouts, default parameters, anti-theft parameters and
 * a host taken from remote config. The shared callbackDone flag lets only the first of success,
 * failure or the live two-second timeout reach the callback, and cancel suppresses any later
 * report.
 */
package com.youku.playerservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.OnlineVideoRequest;
import com.youku.playerservice.data.request.service.UpsService;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.TLogUtil;
import com.youku.playerservice.util.UpsSwitch;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.request.NetworkParameter;

import java.util.HashMap;
import java.util.Map;

public class UpsVideoInfoRequest implements VideoInfoRequest {

    private PlayerConfig config;
    private Context context;
    private PlayTimeTrack timeTrack;
    /**
     * Copied into each OnlineVideoRequest's skipCache.
     */
    private boolean skipCache = false;
    /**
     * The listener and the live timeout share this flag; whichever finds it false sets it and
     * reports, so the callback fires at most once per request.
     */
    private boolean callbackDone = false;
    private Handler mainHandler;
    /**
     * The caller's request, kept so the live timeout can read its playSource.
     */
    private PlayVideoInfo videoInfo;
    /**
     * Set by cancel and not cleared in this class, so a canceled instance stays silent for later
     * requests too.
     */
    boolean isCanceled;

    public UpsVideoInfoRequest(Context context, PlayerConfig config, PlayTimeTrack playTimeTrack){
        // The handler is tied to the main looper, so the live timeout runs on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.timeTrack = playTimeTrack;
        this.config = config;
    }

    @Override
    public final void requestVideoInfo(final PlayVideoInfo playVideoInfo, final VideoInfoRequest.Callback callback) {
        videoInfo = playVideoInfo;
        final OnlineVideoRequest onlineVideoRequest = new OnlineVideoRequest(context, config,
                timeTrack);
        onlineVideoRequest.skipCache = skipCache;
        // This local SdkVideoInfo shadows the videoInfo field, which still holds the
        // PlayVideoInfo.
        final SdkVideoInfo videoInfo = new SdkVideoInfo(playVideoInfo);
        // With UPS v2 switched on and a Context present, the info is marked version 2 and isCached
        // takes the result of initCompressByMemory.
        if(context != null && UpsSwitch.getUseUpsV2()){
            Logger.debug("UpsVideoInfoRequest", "use ups v2");
            videoInfo.upsVersion = 2;
            videoInfo.isCached = UpsSwitch.initCompressByMemory(context);
        }
        videoInfo.isLocked = false;
        // Reset for each request so a reused instance can report again.
        callbackDone = false;
        final Map<String, String> customParams = playVideoInfo.customParams;
        // When ignoreCustomParams is set, the caller's map never reaches the request.
        if(!playVideoInfo.ignoreCustomParams){
            onlineVideoRequest.customParams = customParams;
        }

        OnVideoRequestListener listener = new OnVideoRequestListener() {
            @Override
            public void onVideoRequestSuccess(SdkVideoInfo vInfo) {
                if(!callbackDone){
                    callbackDone = true;
                    deliverResult(vInfo, callback);
                }
            }

            @Override
            public void onVideoRequestFailed(VideoRequestError requestInfo) {
                if(!callbackDone){
                    callbackDone = true;
                    deliverError(requestInfo, callback);
                }
            }
        };

        Logger.debug(LogTag.TAG_PLAYER, "获取正片信息 getVideoUrl");
        // Type 2 needs no lookup: success is reported synchronously, before this method returns.
        if (videoInfo.streamType == 2) {
            listener.onVideoRequestSuccess(videoInfo);
        } else {
            // The request start is marked only when a time tracker was given.
            if (onlineVideoRequest.timeTrack != null) {
                onlineVideoRequest.timeTrack.onUpsRequestStart();
            }
            com.youku.upsplayer.request.PlayVideoInfo upsVideoInfo = onlineVideoRequest.buildUpsPlayVideoInfo(videoInfo, "normal_load");
            UpsService upsService = new UpsService(onlineVideoRequest.context, onlineVideoRequest.config, onlineVideoRequest.timeTrack);
            NetworkParameter parameter = new NetworkParameter();
            // The same request timeout bounds both connecting and reading.
            parameter.connect_timeout = onlineVideoRequest.timeout;
            parameter.cookie = onlineVideoRequest.cookie;
            parameter.userAgent = onlineVideoRequest.userAgent;
            parameter.read_timeout = onlineVideoRequest.timeout;
            // default request parameters when none were supplied
            if (onlineVideoRequest.customParams == null) {
                // The defaults also apply when ignoreCustomParams kept the caller's map out and
                // the field is still null.
                onlineVideoRequest.customParams = new HashMap<>(2);
                onlineVideoRequest.customParams.put("needad", "0");
                onlineVideoRequest.customParams.put("needbf", "1");
            }
            Map<String, String> requestParams = onlineVideoRequest.customParams;
            Logger.debug("UpsService", "getVideoUrl");
            AntiTheftChainParam param = new AntiTheftChainParam();
            param.vid = upsVideoInfo.vid;
            param.mode = 0;
            param.context = upsService.context;
            param.clientTs = upsVideoInfo.client_ts;
            param.clientType = AntiTheftChainClientType.Internal;
            param.ccode = upsVideoInfo.ccode;
            param.clientIp = upsVideoInfo.client_ip;
            param.utid = upsVideoInfo.utid;
            // param.utid was copied above, so the anti-theft parameters get the unformatted utid
            // while the UPS request gets the formatted one. Swapping these lines would change
            // that.
            upsVideoInfo.utid = PlayerUtil.formatUtid(upsVideoInfo.utid);
            GetUps getUps = upsService.getUps;
            String host = OrangeConfigProxy.getInstance().getConfig("player_network_ups", "ups_domain", null);
            // An empty or null remote value falls back to the configured upsBaseUrl.
            getUps.setHost(TextUtils.isEmpty(host) ? upsService.playerConfig.upsBaseUrl : host);
            upsService.getUps.setReqHost(upsService.playerConfig.upsRequestHost);
            upsService.getUps.setReqIp(upsService.playerConfig.upsRequestIp);
            int upsType = upsService.playerConfig.upsType;
            // A request built for interface version 2 forces UPS type 2; otherwise the configured
            // upsType is used.
            int interfaceVersion = upsVideoInfo.upsInterfaceVersion == 2 ? 2 : upsType;
            upsService.getUps.setUpsType(interfaceVersion);
            upsService.getUps.setAntiTheftChainParam(param);
            TLogUtil.log("ups getVideoUrl");
            // The listener goes into UpsService$1 along with the SdkVideoInfo and the load type,
            // and the outcome reaches the caller only through that listener.
            upsService.getUps.getUrlInfo(upsVideoInfo, requestParams, parameter, new UpsService$1(upsService, videoInfo, listener, "normal_load"));
        }
        // For live requests, a two-second timer starts after the request is sent. If nothing has
        // been reported by then, it reports success with a fresh SdkVideoInfo built from the
        // request and titled with its playSource. If a result came first, callbackDone turns the
        // timer into a no-op.
        if (playVideoInfo.live) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!callbackDone) {
                        callbackDone = true;
                        SdkVideoInfo errorInfo = new SdkVideoInfo(playVideoInfo);
                        errorInfo.videoTitle = UpsVideoInfoRequest.this.videoInfo.playSource;
                        deliverResult(errorInfo, callback);
                    }

                }
            }, 2000L);
        }
    }

    @Override
    public final void cancel() {
        // Only sets the flag. Nothing here stops the network call, but its result is dropped in
        // deliverResult or deliverError.
        isCanceled = true;
    }

    /**
     * Unlike the listener, this neither checks nor sets callbackDone; it only drops the result
     * when canceled.
     */
    public final void deliverResult(SdkVideoInfo vInfo, final VideoInfoRequest.Callback callback) {
        if(!isCanceled){
            callback.onSuccess(vInfo);
        }
    }

    private void deliverError(VideoRequestError requestInfo, final VideoInfoRequest.Callback callback) {
        // The failure is logged even when canceled; only the callback is skipped.
        Logger.error("UpsVideoInfoRequest", "OnlineVideoRequest 播放信息获取失败");
        if (isCanceled) {
            Logger.debug("UpsVideoInfoRequest", "playRequest isCanceled, return ");
        } else {
            callback.onFailure(requestInfo);

        }
    }
}
