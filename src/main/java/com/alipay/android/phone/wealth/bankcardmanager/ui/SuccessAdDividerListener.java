/*
 * Lays out the divider lines around the advertisement on the add-card success page when onShow is
 * called with true. For locale flags 1 to 3, each line is 160 dp wide; for flag 4, each is 145 dp.
 * In both cases the lines are vertically centered and pinned to the left and right edges with a 10
 * dp outer margin. Other flags keep the existing layout params. In every case the divider
 * container is then made visible. A false call changes nothing.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.mobile.framework.locale.LocaleHelper;

final class SuccessAdDividerListener implements APAdvertisementView.IonShowNotify {
    final AddBankCardSuccessActivity activity;

    SuccessAdDividerListener(AddBankCardSuccessActivity paramAddBankCardSuccessActivity) {
        this.activity = paramAddBankCardSuccessActivity;
    }

    public final void onShow(boolean paramBoolean) {
        if (paramBoolean) {
            int locale = LocaleHelper.getInstance().getAlipayLocaleFlag();
            View left = this.activity.dividerContainer.findViewById(R.id.divider_left);
            View right = this.activity.dividerContainer.findViewById(R.id.divider_right);
            RelativeLayout.LayoutParams lpLeft, lpRight;
            switch (locale) {
                case 1:
                case 2:
                case 3:
                    // Widths go through BankCardUtil.dipToPx and are truncated to int, while the
                    // height is a literal 1 pixel with no conversion.
                    lpLeft = new RelativeLayout.LayoutParams((int) BankCardUtil.dipToPx(160.0F), 1);
                    lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
                    lpLeft.setMargins((int) BankCardUtil.dipToPx(10.0F), 0, 0, 0);
                    left.setLayoutParams(lpLeft);
                    lpRight = new RelativeLayout.LayoutParams((int) BankCardUtil.dipToPx(160.0F), 1);
                    lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
                    lpRight.setMargins(0, 0, (int) BankCardUtil.dipToPx(10.0F), 0);
                    right.setLayoutParams(lpRight);
                    break;
                case 4:
                    lpLeft = new RelativeLayout.LayoutParams((int) BankCardUtil.dipToPx(145.0F), 1);
                    lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
                    lpLeft.setMargins((int) BankCardUtil.dipToPx(10.0F), 0, 0, 0);
                    left.setLayoutParams(lpLeft);
                    lpRight = new RelativeLayout.LayoutParams((int) BankCardUtil.dipToPx(145.0F), 1);
                    lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
                    lpRight.setMargins(0, 0, (int) BankCardUtil.dipToPx(10.0F), 0);
                    right.setLayoutParams(lpRight);
                    right.setLayoutParams(lpRight);
                    break;
            }
            this.activity.dividerContainer.setVisibility(View.VISIBLE);
        }
    }
}
