/*
 * Wraps a stored chat message for display. Construction takes a ChatMsgObj and decodes its JSON
 * templateData into a ChatMsgTemplateData, choosing the typed media class by templateCode. Shared
 * steps then copy the ignoreId extension, a non-empty min_version, and the voice-over text and app
 * name onto that template data, and set hasVoiceOverText. Callers set the app version with
 * setAppVersion before isNewVersion compares it with the stored min_version. Equality and hash
 * code follow the wrapped record, and several methods first ask PatchProxy.proxy for a result and
 * return it when it reports the call as supported.
 */
package com.alipay.mobile.chatapp.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.util.JsonUtil;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.BackgroundCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.BirthdayCardInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CommonMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.FundMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MiniProgramMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.NameCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.StockMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TaobaoGoodsMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TransferMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;

import java.io.Serializable;

public class ChatMsgWrapperItem implements Serializable {
    /**
     * Shared static handle passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * Set by convert2ChatMsgWrapper and stays null only with the no-argument constructor; equals
     * and hashCode are based on it.
     */
    public ChatMsgObj record;

    /**
     * Source for getDisPlayName and getHeadImg, which return null while it is unset; here only the
     * two-argument constructor assigns it.
     */
    public ContactAccount account;

    //消息是否需要展示时间
    public boolean ifShowtime = false;

    //消息需要隐藏时间
    public boolean mustGoneTime = false;

    /**
     * Decoded template data. It can be null when the default branch's JSON parse yields null, and
     * the later decode steps, getters and isNewVersion all check for that.
     */
    public ChatMsgTemplateData chatMsgTemplateData;

    /**
     * Set true only when the template JSON carries a non-empty voiceOverText.
     */
    public boolean hasVoiceOverText = false;

    /**
     * Dotted version string that isNewVersion compares against min_version; while it is null or
     * empty, that method returns false.
     */
    public String mAppVersion;

    public String tUserType;
    //消息是阅后即焚消息
    public FireModeMsgState fireModeMsgState = new FireModeMsgState(false, 0, false);

    /**
     * Leaves record and chatMsgTemplateData null, so the getters return their fallback values and
     * equals falls back to identity.
     */
    public ChatMsgWrapperItem() {

    }

    public ChatMsgWrapperItem(ChatMsgObj record) {
        convert2ChatMsgWrapper(record);
    }

    /**
     * account is assigned after decoding, so the decode steps never see it.
     */
    public ChatMsgWrapperItem(ChatMsgObj record, ContactAccount account) {
        convert2ChatMsgWrapper(record);
        this.account = account;
    }

    public String getDisPlayName() {
        // When PatchProxy.proxy reports isSupported, its result is returned in place of the
        // account lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDisPlayName()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account != null ? account.getDisplayName() : null;
    }

    public String getHeadImg() {
        return account != null ? account.headImageUrl : null;
    }


    private void convert2ChatMsgWrapper(ChatMsgObj record) {
        // The whole conversion runs only when PatchProxy does not report the call as supported.
        // record must be non-null, because templateCode is read from it with no check.
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, "convert2ChatMsgWrapper(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported) {
            this.record = record;

            // Holds the parsed object whose min_version is copied later. It stays null for the
            // background card, mini program, transfer and birthday card codes, so no min_version
            // is copied for those.
            CommonMediaInfo info = null;
            if ("12".equals(this.record.templateCode) ||
                    "812".equals(this.record.templateCode) ||
                    "712".equals(this.record.templateCode)) {

                // Voice codes 12, 812 and 712 share one parse, and a fresh ChatMsgTemplateData
                // carries only the voice field.
                VoiceMediaInfo voice = JsonUtil.jsonToObject(this.record.templateData, VoiceMediaInfo.class);
                info = voice;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.voice = voice;
            } else if ("11".equals(this.record.templateCode)) {
                TextMediaInfo textInfo = JsonUtil.jsonToObject(this.record.templateData, TextMediaInfo.class);
                info = textInfo;
                // Text messages parse the same JSON twice, once as TextMediaInfo and once as the
                // template data itself; an empty instance is used if the second parse yields null,
                // so textInfo can still be attached.
                chatMsgTemplateData = JsonUtil.jsonToObject(this.record.templateData, ChatMsgTemplateData.class);
                if (chatMsgTemplateData == null) {
                    chatMsgTemplateData = new ChatMsgTemplateData();
                }
                chatMsgTemplateData.textInfo = textInfo;
            } else if ("13".equals(this.record.templateCode)) {
                EmotionMediaInfo emotion = (EmotionMediaInfo) JSONObject.parseObject(this.record.templateData, EmotionMediaInfo.class);
                info = emotion;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.emotion = emotion;
            } else if ("17".equals(this.record.templateCode)) {
                NameCardMediaInfo mediaInfo = (NameCardMediaInfo) JSONObject.parseObject(this.record.templateData, NameCardMediaInfo.class);
                info = mediaInfo;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mNameCardMediaInfo = mediaInfo;
            } else if ("16".equals(this.record.templateCode)) {
                LBSCardMediaInfo mediaInfo = (LBSCardMediaInfo) JSONObject.parseObject(this.record.templateData, LBSCardMediaInfo.class);
                info = mediaInfo;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mLBSCardMediaInfo = mediaInfo;
            } else if ("19".equals(this.record.templateCode) || "25".equals(this.record.templateCode)
                    || "819".equals(this.record.templateCode) || "825".equals(this.record.templateCode)
                    || "20".equals(this.record.templateCode) || "820".equals(this.record.templateCode)) {
                // Six codes (19, 25, 819, 825, 20, 820) all decode as VideoMediaInfo.
                VideoMediaInfo mediaInfo = (VideoMediaInfo) JSONObject.parseObject(this.record.templateData, VideoMediaInfo.class);
                info = mediaInfo;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.videoMediaInfo = mediaInfo;
            } else if ("14".equals(this.record.templateCode) || "814".equals(this.record.templateCode)) {
                ImageMediaInfo imageMedia = (ImageMediaInfo) JSONObject.parseObject(this.record.templateData, ImageMediaInfo.class);
                info = imageMedia;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mImageMediaInfo = imageMedia;
            } else if ("120".equals(this.record.templateCode)) {
                StockMediaInfo stockMediaInfo = (StockMediaInfo) JSONObject.parseObject(this.record.templateData, StockMediaInfo.class);
                info = stockMediaInfo;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mStockInfo = stockMediaInfo;
            } else if ("121".equals(this.record.templateCode)) {
                TaobaoGoodsMediaInfo goodMediaInfo = (TaobaoGoodsMediaInfo) JSONObject.parseObject(this.record.templateData, TaobaoGoodsMediaInfo.class);
                info = goodMediaInfo;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mTaobaoMediaInfo = goodMediaInfo;
            } else if ("122".equals(this.record.templateCode)) {
                FundMediaInfo fundMediaInfo = (FundMediaInfo) JSONObject.parseObject(this.record.templateData, FundMediaInfo.class);
                info = fundMediaInfo;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mFundMediaInfo = fundMediaInfo;
            } else if ("211".equals(this.record.templateCode)
                    || "107".equals(this.record.templateCode)
                    || "117".equals(this.record.templateCode)
                    || "118".equals(this.record.templateCode)) {
                // These four codes decode as BackgroundCardMediaInfo, and info is left null here.
                BackgroundCardMediaInfo cardMediaInfo = (BackgroundCardMediaInfo) JSONObject.parseObject(this.record.templateData, BackgroundCardMediaInfo.class);
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mBackgroundCardMediaInfo = cardMediaInfo;
            } else if ("21".equals(this.record.templateCode)
                    || "22".equals(this.record.templateCode)
                    || "23".equals(this.record.templateCode)) {
                GameMediaInfo game = (GameMediaInfo) JSONObject.parseObject(this.record.templateData, GameMediaInfo.class);
                info = game;
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mGameInfo = game;
            } else if ("1102".equals(this.record.templateCode)) {
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mMiniProgramMediaInfo = (MiniProgramMediaInfo) JSONObject.parseObject(this.record.templateData, MiniProgramMediaInfo.class);
            } else if ("1104".equals(this.record.templateCode)) {
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mShortMiniProgramMediaInfo = (MiniProgramMediaInfo) JSONObject.parseObject(this.record.templateData, MiniProgramMediaInfo.class);
            } else if ("109".equals(this.record.templateCode)) {
                chatMsgTemplateData = new ChatMsgTemplateData();
                chatMsgTemplateData.mTransferMediaInfo = (TransferMediaInfo) JSONObject.parseObject(this.record.templateData, TransferMediaInfo.class);
            } else if ("9003".equals(this.record.templateCode)) {
                // As with text, the birthday card keeps the fields parsed directly into
                // ChatMsgTemplateData and adds the BirthdayCardInfo parse on top.
                chatMsgTemplateData = JsonUtil.jsonToObject(this.record.templateData, ChatMsgTemplateData.class);
                if (chatMsgTemplateData == null) {
                    chatMsgTemplateData = new ChatMsgTemplateData();
                }
                chatMsgTemplateData.mBirthdayCardInfo = (BirthdayCardInfo) JSONObject.parseObject(this.record.templateData, BirthdayCardInfo.class);
            } else {
                // Any other code parses straight into ChatMsgTemplateData, which also serves as
                // info; if the parse yields null, every step below is skipped.
                chatMsgTemplateData = JsonUtil.jsonToObject(this.record.templateData, ChatMsgTemplateData.class);
                info = chatMsgTemplateData;
            }

            if (chatMsgTemplateData != null) {
                // Taken from the record's extension values, not from templateData.
                chatMsgTemplateData.ignoreId = record.queryExtendValue("ignoreId");
            }

            // Copied only when non-empty, so an empty value never overwrites a min_version the
            // template data already parsed on its own.
            if((chatMsgTemplateData != null && info != null) && (!TextUtils.isEmpty(info.min_version))){
                chatMsgTemplateData.min_version = info.min_version;
            }

            if (chatMsgTemplateData != null) {
                // templateData is parsed once more as ChatVoiceOver to read voiceOverText and
                // appName, whatever the template type.
                ChatVoiceOver chatVoiceOver = JsonUtil.jsonToObject(this.record.templateData, ChatVoiceOver.class);
                if ((chatVoiceOver != null)) {
                    if (!TextUtils.isEmpty(chatVoiceOver.voiceOverText)) {
                        chatMsgTemplateData.voiceOverText = chatVoiceOver.voiceOverText;
                        hasVoiceOverText = true;
                    }
                    if (!TextUtils.isEmpty(chatVoiceOver.appName)) {
                        chatMsgTemplateData.appName = chatVoiceOver.appName;
                    } else {
                        // An empty appName is stored as "", so after a successful parse the field
                        // is never null.
                        chatMsgTemplateData.appName = "";
                    }
                }
            }
        }
    }


    public String getShowTranslateResult() {
        // Falls back to "N" when there is no text info, for example for voice or image messages.
        if (chatMsgTemplateData != null && chatMsgTemplateData.textInfo != null) {
            return chatMsgTemplateData.textInfo.showTranslateResult;
        }
        return "N";
    }

    public String getAppName() {
        // Returns "" when the template data or its appName is missing.
        if (chatMsgTemplateData != null && chatMsgTemplateData.appName != null) {
            return chatMsgTemplateData.appName;
        }
        return "";
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // The hash is 31 plus the record's hash, or 31 when record is null, so items wrapping
        // equal records hash alike, as equals expects.
        int result = 31;
        result += record == null ? 0 : record.hashCode();
        return result;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public boolean isNewVersion() {
        boolean newVersion = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isNewVersion()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (this.chatMsgTemplateData != null) {
            String min_version = this.chatMsgTemplateData.min_version;
            // Both versions must be non-empty, otherwise the result stays false.
            if (!(TextUtils.isEmpty(this.mAppVersion) || TextUtils.isEmpty(min_version))) {
                String[] currentVersion = this.mAppVersion.split("\\.");
                String[] msgVersion = min_version.split("\\.");
                if (currentVersion.length > 0 && msgVersion.length > 0) {
                    int i = 0;
                    while (true) {
                        // Compares at most the first three parts and stops at the shorter array.
                        // Example: app 10.2.3 against min_version 10.3.0 gives part 0 equal, then
                        // part 1 with 3 > 2, so true. App 10.2 against 10.2.1 stops after two
                        // equal parts and returns false.
                        if (i >= currentVersion.length || i >= msgVersion.length || i >= 3) {
                            break;
                        } else if (Integer.parseInt(msgVersion[i]) > Integer.parseInt(currentVersion[i])) {
                            newVersion = true;
                            break;
                        } else if (Integer.parseInt(msgVersion[i]) < Integer.parseInt(currentVersion[i])) {
                            // 当前版本在此位已更高，后续位无需比较
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
        }
        return newVersion;
    }

    /**
     * Replaces the whole state object, and a null argument is stored as given.
     */
    public void setFireModeMsgState(FireModeMsgState state) {
        this.fireModeMsgState = state;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // Prints only the record and the template data; account and flags are left out.
        sb.append("ChatMsgItem [").append("record=").append(this.record).append(", chatMsg=").append(this.chatMsgTemplateData).append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // With a non-null record, two items are equal when their records are equal, whatever their
        // account or flags; otherwise Object.equals applies.
        if (o != null && o instanceof ChatMsgWrapperItem && this.record != null) {
            return this.record.equals(((ChatMsgWrapperItem) o).record);
        }
        return super.equals(o);
    }
}
