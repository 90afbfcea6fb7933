/*
 * Classifies a chat message wrapper into one ChatMsgType constant, which pairs a template kind
 * with the side of the conversation the message sits on. getChatMsgType is the entry point. It
 * sends records whose tUserType is 5 to getPrivateMsgType. For other records it tests, in order,
 * the new-version flag, the three system codes, a long chain of template codes, a gift bizType
 * prefix, and finally a generic update fallback. Both methods read only templateCode, side and
 * bizType from the wrapper's record plus flags on the wrapper itself, and neither keeps any state,
 * so the result depends only on those fields. chatMsgTypeCount exposes how many constants the enum
 * declares.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.text.TextUtils;

import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.utils.StringUtils;

public class ChatMsgHelper {

    /**
     * Most kinds come as an _L and _R pair picked by record.side. The trailing numbers list the
     * template codes that the methods below map to that pair, and several codes often share one
     * pair.
     */
    public enum ChatMsgType {
        /**
         * Returned for templateCode 8001, 8002 or 8003 on both paths. It has no side variant and
         * is skipped when the wrapper reports a new version.
         */
        CHAT_TEMPLATE_SYSTEME,
        CHAT_TEMPLATE_ID_1_L, CHAT_TEMPLATE_ID_1_R,         //11
        /**
         * Code 12 reaches this pair only through getChatMsgType, and 712 only through
         * getPrivateMsgType, so the two paths do not accept the same codes for it.
         */
        CHAT_TEMPLATE_ID_2_L, CHAT_TEMPLATE_ID_2_R,         //12, 712
        CHAT_TEMPLATE_ID_3_L, CHAT_TEMPLATE_ID_3_R,         //13
        CHAT_TEMPLATE_ID_4_L, CHAT_TEMPLATE_ID_4_R,         //14
        /**
         * Despite its name, this pair is chosen for codes 19 and 25; no branch below tests for a
         * code 15.
         */
        CHAT_TEMPLATE_ID_15_L, CHAT_TEMPLATE_ID_15_R,       //19, 25
        CHAT_TEMPLATE_ID_16_L, CHAT_TEMPLATE_ID_16_R,       //16
        CHAT_TEMPLATE_ID_18_L, CHAT_TEMPLATE_ID_18_R,       //18
        CHAT_TEMPLATE_ID_20_L, CHAT_TEMPLATE_ID_20_R,       //20
        /**
         * Codes 31, 32 and 33 are tested in three separate branches that all land on this one
         * pair.
         */
        CHAT_TEMPLATE_ID_31_L, CHAT_TEMPLATE_ID_31_R,       //31, 32, 33
        /**
         * Codes 101 to 104 are each tested on their own and all return this shared pair.
         */
        CHAT_TEMPLATE_BIZ_OLD_L, CHAT_TEMPLATE_BIZ_OLD_R,   //101, 102, 103, 104
        CHAT_TEMPLATE_BIZ_105_L, CHAT_TEMPLATE_BIZ_105_R,   //105
        CHAT_TEMPLATE_BIZ_106_L, CHAT_TEMPLATE_BIZ_106_R,   //106, 112, 116
        CHAT_TEMPLATE_BIZ_107_L, CHAT_TEMPLATE_BIZ_107_R,   //107, 117
        CHAT_TEMPLATE_BIZ_108_L, CHAT_TEMPLATE_BIZ_108_R,   //108
        CHAT_TEMPLATE_BIZ_109_L, CHAT_TEMPLATE_BIZ_109_R,   //109
        CHAT_TEMPLATE_BIZ_110_L, CHAT_TEMPLATE_BIZ_110_R,   //110, 111
        TEMPLATE_ID_1001_L, TEMPLATE_ID_1001_R,             //1001, 1101
        TEMPLATE_ID_1002_3_L, TEMPLATE_ID_1002_3_R,         //1002, 1003
        TEMPLATE_ID_1004_L, TEMPLATE_ID_1004_R,             //1004
        TEMPLATE_ID_1005_L, TEMPLATE_ID_1005_R,             //1005
        TEMPLATE_ID_1102_L,TEMPLATE_ID_1102_R,              //1102
        TEMPLATE_ID_1103_L,TEMPLATE_ID_1103_R,              //1103
        TEMPLATE_ID_1104_L,TEMPLATE_ID_1104_R,              //1104
        TEMPLATE_ID_120_L, TEMPLATE_ID_120_R,               //120
        TEMPLATE_ID_GAME_21_L, TEMPLATE_ID_GAME_21_R, //21
        TEMPLATE_ID_GAME_22_L, TEMPLATE_ID_GAME_22_R, //22
        TEMPLATE_ID_GAME_23_L, TEMPLATE_ID_GAME_23_R, //23
        TEMPLATE_ID_NAME_CARD_L, TEMPLATE_ID_NAME_CARD_R, //17
        TEMPLATE_ID_TAOBAO_L, TEMPLATE_ID_TAOBAO_R,         //121
        TEMPLATE_ID_FUND_L, TEMPLATE_ID_FUND_R,             //122
        //新版本传递的消息uiidate
        CHAT_MSG_UPDATE_L, CHAT_MSG_UPDATE_R,
        CHAT_TEMPLATE_ID_811_L, CHAT_TEMPLATE_ID_811_R,     //811
        CHAT_TEMPLATE_ID_812_L, CHAT_TEMPLATE_ID_812_R,     //812
        CHAT_TEMPLATE_ID_814_L, CHAT_TEMPLATE_ID_814_R,     //814
        CHAT_TEMPLATE_ID_819_L, CHAT_TEMPLATE_ID_819_R,     //819, 825
        CHAT_TEMPLATE_ID_820_L, CHAT_TEMPLATE_ID_820_R,      //820
        /**
         * Chosen when no listed code matched and record.bizType starts with GIFTSHARE in any
         * letter case; it has no side variant.
         */
        CHAT_MSG_UPDATE_GIFT,
        CHAT_TEMPLATE_ID_201_L,CHAT_TEMPLATE_ID_201_R,
        /**
         * Only a left constant exists for 202, and getChatMsgType returns it whatever record.side
         * holds.
         */
        CHAT_TEMPLATE_ID_202_L,
        CHAT_TEMPLATE_ID_203_L,CHAT_TEMPLATE_ID_203_R,
        CHAT_TEMPLATE_ID_204_L,CHAT_TEMPLATE_ID_204_R,
        CHAT_TEMPLATE_BIZ_209_L,CHAT_TEMPLATE_BIZ_209_R,
        CHAT_TEMPLATE_BIZ_205_L,CHAT_TEMPLATE_BIZ_205_R,
        CHAT_TEMPLATE_BIZ_206_L,CHAT_TEMPLATE_BIZ_206_R,
        CHAT_TEMPLATE_BIZ_207_L,CHAT_TEMPLATE_BIZ_207_R,
        CHAT_TEMPLATE_BIZ_208_L,CHAT_TEMPLATE_BIZ_208_R,
        CHAT_TEMPLATE_BIZ_210_L,CHAT_TEMPLATE_BIZ_210_R,
        CHAT_TEMPLATE_BIZ_211_L, CHAT_TEMPLATE_BIZ_211_R,
        CHAT_TEMPLATE_BIZ_212_L, CHAT_TEMPLATE_BIZ_212_R,
        CHAT_TEMPLATE_BIZ_124_L, CHAT_TEMPLATE_BIZ_124_R,
        CHAT_TEMPLATE_BIZ_125_L, CHAT_TEMPLATE_BIZ_125_R,
        CHAT_TEMPLATE_DEPRECATED_L, CHAT_TEMPLATE_DEPRECATED_R,
        CHAT_TEMPLATE_BIZ_115_L,CHAT_TEMPLATE_BIZ_115_R, //115
        CHAT_TEMPLATE_BIZ_118_L,CHAT_TEMPLATE_BIZ_118_R,
        CHAT_TEMPLATE_BIZ_126_L,CHAT_TEMPLATE_BIZ_126_R,
        CHAT_TEMPLATE_BIZ_130_L,CHAT_TEMPLATE_BIZ_130_R,
        CHAT_TEMPLATE_BIZ_SYS_TIP, //系统消息，没有左右的区分
        CHAT_TEMPLATE_BIZ_213_L,CHAT_TEMPLATE_BIZ_213_R,
        CHAT_TEMPLATE_BIZ_214_L,CHAT_TEMPLATE_BIZ_214_R,
        /**
         * CHAT_TEMPLATE_BIZ_9004 is returned for code 9004 and, like the system tip above it,
         * ignores side.
         */
        CHAT_TEMPLATE_BIZ_215_L,CHAT_TEMPLATE_BIZ_215_R,CHAT_TEMPLATE_BIZ_9004,
    }
    /**
     * Evaluated once at class initialisation from values(). Adding or removing a constant anywhere
     * in the enum changes this count with no other edit. Reordering constants keeps the count but
     * shifts every ordinal after the move.
     */
    public static final int chatMsgTypeCount = ChatMsgType.values().length;

    /**
     * Requires a non-null wrapperItem with a non-null record, since the non-private path reads
     * record fields before any later null test. Every branch assigns a constant, so such input
     * never yields null. Example: tUserType 3, side 1, not new version, templateCode 825. It fails
     * the system check and every code test up to the 825 branch, then returns
     * CHAT_TEMPLATE_ID_819_R.
     */
    public static ChatMsgHelper.ChatMsgType getChatMsgType(ChatMsgWrapperItem wrapperItem) {
        ChatMsgHelper.ChatMsgType msgType = null;
        // TextUtils.equals compares by value and treats two nulls as equal. A null or any other
        // tUserType therefore takes the general path, and only the exact string 5 goes to the
        // private mapping.
        if (wrapperItem != null && TextUtils.equals(wrapperItem.tUserType, "5")) {
            msgType = getPrivateMsgType(wrapperItem);
        } else {
            // Read before any branch, so record must already be set. The same value feeds every
            // StringUtils.equals test in the chain below.
            String templateCode = wrapperItem.record.templateCode;
            // Side 0 means left; any other value, 1 or otherwise, selects the _R constant in every
            // paired branch.
            boolean isLeft = wrapperItem.record.side == 0;

            // Checked before any template code, so a new-version record yields CHAT_MSG_UPDATE_L
            // or _R even when its templateCode is 8001 or 11.
            if (wrapperItem != null && wrapperItem.isNewVersion()) {
                msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_L : ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_R;
            } else if (wrapperItem != null && !TextUtils.isEmpty(wrapperItem.record.templateCode) && (wrapperItem.record.templateCode.equals("8001") || wrapperItem.record.templateCode.equals("8002") || wrapperItem.record.templateCode.equals("8003"))) {
                msgType = ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_SYSTEME;
            } else {
                // Each code appears in exactly one test, so the order of these branches does not
                // change any result. Only the gift test and the final fallback depend on their
                // position, because they must come after every code test.
                if (StringUtils.equals(templateCode, "11")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_1_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_1_R;
                } else if (StringUtils.equals(templateCode, "12")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_2_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_2_R;
                } else if (StringUtils.equals(templateCode, "13")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_3_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_3_R;
                } else if (StringUtils.equals(templateCode, "14")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_R;
                } else if (StringUtils.equals(templateCode, "31")) {
                    // 31, 32 and 33 each have their own test but return the same pair, so merging
                    // them into one condition would not change behaviour.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_R;
                } else if (StringUtils.equals(templateCode, "32")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_R;
                } else if (StringUtils.equals(templateCode, "33")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_31_R;
                } else if (StringUtils.equals(templateCode, "811")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_811_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_811_R;
                } else if (StringUtils.equals(templateCode, "812")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_812_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_812_R;
                } else if (StringUtils.equals(templateCode, "814")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_814_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_814_R;
                } else if (StringUtils.equals(templateCode, "819")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_R;
                } else if (StringUtils.equals(templateCode, "825")) {
                    // 825 has no constant of its own and reuses the 819 pair.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_819_R;
                } else if (StringUtils.equals(templateCode, "820")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_820_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_820_R;
                } else if (StringUtils.equals(templateCode, "201")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_201_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_201_R;
                } else if (StringUtils.equals(templateCode, "202")) {
                    // There is no side test here, so a right-side 202 record still gets
                    // CHAT_TEMPLATE_ID_202_L.
                    msgType = ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_202_L;
                } else if (StringUtils.equals(templateCode, "203")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_203_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_203_R;
                } else if (StringUtils.equals(templateCode, "204")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_204_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_204_R;
                } else if (StringUtils.equals(templateCode, "205")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_205_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_205_R;
                } else if (StringUtils.equals(templateCode, "206")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_206_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_206_R;
                } else if (StringUtils.equals(templateCode, "207")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_207_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_207_R;
                } else if (StringUtils.equals(templateCode, "208")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_208_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_208_R;
                } else if (StringUtils.equals(templateCode, "209")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_209_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_209_R;
                } else if (StringUtils.equals(templateCode, "210")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_210_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_210_R;
                } else if (StringUtils.equals(templateCode, "211")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_211_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_211_R;
                } else if (StringUtils.equals(templateCode, "212")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_212_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_212_R;
                } else if (StringUtils.equals(templateCode, "213") || StringUtils.equals(templateCode, "217")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_213_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_213_R;
                } else if (StringUtils.equals(templateCode, "214") || StringUtils.equals(templateCode, "216")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_214_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_214_R;
                } else if (StringUtils.equals(templateCode, "215")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_215_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_215_R;
                } else if (StringUtils.equals(templateCode, "19") || StringUtils.equals(templateCode, "25")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_15_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_15_R;
                } else if (StringUtils.equals(templateCode, "1001")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1001_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1001_R;
                } else if (StringUtils.equals(templateCode, "1101")) {
                    // 1101 shares the 1001 pair.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1001_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1001_R;
                } else if (StringUtils.equals(templateCode, "1102")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1102_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1102_R;
                } else if (StringUtils.equals(templateCode, "1103")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1103_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1103_R;
                } else if (StringUtils.equals(templateCode, "1104")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1104_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1104_R;
                } else if (StringUtils.equals(templateCode, "1005")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1005_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1005_R;
                } else if (StringUtils.equals(templateCode, "1002") || StringUtils.equals(templateCode, "1003")) {
                    // 1002 and 1003 share one pair, as the constant's name suggests.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1002_3_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1002_3_R;
                } else if (StringUtils.equals(templateCode, "1004")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1004_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_1004_R;
                } else if (StringUtils.equals(templateCode, "120")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_120_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_120_R;
                } else if (StringUtils.equals(templateCode, "16")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_16_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_16_R;
                } else if (StringUtils.equals(templateCode, "17")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_NAME_CARD_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_NAME_CARD_R;
                } else if (StringUtils.equals(templateCode, "18")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_18_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_18_R;
                } else if (StringUtils.equals(templateCode, "20")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_20_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_20_R;
                } else if (StringUtils.equals(templateCode, "21")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_GAME_21_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_GAME_21_R;
                } else if (StringUtils.equals(templateCode, "22")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_GAME_22_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_GAME_22_R;
                } else if (StringUtils.equals(templateCode, "23")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_GAME_23_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_GAME_23_R;
                } else if (StringUtils.equals(templateCode, "101")) {
                    // 101 to 104 are tested one by one, and all give the BIZ_OLD pair.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_R;
                } else if (StringUtils.equals(templateCode, "102")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_R;
                } else if (StringUtils.equals(templateCode, "103")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_R;
                } else if (StringUtils.equals(templateCode, "104")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_OLD_R;
                } else if (StringUtils.equals(templateCode, "105")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_105_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_105_R;
                } else if (StringUtils.equals(templateCode, "106") || StringUtils.equals(templateCode, "112") || StringUtils.equals(templateCode, "116")) {
                    // Three codes share the 106 pair here. Next, 107 and 117 share the 107 pair,
                    // and further down 110 and 111 share the 110 pair.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_106_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_106_R;
                } else if (StringUtils.equals(templateCode, "107") || StringUtils.equals(templateCode, "117")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_107_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_107_R;
                } else if (StringUtils.equals(templateCode, "108")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_108_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_108_R;
                } else if (StringUtils.equals(templateCode, "109")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_109_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_109_R;
                } else if (StringUtils.equals(templateCode, "110")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_110_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_110_R;
                } else if (StringUtils.equals(templateCode, "111")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_110_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_110_R;
                } else if (StringUtils.equals(templateCode, "121")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_TAOBAO_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_TAOBAO_R;
                } else if (StringUtils.equals(templateCode, "122")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.TEMPLATE_ID_FUND_L : ChatMsgHelper.ChatMsgType.TEMPLATE_ID_FUND_R;
                } else if (StringUtils.equals(templateCode, "123") || StringUtils.equals(templateCode, "125")) {
                    // 123 has no constant of its own and is given the 125 pair.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_125_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_125_R;
                } else if (StringUtils.equals(templateCode, "124")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_124_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_124_R;
                } else if (StringUtils.equals(templateCode, "115")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_115_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_115_R;
                } else if (StringUtils.equals(templateCode, "118")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_118_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_118_R;
                } else if (StringUtils.equals(templateCode, "126")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_126_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_126_R;
                } else if (StringUtils.equals(templateCode, "130")) {
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_130_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_130_R;
                } else if (StringUtils.equals(templateCode, "9003")) {
                    // 9003 and 9004 return single constants that ignore side.
                    msgType = ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_SYS_TIP;
                } else if (StringUtils.equals(templateCode, "9004")) {
                    msgType = ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_BIZ_9004;
                } else if (wrapperItem.record.bizType != null && wrapperItem.record.bizType.toUpperCase().startsWith("GIFTSHARE")) {
                    msgType = ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_GIFT;
                } else {
                    // Fallback for every code not listed above. It returns the same generic update
                    // pair as the new-version case, split only by side.
                    msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_L : ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_R;
                }
            }
        }

        return msgType;
    }

    /**
     * Narrower mapping for tUserType 5 records. Apart from the new-version, system and gift rules
     * it shares with the caller, it knows only codes 11, 14 and 712. Example: code 13 on side 0
     * gives CHAT_TEMPLATE_ID_3_L through the general path, but CHAT_MSG_UPDATE_L here, because 13
     * reaches the fallback.
     */
    private static ChatMsgHelper.ChatMsgType getPrivateMsgType(ChatMsgWrapperItem wrapperItem) {
        // Like the caller, it reads record before any null test, so wrapperItem and record must be
        // non-null on entry.
        String templateId = wrapperItem.record.templateCode;
        boolean isLeft = wrapperItem.record.side == 0;
        ChatMsgHelper.ChatMsgType msgType = null;
        // The early return keeps the new-version rule ahead of the system codes, matching the
        // order used in getChatMsgType.
        if (wrapperItem != null && wrapperItem.isNewVersion()) {
            msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_L : ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_R;
            return msgType;
        }

        // Same system-code rule as the general path: the isEmpty guard comes first, and the three
        // codes ignore side.
        if (wrapperItem != null && !TextUtils.isEmpty(wrapperItem.record.templateCode) && (wrapperItem.record.templateCode.equals("8001") || wrapperItem.record.templateCode.equals("8002") || wrapperItem.record.templateCode.equals("8003"))) {
            msgType = ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_SYSTEME;
        } else if (StringUtils.equals("11", templateId)) {
            msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_1_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_1_R;
        } else if (StringUtils.equals("14", templateId)) {
            msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_4_R;
        } else if (StringUtils.equals("712", templateId)) {
            msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_2_L : ChatMsgHelper.ChatMsgType.CHAT_TEMPLATE_ID_2_R;
        } else if (wrapperItem.record.bizType != null && wrapperItem.record.bizType.toUpperCase().startsWith("GIFTSHARE")) {
            msgType = ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_GIFT;
        } else {
            // Every other code, including 12, 13 and the two-hundreds, ends here with the generic
            // update pair split by side.
            msgType = isLeft ? ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_L : ChatMsgHelper.ChatMsgType.CHAT_MSG_UPDATE_R;
        }
        return msgType;
    }
}
