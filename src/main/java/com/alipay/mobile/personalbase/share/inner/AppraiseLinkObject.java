/*
 * Carries a link plus a star rating as public fields and reports TYPE_APPRAISE_LINK. checkArgs
 * always passes and unSerialize reads nothing from the Bundle, so callers fill the fields
 * themselves.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class AppraiseLinkObject implements ISocialMediaObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to -1 when no rating is assigned.
     */
    public double starValue = -1d;
    public String linkUrl;
    public String linkDesc;
    public String linkThumbUrl;
    public String linkTitle;
    public String linkSubTitle;
    
    public String targetName;
    public String targetLink;

    @Override
    public int type() {
        return TYPE_APPRAISE_LINK;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }

    @Override
    public void unSerialize(Bundle bundle) {
    }
}
