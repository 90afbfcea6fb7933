/*
 * Bundles the text, image, link and price fields of a group-shopping share as public strings under
 * TYPE_GROUP_SHOPPING. checkArgs accepts any contents and unSerialize reads nothing from the
 * Bundle, so every field stays null until set directly.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class GroupShoppingObject implements ISocialMediaObject{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String imageUrl;

    public String desc;

    public String title;

    public String linkUrl;

    public String appName;

    public String price;

    public String priceFormatter;

    public String appDesc;

    public int type() {
        return ISocialMediaObject.TYPE_GROUP_SHOPPING;
    }

    @Override
    public void unSerialize(Bundle bundle) {

    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
