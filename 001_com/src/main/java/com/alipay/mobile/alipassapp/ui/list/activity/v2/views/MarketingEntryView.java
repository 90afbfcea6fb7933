package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.R;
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

    /**
     * Children are found only after XML inflation. Views built in code keep null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftIcon = (ImageView) findViewById(R.id.iv_marketing_left);
        leftText = (TextView) findViewById(R.id.tv_marketing_left);
        rightText = (TextView) findViewById(R.id.tv_right_text);
        rightIcon = (AUIconView) findViewById(R.id.v_right_icon);

        // This spm must match the click spm in MarketingEntryClickListener so that exposure and
        // clicks line up.
        SpmMonitorWrap.setViewSpmTag("a144.b1358.c11141.d20525", this);
    }
}
