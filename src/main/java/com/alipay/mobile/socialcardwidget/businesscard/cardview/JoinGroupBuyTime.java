/*
 * Shows a mid icon above a countdown for group-buy cards, using the template's "body" object.
 * bindData reads the icon URL, optional width and height strings from "midIconStyleAnd", and a
 * start time. refreshView passes the start time to SimpleCountDownView and then either sizes and
 * loads the icon or hides the countdown layout when there is no icon. forceRefreshView also
 * restarts the countdown. The card_type attribute read in initFromAttr picks the countdown's top
 * margin during inflation.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONObject;

public class JoinGroupBuyTime extends BaseCardView {
    private AUImageView   image;
    private String        midIcon, iconWidth, iconHeight;
    private int           imageWidth, imageHeight;
    private View          countDownLayout;
    private SimpleCountDownView     countDownView;
    /**
     * -1 means there is no start time; this is the value after a reset and when the key is absent.
     */
    private long          startTime = -1;
    /**
     * Read from the card_type attribute; it is 0 when the attribute is absent.
     */
    private int           cardType;

    public JoinGroupBuyTime(Context context) {
        super(context);
    }

    public JoinGroupBuyTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener listener,
                            RelationProcessor processor) {
        // All fields are cleared before parsing, so keys missing from a new card do not inherit
        // the previous card's values.
        midIcon = null;
        iconWidth = null;
        iconHeight = null;
        startTime = -1;
        JSONObject templateDataJsonObj = data.getTemplateDataJsonObj();
        if (templateDataJsonObj != null) {
            JSONObject bodyObj = templateDataJsonObj.optJSONObject("body");
            if (bodyObj != null) {
                midIcon = bodyObj.optString("midIcon");

                JSONObject midIconStyle = bodyObj.optJSONObject("midIconStyleAnd");
                if (midIconStyle != null) {
                    iconWidth = midIconStyle.optString("width");
                    iconHeight = midIconStyle.optString("height");
                }

                try {
                    // optLong falls back to -1 when the key is missing or not numeric.
                    startTime = bodyObj.optLong("startTime", -1);
                } catch (Exception e) {
                    SocialLogger.error("cawd", e);
                }
            }
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.join_group_buy_time, this);
        image       = (AUImageView) findViewById(R.id.time_pic);
        // The default icon size in pixels, used when the template gives no usable width and
        // height.
        imageWidth  = CommonUtil.antuiGetDimen(context, R.dimen.join_group_buy_time_width);
        imageHeight = CommonUtil.antuiGetDimen(context, R.dimen.join_group_buy_time_height);
        countDownLayout = findViewById(R.id.countdown_layout);
        countDownView   = (SimpleCountDownView) findViewById(R.id.countdown_view);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) countDownLayout.getLayoutParams();
        // The margin uses whatever cardType holds when inflation runs. Type 1 gives 7dp, and any
        // other value, including an unread 0, uses the join_group_buy_time_gap dimension.
        if (cardType == 1) {
            layoutParams.topMargin = CommonUtil.antuiDip2px(getContext(), 7f);
        } else {
            layoutParams.topMargin = CommonUtil.antuiGetDimen(getContext(), R.dimen.join_group_buy_time_gap);
        }
        countDownLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
        // The countdown is restarted after the base refresh, so it runs with the start time set in
        // refreshView.
        countDownView.startCountDown();
    }

    @Override
    protected void refreshView() {
        // The start time is set even when the branch below hides the countdown layout.
        countDownView.setStartTime(startTime);
        if(!TextUtils.isEmpty(midIcon)){
            countDownLayout.setVisibility(View.VISIBLE);
            if (image.getVisibility() != VISIBLE) {
                image.setVisibility(VISIBLE);
            }

            // Zero means no size; the check after the try replaces any non-positive result with
            // the defaults.
            int w = 0, h = 0;
            if (!TextUtils.isEmpty(iconWidth) && !TextUtils.isEmpty(iconHeight)) {
                try {
                    w = Integer.valueOf(iconWidth);
                    h = Integer.valueOf(iconHeight);
                    // For example, width "180" and height "120" become 60 and 40, which are then
                    // converted from dp to pixels.
                    w = w / 3;
                    h = h / 3;

                    w = CommonUtil.antuiDip2px(getContext(), w);
                    h = CommonUtil.antuiDip2px(getContext(), h);
                } catch (Throwable e) {
                    SocialLogger.error("cawd_JoinGroup__CountDown_pl", e);
                }
            }

            // Widths or heights below 3 also land here, because integer division turns them into
            // 0.
            if (w <= 0 || h <= 0) {
                w = imageWidth;
                h = imageHeight;
            }
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            if (layoutParams != null) {
                // The layout params are reassigned only when the size actually differs from the
                // current one.
                if (layoutParams.width != w || layoutParams.height != h) {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    image.setLayoutParams(layoutParams);
                }
            }

            // The image request uses the same pixel size as the view and shows
            // mDefaultLoadDrawable while loading.
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(w).height(h)
                .showImageOnLoading(mDefaultLoadDrawable).build();
            
            loadImage(midIcon, image, options, mImgCallback, "AlipayHome");
        } else {
            // Only the countdown layout is hidden here; the image's own visibility is left as it
            // was.
            if(countDownLayout.getVisibility() != GONE){
                countDownLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void initFromAttr(Context context, AttributeSet attrs, int defStyle) {
        super.initFromAttr(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardAttr, defStyle, 0);
        cardType = a.getInt(R.styleable.CardAttr_card_type, 0);
        // The TypedArray is recycled right after the single read, as Android requires.
        a.recycle();
    }
}
