/*
 * Builds the long-press menus for chat messages. Each menu is a list of MenuItem entries that pair
 * an integer operation code with a localized label. Every method first passes its arguments to
 * PatchProxy.proxy with instantRunRedirect and returns the proxied result when it reports
 * isSupported; only otherwise does the body run. Label lookup depends on the static chatOpLabels
 * cache. initSingleChoiceOpMap fills that cache and refreshes it when the copy label no longer
 * matches the Context's current string, and getMenuItemByCode reads it to build each MenuItem.
 * getChooseItems chooses codes from the message type, which side sent it, its sending state and
 * the revert time window. getTranslateMsgObj makes a detached copy of a message that carries the
 * translated text.
 */
package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgHelper.ChatMsgType;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.GroupChatMsgActivity;
import com.alipay.mobile.chatapp.ui.discussion.DiscussionChatMsgActivity;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.MenuItem;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds static helpers only and no instance state apart from the two static fields. Callers get
 * fresh lists of MenuItem whose mItemId is the operation code the menu handler acts on.
 */
public class SingleChoiceManager {

    /**
     * Passed to every PatchProxy.proxy call in this class. Whatever it holds decides whether a
     * method body is bypassed.
     */
    public static ChangeQuickRedirect instantRunRedirect;

    /**
     * Maps operation codes to display strings and is shared by every menu built in the process. It
     * is empty until initSingleChoiceOpMap runs with a non-null Context, and it is rebuilt
     * wholesale when the copy label changes.
     */
    private static final SparseArray<String> chatOpLabels = new SparseArray<>();

    /**
     * Returns a copy of item.record whose templateData is replaced by the full text read from
     * anchorView, for use by a translation flow. It returns null when the record is null or when
     * any step of the copy fails.
     */
    public static ChatMsgObj getTranslateMsgObj(View anchorView, ChatMsgWrapperItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{anchorView, item}, null, instantRunRedirect, true, "getTranslateMsgObj(android.view.View,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{View.class, ChatMsgWrapperItem.class}, ChatMsgObj.class);
        if (proxyResult.isSupported) {
            return (ChatMsgObj) proxyResult.result;
        }
        // item itself must be non-null: this dereference sits outside the try block.
        if (item.record == null) {
            return null;
        }
        // Serializing and then deserializing gives a deep copy, so changing templateData below
        // leaves the original record shown in the list untouched. A record that cannot be
        // serialized throws here, and the catch turns that into null.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(item.record);
            // The stream has to be closed (flushed) before toByteArray, or the buffered object
            // bytes could be missing and readObject would fail.
            oos.close();
            ChatMsgObj msgObj = (ChatMsgObj) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();

            // The new templateData is a one-key JSON object under "m" holding the text from
            // getWholeTemplate1Text(anchorView). Any other fields of the old templateData are not
            // carried over.
            JSONObject jo = new JSONObject();
            jo.put("m", item.chatMsgTemplateData.getWholeTemplate1Text(anchorView));
            msgObj.templateData = jo.toString();

            return msgObj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the phone-number menu in fixed order: call (21), add to phone contacts (22), copy
     * (16).
     */
    public static List<MenuItem> getPhoneOpItems(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, instantRunRedirect, true, "getPhoneOpItems(android.content.Context)", new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The labels are loaded first so the getMenuItemByCode calls below find them. Each call
        // also reloads them, so this is a cheap early check.
        initSingleChoiceOpMap(context);
        List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(getMenuItemByCode(context, 21));
        menuItemList.add(getMenuItemByCode(context, 22));
        menuItemList.add(getMenuItemByCode(context, 16));
        return menuItemList;
    }

    /**
     * Computes the long-press menu for one message. The message type selects a case, and inside
     * each case sendingState, the side and the revert window add or drop codes. Most paths end
     * with delete (18) and more (20). Some cases return early with only delete, and case 203 never
     * adds more. Example: an own message of CHAT_TEMPLATE_ID_1_R (side 1) with sendingState 0,
     * sent 2 minutes ago under the default 5-minute window, not yet translated, and judged
     * translatable by the service, gives codes 16, 17, 19, 33, 39, 18, 20.
     */
    public static List<MenuItem> getChooseItems(Context context, ChatMsgWrapperItem item, boolean isProximityEnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, item, Byte.valueOf(isProximityEnable ? (byte) 1 : (byte) 0)}, null, instantRunRedirect, true, "getChooseItems(android.content.Context,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,boolean)", new Class[]{Context.class, ChatMsgWrapperItem.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // This runs before the null check, so the label cache is loaded even when the method
        // returns null.
        initSingleChoiceOpMap(context);
        if (item == null) {
            return null;
        }
        List<MenuItem> menuItemList = new ArrayList<>();

        // Every case below reads item.record, so a non-null item must also carry a non-null
        // record.
        ChatMsgType type = ChatMsgHelper.getChatMsgType(item);
        // Only side 1 counts as an own message. Any other value, including unset ones, is treated
        // as the other party's, and those cannot get resend (35) or drawback (33).
        boolean isLeft = item.record.side != 1;
        switch (type) {
            case CHAT_TEMPLATE_ID_1_L:
            case CHAT_TEMPLATE_ID_1_R:
                menuItemList.add(getMenuItemByCode(context, 16));
                menuItemList.add(getMenuItemByCode(context, 17));
                // Resend (35) is offered only for an own message in sendingState 2. This check
                // repeats in most cases below.
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 35));
                }
                // Reference (48) is added only inside a discussion or group chat screen, and only
                // for messages from others.
                if (((context instanceof DiscussionChatMsgActivity) || (context instanceof GroupChatMsgActivity)) && isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 48));
                }
                menuItemList.add(getMenuItemByCode(context, 19));
                // Drawback (33) needs three things: sendingState 0, an own message, and a creation
                // time inside the configured revert window. This test recurs throughout the
                // method.
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                // The service is looked up on every call to this case, even when the first
                // translate branch decides without it.
                BeehiveTransformService beehiveTransformService = (BeehiveTransformService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveTransformService.class.getName());
                // When a translation is already shown ("Y") the menu offers hide translation (40).
                // Otherwise translate (39) is offered only if the service judges the text needs
                // it. Both require sendingState 0.
                if (item.record.sendingState == 0 && TextUtils.equals(item.chatMsgTemplateData.textInfo.showTranslateResult, "Y")) {
                    menuItemList.add(getMenuItemByCode(context, 40));
                } else if (beehiveTransformService.isNeedTranslate(item.chatMsgTemplateData.m) && item.record.sendingState == 0) {
                    menuItemList.add(getMenuItemByCode(context, 39));
                }
                break;
            case CHAT_TEMPLATE_ID_2_L:
            case CHAT_TEMPLATE_ID_2_R:
                // isProximityEnable picks which audio-route switch to offer: speaker mode (25)
                // when true, receiver mode (32) when false.
                if (isProximityEnable) {
                    menuItemList.add(getMenuItemByCode(context, 25));
                } else {
                    menuItemList.add(getMenuItemByCode(context, 32));
                }
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 35));
                }
                menuItemList.add(getMenuItemByCode(context, 19));
                // Voice to text (41) is offered only for sendingState 0 and when LocaleHelper
                // reports language value 1.
                if (item.record.sendingState == 0 && 1 == LocaleHelper.getInstance().getCurrentLanguage()) {
                    menuItemList.add(getMenuItemByCode(context, 41));
                }
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                break;
            case CHAT_TEMPLATE_ID_3_L:
            case CHAT_TEMPLATE_ID_3_R:
                // An emotion message with no emotion info gets no specific items and falls through
                // to just delete and more.
                EmotionMediaInfo emotionMediaInfo = item.chatMsgTemplateData.emotion;
                if (emotionMediaInfo != null) {
                    boolean isCustomEmotion = CustomEmotionDataManager.isCustomEmotion(emotionMediaInfo.packageId);
                    boolean isHasDownload = EmotionDataManager.getInstence().hasEmotionPackage(emotionMediaInfo.packageId);
                    boolean isCanAdd = CustomEmotionDataManager.getInstence().isCanAdd(emotionMediaInfo.packageId, emotionMediaInfo.emotionId, emotionMediaInfo.emotionFid);
                    boolean isCollect = CustomEmotionDataManager.getInstence().hasCustomEmotion(emotionMediaInfo.packageId, emotionMediaInfo.emotionId, emotionMediaInfo.emotionFid, emotionMediaInfo.localPath);
                    // For custom emotions, save to emotion (34) appears only when the emotion can
                    // still be added and is not already collected, and forwarding (17) is always
                    // offered. For other packages, forwarding is offered only when that package is
                    // downloaded. Resend comes before forwarding in this branch.
                    if (isCustomEmotion) {
                        if (isCanAdd && !isCollect) {
                            menuItemList.add(getMenuItemByCode(context, 34));
                        }
                        menuItemList.add(getMenuItemByCode(context, 17));
                        if (item.record.sendingState == 2 && !isLeft) {
                            menuItemList.add(getMenuItemByCode(context, 35));
                        }
                    } else {
                        if (item.record.sendingState == 2 && !isLeft) {
                            menuItemList.add(getMenuItemByCode(context, 35));
                        }
                        if (isHasDownload) {
                            menuItemList.add(getMenuItemByCode(context, 17));
                        }
                    }
                    if (!isLeft && item.record.sendingState == 0 && isWithinTimeForRevert(item)) {
                        menuItemList.add(getMenuItemByCode(context, 33));
                    }
                }
                break;
            case CHAT_TEMPLATE_ID_4_L:
            case CHAT_TEMPLATE_ID_4_R:
                menuItemList.add(getMenuItemByCode(context, 17));
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 35));
                }
                menuItemList.add(getMenuItemByCode(context, 19));
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                break;
            case TEMPLATE_ID_NAME_CARD_L:
            case TEMPLATE_ID_NAME_CARD_R:
                // Name cards get no forward or collect items; only resend or drawback can be added
                // before delete and more.
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 35));
                }
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                break;
            case CHAT_TEMPLATE_ID_16_L:
            case CHAT_TEMPLATE_ID_16_R:
                menuItemList.add(getMenuItemByCode(context, 17));
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 35));
                }
                menuItemList.add(getMenuItemByCode(context, 19));
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                break;
            case CHAT_MSG_UPDATE_L:
            case CHAT_MSG_UPDATE_R:
            // These types get only the shared delete and more items added after the switch.
            case CHAT_MSG_UPDATE_GIFT:
            case CHAT_TEMPLATE_ID_18_L:
            case CHAT_TEMPLATE_ID_18_R:
            case CHAT_TEMPLATE_ID_31_L:
            case CHAT_TEMPLATE_ID_31_R:
                break;
            case CHAT_TEMPLATE_ID_15_L:
            case CHAT_TEMPLATE_ID_15_R:
                // If the state is not 2, or the message is from the other side, the message gets
                // forward, collect and possibly drawback. An own message in sendingState 2 returns
                // at once with only delete.
                if (item.record.sendingState != 2 || isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 17));
                    menuItemList.add(getMenuItemByCode(context, 19));
                    if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                        menuItemList.add(getMenuItemByCode(context, 33));
                    }
                } else {
                    menuItemList.add(getMenuItemByCode(context, 18));
                    return menuItemList;
                }
                break;
            case CHAT_TEMPLATE_ID_203_L:
            case CHAT_TEMPLATE_ID_203_R:
                // Always returns early. An own message in state 2 gives [18]. An own message in
                // state 0 inside the window gives [17, 33, 18]. Anything else gives [18]. More
                // (20) is never added here.
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 18));
                    return menuItemList;
                } else if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 17));
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                menuItemList.add(getMenuItemByCode(context, 18));
                return menuItemList;
            case CHAT_TEMPLATE_ID_20_L:
            case CHAT_TEMPLATE_ID_20_R:
                // Any non-zero sendingState on an own message ends the menu with delete alone.
                // Messages from others always continue to forward and collect.
                if (item.record.sendingState != 0 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 18));
                    return menuItemList;
                }
                menuItemList.add(getMenuItemByCode(context, 17));
                menuItemList.add(getMenuItemByCode(context, 19));
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                break;
            case TEMPLATE_ID_1001_L:
            case TEMPLATE_ID_1002_3_L:
            case CHAT_TEMPLATE_BIZ_110_L:
            case TEMPLATE_ID_1001_R:
            case TEMPLATE_ID_1002_3_R:
            case CHAT_TEMPLATE_BIZ_110_R:
                // Forward and collect are skipped for GROUPINVITE records and for templates whose
                // ignoreId is non-empty. Resend and drawback are still checked.
                if (!"GROUPINVITE".equals(item.record.bizType) && TextUtils.isEmpty(item.chatMsgTemplateData.ignoreId)) {
                    menuItemList.add(getMenuItemByCode(context, 17));
                    menuItemList.add(getMenuItemByCode(context, 19));
                }
                if (item.record.sendingState == 2 && !isLeft) {
                    menuItemList.add(getMenuItemByCode(context, 35));
                }
                if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                break;
            case CHAT_TEMPLATE_ID_811_L:
            case CHAT_TEMPLATE_ID_814_L:
            case CHAT_TEMPLATE_ID_819_L:
            case CHAT_TEMPLATE_ID_820_L:
                // These received types return with delete only.
                menuItemList.add(getMenuItemByCode(context, 18));
                return menuItemList;
            // Like the type-2 audio case, but returns with just the audio switch and delete.
            case CHAT_TEMPLATE_ID_812_L:
                if (isProximityEnable) {
                    menuItemList.add(getMenuItemByCode(context, 25));
                } else {
                    menuItemList.add(getMenuItemByCode(context, 32));
                }
                menuItemList.add(getMenuItemByCode(context, 18));
                return menuItemList;
            case CHAT_TEMPLATE_ID_811_R:
            case CHAT_TEMPLATE_ID_814_R:
            case CHAT_TEMPLATE_ID_819_R:
            case CHAT_TEMPLATE_ID_820_R:
                // These _R types skip the side check and test only sendingState 0 and the revert
                // window before adding drawback.
                if (item.record.sendingState == 0 && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                menuItemList.add(getMenuItemByCode(context, 18));
                return menuItemList;
            case CHAT_TEMPLATE_ID_812_R:
                if (isProximityEnable) {
                    menuItemList.add(getMenuItemByCode(context, 25));
                } else {
                    menuItemList.add(getMenuItemByCode(context, 32));
                }
                if (item.record.sendingState == 0 && isWithinTimeForRevert(item)) {
                    menuItemList.add(getMenuItemByCode(context, 33));
                }
                menuItemList.add(getMenuItemByCode(context, 18));
                return menuItemList;
            default:
                // Unlisted types are handled by record.action. Actions 1 and 7 offer forward,
                // action 1, 5 and 6 offer collect, and action 6 never offers drawback. Any other
                // action value adds nothing extra before delete and more.
                if (item.record.action == 1) {
                    menuItemList.add(getMenuItemByCode(context, 17));
                    if (item.record.sendingState == 2 && !isLeft) {
                        menuItemList.add(getMenuItemByCode(context, 35));
                    }
                    menuItemList.add(getMenuItemByCode(context, 19));
                    if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                        menuItemList.add(getMenuItemByCode(context, 33));
                    }
                } else if (item.record.action == 2) {
                    if (item.record.sendingState == 2 && !isLeft) {
                        menuItemList.add(getMenuItemByCode(context, 35));
                    }
                    if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                        menuItemList.add(getMenuItemByCode(context, 33));
                    }
                } else if (item.record.action == 5) {
                    if (item.record.sendingState == 2 && !isLeft) {
                        menuItemList.add(getMenuItemByCode(context, 35));
                    }
                    menuItemList.add(getMenuItemByCode(context, 19));
                    if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                        menuItemList.add(getMenuItemByCode(context, 33));
                    }
                } else if (item.record.action == 6) {
                    if (item.record.sendingState == 2 && !isLeft) {
                        menuItemList.add(getMenuItemByCode(context, 35));
                    }
                    menuItemList.add(getMenuItemByCode(context, 19));
                } else if (item.record.action == 7) {
                    menuItemList.add(getMenuItemByCode(context, 17));
                    if (item.record.sendingState == 2 && !isLeft) {
                        menuItemList.add(getMenuItemByCode(context, 35));
                    }
                    if (item.record.sendingState == 0 && !isLeft && isWithinTimeForRevert(item)) {
                        menuItemList.add(getMenuItemByCode(context, 33));
                    }
                }
                // The default case returns here with the same trailing items as the code after the
                // switch.
                menuItemList.add(getMenuItemByCode(context, 18));
                menuItemList.add(getMenuItemByCode(context, 20));
                return menuItemList;
        }
        // Reached by every case that ends with break. The cases that use return skip it.
        menuItemList.add(getMenuItemByCode(context, 18));
        menuItemList.add(getMenuItemByCode(context, 20));
        return menuItemList;
    }

    /**
     * Location menu: send location (36) always, and share location (37) only when isLeft is false.
     * The caller supplies isLeft, and this method does not derive it from a record.
     */
    public static List<MenuItem> getLocationItems(Context context, boolean isLeft) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, Byte.valueOf(isLeft ? (byte) 1 : (byte) 0)}, null, instantRunRedirect, true, "getLocationItems(android.content.Context,boolean)", new Class[]{Context.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        initSingleChoiceOpMap(context);

        List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(getMenuItemByCode(context, 36));
        if (!isLeft) {
            menuItemList.add(getMenuItemByCode(context, 37));
        }
        return menuItemList;
    }

    /**
     * Identifies the translation card by its view id. A null view gives false.
     */
    public static boolean isTranslateCard(View convertView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView}, null, instantRunRedirect, true, "isTranslateCard(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return convertView != null && R.id.chat_msg_translate_layout == convertView.getId();
    }

    /**
     * True when the absolute gap between now and record.createTime is under getRevertTime()
     * minutes. Example: with the default of 5, the limit is 5*60*1000 = 300000 ms. A message
     * created 240000 ms ago qualifies, and one created 300000 ms ago does not. Because of the
     * absolute value, a createTime slightly in the future also counts as inside the window.
     */
    private static boolean isWithinTimeForRevert(ChatMsgWrapperItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, null, instantRunRedirect, true, "isWithinTimeForRevert(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return Math.abs(System.currentTimeMillis() - item.record.createTime) < ((long) (getRevertTime() * 60 * 1000));
    }

    // Revert window in minutes
    private static int getRevertTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, instantRunRedirect, true, "getRevertTime()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Reads SOCIAL_REVERT_TIME from the social config and passes 5 as the default value.
        return SocialConfigManager.getInstance().getInt("SOCIAL_REVERT_TIME", 5);
    }

    /**
     * Returns the add-to-contact choices in order: create new contact (23), then add to existing
     * contact (24).
     */
    public static List<MenuItem> getAdd2ContactItems(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, instantRunRedirect, true, "getAdd2ContactItems(android.content.Context)", new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        initSingleChoiceOpMap(context);

        List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(getMenuItemByCode(context, 23));
        menuItemList.add(getMenuItemByCode(context, 24));
        return menuItemList;
    }

    /**
     * A reduced menu for private chat. Text (type 1) gets only copy. Voice (type 2) gets the audio
     * switch plus voice to text under the same state and language test as getChooseItems. Every
     * other type gets only delete and more. Unlike getChooseItems, there are no resend, drawback
     * or side checks.
     */
    public static List<MenuItem> getPrivateChooseItems(Context context, ChatMsgWrapperItem item, boolean isProximityEnable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, item, Byte.valueOf(isProximityEnable ? (byte) 1 : (byte) 0)}, null, instantRunRedirect, true, "getPrivateChooseItems(android.content.Context,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,boolean)", new Class[]{Context.class, ChatMsgWrapperItem.class, Boolean.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        initSingleChoiceOpMap(context);
        if (item == null) {
            return null;
        }
        List<MenuItem> menuItemList = new ArrayList<>();

        ChatMsgType type = ChatMsgHelper.getChatMsgType(item);
        // No default case, so unmatched types add nothing here and fall through to the shared
        // tail.
        switch (type) {
            case CHAT_TEMPLATE_ID_1_L:
            case CHAT_TEMPLATE_ID_1_R:
                menuItemList.add(getMenuItemByCode(context, 16));
                break;
            case CHAT_TEMPLATE_ID_2_L:
            case CHAT_TEMPLATE_ID_2_R:
                if (isProximityEnable) {
                    menuItemList.add(getMenuItemByCode(context, 25));
                } else {
                    menuItemList.add(getMenuItemByCode(context, 32));
                }
                if (item.record.sendingState == 0 && 1 == LocaleHelper.getInstance().getCurrentLanguage()) {
                    menuItemList.add(getMenuItemByCode(context, 41));
                }
                break;
        }
        menuItemList.add(getMenuItemByCode(context, 18));
        menuItemList.add(getMenuItemByCode(context, 20));
        return menuItemList;
    }

    /**
     * Menu for a long press on the translation card itself: copy, forward, collect. It returns
     * null for any other or null view, so callers must check for null.
     */
    public static List<MenuItem> getTranslateChooseItems(View anchorView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{anchorView}, null, instantRunRedirect, true, "getTranslateChooseItems(android.view.View)", new Class[]{View.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (!isTranslateCard(anchorView)) {
            return null;
        }
        // The anchor view's Context is used both to load the labels and to resolve each item.
        initSingleChoiceOpMap(anchorView.getContext());

        List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(getMenuItemByCode(anchorView.getContext(), 16));
        menuItemList.add(getMenuItemByCode(anchorView.getContext(), 17));
        menuItemList.add(getMenuItemByCode(anchorView.getContext(), 19));
        return menuItemList;
    }

    /**
     * Fills chatOpLabels from the Context's string resources. A null Context leaves any existing
     * cache as it is.
     */
    private static void initSingleChoiceOpMap(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, instantRunRedirect, true, "initSingleChoiceOpMap(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        // The cached copy label is compared with the current resource string. A change, for
        // example after a language switch, means the cached labels are stale. On an empty cache
        // the get returns null, which also differs from the string.
        boolean needUpdate = !TextUtils.equals(chatOpLabels.get(16), context.getString(R.string.copy));

        // The cache is cleared and refilled in full so that no label from the previous language
        // remains. SparseArray.append falls back to an ordinary insert when a key is not larger
        // than the last one, so the unsorted key order here (48 after 17, 39 after 41) still
        // stores correctly.
        if (0 == chatOpLabels.size() || needUpdate) {
            chatOpLabels.clear();
            chatOpLabels.append(16, context.getString(R.string.copy));
            chatOpLabels.append(17, context.getString(R.string.single_chat_info_transmit_without_i18n));
            chatOpLabels.append(48, context.getString(R.string.reference));
            chatOpLabels.append(18, context.getString(R.string.delete));
            chatOpLabels.append(19, context.getString(R.string.collect_without_i18n));
            chatOpLabels.append(20, context.getString(R.string.more));
            chatOpLabels.append(21, context.getString(R.string.call));
            chatOpLabels.append(22, context.getString(R.string.add_to_phone_contacts));
            chatOpLabels.append(23, context.getString(R.string.create_new_contact));
            chatOpLabels.append(24, context.getString(R.string.add_to_exist_contact));
            chatOpLabels.append(25, context.getString(R.string.change_to_speaker_mode));
            chatOpLabels.append(32, context.getString(R.string.change_to_receiver_mode));
            chatOpLabels.append(33, context.getString(R.string.drawback));
            chatOpLabels.append(34, context.getString(R.string.save_to_emtion));
            chatOpLabels.append(35, context.getString(R.string.resent));
            chatOpLabels.append(36, context.getString(R.string.send_location));
            chatOpLabels.append(37, context.getString(R.string.share_location));
            chatOpLabels.append(41, context.getString(R.string.voice_to_text));
            chatOpLabels.append(39, context.getString(R.string.translate));
            chatOpLabels.append(40, context.getString(R.string.hide_translate));
        }
    }

    /**
     * Wraps a code and its label in a new MenuItem each call, so callers can change the returned
     * items freely.
     */
    private static MenuItem getMenuItemByCode(Context context, int mItemId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, Integer.valueOf(mItemId)}, null, instantRunRedirect, true, "getMenuItemByCode(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, MenuItem.class);
        if (proxyResult.isSupported) {
            return (MenuItem) proxyResult.result;
        }
        // This refreshes the cache for each item, so a Context whose language differs from the
        // cached one yields current labels even when the caller skipped its own init.
        initSingleChoiceOpMap(context);
        MenuItem menuItem = new MenuItem();
        // Codes with no cached label, or a cache never filled because the Context was null at
        // init, get the unknown_operator string. That string is resolved on every call, even when
        // the code is found.
        menuItem.mItemText = chatOpLabels.get(mItemId, context.getString(R.string.unknown_operator));
        menuItem.mItemId = mItemId;
        return menuItem;
    }
}
