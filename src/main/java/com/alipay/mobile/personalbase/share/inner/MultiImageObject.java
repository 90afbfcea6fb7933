/*
 * Groups several ImageObject entries in one list under TYPE_MULTI_IMAGE and serves as the parent
 * of the appraisal variant. fromJson rebuilds it when the type code is TYPE_MULTI_IMAGE.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

import java.util.ArrayList;

public class MultiImageObject implements ISocialMediaObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty list, so callers can add images without creating one.
     */
    public ArrayList<ImageObject> multiImages = new ArrayList<ImageObject>();

    public int type() {
        return TYPE_MULTI_IMAGE;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }

    @Override
    public void unSerialize(Bundle bundle) {

    }
}
