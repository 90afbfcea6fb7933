/*
 * Row view for one account's monthly totals. It looks up the AccountInfo for data.accountUuid in
 * the memory cache and, if found, sets the icon, title, optional subtitle and icon background
 * colour. It then writes the signed income and expense amounts, defaulting missing ones to zero.
 * If the account is not cached, only the two amounts are updated and the other views keep their
 * earlier content.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.util.ImageServiceUtil;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.beehive.util.BankCardColorUtil;

import java.math.BigDecimal;

public class TallyMonthBillItemAccount extends RelativeLayout {
    protected ImageView        icon;
    protected RelativeLayout   iconBackground;
    protected TextView         inAmount;
    protected TextView         outAmount;
    protected TextView         accountSubTitle;
    protected TextView         accountTitle;

    public TallyMonthBillItemAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TallyMonthBillItemAccount(Context context) {
        super(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // init View.
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        outAmount = (TextView) findViewById(R.id.outAmount);
        accountTitle = (TextView) findViewById(R.id.accountTitle);
        icon = (ImageView) findViewById(R.id.icon);
        inAmount = (TextView) findViewById(R.id.inAmount);
        accountSubTitle = (TextView) findViewById(R.id.accountSubTitle);
        iconBackground = (RelativeLayout) findViewById(R.id.icon_container);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    ///////////////////////////////////////////////////////////////////////////
    // set content data.
    ///////////////////////////////////////////////////////////////////////////
    public void setContentData(Context context, MonthStatistic data) {
        AccountInfo myAccount = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(data.accountUuid);
        if (myAccount != null) {
            String iconId = myAccount.getIconId();
            String iconUrl = myAccount.getIconUrl();
            // A remote icon URL takes precedence, with the default bank drawable passed as the
            // placeholder. Failing that, a local resource is looked up by icon id, and if both are
            // empty the icon is not touched.
            if (!TextUtils.isEmpty(iconUrl)) {
                Drawable bankDefultDrawable = getResources().getDrawable(com.alipay.mobile.ui.R.drawable.bank_default);
                ImageServiceUtil.getInstance().displayImage(icon, iconUrl, bankDefultDrawable);
            } else if (!TextUtils.isEmpty(iconId)) {
                icon.setImageResource(TallyUtil.getAccountIconRes(iconId));
            }
            accountTitle.setText(myAccount.getName());
            // The subtitle is cleared explicitly when there is no sub-name, so earlier text cannot
            // linger.
            boolean showSubName = !TallyUtil.isEmptyString(myAccount.getSubName());
            if (showSubName) {
                accountSubTitle.setText(TallyUtil.getAccountSubName(context, myAccount));
            } else {
                accountSubTitle.setText("");
            }

            // The Alipay account with the DEFAULT out key overrides the title and subtitle just
            // set with fixed strings.
            if ("ALIPAY".equalsIgnoreCase(myAccount.getAccountType())
                && "DEFAULT".equalsIgnoreCase(myAccount.getAccountOutKey())) {
                accountTitle.setText(R.string.tally_no_category);
                accountSubTitle.setText(R.string.tally_default_accout);
            }

            // Visibility is decided after the override, so that fixed subtitle is shown.
            if (TextUtils.isEmpty(accountSubTitle.getText())) {
                accountSubTitle.setVisibility(GONE);
            } else {
                accountSubTitle.setVisibility(VISIBLE);
            }
            String bankIconId = myAccount.getIconId();
            int colors = 0;
            // && binds tighter than ||, so this is true when the icon id is "ALIPAY", or when the
            // type is ALIPAY and the out key is not DEFAULT. The DEFAULT Alipay account with any
            // other icon id takes the bank colour branch.
            boolean isHuabei = ("ALIPAY".equals(bankIconId) || "ALIPAY".equalsIgnoreCase(myAccount.getAccountType())
                                && !"DEFAULT".equalsIgnoreCase(myAccount.getAccountOutKey()));
            if (isHuabei && getContext() != null) {
                colors = getContext().getResources().getColor(R.color.account_blue_2_color);
            } else {
                int rgb = BankCardColorUtil.getBankColor(bankIconId);
                // Rebuilding through Color.rgb keeps only the low 24 bits and forces full alpha.
                // For example, 0x1677FF gives red 0x16, green 0x77 and blue 0xFF, fully opaque.
                colors = Color.rgb((rgb & 0xFF0000) >> 16, ((rgb & 0xFF00) >> 8), (rgb & 0xFF));

            }
            iconBackground.setBackgroundColor(colors);
        }
        // A null amount is replaced with zero in the passed MonthStatistic itself, so the caller's
        // object is changed as well as the display.
        if (data.inAmount == null) {
            data.inAmount = BigDecimal.ZERO;
        }
        inAmount.setText(TallyUtil.formatMoneySigned(data.inAmount, TallyConst.TALLYCLASS.INCOME));
        if (data.outAmount == null) {
            data.outAmount = BigDecimal.ZERO;
        }
        outAmount.setText(TallyUtil.formatMoneySigned(data.outAmount, TallyConst.TALLYCLASS.EXPENSE));
    }
}
