package com.alipay.android.phone.businesscommon.clean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one row of the chat list, kept in the row's tag. */
final class ChatListItemHolder {
    TextView spaceText;
    TextView chatName;
    ImageView headIcon;
    CheckBox checkBox;
    LinearLayout chatItem;
    RelativeLayout checkBoxParent;
}
