/*
 * Plain holder pairing a row's avatar image view with its title text view.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.holder;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public final class AvatarTextHolder {
    public APImageView avatar;
    public APTextView title;
}
