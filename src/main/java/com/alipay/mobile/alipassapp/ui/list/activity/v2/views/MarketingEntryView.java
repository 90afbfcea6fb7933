/*
 * Shows one marketing entry from a PromoInfo: a left icon and title, right guide text and a right
 * icon view. onFinishInflate resolves the child views and tags the view with the spm that
 * MarketingEntryClickListener reports, so bindEntry works only on an inflated instance.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PromoInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.antui.iconfont.AUIconView;

public class MarketingEntryView extends RelativeLayout {
    public AppLogger logger = AppLogger.getLogger(MarketingEntryView.class);

    public ImageView leftIcon;
    public TextView leftText;
    public TextView rightText;
    public AUIconView rightIcon;

    public MarketingEntryView(Context context) {
        this(context, null);
    }

    public MarketingEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketingEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftIcon = (ImageView) findViewById(R.id.iv_marketing_left);
        leftText = (TextView) findViewById(R.id.tv_marketing_left);
        rightText = (TextView) findViewById(R.id.tv_right_text);
        rightIcon = (AUIconView) findViewById(R.id.v_right_icon);

        // The spm is a constant, so it is tagged once at inflation and not on each bind.
        SpmMonitorWrap.setViewSpmTag("a144.b1358.c11141.d20525", this);
    }

    /**
     * Shows the marketing node: its icon and title on the left, its guide text on the right, each
     * in the colour the server gives (an unreadable colour keeps the layout's). A click opens the
     * node's jump url; a node without one is not clickable.
     */
    public void bindEntry(PromoInfo info) {
        AlipassHelper.loadImage(leftIcon, info.icon, AlipassHelper.DEFAULT_IMAGE_OPTIONS);
        leftText.setText(info.title);
        setColor(leftText, info.titleColor);
        rightText.setText(info.guideInfo);
        setColor(rightText, info.guideInfoColor);
        if (TextUtils.isEmpty(info.jumpUrl)) {
            // setOnClickListener(null) leaves clickable as an earlier listener set it, so it is
            // cleared here; binding again with a url makes the view clickable again.
            setOnClickListener(null);
            setClickable(false);
        } else {
            setOnClickListener(new MarketingEntryClickListener(this, info.jumpUrl));
        }
    }

    /**
     * Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for others; a null or empty colour is not parsed at all.
     */
    private void setColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                logger.warn("bad colour: " + color);
            }
        }
    }
}
