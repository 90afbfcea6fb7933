/*
 * Describes one virtual transit card as serializable display, configuration and card-model data. A
 * card's identity is its card type plus the number in its first card model. hasCardNo guards
 * getCardNo, and equals relies on both.
 */
package com.alipay.android.phone.wallet.buscode.dao;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VirtualCardInfo implements Serializable {

    public String           cardType;
    public String           cardTitle;
    public boolean          nfcSupported;
    public List<IconConfig> iconConfig;
    public StyleConfig      styleConfig;
    public DynamicConfig    dynamicConfig;

    public List<String>    downgradedFunctions;
    public List<CardModel> cardModels;
    public List<CardScene> cardScenes;
    public ExtInfo         extInfo;
    public WalletConfig    walletConfig;

    /**
     * Two cards are equal only when their types match and both carry the same non-empty first card
     * number. For example, two cards of one type with empty cardModels compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VirtualCardInfo)) {
            return false;
        }
        VirtualCardInfo cardInfo = (VirtualCardInfo) obj;
        return cardInfo.cardType.equals(cardType) && cardInfo.hasCardNo() && hasCardNo()
               && TextUtils.equals(cardInfo.getCardNo(), getCardNo());
    }

    /**
     * Returns the first card model's number, or null when hasCardNo is false. Card models after
     * the first are never read.
     */
    public String getCardNo() {
        return hasCardNo() ? cardModels.get(0).cardNo : null;
    }

    /**
     * True only when cardModels is non-null and non-empty, and its first entry has a number that
     * is neither null nor empty.
     */
    public boolean hasCardNo() {
        return null != cardModels && cardModels.size() > 0 && !TextUtils.isEmpty(cardModels.get(0).cardNo);
    }

    /**
     * Of each CardModel, this class reads the cardNo of index 0 only.
     */
    public static class CardModel implements Serializable {
        public String cardNo;
    }

    public static class CardScene implements Serializable {
        public String cardType;
        public String subSceneCode;
        public String extInfo;
    }

    public static class IconConfig implements Serializable {
        public String icon;
        public String subTitle;
        public String action;
        public String imaspCode;
    }

    public static class StyleConfig implements Serializable {
        public String logoUrl;
        public String imageUrl;
        public String codeLogo;
    }

    public static class DynamicConfig implements Serializable {
        public String bubble;
    }

    public static class ExtInfo implements Serializable {
        public String cardHistoryRecordUrl;
        public String cardDetailUrl;
        public String cardApplyUrl;
        public String cardServiceScopeUrl;
        public String cardDescText;
        public String showResult;
        public String showQRResult;
        public String showOrderResult;
        public String showResultPollingSec;
        public String showResultPollingMaxSec;
        public String showQRResultPollingSec;
        public String showQRResultPollingMaxSec;
        public String showOrderResultPollingSec;
        public String showOrderResultPollingMaxSec;

    }

    public static class WalletConfig implements Serializable {
        public String QR_MG_TIM;
        public String QR_MR_SEC;
        public String QR_OG_TIM;
        public String QR_AR_SEC;
    }
}
