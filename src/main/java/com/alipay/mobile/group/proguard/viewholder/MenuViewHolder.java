package com.alipay.mobile.group.proguard.viewholder;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/** The views of a row of the group menu: its icon and name. */
public final class MenuViewHolder {
    public APImageView icon;
    public APTextView name;
}
