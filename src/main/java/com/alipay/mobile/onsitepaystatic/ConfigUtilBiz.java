package com.alipay.mobile.onsitepaystatic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelReq;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelRes;
import com.alipay.livetradeprod.core.service.gw.SoundWavePayRpcFacade;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-site pay module's settings: the pay code switch, the pay channels that the server gives
 * the user (with the one used last, the shortcut channel and the page switches) and the
 * configuration service's values. The user's values are kept in the module's private preferences
 * under the user id.
 */
public class ConfigUtilBiz {
    public static final String TAG = "OnsitepayConfig";

    private static final String PREFS = "onsitepay_config";
    private static final String KEY_SWITCH = "onsitepay_switch";
    private static final String KEY_SHOW_TIPS = "show_tips_switch";
    private static final String KEY_CHANNELS = "pay_channels";
    private static final String KEY_LAST_CHANNEL = "last_used_channel";
    private static final String KEY_AUTO_SELECTION = "auto_pay_channel_switch";
    private static final String KEY_SWITCHES = "osp_switches";
    private static final String KEY_SHORTCUT = "shortcut_channel";

    /** Told on the main thread when a fetch of the pay channels has ended. */
    public interface OnFatchDone {
        void callBack();
    }

    private static MicroApplicationContext getContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    private static SharedPreferences getPrefs() {
        return getContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keys of the logged-in user's values (a user's values are not another's). */
    private static String userKey(String key) {
        String userId = null;
        AuthService authService = getContext().findServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            UserInfo userInfo = authService.getUserInfo();
            userId = userInfo != null ? userInfo.getUserId() : null;
        }
        return (userId == null ? "" : userId) + "_" + key;
    }

    private static String read(String key) {
        return getPrefs().getString(userKey(key), null);
    }

    private static void write(String key, String value) {
        getPrefs().edit().putString(userKey(key), value).apply();
    }

    /** The configuration service's value of the key, or null. */
    public static String getConfigFromConfigServer(String key) {
        try {
            ConfigService configService = getContext().findServiceByInterface(ConfigService.class.getName());
            return configService != null ? configService.getConfig(key) : null;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            return null;
        }
    }

    /** Whether the user has turned the pay code on ("true" stored); off until then. */
    public static boolean getOnsitepaySwitch() {
        return "true".equalsIgnoreCase(read(KEY_SWITCH));
    }

    public static void setOnsitepaySwitch(String value) {
        write(KEY_SWITCH, value);
    }

    /** Whether the pay code page's tips are still to be shown (until set off). */
    public static boolean getShowTipsSwitch() {
        return !"false".equals(read(KEY_SHOW_TIPS));
    }

    public static void setShowTipsSwitch(boolean show) {
        write(KEY_SHOW_TIPS, String.valueOf(show));
    }

    /** The pay channels of the last fetch, in the server's order; empty when none. */
    public static List<OspPayChannelMode> readChannelsInfo() {
        String value = read(KEY_CHANNELS);
        if (!TextUtils.isEmpty(value)) {
            try {
                List<OspPayChannelMode> channels = JSON.parseArray(value, OspPayChannelMode.class);
                if (channels != null) {
                    return channels;
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return new ArrayList<OspPayChannelMode>();
    }

    private static OspPayChannelMode findChannel(String assignedChannel) {
        if (TextUtils.isEmpty(assignedChannel)) {
            return null;
        }
        for (OspPayChannelMode channel : readChannelsInfo()) {
            if (TextUtils.equals(channel.assignedChannel, assignedChannel)) {
                return channel;
            }
        }
        return null;
    }

    /** The channel used last, if it is still among the user's channels; else null. */
    public static OspPayChannelMode readLastUsedChannel() {
        return findChannel(read(KEY_LAST_CHANNEL));
    }

    public static void writeLastUsedChannel(String assignedChannel) {
        write(KEY_LAST_CHANNEL, assignedChannel);
    }

    /** Whether the server picks the pay channel by itself (its autoPayChannelSwitch). */
    public static boolean readPayChannelAutoSelectionSwitch() {
        return OspSwitches.isOn(read(KEY_AUTO_SELECTION));
    }

    /** The page switches last written; all off before any were. */
    public static OspSwitches readOspSwitches() {
        String value = read(KEY_SWITCHES);
        JSONObject json = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                json = JSON.parseObject(value);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return OspSwitches.fromJson(json);
    }

    public static void writeOspSwitches(OspSwitches switches) {
        if (switches != null) {
            write(KEY_SWITCHES, switches.toJson().toJSONString());
        }
    }

    /** The shortcut channel that the server suggested, or null. */
    public static OspShortcutChannel readShortcutChannel() {
        String value = read(KEY_SHORTCUT);
        if (!TextUtils.isEmpty(value)) {
            try {
                OspShortcutChannel channel = JSON.parseObject(value, OspShortcutChannel.class);
                if (channel != null && !TextUtils.isEmpty(channel.shortcutChannel)) {
                    return channel;
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
        return null;
    }

    /** The user's channel that the shortcut names, or null. */
    public static OspPayChannelMode readShortcutChannelMode() {
        OspShortcutChannel shortcut = readShortcutChannel();
        return shortcut != null ? findChannel(shortcut.shortcutChannel) : null;
    }

    public static String readShortcutChannelPromoDesc() {
        OspShortcutChannel shortcut = readShortcutChannel();
        return shortcut != null ? shortcut.shortcutChannelPromoDesc : null;
    }

    /**
     * Asks the server for the user's pay channels off the main thread and keeps the answer (the
     * channels, the switches, the shortcut channel); then tells done, if given, on the main
     * thread, whether the call succeeded or not.
     */
    public static void fetchPayChannlesAtBackground(final OnFatchDone done) {
        Runnable fetch = new Runnable() {
            @Override
            public void run() {
                try {
                    fetchPayChannels();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
                if (done != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            done.callBack();
                        }
                    });
                }
            }
        };
        TaskScheduleService scheduleService = getContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService != null) {
            scheduleService.parallelExecute(fetch, "osp_fetch_pay_channels");
        } else {
            new Thread(fetch, "osp_fetch_pay_channels").start();
        }
    }

    private static void fetchPayChannels() {
        RpcService rpcService = getContext().findServiceByInterface(RpcService.class.getName());
        GetPayChannelRes res = rpcService.getRpcProxy(SoundWavePayRpcFacade.class).getPayChannelPB(new GetPayChannelReq());
        if (res == null || !Boolean.TRUE.equals(res.success)) {
            LoggerFactory.getTraceLogger().debug(TAG, "get pay channel failed: " + (res != null ? res.resultCode : null));
            return;
        }
        if (res.payChannelModel != null) {
            write(KEY_CHANNELS, JSON.toJSONString(OspPayChannelMode.fromGetPayChannelRes(res)));
        }
        write(KEY_AUTO_SELECTION, res.autoPayChannelSwitch);
        OspSwitches switches = readOspSwitches();
        switches.displayPayChannel = Boolean.TRUE.equals(res.displayPayChannel);
        switches.popChannelPrioritySwitch = Boolean.TRUE.equals(res.popChannelPrioritySwitch);
        switches.channelPriorityDesc = res.channelPriorityDesc;
        writeOspSwitches(switches);
        OspShortcutChannel shortcut = new OspShortcutChannel();
        shortcut.shortcutChannel = res.shortcutChannel;
        shortcut.shortcutChannelDesc = res.shortcutChannelDesc;
        shortcut.shortcutChannelPromoDesc = res.shortcutChannelPromoDesc;
        write(KEY_SHORTCUT, JSON.toJSONString(shortcut));
    }
}
