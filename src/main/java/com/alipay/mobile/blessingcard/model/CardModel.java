/*
 * Wraps one card from the service, stored as either a CardModelVoPB or a FiveCardModelVoPB, along
 * with its CardDescVoPB. The constructor keeps at most one of the two card objects and prefers the
 * five-card one, which it tags with the fixed template id "dfu". Every query then branches on
 * which field is set. The type checks, matched on template id, feed getCardId, getTemplateId,
 * isValid (delegated to CardHelper) and the labels built by toString.
 */
package com.alipay.mobile.blessingcard.model;

import android.text.TextUtils;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardDescVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.FiveCardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.helper.CardHelper;

public class CardModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    public CardModelVoPB normalCard;
    /**
     * The constructor never sets this; callers assign it afterwards. toString reports it ahead of
     * every other card kind.
     */
    public boolean isFakeFusionCard = false; // 是否是伪合成卡
    public FiveCardModelVoPB wufuCard;
    public CardDescVoPB cardDescVoPB;
    /** 合成卡的模板id */
    public String fusionCardTemplateId;

    public CardModel(CardModelVoPB normalCard, FiveCardModelVoPB wufuCard, CardDescVoPB cardDescVoPB){
        // When both cards are passed, normalCard is dropped and stays null. When neither is
        // passed, both stay null: getCardId and getTemplateId then return "" and isPlaceHolder
        // returns false.
        if (wufuCard != null) {
            this.wufuCard = wufuCard;
            fusionCardTemplateId = "dfu";
        }else if (normalCard != null) {
            this.normalCard = normalCard;
        }
        this.cardDescVoPB = cardDescVoPB;
    }

    //判断是否可刮卡，根据BE的字段，如果刮过卡，则下面scartched字段为true
    public boolean canScratch() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canScratch()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        // scratched is a nullable Boolean. Null counts as not scratchable, so only an explicit
        // false on a card with template 1001 to 1005 returns true.
        return isNormalCard() ? (normalCard.scratched != null && !normalCard.scratched) : false;
    }

    public String getCardId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCardId()", new Class[0], String.class);
		if(result.isSupported){
			return (String) result.result;
		}
        // Never returns null: a missing id on either card type yields an empty string.
        if (isWuFuCard()) {
            return wufuCard.fiveCardId != null ? wufuCard.fiveCardId : "";
        }
        return normalCard != null ? (normalCard.cardId != null ? normalCard.cardId : "") : "";
    }

    public boolean isPlaceHolder() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isPlaceHolder()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        // normalCard is checked first. A card object whose id is null or empty is a placeholder; a
        // model with no card object is not.
        return normalCard != null ? TextUtils.isEmpty(normalCard.cardId) : (wufuCard != null ? TextUtils.isEmpty(wufuCard.fiveCardId) : false);
    }

    public boolean isNormalCard() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isNormalCard()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        // Only these five template ids count as normal. A null template id is excluded, and so are
        // 2001, 3001 and 4001, which the other checks match.
        return normalCard != null && ("1001".equals(normalCard.cardTemplateId) || "1002".equals(normalCard.cardTemplateId)
									|| "1003".equals(normalCard.cardTemplateId) || "1004".equals(normalCard.cardTemplateId) || "1005".equals(normalCard.cardTemplateId))
				? true : false;
    }

    public boolean isHuahuaCard() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isHuahuaCard()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        return normalCard != null ? TextUtils.equals(normalCard.cardTemplateId, "4001") : false;
    }

    public boolean isZhanZhanCard() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isZhanZhanCard()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        return normalCard != null ? TextUtils.equals(normalCard.cardTemplateId, "3001") : false;
    }

    public boolean isHuaHuaCardPlaceHolder() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isHuaHuaCardPlaceHolder()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        // isHuahuaCard has already ensured normalCard is non-null before cardId is read.
        return isHuahuaCard() ?  TextUtils.isEmpty(normalCard.cardId) : false;
    }

    public boolean isWanNengCard() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isWanNengCard()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        // The wufuCard test excludes a model that holds both cards, which can only happen if the
        // public fields are assigned after construction.
        return !isWuFuCard() && normalCard != null && TextUtils.equals(normalCard.cardTemplateId, "2001");
    }

    public String getTemplateId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTemplateId()", new Class[0], String.class);
		if(result.isSupported){
			return (String) result.result;
		}
        if (isWuFuCard()) {
        	// For a five-card model the id is the constructor's fixed value, not read from
        	// wufuCard. On the normal path a null cardTemplateId is returned as null.
        	return fusionCardTemplateId;
        }
        return normalCard != null ? normalCard.cardTemplateId : "";
    }

    public boolean isWuFuCard() {
    	return wufuCard != null;
    }

    public boolean isValid() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isValid()", new Class[0], Boolean.TYPE);
		if(result.isSupported){
			return ((Boolean) result.result).booleanValue();
		}
        // The choice depends only on wufuCard. With neither card set, CardHelper.isValidCard
        // receives a null normalCard.
        return isWuFuCard() ? CardHelper.isValidCard(wufuCard) : CardHelper.isValidCard(normalCard);
    }

    @Override
    public String toString() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
		if(result.isSupported){
			return (String) result.result;
		}
        // Order matters. A card matching several checks gets the first label: fake fusion, then
        // templates 2001, 4001 and 3001, then the five-card label, and the normal or placeholder
        // label last.
        if (isFakeFusionCard) {
            return "[伪合成卡]";
        }
        if (isWanNengCard()) {
            return "[万能卡:" + normalCard.cardId + "]";
        }
        if (isHuahuaCard()) {
            return "[花花卡:" + normalCard.cardId + "]";
        }
        if (isZhanZhanCard()) {
            return "[沾沾卡:" + normalCard.cardId + "]";
        }
        if (isWuFuCard()) {
            // An empty fiveCardId gives the generic fusion label instead of showing an id.
            return !TextUtils.isEmpty(wufuCard.fiveCardId) ? "[五福卡:" + getCardId() + "]" : "[合成卡]";
        }
        return isPlaceHolder() ? "[普通卡占位:" + getTemplateId() + "]" :"[普通卡:" + getTemplateId() + "]";
    }
}
