/*
 * Turns an incoming push Bundle into a VoiceNoticeInfo for a merchant sound message and checks
 * whether a given app package is installed. The constructor runs parseNotice, which returns null
 * when the config switch is off, a required Bundle string is missing, the JSON type is not
 * merchantSound or parsing throws, so callers must null-check noticeInfo. checkAppExist times the
 * package lookup and, past 800 ms, sets slowCheck and reports a behavior event through
 * BehaviorLogBuilder, using extractLorrezoUserId for a user id that is never null.
 */
package com.alipay.mobile.rome.voicebroadcast.merchant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeExtInfo;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeExtParser;
import com.alipay.mobile.rome.voicebroadcast.model.VoiceNoticeInfo;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import org.json.JSONObject;

/**
 * Description: 商户相关类。
 */
public final class LorreZoDaiBoWorker {

    public LorreZoOperationStore store;
    /**
     * Null whenever parseNotice rejected the Bundle.
     */
    public VoiceNoticeInfo noticeInfo;
    public Context context;
    /**
     * Set to true by checkAppExist when the package lookup took longer than 800 ms; nothing here
     * resets it.
     */
    public boolean slowCheck = false;

    public LorreZoDaiBoWorker(final Context context, final Bundle bundle) {
        noticeInfo = parseNotice(bundle);
        this.context = context;
        store = LorreZoOperationStore.create();
    }

    /**
     * Description: extract data from VoiceNoticeInfo. Shouldn't throw any exception.
     */
    public static String extractLorrezoUserId(final VoiceNoticeInfo param) {
        String result = null;
        try {
            result = param.getExtInfo().getLorrezoUserId();
        } catch (Throwable ignore) {
        }
        // Any failure, including a null param or null ext info, leaves result null, which becomes
        // the literal string "null" so log params always get a value.
        if (result == null) {
            result = "null";
        }

        return result;
    }

    private static boolean isConfigEnabled() {
        try {
            // Only the exact value "false" disables the feature; a missing value, any other text
            // or an exception while reading keeps it enabled.
            return !TextUtils.equals("false", AppEnv.getConfigValue("pushservice_koubeidaibo_switch"));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "isConfigEnabled", e);
        }
        return true;
    }

    /**
     * Description: 处理从Bundle里面传过来的数据。
     *
     * @return 解析失败时返回 null。
     */
    private static VoiceNoticeInfo parseNotice(final Bundle bundle) {
        VoiceNoticeInfo result = null;
        try {
            if (!isConfigEnabled()) {
                LoggerFactory.getTraceLogger().info("MerchantWorkerForLorreZoDaiBo", "shouldPlay, isConfigEnabled=false");
                return result;
            }

            // 按照协议提取出msgData的值。
            final String msgData = bundle.getString("push_msg_data");
            if (TextUtils.isEmpty(msgData)) {
                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "handleBundle, msgData is empty");
                return result;
            }

            // 我们只接入“商户收款语音”消息，其他消息不管。
            String type = new JSONObject(msgData).optString("type");
            if (!"merchantSound".equalsIgnoreCase(type)) {
                LoggerFactory.getTraceLogger().warn("MerchantWorkerForLorreZoDaiBo", "handleBundle, type mismatch");
                return result;
            }

            String msgId = bundle.getString("push_msg_key");
            if (TextUtils.isEmpty(msgId)) {
                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "handleBundle, msgId is empty");
                return result;
            }
            final String msgNoticeExt = bundle.getString("push_show_ext");
            if (TextUtils.isEmpty(msgNoticeExt)) {
                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "handleBundle, msgNoticeExt is empty");
                return result;
            }

            new VoiceNoticeExtParser();
            VoiceNoticeExtInfo voiceNoticeExtInfo = VoiceNoticeExtParser.parse(msgNoticeExt);
            VoiceNoticeInfo voiceNoticeInfo = new VoiceNoticeInfo();
            voiceNoticeInfo.setMsgId(msgId);
            voiceNoticeInfo.setExtInfo(voiceNoticeExtInfo);

            result = voiceNoticeInfo;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "handleBundle", e);
        }

        return result;
    }

    /**
     * Description: 检测app存在性，如果耗时太久，需要进行标记和日志上报。
     */
    public boolean checkAppExist(final VoiceNoticeInfo param) {
        if (null != context) {
            try {
                long startTime = System.currentTimeMillis();
                // 如果应用不存在会抛出异常。
                context.getPackageManager().getApplicationInfo("com.alipay.m.portal", PackageManager.GET_META_DATA);
                long remainTime = System.currentTimeMillis() - startTime;

                // Elapsed wall-clock time of the lookup; anything above 800 ms counts as slow.
                if (remainTime > 800L) {
                    LoggerFactory.getTraceLogger().warn("MerchantWorkerForLorreZoDaiBo",
                            "checkAppExist, interval: " + remainTime + " limit: 800");
                    slowCheck = true;
                    BehaviorLogBuilder.of("koubeidaibo_long_time_permission_check")
                            .addParam("msgId", param.getMsgId())
                            .addParam("kbUId", extractLorrezoUserId(param))
                            .addParam("spendTime", String.valueOf(remainTime))
                            .report();
                }

                // Reaching here means the lookup did not throw, so the package is present; a
                // missing package or a null context gives false.
                return true;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("MerchantWorkerForLorreZoDaiBo", "checkAppExist", e);
            }
        }
        return false;
    }

}
