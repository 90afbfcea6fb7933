/*
 * Chat message model that extends CommonMediaInfo with public fields for the many kinds of card a
 * templated message can carry, most of them optional. Its methods choose between the plain message
 * text in m and a translation taken from textInfo. The choice depends on whether
 * SingleChoiceManager treats the given view as a translate card. Every method first calls
 * PatchProxy.proxy with the static changeQuickRedirect and returns the proxy result when it is
 * marked isSupported.
 */
package com.alipay.mobile.chatapp.model;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.util.SingleChoiceManager;
import com.alipay.mobile.personalbase.share.ui.Ui;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.BackgroundCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.BirthdayCardInfo;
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

/**
 * @ClassName: ChatMsgTemplateData
 * @Description: 模板类化消息
 */
public class ChatMsgTemplateData extends CommonMediaInfo {
    /**
     * Shared by all PatchProxy.proxy calls below; when a result is marked isSupported, the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1;
    public String appDesc;
    public String bizDesc;
    public String messageText;
    public String subTitle;
    public String appLogo;
    public String appName;
    public String appTypeLogo;
    public String bgColor;
    public String bgImageAndroid;
    public String bizImage;
    public String desc;
    public EmotionMediaInfo emotion;
    public String highlight;
    public String icon;
    public String image;
    public String message;
    public String m;
    public String min_version;
    public String version;
    public String price;
    public String priceFormatter;
    public String ignoreId;
    public TextMediaInfo textInfo;
    public String title;
    public String topTitle;
    public String midTitle;
    public String v;
    public VideoMediaInfo videoMediaInfo;
    public String img;
    public String i;
    public VoiceMediaInfo voice;
    public String voiceOverText;
    public String receiverActionName;
    public String senderActionName;
    public long revertTime;
    public TransferMediaInfo mTransferMediaInfo;
    public NameCardMediaInfo mNameCardMediaInfo;
    public GameMediaInfo mGameInfo;
    public FundMediaInfo mFundMediaInfo;
    public LBSCardMediaInfo mLBSCardMediaInfo;
    public StockMediaInfo mStockInfo;
    public MiniProgramMediaInfo mMiniProgramMediaInfo;//小程序卡片
    public MiniProgramMediaInfo mShortMiniProgramMediaInfo;
    public TaobaoGoodsMediaInfo mTaobaoMediaInfo;
    public ImageMediaInfo mImageMediaInfo;
    public Ui ui;
    public String thumb;
    public String liveId;//直播间id
    public String score;
    public BackgroundCardMediaInfo mBackgroundCardMediaInfo;

    public BirthdayCardInfo mBirthdayCardInfo;

    /**
     * Apart from a proxied result, it never returns null: for example, a textInfo with
     * showTranslateResult "y" or null yields "", and only "Y" lets the stored translation through.
     */
    public String getTranslateResult() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTranslateResult()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // "Y".equals is used so that a null showTranslateResult simply counts as not shown.
        if (this.textInfo == null || !"Y".equals(this.textInfo.showTranslateResult)) {
            return "";
        }
        // A shown translation that has not been filled in also becomes "", so callers cannot tell
        // it apart from a hidden one.
        return this.textInfo.translateResult != null ? this.textInfo.translateResult : "";
    }

    /**
     * The viewHolder decides the text source: a translate card gets getTranslateResult(), which
     * may be "", and any other view gets m, which may be null.
     */
    public String getWholeTemplate1Text(View viewHolder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, "getWholeTemplate1Text(android.view.View)", new Class[]{View.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // m is read before the check but is returned only in the non-translate branch.
        String text = this.m;
        return SingleChoiceManager.isTranslateCard(viewHolder) ? getTranslateResult() : text;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Covers only some of the fields; null values appear as "null", and nested media objects
        // use their own toString.
        return "ChatMsg [message=" + this.m + ", voice=" + this.voice + ", emotion=" + this.emotion + ", image=" + this.image + ", bizImage=" + this.bizImage + ", topTitle=" + this.topTitle + ", midTitle=" + this.midTitle + ", highlight=" + this.highlight + ", title=" + this.title + ", desc=" + this.desc + ", thumb=" + this.thumb + ", i=" + this.i + "]";
    }
}
