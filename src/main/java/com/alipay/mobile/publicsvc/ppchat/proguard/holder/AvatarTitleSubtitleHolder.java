/*
 * Plain holder for a row's avatar image view plus its title and subtitle text views.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.holder;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public final class AvatarTitleSubtitleHolder {
    public APImageView avatar;
    public APTextView subtitle;
    public APTextView title;
}
