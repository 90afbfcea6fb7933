/*
 * Receives the GetUps playback-info result for one SdkVideoInfo and turns it into at most one
 * listener call on the main thread. It first records anti-theft tracking for two preload types and
 * marks the end of the request on the service's PlayTimeTrack. It then checks, in order, for a
 * missing stat, a failed connection, a ckey error in debuggable builds, a server error, and a
 * missing result or stream. The first match becomes a VideoRequestError sent through
 * UpsService.reportError; if none matches, the info is filled from the response and onSuccess is
 * posted.
 */
package com.youku.playerservice.data.request.service;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.player.util.Logger;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.util.MainThreadExecutor;
import com.youku.playerservice.util.SessionUnitil;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;
import com.youku.upsplayer.util.AssertUtil;

import java.util.HashMap;
import java.util.Map;

final class UpsVideoInfoCallback implements IVideoInfoCallBack {

    final SdkVideoInfo info;
    final OnVideoRequestListener listener;
    final UpsService service;
    final String preloadType;

    UpsVideoInfoCallback(UpsService service , SdkVideoInfo info,OnVideoRequestListener l , String preloadType){
        this.service = service;
        this.info = info;
        listener = l;
        this.preloadType = preloadType;
    }

    @Override
    public void onGetVideoInfoResult(final VideoInfo videoInfo ,final ConnectStat stat) {
        // antiTheftBean is copied from stat before any branch, so the info passed on error paths
        // carries it too, and a null stat sets it to null.
        info.antiTheftBean = stat != null ? stat.utMsg : null;
        // Tracking runs only for "history_preload" and "lianbo_preload", and it runs before any
        // result check, so it is sent even when the request later fails.
        if("history_preload".equals(preloadType)||"lianbo_preload".equals(preloadType))
        {
            Logger.debug("UpsService", "antiTheftChainLog--->arg1:" + "upsGetVideoInfo" + ",preloadType:" + preloadType);
            if(info!=null)
            {
                Map map = new HashMap();
                // 标记预加载类型
                map.put("preloadType",preloadType);
                UtAntiTheaftBean utAntiTheaftBean = info.antiTheftBean;
                String vid = info.vid;
                // Bean fields are concatenated with "", so a null field is recorded as the text
                // "null" rather than as a null value, while vid is put as it is.
                if (utAntiTheaftBean != null) {
                    map.put("utdid", utAntiTheaftBean.utid + "");
                    map.put("psid", utAntiTheaftBean.psid + "");
                    map.put("ups_client_netip", utAntiTheaftBean.upsClientNetip + "");
                    map.put("ckey", utAntiTheaftBean.ckey + "");
                    map.put("vid", vid);
                    map.put("title", utAntiTheaftBean.title + "");
                    map.put("log_type", "3");
                    map.put("ccode", utAntiTheaftBean.ccode + "");
                    map.put("uid", utAntiTheaftBean.uid + "");
                    map.put("vip",utAntiTheaftBean.vip+"");
                    if (utAntiTheaftBean.isCkeyError && utAntiTheaftBean.ckeyErrorMsg != null) {
                        map.put("error_msg", utAntiTheaftBean.ckeyErrorMsg);
                    }
                    if (utAntiTheaftBean.clientid != null) {
                        map.put("client_id", utAntiTheaftBean.clientid + "");
                    } else {
                        map.put("client_id", "null");
                    }
                }
                UtProxy proxy=UtProxy.getInstance();
                String sessionId = SessionUnitil.sessionId;
                // When a tracker exists, its ccode and utdid replace the values taken from the
                // bean above, because HashMap.put overwrites the earlier entry.
                if(proxy.tracker != null){
                    map.put("ccode", proxy.ccode);
                    map.put("app_id", proxy.appId);
                    map.put("app_version", proxy.appVersion);
                    map.put("client_ip", proxy.clientIp);
                    map.put("utdid", proxy.utdid);
                    map.put("app_key",null);
                    map.put("page_name","");
                    map.put("event_id",String.valueOf(UtProxy.upsEventId));
                    map.put("event_name","upsGetVideoInfo");
                    map.put("arg2",sessionId);
                    map.put("arg3","0");
                    proxy.tracker.track(map);
                }
                AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, info.antiTheftBean);
            }
        }
        
        Logger.debug("UpsService", "checkResult");
        // 记录获取videoInfo结束时刻
        if (service.playTimeTrack != null) {
            service.playTimeTrack.onEndReqUps();
        }

        // A null stat is reported as status 101 with no other detail.
        if (stat == null) {
            VideoRequestError error = new VideoRequestError(info);
            error.statusCode = 101;
            service.reportError(listener, error);
            return;
        }

        // A failed connection uses the response code for both statusCode and errorCode and puts
        // errMsg into the url field.
        if (!stat.connect_success) {
            final VideoRequestError error = new VideoRequestError(info);
            error.statusCode = stat.response_code;
            error.errorCode = stat.response_code;
            error.url = stat.errMsg;
            error.connectStat = stat;
            service.reportError(listener, error);
            return;
        }
        if (videoInfo != null) {
            // rawUpsData is kept only when a VideoInfo was parsed.
            info.keyValue = stat.rawUpsData;
        }

        // 判断ckey是否生成成功
        if (stat.utMsg != null && stat.utMsg.isCkeyError) {
            // ckey生成错误时上报
            AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, stat.utMsg);

            // 调试包中把ckey错误回调给listener
            if (AssertUtil.isApkDebuggable(service.context)) {
                // In non-debuggable builds a ckey error is only logged, and processing falls
                // through to the checks below.
                final VideoRequestError error = new VideoRequestError(info);
                error.statusCode = stat.response_code;
                error.errorCode = 28002;
                error.url = "ckey生成失败";
                error.connectStat = stat;
                service.reportError(listener, error);
                return;
            }
        }
        // Server error code -2004 is not treated as an error here, so such a response moves on to
        // the stream check and can still succeed. For any other code, the info is still updated
        // from the response before the error is reported.
        if (videoInfo != null && videoInfo.getError() != null && videoInfo.getError().code != -2004) {
            PlayError pError = videoInfo.getError();
            info.errorNote = pError.note;
            final VideoRequestError error = new VideoRequestError(info);
            error.statusCode = stat.response_code;
            error.errorCode = pError.code;
            error.ip = pError.note;

            error.connectStat = stat;
            info.applyVideoInfo(service.context, videoInfo);
            Logger.debug("UpsService", "server err: " + pError.code);
            Logger.debug("UpsService", "note " + pError.note);
            service.reportError(listener, error);
        } else if (videoInfo == null || videoInfo.getStream() == null) {
            final VideoRequestError error = new VideoRequestError(info);
            error.statusCode = stat.response_code;
            // 28001 means the response had no result object or no stream.
            error.errorCode = 28001;
            error.url = "UPS返回信息节点异常导致解析不到播放地址";
            error.connectStat = stat;
            service.reportError(listener, error);
        } else {
            // 把结果优先回传到主线程
            MainThreadExecutor executor = new MainThreadExecutor();
            // postAtFrontOfQueue places the success task ahead of pending main-thread messages.
            // applyVideoInfo also runs inside that task and is skipped entirely when the listener
            // is null.
            executor.handler.postAtFrontOfQueue(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        Logger.debug("UpsService", "ups to main thread");
                        info.applyVideoInfo(service.context, videoInfo);
                        listener.onSuccess(info);
                    }
                }
            });

            new MainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

    }
}
