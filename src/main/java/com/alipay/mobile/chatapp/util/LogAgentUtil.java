/*
 * Builds behaviour-tracking records for chat actions and sends them, with one static method per
 * action; each method fills a fresh Behavor and hands it to the behaviour logger. Most methods
 * first pass their arguments, a method descriptor string and the shared changeQuickRedirect field
 * to PatchProxy.proxy, and they build the record only when the result says the call is not
 * supported. Three methods skip that check: logOpenGroupSetting, logClickGroupSize and
 * logTemplateClick. Records go out through click, openPage or event, logSearchContentClick uses
 * SpmLogger instead, and the two card methods also write a SocialLogger line. Switch flags go
 * through toYesNoFlag as "Y" or "N", while logAutoFillOpen, logAutoFillReplayClick and
 * logQuickReplySysClick write lowercase "y" or "n" inline.
 */
package com.alipay.mobile.chatapp.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.SpmLogger;

import java.util.HashMap;

/**
 * Has only static methods and the one static field, and no code here creates an instance.
 */
public class LogAgentUtil {
	/**
	 * Every guarded method passes this field as the third argument to PatchProxy.proxy. Nothing in
	 * this class assigns it, so any value it holds is set from outside.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reports a switch change under seed groSaveSwitch, with userId in param1 and the flag from
     * toYesNoFlag in param2. For example, checked false gives "N".
     */
    public static void logGroupSaveSwitch(String userId, boolean checked) {
        // A primitive boolean cannot go into the Object array, so it is boxed as a Byte, 1 for
        // true and 0 for false. The Class array still lists Boolean.TYPE, so the descriptor and
        // the types keep naming boolean. If isSupported comes back true, the whole body is skipped
        // and nothing is logged.
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_15(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-15");
            behavor.setSeedID("groSaveSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Sends through event rather than click, with an empty first argument. The flag is written
     * inline as lowercase: autoFillApplied true gives "y" and false gives "n", unlike the
     * uppercase from toYesNoFlag.
     */
    public static void logAutoFillOpen(String autoFillBiz, boolean autoFillApplied) {
        // The descriptor string lists the parameter types in declaration order, and it must match
        // the Object array and the Class array. If the signature changes, all three have to change
        // together.
        if (!PatchProxy.proxy(new Object[]{autoFillBiz, new Byte(autoFillApplied ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_QR_161117C02(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC_QR_161117C02");
            behavor.setSeedID("autoFillOpen");
            behavor.setParam1(autoFillBiz);
            behavor.setParam2(autoFillApplied ? "y" : "n");
            LoggerFactory.getBehavorLogger().event("", behavor);
        }
    }

    /**
     * The flag is written with Boolean.toString, so param1 reads "true" or "false". It does not
     * use the one-letter "Y"/"N" form of the switch methods, and no param2 is set.
     */
    public static void logBlacklistAdd(boolean blacked) {
        if (!PatchProxy.proxy(new Object[]{new Byte(blacked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_PM_160926_C19(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setLoggerLevel(2);
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-PM-160926-C19");
            behavor.setSeedID("Addblacklist");
            behavor.setParam1(Boolean.toString(blacked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userType is copied into param1 with no null or empty check. This method differs from
     * logChooseAlbumClick and logTakeOneClick only in its case id and seed.
     */
    public static void logChooseReadyClick(String userType) {
        if (!PatchProxy.proxy(new Object[]{userType}, null, changeQuickRedirect, true, "UC_CDS_160314_C06(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CDS-160314-C06");
            behavor.setSeedID("chooseready");
            behavor.setParam1(userType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /** The group page's settings opened; the chat type goes in param1 (the case id is not known). */
    public static void logOpenGroupSetting(String chatType) {
        // Built with no PatchProxy guard, so the record is always sent and PatchProxy.proxy is
        // never consulted for this call.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setSeedID("openGroupSetting");
        behavor.setParam1(chatType);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /** The group info page's member count clicked by the user. */
    public static void logClickGroupSize(String userId) {
        // Like logOpenGroupSetting, this runs unguarded and sets no user case id. userId is its
        // one variable value, placed in param1.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        behavor.setSeedID("clickGroupSize");
        behavor.setParam1(userId);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Has no parameters, so the proxy gets empty Object and Class arrays. The record carries the
     * fixed product, level, case id and seed and no params, so every call sends the same content.
     */
    public static void logSourceButtonClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C08()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-PM-160926C08");
            behavor.setSeedID("Sourcebutton");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * The same shape as logChooseReadyClick: userType goes into param1 under this method's own
     * case id and seed choosealbum.
     */
    public static void logChooseAlbumClick(String userType) {
        if (!PatchProxy.proxy(new Object[]{userType}, null, changeQuickRedirect, true, "UC_CDS_160314_C07(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CDS-160314-C07");
            behavor.setSeedID("choosealbum");
            behavor.setParam1(userType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Takes no input, so the record holds only fixed fields. The level is set before the product
     * here, while most methods set the product first.
     */
    public static void logSetupComplainClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C21()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setLoggerLevel(2);
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-PM-160926-C21");
            behavor.setSeedID("setupcomplain");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * str is the only variable part and lands in param1 as given. The descriptor names one
     * java.lang.String argument, matching the single-element Object array.
     */
    public static void logGroupNoticeClick(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_SJJR_150908_19(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-19");
            behavor.setSeedID("groNotice");
            behavor.setParam1(str);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Uses seed video1 and puts the string argument in param1. Nothing else in the record depends
     * on the input.
     */
    public static void logVideoClick(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_SJJR_150908_04(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-04");
            behavor.setSeedID("video1");
            behavor.setParam1(str);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Sets only a dotted seed and the product, with no logger level and no user case id. The
     * descriptor passed to the proxy is a method-style name rather than one shaped like a case id.
     */
    public static void logSimpleProfileKickClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "simpleProfileKickClick()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b467.c10048.d18306");
            behavor.setBehaviourPro("SocialChat");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed friAccusation. logGroupAccusationClick sends the same
     * layout with its own case id and seed.
     */
    public static void logFriAccusationClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_11(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-11");
            behavor.setSeedID("friAccusation");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Follows the common switch layout, with userId in param1 and toYesNoFlag(checked) in param2.
     * For example, unchecking gives "N".
     */
    public static void logGroupNicknameSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_16(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-16");
            behavor.setSeedID("groNicknameSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Records a click under seed friEmptyRecord, with userId in param1. logGroupEmptyRecordClick
     * and logEmptyRecordClick share this layout and differ only in case id and seed.
     */
    public static void logFriEmptyRecordClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_10(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-10");
            behavor.setSeedID("friEmptyRecord");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A no-argument click with seed quitchat, so every call produces an identical record.
     */
    public static void logQuitChat() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_CDS_160314_C17()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CDS-160314-C17");
            behavor.setSeedID("quitchat");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Both strings keep call order: appId in param1 and chatType in param2.
     */
    public static void logPlusAppClick(String appId, String chatType) {
        // Both strings are passed to the proxy in declaration order, and the Class array has two
        // String entries to match.
        if (!PatchProxy.proxy(new Object[]{appId, chatType}, null, changeQuickRedirect, true, "UC_FFC_1209_22(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FFC-1209-22");
            behavor.setSeedID("plusAppBtn");
            behavor.setParam1(appId);
            behavor.setParam2(chatType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Sends one string, chatType, in param1. logPlusAppClick puts chatType in param2 instead,
     * because appId takes param1 there.
     */
    public static void logPlusClick(String chatType) {
        if (!PatchProxy.proxy(new Object[]{chatType}, null, changeQuickRedirect, true, "UC_FFC_1209_21(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FFC-1209-21");
            behavor.setSeedID("plusBtn");
            behavor.setParam1(chatType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed groNickname. The nickname switch is logged separately by
     * logGroupNicknameSwitch with a different case id.
     */
    public static void logGroupNicknameClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_21(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-21");
            behavor.setSeedID("groNickname");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed friBackdrop. logGroupBackdropClick is the parallel method
     * and uses its own case id.
     */
    public static void logFriBackdropClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_09(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-09");
            behavor.setSeedID("friBackdrop");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Goes through SpmLogger.spmClick instead of a Behavor. It passes a dotted id and str, then
     * two nulls, then a new raw HashMap with no entries. No product, level or case id is set.
     */
    public static void logSearchContentClick(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "SPM_SEARCH_CONTENT(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            SpmLogger.spmClick("a21.b331.c2930.d18307", str, null, null, new HashMap());
        }
    }

    /**
     * The arguments land in reverse order: addedBy fills param1 and sourceBizType fills param2. Keep this
     * mapping when adding callers, because the reported columns depend on it.
     */
    public static void logAddFriend(String sourceBizType, String addedBy) {
        // Besides the seed and the swapped params, this sets a fixed app id and sets no user case
        // id. Its seed differs from logAcceptFriend's only in the last segment.
        if (!PatchProxy.proxy(new Object[]{sourceBizType, addedBy}, null, changeQuickRedirect, true, "addFriend(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b331.c955.d1507");
            behavor.setParam1(addedBy);
            behavor.setParam2(sourceBizType);
            behavor.setAppID("20000167");
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed groBackdrop. The descriptor keeps one java.lang.String
     * entry to match the Class array.
     */
    public static void logGroupBackdropClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_22(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-22");
            behavor.setSeedID("groBackdrop");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Records a click under seed friPicture with userId in param1. logGroupPictureClick has the
     * same layout.
     */
    public static void logFriPictureClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_08(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-08");
            behavor.setSeedID("friPicture");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A switch record under seed enterSwitch. For example, userId "u1" with checked true gives
     * param1 "u1" and param2 "Y".
     */
    public static void logEnterSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_33(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-33");
            behavor.setSeedID("enterSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A no-argument click with seed Sourceignore. Like logSourceButtonClick, its record has no
     * params.
     */
    public static void logSourceIgnoreClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C09()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-PM-160926C09");
            behavor.setSeedID("Sourceignore");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A switch record under seed groInviteSwitch, with userId in param1 and the uppercase flag
     * from toYesNoFlag in param2.
     */
    public static void logGroupInviteSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_12(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-12");
            behavor.setSeedID("groInviteSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * The body runs only when the proxy does not claim the call and item.record is non-null, in
     * that order because of the short-circuit &&. A card message with no record is logged nowhere.
     */
    public static void logCardClick(ChatMsgWrapperItem item, String userType) {
        if (!PatchProxy.proxy(new Object[]{item, userType}, null, changeQuickRedirect, true, "cardClick(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String)", new Class[]{ChatMsgWrapperItem.class, String.class}, Void.TYPE).isSupported && item.record != null) {
            String seed = "a21.b331.c956.d1509";
            // The seed depends on userType: "2" and "3" each pick their own seed, and any other
            // value keeps the default. Because equals is called on the literal, a null userType
            // fails both tests and also keeps the default.
            if ("2".equals(userType)) {
                seed = "a21.b371.c957.d1510";
            } else if ("3".equals(userType)) {
                seed = "a21.b467.c1191.d1882";
            }
            Behavor behavor = new Behavor();
            behavor.setSeedID(seed);
            // These reads rely on the guard above, which has already proven item.record non-null.
            behavor.addExtParam("clientMsgId", item.record.clientMsgId);
            behavor.addExtParam("bizType", item.record.bizType);
            behavor.addExtParam("templateCode", item.record.templateCode);
            behavor.addExtParam("userType", userType);
            behavor.setAppID("20000167");
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            // isMyFriend is added only when item.account is set, so items without an account
            // produce a record that lacks the key; they do not report false.
            if (item.account != null) {
                behavor.addExtParam("isMyFriend", String.valueOf(item.account.isMyFriend()));
            }
            LoggerFactory.getBehavorLogger().click(behavor);
            // Also writes an info line under the SocialSdk_chatapp tag: a fixed prefix followed by
            // bizType, templateCode and userType joined by hyphens. For example, B, T and 2 give a
            // line ending "card-B-T-2".
            SocialLogger.info("SocialSdk_chatapp", "点击会话页card-" + item.record.bizType + "-" + item.record.templateCode + "-" + userType);
        }
    }

    /**
     * Logs a tap inside a card message's template, as logCardClick does for the whole card, from
     * the message's bizType, the template code and the chat's userType; the friend flag is always
     * sent.
     */
    public static void logTemplateClick(String bizType, String templateCode, String userType, boolean isMyFriend) {
        // Unguarded, and it repeats logCardClick's userType-to-seed choice. If one mapping
        // changes, the other must change too, or the same userType, such as "2", would yield
        // different seeds for card and template taps. Unlike logCardClick, this sends no
        // clientMsgId.
        String seed = "a21.b331.c956.d1509";
        if ("2".equals(userType)) {
            seed = "a21.b371.c957.d1510";
        } else if ("3".equals(userType)) {
            seed = "a21.b467.c1191.d1882";
        }
        Behavor behavor = new Behavor();
        behavor.setSeedID(seed);
        behavor.addExtParam("bizType", bizType);
        behavor.addExtParam("templateCode", templateCode);
        behavor.addExtParam("userType", userType);
        behavor.addExtParam("isMyFriend", String.valueOf(isMyFriend));
        behavor.setAppID("20000167");
        behavor.setBehaviourPro("SocialChat");
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().click(behavor);
        // Uses the same info-line format as logCardClick, so card taps and template taps cannot be
        // told apart in that log.
        SocialLogger.info("SocialSdk_chatapp", "点击会话页card-" + bizType + "-" + templateCode + "-" + userType);
    }

    /**
     * The string argument goes to param1 under seed sessionFriendInfoBtn, with no other variable
     * fields.
     */
    public static void logFriendInfoClick(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "UC_FFC_1209_20(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-FFC-1209-20");
            behavor.setSeedID("sessionFriendInfoBtn");
            behavor.setParam1(str);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed groEmptyRecord. The descriptor and Class array each list
     * one String.
     */
    public static void logGroupEmptyRecordClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_23(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-23");
            behavor.setSeedID("groEmptyRecord");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Only bizType varies, and it lands in param2, the slot logAddFriend fills with sourceBizType.
     * param1 is set to a fixed empty literal. Like logAddFriend, this sets a fixed app id and no
     * case id.
     */
    public static void logAcceptFriend(String bizType) {
        if (!PatchProxy.proxy(new Object[]{bizType}, null, changeQuickRedirect, true, "acceptFriend(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b331.c955.d1508");
            behavor.setParam1("");
            behavor.setParam2(bizType);
            behavor.setAppID("20000167");
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Records a click under seed groPicture with userId in param1, mirroring logFriPictureClick.
     */
    public static void logGroupPictureClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_20(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-20");
            behavor.setSeedID("groPicture");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A no-argument click with seed popupnickname; logPopupPhotoClick is its sibling in the same
     * case id series.
     */
    public static void logPopupNicknameClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_CPP_160323_C01()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CPP-160323-C01");
            behavor.setSeedID("popupnickname");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Same switch layout as the others, but it also writes a trace line first. The flag is
     * therefore computed twice, once for the trace and once for param2.
     */
    public static void logFriStickSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_06(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The label text says switchBoolToString(result), but the value printed is
            // toYesNoFlag(checked). For example, userId "u1" checked gives "curId = u1,
            // switchBoolToString(result) = Y".
            LoggerFactory.getTraceLogger().info("LogAgentUtil", "curId = " + userId + ", switchBoolToString(result) = " + toYesNoFlag(checked));
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-06");
            behavor.setSeedID("friStickSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A switch record under seed friDisturbSwitch. For example, checked false gives param2 "N".
     */
    public static void logFriDisturbSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_07(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-07");
            behavor.setSeedID("friDisturbSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A no-argument click with seed popupphoto, so every call produces identical content.
     */
    public static void logPopupPhotoClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_CPP_160323_C02()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CPP-160323-C02");
            behavor.setSeedID("popupphoto");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A switch record under seed groStickSwitch. Unlike logFriStickSwitch, it writes no trace line
     * before sending.
     */
    public static void logGroupStickSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_13(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-13");
            behavor.setSeedID("groStickSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Takes no input; like logSetupComplainClick, it sets the level before the product.
     */
    public static void logEmptyChatRecordClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C20()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setLoggerLevel(2);
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-PM-160926-C20");
            behavor.setSeedID("Emptychatrecord");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed background, with no second param.
     */
    public static void logBackgroundClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_34(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-34");
            behavor.setSeedID("background");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed expression. The descriptor names one String argument to
     * match the Class array.
     */
    public static void logExpressionClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_35(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-35");
            behavor.setSeedID("expression");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Records a click under seed emptyRecord with userId in param1, alongside the friend and group
     * empty-record methods.
     */
    public static void logEmptyRecordClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_36(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-36");
            behavor.setSeedID("emptyRecord");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * userId goes to param1 under seed groAccusation, the group counterpart of
     * logFriAccusationClick.
     */
    public static void logGroupAccusationClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_24(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-24");
            behavor.setSeedID("groAccusation");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A no-argument click with seed Setup; the record has no params.
     */
    public static void logSetupClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_PM_160926_C18()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-PM-160926C18");
            behavor.setSeedID("Setup");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * The three discussion-tip methods use ext params rather than param slots: bizType goes under
     * thirdBizType and chatId under thirdNo. None of them sets a logger level. This method and
     * logDiscussionTipQuit use four-segment dotted seeds and send clicks.
     */
    public static void logDiscussionTipClick(String chatId, String bizType) {
        if (!PatchProxy.proxy(new Object[]{chatId, bizType}, null, changeQuickRedirect, true, "discussionTipClick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b467.c7722.d13480");
            behavor.setBehaviourPro("SocialChat");
            behavor.addExtParam("thirdBizType", bizType);
            behavor.addExtParam("thirdNo", chatId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A switch record under seed groDisturbSwitch, with userId in param1 and the uppercase flag in
     * param2.
     */
    public static void logGroupDisturbSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_14(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-14");
            behavor.setSeedID("groDisturbSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * The proxy gets the three strings in declaration order (userId, chatId, chatType); only the
     * Behavor slots reorder them.
     */
    public static void logSocialPictureClick(String userId, String chatId, String chatType) {
        if (!PatchProxy.proxy(new Object[]{userId, chatId, chatType}, null, changeQuickRedirect, true, "UC_SJJR_150615_09(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150615-09");
            behavor.setSeedID("socialpicture");
            // The second and third arguments are swapped in the report: chatType fills param2 and chatId
            // fills param3. logSocialTalkOpen uses the same mapping.
            behavor.setParam1(userId);
            behavor.setParam2(chatType);
            behavor.setParam3(chatId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Sends through openPage with logger level 1, as logSessionPageOpen does, while the click
     * methods here set level 2.
     */
    public static void logSocialTalkOpen(String userId, String chatId, String chatType) {
        if (!PatchProxy.proxy(new Object[]{userId, chatId, chatType}, null, changeQuickRedirect, true, "UC_SJJR_150617_04(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(1);
            behavor.setUserCaseID("UC-SJJR-150617-04");
            behavor.setSeedID("socialtalk");
            // Same swap as logSocialPictureClick: chatType fills param2 and chatId fills param3.
            behavor.setParam1(userId);
            behavor.setParam2(chatType);
            behavor.setParam3(chatId);
            LoggerFactory.getBehavorLogger().openPage(behavor);
        }
    }

    /**
     * userId goes to param1 under seed groQRcode, with no other variable fields.
     */
    public static void logGroupQRCodeClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_18(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-18");
            behavor.setSeedID("groQRcode");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A no-argument page-open record: level 1, sent through openPage rather than click.
     */
    public static void logSessionPageOpen() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "UC_FFC_1209_19()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(1);
            behavor.setUserCaseID("UC-FFC-1209-19");
            behavor.setSeedID("sessionPage");
            LoggerFactory.getBehavorLogger().openPage(behavor);
        }
    }

    /**
     * Sets no logger level, and its case id does not follow the UC- pattern used elsewhere. The
     * descriptor is a method-style name.
     */
    public static void logDeleteMsgUserCase() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "deleteMsgUserCase()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("deleteMsgUserCase-user");
            behavor.setSeedID("deleteMsgUserCase");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Uses the three-segment seed shared as a prefix by logDiscussionTipClick and
     * logDiscussionTipQuit. It is sent as an event with the exposure name instead of as a click.
     */
    public static void logDiscussionTipShown(String chatId, String bizType) {
        if (!PatchProxy.proxy(new Object[]{chatId, bizType}, null, changeQuickRedirect, true, "discussionTipShown(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b467.c7722");
            behavor.setBehaviourPro("SocialChat");
            behavor.addExtParam("thirdBizType", bizType);
            behavor.addExtParam("thirdNo", chatId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * Three values: autoFillBiz in param1, the flag in param2 and autoFillContent in param3.
     */
    public static void logAutoFillReplayClick(String autoFillBiz, boolean sentUnchanged, String autoFillContent) {
        // The Object array holds the boolean as a Byte in the middle slot, so the Class array
        // lists Boolean.TYPE second to match the descriptor. The flag is written inline as
        // lowercase, e.g. true gives "y".
        if (!PatchProxy.proxy(new Object[]{autoFillBiz, new Byte(sentUnchanged ? (byte) 1 : (byte) 0), autoFillContent}, null, changeQuickRedirect, true, "UC_QR_161117C01(java.lang.String,boolean,java.lang.String)", new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC_QR_161117C01");
            behavor.setSeedID("autoFillReplay");
            behavor.setParam1(autoFillBiz);
            behavor.setParam2(sentUnchanged ? "y" : "n");
            behavor.setParam3(autoFillContent);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Copies str, str2 and str3 into param1 to param3 in that order. z goes into the ext param
     * isMyFriend through String.valueOf, so false gives "false". No case id or logger level is
     * set.
     */
    public static void logYuebaoClick(String str, String str2, String str3, boolean z) {
        if (!PatchProxy.proxy(new Object[]{str, str2, str3, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "yuebaoClick(java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b331.c956.d3187");
            behavor.setBehaviourPro("SocialChat");
            behavor.setParam1(str);
            behavor.setParam2(str2);
            behavor.setParam3(str3);
            behavor.addExtParam("isMyFriend", String.valueOf(z));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Gives the uppercase form used by the switch methods: true gives "Y" and false gives "N". The
     * methods that write lowercase "y"/"n" do not call it, so changing it affects only the switch
     * records and logFriStickSwitch's trace line.
     */
    private static String toYesNoFlag(boolean flag) {
        return flag ? "Y" : "N";
    }

    /**
     * userId goes to param1 under seed groName. The descriptor lists one String to match the
     * single-element arrays.
     */
    public static void logGroupNameClick(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "UC_SJJR_150908_17(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-17");
            behavor.setSeedID("groName");
            behavor.setParam1(userId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * A switch record under seed useReceiverSwitch. For example, checked true gives param2 "Y".
     */
    public static void logUseReceiverSwitch(String userId, boolean checked) {
        if (!PatchProxy.proxy(new Object[]{userId, new Byte(checked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "UC_SJJR_150908_32(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-32");
            behavor.setSeedID("useReceiverSwitch");
            behavor.setParam1(userId);
            behavor.setParam2(toYesNoFlag(checked));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Same shape as logChooseReadyClick and logChooseAlbumClick: userType goes to param1
     * unchanged.
     */
    public static void logTakeOneClick(String userType) {
        if (!PatchProxy.proxy(new Object[]{userType}, null, changeQuickRedirect, true, "UC_CDS_160314_C08(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-CDS-160314-C08");
            behavor.setSeedID("takeone");
            behavor.setParam1(userType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Both strings keep call order: bizType in param1 and chatType in param2.
     */
    public static void logQuickReplyClick(String bizType, String chatType) {
        // Puts chatType in param2 after bizType. logQuickReplySysClick places chatType in param3,
        // so the slot that holds the chat type depends on which method sent the record.
        if (!PatchProxy.proxy(new Object[]{bizType, chatType}, null, changeQuickRedirect, true, "UC_QR_161009C01(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-QR-161009C01");
            behavor.setSeedID("quickReply");
            behavor.setParam1(bizType);
            behavor.setParam2(chatType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Shares the ext-param layout of the other discussion-tip methods and sends a click under its
     * own four-segment seed.
     */
    public static void logDiscussionTipQuit(String chatId, String bizType) {
        if (!PatchProxy.proxy(new Object[]{chatId, bizType}, null, changeQuickRedirect, true, "discussionTipQuit(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("a21.b467.c7722.d13481");
            behavor.setBehaviourPro("SocialChat");
            behavor.addExtParam("thirdBizType", bizType);
            behavor.addExtParam("thirdNo", chatId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Same layout as logAutoFillReplayClick: atUserId, then the flag, then chatType.
     */
    public static void logQuickReplySysClick(String atUserId, boolean sentUnchanged, String chatType) {
        // The flag is written inline as lowercase "y"/"n", like the auto-fill methods, and the
        // boolean is packed for the proxy as a Byte in the middle slot.
        if (!PatchProxy.proxy(new Object[]{atUserId, new Byte(sentUnchanged ? (byte) 1 : (byte) 0), chatType}, null, changeQuickRedirect, true, "UC_QR_161111C02(java.lang.String,boolean,java.lang.String)", new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-QR-161111C02");
            behavor.setSeedID("quickReplySys");
            behavor.setParam1(atUserId);
            behavor.setParam2(sentUnchanged ? "y" : "n");
            behavor.setParam3(chatType);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }
}
