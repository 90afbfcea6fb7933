package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.util.ImageServiceUtil;

/**
 * One account row of the account pages (layout bankcardlist_itemview): the account's icon on the
 * left, its name and sub name, and its balance at the top right.
 */
public class BankCardListItemView extends RelativeLayout {
    private ImageView leftImage;
    private TextView leftText;
    private TextView leftText2;
    private TextView rightTopText;

    public BankCardListItemView(Context context) {
        super(context);
    }

    public BankCardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftImage = (ImageView) findViewById(R.id.table_left_image);
        leftText = (TextView) findViewById(R.id.table_left_text);
        leftText2 = (TextView) findViewById(R.id.table_left_text_2);
        rightTopText = (TextView) findViewById(R.id.table_right_top_text);
    }

    /**
     * The icon at the url, with the default drawable until it loads; without a url the default
     * drawable.
     */
    public void setLeftImage(String url, Drawable defaultDrawable) {
        if (TextUtils.isEmpty(url)) {
            leftImage.setImageDrawable(defaultDrawable);
        } else {
            ImageServiceUtil.getInstance().displayImage(leftImage, url, defaultDrawable);
        }
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /** The second line under the name; shown once it has text. */
    public void setLeftText2(String text) {
        leftText2.setText(text);
        leftText2.setVisibility(View.VISIBLE);
    }

    public void setRightTopText(String text) {
        rightTopText.setText(text);
    }

    public void setRightTopTextColor(int color) {
        rightTopText.setTextColor(color);
    }
}
