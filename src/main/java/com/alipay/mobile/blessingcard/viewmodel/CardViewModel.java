/*
 * Mutable view state for one card: the template and card models, display flags, counts and text,
 * with the template id read through the template model.
 */
package com.alipay.mobile.blessingcard.viewmodel;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;

public class CardViewModel {

    /**
     * PatchProxy.proxy consults this before each method body runs; when the proxy reports the call
     * as supported, its result is returned instead of the local logic.
     */
    public static ChangeQuickRedirect patchRedirect;
    public CardTemplateModel templateModel;
    public CardModel cardModel;

    public boolean isShared;
    public boolean isEnabled;
    public boolean isVisible;
    public boolean isScratchable;
    public boolean isReceived;


    public int count;
    public int amount;
    public String title;
    public String subtitle;
    public String message;
    public boolean isPlayed;
    public String imageUrl;
    /**
     * Starts as "card" on every new instance until a caller overwrites it.
     */
    public String cardType = "card";
    public boolean isOpened;
    public boolean isLiked;
    public boolean isExpired;

    public final String getTemplateId(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getTemplateId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns null instead of throwing when no template model has been assigned.
        return templateModel == null ? null : templateModel.getTemplateId();
    }

}
