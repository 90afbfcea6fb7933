/*
 * Header row for a bank card that inflates a fixed layout into itself, exposes the inner views
 * through getters, and fills them from a CreditCardInfo via BankCardUtils.bindCardHeader. The
 * showRightView flag both toggles the right-hand text and is handed to the binder, so it should be
 * set before setCardInfo. Setting it later changes visibility but does not rebind the card. The
 * showRemark flag is only stored here and read back.
 */
package com.alipay.ccrapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;

public class BankCardHeaderView extends RelativeLayout {

    protected TextView leftText;
    protected ImageView logoImage;
    private TextView nameText;
    private TextView remarkText;
    private TextView separatorText;
    private TextView tailText;
    protected TextView rightText;

    private CreditCardInfo cardInfo;
    private boolean showRightView;
    private boolean showRemark;

    /**
     * Both shorter constructors chain down to the three-argument one, passing null attributes and
     * style 0, so inflation happens once per instance.
     */
    public BankCardHeaderView(Context context) {
        this(context, null);
    }

    public BankCardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the inflated layout its children, which lets the
        // findViewById calls below locate them.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.bankcard_header, this, true);

        leftText = (TextView) findViewById(ResourceIds.ViewIds.left_text);
        nameText = (TextView) findViewById(ResourceIds.ViewIds.name_text);
        separatorText = (TextView) findViewById(ResourceIds.ViewIds.separator_text);
        tailText = (TextView) findViewById(ResourceIds.ViewIds.tail_text);
        logoImage = (ImageView) findViewById(ResourceIds.ViewIds.logo_img);
        rightText = (TextView) findViewById(ResourceIds.ViewIds.right_text);
        remarkText = (TextView) findViewById(ResourceIds.ViewIds.remark_text);

        // 初始化现实default隐藏
        setShowRightView(false);
        setShowRemark(true);
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public ImageView getLogoImageView() {
        return logoImage;
    }

    public TextView getNameTextView() {
        return nameText;
    }

    public TextView getRemarkTextView() {
        return remarkText;
    }

    public TextView getSeparatorTextView() {
        return separatorText;
    }

    public TextView getTailTextView() {
        return tailText;
    }

    public boolean isShowRemark() {
        return showRemark;
    }

    public void setCardInfo(CreditCardInfo cardInfo) {
        this.cardInfo = cardInfo;

        // Binding uses the flag value current at this moment, and the card object is passed on as
        // given, including null.
        BankCardUtils.bindCardHeader(getContext(), this, this.cardInfo, showRightView);
    }

    public void setRightViewVisibility(int visibility) {
        if (rightText != null) {
        	// The exposure event fires only when the right text is made visible.
        	// The constructor's call hides it, so it records nothing.
        	if (visibility == View.VISIBLE) {
        		SpmTracker.expose(this, "a91.b2730.c16614.d29529","bankcard");
        	}
            rightText.setVisibility(visibility);
        }
    }

    public void setShowRemark(boolean showRemark) {
        this.showRemark = showRemark;
    }

    /**
     * True makes the right text visible and so records an exposure event; false uses GONE, which
     * also removes the text from layout.
     */
    public void setShowRightView(boolean showRightView) {
        this.showRightView = showRightView;

        setRightViewVisibility(showRightView ? View.VISIBLE : View.GONE);
    }

}
