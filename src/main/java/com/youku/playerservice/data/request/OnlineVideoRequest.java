/*
 * Builds the PlayVideoInfo parameter set for one playback-info request from a SdkVideoInfo, the
 * shared PlayerConfig and device state. The constructor reads the cookie and app id from the
 * config once. createPlayVideoInfo then reads the video info, config, network type, device id,
 * host-resolved tokens, a DRM key index and a remote Dolby switch on every call, so those tokens
 * are fetched fresh for each request. Set subtitleEnabled before calling createPlayVideoInfo if it
 * is to affect media_type.
 */
package com.youku.playerservice.data.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerEgg;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.MediaMap;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.DrmManager;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.util.Map;

public class OnlineVideoRequest {
    public Context context;
    public String cookie;
    public String appKey;
    public Map<String, String> extraParams;
    public PlayTimeTrack playTimeTrack;
    public int timeoutMs = 50000;
    public boolean subtitleEnabled = false;
    public PlayerConfig playerConfig;

    /**
     * The cookie is resolved once here, so a later change on the host side is not seen by this
     * object, whereas yktk, stoken and ptoken are resolved again on every createPlayVideoInfo
     * call.
     */
    public OnlineVideoRequest(final Context context, final PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.context = context;
        this.cookie = playerConfig.hostResolver.resolve("cookie");
        this.appKey = playerConfig.appId;
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = playerConfig;
    }

    public final PlayVideoInfo createPlayVideoInfo(SdkVideoInfo sdkVideoInfo, String preloadType) {
        PlayVideoInfo playVideoInfo = new PlayVideoInfo();

        playVideoInfo.upsInterfaceVersion = sdkVideoInfo.upsInterfaceVersion;

        playVideoInfo.compress = sdkVideoInfo.isCached;

        // qxd is only set for locked videos: requestQuality 5 gives "1", 2 gives "2", 1 gives "3",
        // 0 gives "4", 4 gives "5", and any other value, such as 3, gives an empty string.
        if (sdkVideoInfo.isLocked) {
            if (sdkVideoInfo.requestQuality == 5) {
                playVideoInfo.qxd = "1";
            } else if (sdkVideoInfo.requestQuality == 2) {
                playVideoInfo.qxd = "2";
            } else if (sdkVideoInfo.requestQuality == 1) {
                playVideoInfo.qxd = "3";
            } else if (sdkVideoInfo.requestQuality == 0) {
                playVideoInfo.qxd = "4";
            } else if (sdkVideoInfo.requestQuality == 4) {
                playVideoInfo.qxd = "5";
            } else {
                playVideoInfo.qxd = "";
            }
        }
        if (!TextUtils.isEmpty(sdkVideoInfo.getPlayId())) {
            playVideoInfo.psid = sdkVideoInfo.getPlayId();
        }
        // 是视频id则按vid请求，否则按showId请求
        if (PlayerUtil.isVideoId(sdkVideoInfo.vid)) {
            playVideoInfo.vid = sdkVideoInfo.vid;
        } else {
            // The id is sent as showid with an empty vid, rather than being put in both fields.
            playVideoInfo.vid = "";
            playVideoInfo.showid = sdkVideoInfo.vid;
        }
        if (!TextUtils.isEmpty(sdkVideoInfo.channelId)) {
            playVideoInfo.password = sdkVideoInfo.channelId;
        }
        if (!TextUtils.isEmpty(sdkVideoInfo.jsonInfo)) {
            playVideoInfo.src = sdkVideoInfo.jsonInfo;
        }

        playVideoInfo.language = sdkVideoInfo.langCode;

        playVideoInfo.client_ip = PlayerUtil.getClientIp(context);
        // ccode falls back in order from the config userToken to the video's hostName to the fixed
        // default, and an empty string counts as missing at each step.
        if (!TextUtils.isEmpty(playerConfig.userToken)) {
            playVideoInfo.ccode = playerConfig.userToken;
        } else if (!TextUtils.isEmpty(sdkVideoInfo.hostName)) {
            playVideoInfo.ccode = sdkVideoInfo.hostName;
        } else {
            playVideoInfo.ccode = "01010101";
        }
        // A stageIndex of 0 leaves show_videoseq unset, so stage 3 sends "3" while stage 0 sends
        // nothing.
        if (sdkVideoInfo.stageIndex != 0) {
            playVideoInfo.show_videoseq = String.valueOf(sdkVideoInfo.stageIndex);
        }
        playVideoInfo.utid = UTDevice.getUtdid(context);

        playVideoInfo.client_ts = String.valueOf(System.currentTimeMillis() / 1000);

        playVideoInfo.point = "1";

        // 音轨
        playVideoInfo.audiolang = "1";
        if (subtitleEnabled) {
            playVideoInfo.media_type = "standard,audio,subtitle";
        } else {
            playVideoInfo.media_type = "standard,audio";
        }

        String h265 = "0";

        // When isVip is true, h265 stays "0" and neither the egg switch nor the config check is
        // consulted.
        boolean isNotRequest265 = sdkVideoInfo.isVip;
        Logger.debug(LogTag.TAG_PLAYER, "createPlayVideoInfo --> isNotRequest265 :" + isNotRequest265);
        
        if(isNotRequest265)
        {
            h265 = "0";
        }else{
            boolean canOpen265 = PlayerEgg.getInstance().isH265Enabled();
            // 有配置值时看是否为H265，否则取默认开关
            boolean abOpenResult = !TextUtils.isEmpty(playerConfig.utdid)
                    && !playerConfig.utdid.equals("0") ? playerConfig.utdid.equals("H265") : playerConfig.debugEnabled;

            // Either source is enough to send "1". With utdid "H265" the result is "1" even if the
            // egg switch is off. With utdid empty or "0", debugEnabled decides, and any other
            // utdid value makes that branch false.
            if (canOpen265 || abOpenResult)
                h265 = "1";
            else
                h265 = "0";

        }
        
        playVideoInfo.h265 = h265;

        // Network type 1 sends "1000", types 2 to 4 share "4000", and every other value sends
        // "9999".
        switch (PlayerUtil.getNetworkType(context)) {
            case 1:
                playVideoInfo.network = "1000";
                break;

            case 2:
            case 3:
            case 4:
                playVideoInfo.network = "4000";
                break;
            default:
                playVideoInfo.network = "9999";
                break;
        }
        playVideoInfo.tq = "0";
        // tq is "1" for every preloadType other than "normal_load" in any letter case, and a null
        // preloadType also gives "1" because equalsIgnoreCase(null) returns false.
        if (!"normal_load".equalsIgnoreCase(preloadType)) {
            playVideoInfo.tq = "1";
        }

        playVideoInfo.brand = android.os.Build.BRAND;
        playVideoInfo.os_ver = playerConfig.appKey;
        playVideoInfo.app_ver = playerConfig.secret;
        playVideoInfo.mac = playerConfig.clientLanguage;

        playVideoInfo.yktk = playerConfig.hostResolver.resolve("yktk");
        playVideoInfo.stoken = playerConfig.hostResolver.resolve("stoken");
        playVideoInfo.ptoken = playerConfig.hostResolver.resolve("ptoken");
        /*
         * ------------------DRM加固------------------------------
         */
        try {
            Logger.debug(DrmManager.TAG, "播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            // An exception from either DRM helper is caught and logged, so the request is still
            // returned without the values that step would have set. The key index is fetched first
            // because the encryption call takes it as input.
            String keyIndex = DrmManager.getKeyIndex(context);
            String encryptedR = DrmManager.encryptWithRandomKey(context, keyIndex, "");

            // The encrypted value goes through encodeParam before it is stored, while the logs
            // show both the raw and the encoded form.
            playVideoInfo.encryptR_client = PlayerUtil.encodeParam(encryptedR);
            playVideoInfo.key_index = keyIndex;

            Logger.debug(DrmManager.TAG, "staticSafeEncrypt:" + encryptedR);
            Logger.debug(DrmManager.TAG, "encryptR_client:" + playVideoInfo.encryptR_client);
            Logger.debug(DrmManager.TAG, "key_index:" + keyIndex);

        } catch (Exception ex) {
            Logger.printExceptionStackTrace("OnlineVideoRequest", ex);

        }
        
        playVideoInfo.drm_type = String.valueOf(sdkVideoInfo.currentQuality);
        
        /*
         * ------------------杜比------------------------------
         */
        final String dolby_switch = OrangeConfigProxy.getInstance().getConfig(
                "network_retry_config", "dolby_switch", "0");

        // d_type is added only when the remote value is exactly "1", and a missing key falls back
        // to "0", which leaves d_type unset.
        if("1".equals(dolby_switch)){
            playVideoInfo.d_type=MediaMap.getDolbyType();
        }
        return playVideoInfo;
    }
}
