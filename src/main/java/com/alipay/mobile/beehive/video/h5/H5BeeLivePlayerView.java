/*
 * Embeds a native live video player in an H5 page and relays between page messages and that
 * player. getView gets a player from the shared H5BeePlayerFactory, keyed by view type plus an
 * optional element id, applies any initial "data" config and tells the page
 * "nbcomponent.canrender". Later, onReceivedRender rebuilds the shared VideoConfig and UIConfig
 * from page JSON and hands them to the player, while onReceivedMessage maps action strings to
 * player calls. Player events return through onReceiveEvent and are turned into numeric state
 * codes for the page. The handlers do nothing while playerView is null, so getView must have
 * produced a player first.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

public class H5BeeLivePlayerView extends BeeBaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {

    private static final String TAG = "H5BeePlayerView";

    /**
     * Set only when onWebViewPause stopped a player that was actually playing, so onWebViewResume
     * never starts playback the user paused.
     */
    private boolean mPausedBySystem = false;

    /**
     * Null until getView gets a player from the factory; the factory may hand the same instance to
     * another embed view that asks with the same view key.
     */
    private BeeVideoPlayerViewWrapper playerView;

    /**
     * Both configs are changed in place by parseConfigJson, so values from getView's "data" carry
     * over into later render calls unless a key overrides them or resets them to its default.
     */
    private VideoConfig videoConfig;
    private UIConfig uiConfig;

    public H5BeeLivePlayerView() {
        super();
        LogUtils.d("H5BeePlayerView[DOWN]", "H5BeeLivePlayerView Constructed, hash=" + hashCode());
        // One builder fills both configs with the embed defaults: all built-in controls and hints
        // are off, the screen is kept on, no thumbnail is shown and the video id starts empty.
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        uiConfig = builder.setNeedBottomToolBar(false, false).setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false).setNeedBufferingView(false)
                .setToolbarStyle(false, false, false).setNeedMobileNetHint(false)
                .buildUIConfig();
        videoConfig = builder.setVideoId("").setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true).setNeedThumbnail(false).buildVideoConfig();
    }

    /**
     * Maps player state codes to the page's state codes: 1 to 2004, 3 to 2007, 2 to 2005 and 0 to
     * 2006; any other code sends nothing. For example, code 2 sends
     * {"data":{"element":key,"code":2005}} on "nbcomponent.live-player.onChangeState".
     */
    private void handleState(H5Event event) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.code) {
        case 1:
            data.put("code", Integer.valueOf(2004));
            json.put("data", data);
            LogUtils.e("H5BeePlayerView[UP]", "onReceiveEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject="
                    + json.toJSONString());
            sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);
            break;
        case 3:
            data.put("code", Integer.valueOf(2007));
            json.put("data", data);
            LogUtils.e("H5BeePlayerView[UP]", "onReceiveEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject="
                    + json.toJSONString());
            sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);
            break;
        case 2:
            data.put("code", Integer.valueOf(2005));
            json.put("data", data);
            LogUtils.e("H5BeePlayerView[UP]", "onReceiveEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject="
                    + json.toJSONString());
            sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);
            break;
        case 0:
            data.put("code", Integer.valueOf(2006));
            json.put("data", data);
            LogUtils.e("H5BeePlayerView[UP]", "onReceiveEvent-handleState, CODE_STATE_INFO_STOP, jsonObject="
                    + json.toJSONString());
            sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);
            break;
        default:
            break;
        }
    }

    /**
     * A failure part way through is only logged, so fields set before the failing key keep their
     * new values. "src" and "muted" fall back to their current values when absent, while every
     * other key resets to a fixed default.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        LogUtils.b("H5BeePlayerView[DOWN]", "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            videoConfig.videoId = getString(jsonObject, "src", videoConfig.videoId);
            videoConfig.playMode = getString(jsonObject, "mode", "live");
            videoConfig.isMuteWhenPlaying = getBoolean(jsonObject, "muted",
                    videoConfig.isMuteWhenPlaying);
            String orientation = getString(jsonObject, "orientation", "vertical");
            // Only the exact strings "vertical" and "horizontal" change playOrientation; any other
            // value leaves the previous orientation in place.
            if ("vertical".equals(orientation)) {
                videoConfig.playOrientation = 1;
            } else if ("horizontal".equals(orientation)) {
                videoConfig.playOrientation = 0;
            }
            videoConfig.minCacheTime = getFloat(jsonObject, "min-cache", 1f);
            videoConfig.maxCacheTime = getFloat(jsonObject, "max-cache", 3f);
            videoConfig.extraInfo = getString(jsonObject, "extra-info", "");
            // These UI flags are forced on every parse, whatever the JSON contains.
            uiConfig.needBottomToolbar = false;
            uiConfig.needCenterPlayBtn = false;
            uiConfig.needBackView = true;
            String objectFit = getString(jsonObject, "object-fit", "contain");
            // "fill" turns needFullScreen on and "contain" turns it off; any other non-empty value
            // leaves it as it was.
            if (!TextUtils.isEmpty(objectFit)) {
                if ("fill".equals(objectFit)) {
                    videoConfig.needFullScreen = true;
                } else if ("contain".equals(objectFit)) {
                    videoConfig.needFullScreen = false;
                }
            }
            uiConfig.needGestureOper = true;
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;
        } catch (Exception e) {
            LogUtils.a(TAG, e);
        }
        LogUtils.b(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        LogUtils.b(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }

    @Override
    public View getView(int dx, int dy, String viewType, String key, Map<String, String> params) {
        LogUtils.b("H5BeePlayerView[DOWN]", "getView, viewId=" + viewType + ", mType=" + key
                + ", dimension=" + dx + "x" + dy + ", params=" + params);
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        String elementId = "";
        // The id makes the factory key element-specific: type "live-player" with id "p1" becomes
        // "live-player_p1". Elements with different ids therefore get separate players, and a
        // repeated id reuses one.
        if (params != null && params.containsKey("id")) {
            viewType += ("_" + params.get("id"));
            elementId = params.get("id");
        }
        // For a key that already exists, the factory returns the stored wrapper without
        // re-registering this listener, so events keep going to whichever view created it first.
        playerView = H5BeePlayerFactory.getInstance().createView(context, viewType, elementId,
                this);
        if (playerView == null) {
            return null;
        }
        if (params != null) {
            // Malformed "data" JSON is only logged; the view is still returned with the builder
            // defaults.
            String jsonData = params.get("data");
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    if (jsonObject != null) {
                        parseConfigJson(jsonObject);
                    }
                } catch (Exception e) {
                    LogUtils.a(TAG, e);
                }
            }
        }
        // "nbcomponent.canrender" tells the page it may now send its render config, carrying the
        // player's key as "elementid".
        JSONObject json = new JSONObject();
        json.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", json, null);
        return playerView;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type,
                                             Map<String, String> params, int visibility) {
        super.onEmbedViewVisibilityChanged(width, height, viewId, type, params, visibility);
        if (playerView != null) {
            playerView.visChanged(visibility);
        }
    }

    @Override
    public void onReceiveEvent(H5Event event) {
        LogUtils.b("H5BeePlayerView[UP]", "onReceiveEvent, event=" + event);
        if (playerView == null) {
            LogUtils.d(TAG, "onReceiveEvent, playerView is null!");
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.type) {
        case 0:
            handleState(event);
            break;
        case 2:
            // Only a Boolean payload is reported; screen-change events with any other payload are
            // dropped.
            if (event.data != null && event.data instanceof Boolean) {
                data.put("fullScreen", ((Boolean) event.data).booleanValue());
                data.put("direction", event.direction);
                json.put("data", data);
                LogUtils.b(TAG, "onReceiveEvent, EVENT_SCREEN_CHANGED, json=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onFullScreenChange", json, null);
            }
            break;
        case -1:
            // Error codes go out unmapped on the same onChangeState channel as the mapped state
            // codes, so the page tells them apart by value.
            data.put("code", event.code);
            json.put("data", data);
            LogUtils.d(TAG, "onReceiveEvent, EVENT_ERROR, json=" + json.toJSONString());
            sendMsgToH5("nbcomponent.live-player.onChangeState", json, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.b("H5BeePlayerView[DOWN]", "onReceivedMessage, actionType=" + action + ", data="
                + jsonObject);
        if (TextUtils.isEmpty(action) || playerView == null) {
            return;
        }
        try {
            switch (action) {
            case "play":
                playerView.startPlay(videoConfig.startPlayPos);
                break;
            case "pause":
                playerView.pausePlay();
                break;
            case "resume":
                playerView.resumePlay();
                break;
            case "mute":
                // Without an "ison" key the mute state is left unchanged.
                if (jsonObject != null && jsonObject.containsKey("ison")) {
                    boolean ison = getBoolean(jsonObject, "ison", false);
                    playerView.setMute(ison);
                }
                break;
            case "stop":
                playerView.stopPlay();
                break;
            case "requestFullScreen":
                int direction = 0;
                if (jsonObject != null && jsonObject.containsKey("direction")) {
                    // The value is read as a float and cast to int, so 90.0 becomes 90 and -90.7
                    // becomes -90; without the key, direction stays 0.
                    direction = (int) getFloat(jsonObject, "direction", 0.01f);
                }
                playerView.enterFullScreen(direction);
                break;
            case "exitFullScreen":
                playerView.exitFullScreen();
                break;
            }
            notifySuccess(h5BridgeContext);
        } catch (Exception e) {
            LogUtils.a(TAG, e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.b("H5BeePlayerView[DOWN]", "onReceivedRender, jsonObject=" + jsonObject);
        if (playerView == null) {
            LogUtils.d("H5BeePlayerView[DOWN]", "onReceivedRender, playerView is null!");
            return;
        }
        String appId = "";
        String appVersion = "";
        // The page is held by reference and may be gone; the id and version then stay empty
        // strings.
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
        }
        LogUtils.b(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        playerView.setAppId(appId, appVersion);
        parseConfigJson(jsonObject);
        boolean autoplay = getBoolean(jsonObject, "autoplay", false);
        playerView.setPlayerConfig(videoConfig, uiConfig, autoplay);
        // When "direction" is absent, -100 is passed through to the player.
        int direction = getInt(jsonObject, "direction", -100);
        playerView.setFullScreenDirection(direction);
        notifySuccess(h5BridgeContext);
    }

    @Override
    public void onWebViewPause() {
        super.onWebViewPause();
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override
    public void onWebViewResume() {
        super.onWebViewResume();
        // Playback is resumed only when the web view pause stopped it.
        if (mPausedBySystem) {
            // The flag is cleared even when playerView is null, so a later resume cannot act on an
            // old pause.
            mPausedBySystem = false;
            if (playerView != null) {
                playerView.resumePlay();
            }
        }
    }
}
