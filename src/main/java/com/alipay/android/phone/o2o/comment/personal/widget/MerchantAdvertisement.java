/*
 * Vertical layout that shows one ad space in one of two ways: as a native APAdvertisementView, or
 * as a web view from O2OBatchAdWidgetHelper inside its own container. showAd asks the helper which
 * kind applies, hides both children, and then fills and shows the matching one. For web ads it
 * also works out the height and reports the exposure. On detach the web container is emptied, and
 * on attach it is filled again through the helper, which gives back the page cached for the same
 * space code.
 */
package com.alipay.android.phone.o2o.comment.personal.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.comment.personal.util.O2OBatchAdWidgetHelper;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位
 */
public class MerchantAdvertisement extends APLinearLayout {
    /**
     * Last space passed to showAd; the attach handler reads it to rebuild the web view.
     */
    private SpaceInfo                  spaceInfo;
    APAdvertisementView                advertisementView;
    private LinearLayout               webContainer;                                  // 广告web容器
    /**
     * When set, it is told about every visibility change before the change is applied.
     */
    private APAdvertisementView.IonShowNotify showNotify = null;

    private O2OBatchAdWidgetHelper     adHelper;
    private boolean isWebAd;
    /**
     * Web ad height in pixels or MATCH_PARENT, worked out in showAd and reused on attach.
     */
    private int adHeight;

    public MerchantAdvertisement(Activity context, O2OBatchAdWidgetHelper adHelper) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        advertisementView = null;
        this.adHelper = adHelper;
    }

    /**
     * 上报广告行为
     */
    private static void reportBehavior(String behaviorType, SpaceObjectInfo spaceObjectInfo, String provCode) {
        Map<String, String> bizExtInfo = new HashMap<>();
        if (spaceObjectInfo.bizExtInfo != null && !spaceObjectInfo.bizExtInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : spaceObjectInfo.bizExtInfo.entrySet()) {
                bizExtInfo.put(entry.getKey(), entry.getValue());
            }
        }
        O2OLog.getInstance().onUserBehaviorFeedback(spaceObjectInfo.objectId, spaceObjectInfo.mrpRuleId,
                provCode, bizExtInfo, behaviorType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container is emptied on detach, so an empty container on re-attach means the web
        // view must be added again. If it cannot be rebuilt, the whole ad is hidden.
        if (isWebAd && adHelper != null && webContainer != null && webContainer.getChildCount()==0){
            View view = adHelper.getWebView((Activity) getContext(), spaceInfo.spaceCode, adHeight, spaceInfo.spaceObjectList.get(0));
            if (view == null){
                this.setVisibility(GONE);
            } else {
                LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
                webContainer.addView(view, mLayoutParams);
                this.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isWebAd && webContainer != null){
            webContainer.removeAllViews();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (showNotify != null) {
            showNotify.onShow(visibility == View.VISIBLE);
        }
        super.setVisibility(visibility);
    }

    /**
     * 显示广告
     */
    public void showAd(SpaceInfo spaceInfo) {
        // A missing space, an empty object list or no helper hides the ad, and the stored space
        // and mode are left as they were.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()|| adHelper==null) {
            this.setVisibility(GONE);
            return;
        }
        this.spaceInfo = spaceInfo;
        this.isWebAd = adHelper.isWebView(spaceInfo);

        // Both children are hidden first so that only the one chosen below shows.
        if (webContainer!=null){
            webContainer.setVisibility(View.GONE);
        }
        if (advertisementView!=null){
            advertisementView.setVisibility(View.GONE);
        }
        if (!isWebAd) {
            if (advertisementView == null) {
                advertisementView = new APAdvertisementView(getContext());
                LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                advertisementView.setLayoutParams(mlp);
                // Index 1 places the view after the layout's first child, so the layout must
                // already hold one child.
                addView(advertisementView, 1);
            } else {
                advertisementView.setVisibility(View.VISIBLE);
            }
            advertisementView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
                @Override
                public void onShow(boolean isShow) {
                    // The native view reports whether it has something to show, and this layout
                    // follows it.
                    setVisibility(isShow ? View.VISIBLE : View.GONE);
                    // An exposure event is sent only for the PREEVALUATE_TOPBANNER space, and only
                    // when it is shown.
                    if (isShow && MerchantAdvertisement.this.spaceInfo!=null && TextUtils.equals(MerchantAdvertisement.this.spaceInfo.spaceCode,"PREEVALUATE_TOPBANNER")){
                        SpmMonitorWrap.behaviorExpose(getContext(), "a13.b44.c7503", null);
                    }
                }
            });
            advertisementView.showAd((Activity) getContext(), spaceInfo);
            setVisibility(View.VISIBLE);
        } else {
            SpaceInfo spaceInfo1 = spaceInfo;
            O2OBatchAdWidgetHelper adHelper = this.adHelper;
            SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
            // Height order: location FULL fills the parent; otherwise a positive object
            // contentHeight, then a positive space height, and then 72 dp. For example,
            // contentHeight 0 and height 100 give dp2Px(100). A negative contentHeight counts as
            // 0.
            if ("FULL".equalsIgnoreCase(spaceInfo1.location)) {
                adHeight = LayoutParams.MATCH_PARENT;
            } else {
                if (getContext()!=null && spaceInfo1!=null && spaceInfo1.spaceObjectList !=null && spaceInfo1.spaceObjectList.size() != 0) {
                    SpaceObjectInfo spaceObjectInfo1 = spaceInfo1.spaceObjectList.get(0);
                    int spaceObjectHeight = (spaceObjectInfo1!=null && spaceObjectInfo1.contentHeight >= 0) ? spaceObjectInfo1.contentHeight:0;
                    if (spaceObjectHeight>0){
                        adHeight = CommonUtils.dp2Px(spaceObjectHeight);
                    }else{
                        if (spaceInfo1.height > 0) {
                            adHeight = CommonUtils.dp2Px(spaceInfo1.height);
                        } else {
                            adHeight = CommonUtils.dp2Px(72.0F);
                        }
                    }
                }
            }
            View view = adHelper.getWebView((Activity) getContext(), spaceInfo1.spaceCode, adHeight, spaceObjectInfo);
            View exposureView = null;
            // The container is created once at index 1 and then cleared and reused, so it never
            // holds more than one web view.
            if (view != null) {
                if (webContainer == null) {
                    webContainer = new LinearLayout(getContext());
                    webContainer.setOrientation(LinearLayout.VERTICAL);
                    webContainer.setBackgroundColor(getContext().getResources().getColor(R.color.global_bg));
                    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    addView(webContainer, 1, mLayoutParams);
                } else {
                    webContainer.removeAllViews();
                    webContainer.setVisibility(View.VISIBLE);
                }
                LinearLayout.LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        adHeight);
                webContainer.addView(view, mLayoutParams);

                // 暴露
                reportBehavior("AdShow", spaceObjectInfo, spaceInfo1.spaceCode);
                // The container is tagged with the space code, and the exposure is reported only
                // when a view was actually added.
                webContainer.setTag(spaceInfo1.spaceCode);
                exposureView = webContainer;
            }
            // 是否显示广告区域
            if (exposureView == null) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
            }
        }
    }
}
