/*
 * Hosts one advertisement slot and feeds it a space code with extra request parameters.
 * refreshView stores the code and parameters and asks the ad view to load, and the show callback
 * then hides this container and, on success, logs an exposure event for four known space codes. On
 * detach the same code and parameters are sent again. When self-click is enabled, all touches are
 * taken from the ad child and handled by this layout.
 */
package com.alipay.android.phone.o2o.comment.personal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.discovery.o2o.personal.model.AdvertisementDataModel;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.commonui.widget.APLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营广告位
 */
public class OperatingAdView extends APLinearLayout {

    private APAdvertisementView advertisementView;
    private String spaceCode;
    private boolean selfClickEnabled = false;
    /**
     * Rebuilt on each refreshView call and reused by onDetachedFromWindow.
     */
    private Map<String, String> extraParams;

    public OperatingAdView(Context context) {
        this(context, null);
    }

    public OperatingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kb_view_personal_advertisement, this);
        advertisementView = (APAdvertisementView) findViewById(R.id.ad_operating);
        advertisementView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
            @Override
            public void onShow(boolean success) {
                // Both outcomes set this container to GONE; only a success logs an exposure event,
                // chosen by the current space code, and other codes log nothing.
                if (success) {
                    OperatingAdView.this.setVisibility(GONE);
                    if (TextUtils.equals(spaceCode, "PREEVALUATE_TOPBANNER")) {
                        SpmMonitorWrap.behaviorExpose(getContext(), "a13.b44.c102.d174", null);
                    } else if (TextUtils.equals(spaceCode, "COMMENT_BANNER_TOP")) {
                        SpmMonitorWrap.behaviorExpose(getContext(), "a13.b45.c320", null);
                    } else if (TextUtils.equals(spaceCode, "EVALUATE_SUCCESS_CMS")) {
                        SpmMonitorWrap.behaviorExpose(getContext(), "a13.b46.c358.d465", null);
                    } else if (TextUtils.equals(spaceCode, "lorrezo_comment_success_banner")) {
                        SpmMonitorWrap.behaviorExpose(getContext(), "a13.b46.c7502", null);
                    }
                } else {
                    OperatingAdView.this.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        advertisementView.updateSpaceCode(spaceCode, extraParams, false);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the whole gesture from the down event to this layout's own touch
        // handling, so the ad child gets no touches.
        return selfClickEnabled ? true : super.onInterceptTouchEvent(ev);
    }

    public void refreshView(AdvertisementDataModel model) {
        if (null == advertisementView || null == model) {
            return;
        }
        // The map is replaced even when the model has no space code. In that case no update is
        // sent and spaceCode keeps its earlier value.
        extraParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(model.mAdSpaceCode)) {
            spaceCode = model.mAdSpaceCode;
            if (!TextUtils.isEmpty(model.mAeaCode)) {
                extraParams.put("adCode", model.mAeaCode);
            }
            // Coordinates are added only as a pair; if either one is empty, neither is sent.
            if (!TextUtils.isEmpty(model.mLon) && !TextUtils.isEmpty(model.mLat)) {
                extraParams.put("longitude", model.mLon);
                extraParams.put("latitude", model.mLat);
            }
            if (model.pluginData != null) {
                // Added last, so plugin entries override adCode, longitude or latitude when they
                // use the same key.
                extraParams.putAll(model.pluginData);
            }
            advertisementView.updateSpaceCode(spaceCode, extraParams, false);
        }
    }

    public void setDoSelfClick(boolean value) {
        this.selfClickEnabled = value;
    }
}
