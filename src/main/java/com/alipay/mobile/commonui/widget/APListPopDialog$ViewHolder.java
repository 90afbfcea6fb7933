package com.alipay.mobile.commonui.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the row's views so a recycled row does not look them up again.
 */
class APListPopDialog$ViewHolder
{
  ImageView iconView;
  RelativeLayout itemBg;
  TextView nameView;
  ImageView stateView;
}
