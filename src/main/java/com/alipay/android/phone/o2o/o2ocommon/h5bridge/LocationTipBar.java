/*
 * Builds in code the bottom bar shown when location is off: a one-pixel divider above a horizontal
 * row with a close icon, a single-line message and, only when settings jumps are supported, an
 * enable button. Closing hides the bar, records the time that starts the tip cooldown, and logs a
 * click. The enable button opens settings and hides the bar when hideOnGoSetting is set.
 * LocationGuideUtils creates or reuses the bar, calls setSpmId, setMessage and setHideOnGoSetting,
 * adds it, then calls behaviorExpose.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconView;

public class LocationTipBar extends LinearLayout {

    /**
     * Computed once when the class loads, in pixels, and used as the height of the icon, the
     * message and the button.
     */
    private static final int barHeight = CommonUtils.dp2Px(LocationGuideUtils.TIP_BAR_HEIGHT);

    private AUIconView cancelIcon;
    private TextView messageView;
    private TextView enableButton;

    private String spmId;

    /**
     * Defaults to true, so a bar that is not configured otherwise hides after its enable button is
     * tapped.
     */
    private boolean hideOnGoSetting = true;

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LocationTipBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public LocationTipBar(Context context) {
        super(context);
        initViews();
    }

    public LocationTipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LocationTipBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here, so each bar gets the same children. Setting support is checked
     * at construction, so the enable button exists only if support was reported then.
     */
    private void initViews() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        View topLine = new View(getContext());
        topLine.setBackgroundColor(0xffdddddd);
        // Divider height is one raw pixel, not dp.
        addView(topLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout contentCon = new LinearLayout(getContext());
        contentCon.setOrientation(HORIZONTAL);
        contentCon.setGravity(Gravity.CENTER_VERTICAL);
        contentCon.setPadding(CommonUtils.dp2Px(7), 0, CommonUtils.dp2Px(15), 0);
        // A clickable container keeps taps on empty bar space from reaching views behind the bar.
        contentCon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks on the bar content
            }
        });

        cancelIcon = new AUIconView(getContext());
        cancelIcon.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.dp2Px(30), barHeight));
        cancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters rapid repeated taps. The bar is hidden with GONE rather than
                // removed, so it stays a child and showTipGuide finds and reuses it.
                if (!CommonUtils.isFastClick()) {
                    LocationTipBar.this.setVisibility(GONE);
                    // Only dismissal writes the show time, so the cooldown counts from when the
                    // user closed the bar.
                    LocationGuideUtils.setLastTipsShowTime(System.currentTimeMillis());
                    SpmMonitorWrap.behaviorClick(LocationTipBar.this.getContext(), LocationTipBar.this.getSpmId() + ".c624.d949");
                }
            }
        });
        cancelIcon.setIconfontColor(0xFF979797);
        cancelIcon.setIconfontSize(CommonUtils.dp2Px(13));
        cancelIcon.setIconfontUnicode(getResources().getString(R.string.iconfont_cancel));
        contentCon.addView(cancelIcon);

        messageView = new TextView(getContext());
        // Zero width with weight 1 lets the message take the space left between the icon and the
        // button.
        LayoutParams messageParams = new LayoutParams(0, barHeight, 1);
        messageView.setLayoutParams(messageParams);
        messageView.setTextColor(0xff000000);

        // This default depends on setting support; setMessage normally replaces it.
        messageView.setText(LocationGuideUtils.supportGoSetting() ?
                "定位未开启，无法显示相关内容" : "无法推荐周边商户，请开启系统定位服务");
        messageView.setGravity(Gravity.CENTER_VERTICAL);

        // A single line with an end ellipsis keeps long messages within the fixed bar height.
        messageView.setSingleLine();
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentCon.addView(messageView);

        if (LocationGuideUtils.supportGoSetting()) {
            enableButton = new TextView(getContext());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
            enableButton.setLayoutParams(buttonParams);
            enableButton.setText("立即开启");
            enableButton.setGravity(Gravity.CENTER_VERTICAL);
            enableButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            enableButton.setTextColor(0xfffb6165);
            enableButton.setPadding(CommonUtils.dp2Px(8), 0, 0, 0);
            enableButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        LocationGuideUtils.goLocationSetting(LocationTipBar.this.getContext());
                        if (hideOnGoSetting) {
                            LocationTipBar.this.setVisibility(GONE);
                        }
                        SpmMonitorWrap.behaviorClick(LocationTipBar.this.getContext(), LocationTipBar.this.getSpmId() + ".c624.d950");
                    }
                }
            });
            contentCon.addView(enableButton);
        }

        addView(contentCon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Falls back to "a.b" when no spm id was set, so the tracking ids are still built.
     */
    private String getSpmId() {
        return TextUtils.isEmpty(spmId) ? "a.b" : spmId;
    }

    /**
     * Logs exposure under the spm id plus ".c624", the prefix shared by both click ids.
     */
    public void behaviorExpose() {
        SpmMonitorWrap.behaviorExpose(getContext(), getSpmId() + ".c624", null);
    }

    public void setHideOnGoSetting(boolean hideOnGoSetting) {
        this.hideOnGoSetting = hideOnGoSetting;
    }

    /**
     * Uses whichever message matches setting support, falling back to the matching default when
     * the given text is null or empty.
     */
    public void setMessage(String messageText, String cannotGoSettingMessage) {
        if (LocationGuideUtils.supportGoSetting()) {
            messageView.setText(TextUtils.isEmpty(messageText) ?
                    "定位未开启，无法显示相关内容" : messageText);
        } else {
            messageView.setText(TextUtils.isEmpty(cannotGoSettingMessage) ?
                    "无法推荐周边商户，请开启系统定位服务" : cannotGoSettingMessage);
        }
    }

    /**
     * Tags are set only on views that exist; enableButton is null when settings are not supported.
     * Example: a null spmId gives the tags a.b.c624.d949 and a.b.c624.d950.
     */
    public void setSpmId(String spmId) {
        this.spmId = spmId;
        String mSpmId = getSpmId();
        if (cancelIcon != null) {
            SpmMonitorWrap.setViewSpmTag(mSpmId + ".c624.d949", cancelIcon);
        }
        if (enableButton != null) {
            SpmMonitorWrap.setViewSpmTag(mSpmId + ".c624.d950", enableButton);
        }
    }

}
