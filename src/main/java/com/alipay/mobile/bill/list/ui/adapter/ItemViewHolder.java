package com.alipay.mobile.bill.list.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.antui.amount.AUAmountTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.bill.list.ui.widget.SingleLineWrapLayout;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/** The views of one bill row, kept in the row's tag. */
final class ItemViewHolder {
    TextView billName;
    ImageView avatarIcon;
    AUAmountTextView billAmount;
    TextView timeInfo1;
    TextView timeInfo2;
    TextView billStatus;
    View listItem;
    View separateLine;
    TextView billTipInfo;
    APCircleImageView memberLevelIcon;
    SingleLineWrapLayout itemTags;
    APTextView categoryTextView;
    AUIconView moreIcon;
}
