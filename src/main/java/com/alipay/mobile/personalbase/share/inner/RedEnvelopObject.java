/*
 * Carries image bytes, a link, a gift type and size fields for the red-envelope kind, with a
 * separate iOS image and dimensions, under TYPE_RED_ENVELOP. checkArgs accepts any contents and
 * unSerialize reads nothing, so the fields must be assigned directly.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class RedEnvelopObject implements ISocialMediaObject{
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte[] reBgImage;
    public byte[] imageByte;
    public String giftType;
    public String linkUrl;
    public String desc;
    public String image;
    public String iOSImage;
    public int iOSHeight;
    public int iOSWidth;
    public boolean mergeRedBgColor;
    public int width;
    public int height;
    
    public int type() {
        return ISocialMediaObject.TYPE_RED_ENVELOP;
    }

    @Override
    public void unSerialize(Bundle bundle) {

    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
