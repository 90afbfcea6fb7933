/*
 * Decides whether a chat message chosen in multi-select can be forwarded, by mapping its template
 * type from ChatMsgHelper.getChatMsgType to a rule. One group of types is forwardable outright,
 * others depend on record or template fields, the emotion types consult the emotion managers and
 * the multimedia file cache, the update types never are, and any other type falls back to the
 * record's action code.
 */
package com.alipay.mobile.chatapp.util;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;

/**
 * @ClassName: MultiChoiceManager
 * @Description: 多选管理类
 */
public class MultiChoiceManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断消息是否支持转发
     * @param item
     * @return
     */
    public static boolean isSupportForward(ChatMsgWrapperItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true,
                "isSupportForward(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                new Class[]{ChatMsgWrapperItem.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Starts false, so a null item and every branch that leaves it unset yield false.
        boolean canForward = false;
        if (item != null) {
            switch (ChatMsgHelper.getChatMsgType(item)) {
                case TEMPLATE_ID_1001_L:
                case TEMPLATE_ID_1001_R:
                    // Template 1001 messages are forwardable unless the record's bizType is
                    // GROUPINVITE or the template data carries a non-empty ignoreId.
                    if (!"GROUPINVITE".equals(item.record.bizType) && TextUtils.isEmpty(item.chatMsgTemplateData.ignoreId)) {
                        canForward = true;
                    }
                    break;
                case CHAT_TEMPLATE_BIZ_110_L:
                case CHAT_TEMPLATE_BIZ_110_R:
                case CHAT_TEMPLATE_ID_20_L:
                case CHAT_TEMPLATE_ID_15_L:
                case CHAT_TEMPLATE_ID_4_R:
                case CHAT_TEMPLATE_ID_4_L:
                case CHAT_TEMPLATE_ID_15_R:
                case CHAT_TEMPLATE_ID_203_R:
                case TEMPLATE_ID_1002_3_L:
                case TEMPLATE_ID_1002_3_R:
                case CHAT_TEMPLATE_ID_16_L:
                case CHAT_TEMPLATE_ID_16_R:
                case CHAT_TEMPLATE_ID_1_L:
                case CHAT_TEMPLATE_ID_1_R:
                    canForward = true;
                    break;
                case CHAT_TEMPLATE_ID_3_L:
                case CHAT_TEMPLATE_ID_3_R: {
                    // An emotion message with no emotion info is not forwardable.
                    EmotionMediaInfo emotion = item.chatMsgTemplateData.emotion;
                    if (emotion == null) {
                        canForward = false;
                    } else {
                        boolean customEmotion = CustomEmotionDataManager.isCustomEmotion(emotion.packageId);
                        boolean hasEmotionPackage = EmotionDataManager.getInstence
                            ().hasEmotionPackage(emotion.packageId);
                        MultimediaFileService mfs = (MultimediaFileService) AlipayApplication.getInstance
                            ().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class
                                .getName());
                        // The cache lookup uses emotionFid, while both manager checks use
                        // packageId.
                        APFileQueryResult queryResult = mfs.queryCacheFile(emotion.emotionFid);
                        boolean exist = queryResult != null && !TextUtils.isEmpty(queryResult.path) && queryResult
                            .success;
                        // A custom emotion whose file is cached (non-null result, non-empty path,
                        // success) is forwardable; in every other case, including an uncached
                        // custom emotion, the answer is whether EmotionDataManager knows the
                        // package.
                        if (customEmotion && exist) {
                            canForward = true;
                        } else {
                            canForward = hasEmotionPackage;
                        }
                    }
                }
                    break;
                case CHAT_TEMPLATE_ID_20_R:
                    // Only a sendingState of 0 allows forwarding for this type; any other state
                    // leaves it false.
                    if (item.record.sendingState == 0) {
                        canForward = true;
                    }
                    break;
                case CHAT_MSG_UPDATE_L:
                case CHAT_MSG_UPDATE_R:
                case CHAT_MSG_UPDATE_GIFT:
                    // Update messages are never forwardable.
                    canForward = false;
                    break;
                default: {
                    // Unlisted types depend on record.action alone: only 1 or 7 allow forwarding.
                    int action = item.record.action;
                    if (action == 1 || action == 7) {
                        canForward = true;
                    }
                }
            }
        }
        return canForward;
    }
}
