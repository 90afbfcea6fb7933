/*
 * Extends the multi-image holder with a star rating and target fields, and overrides type() to
 * report TYPE_APPRAISE_MULTI_IMAGE instead of TYPE_MULTI_IMAGE.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;

import java.util.ArrayList;

public class AppraiseMultiImageObject extends MultiImageObject {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to -1 when no rating is assigned.
     */
    public double starValue = -1d;
    public ArrayList<ImageObject> multiImages = new ArrayList<ImageObject>();
    
    public String targetName;
    public String targetLink;

    @Override
    public int type() {
        return TYPE_APPRAISE_MULTI_IMAGE;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
    @Override
    public void unSerialize(Bundle bundle) {}
}
