package com.alipay.mobile.personalbase.share.inner;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.personalbase.share.ShareConstants;

/** Plain text payload, TYPE_TEXT. */
public class TextObject implements SocialMediaMessage.ISocialMediaObject {
    public String text;

    @Override
    public int type() {
        return TYPE_TEXT;
    }

    @Override
    public void unSerialize(Bundle bundle) {
        text = bundle.getString(ShareConstants.EXTRA_TEXT_OBJECT_TEXT);
    }

    /** A text share needs some text. */
    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(text);
    }
}
