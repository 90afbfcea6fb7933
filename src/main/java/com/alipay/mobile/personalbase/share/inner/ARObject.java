/*
 * Plain data holder for the AR media kind. It reports TYPE_AR and checkArgs accepts any field
 * values. Its unSerialize leaves every field untouched, so callers must set the fields directly.
 */
package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage.ISocialMediaObject;

public class ARObject implements ISocialMediaObject{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String desc;
    public String coverFrame;
    public String arModel;
    public String arTypeLogo;
    public int type() {
        return ISocialMediaObject.TYPE_AR;
    }

    @Override
    public void unSerialize(Bundle bundle) {

    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
