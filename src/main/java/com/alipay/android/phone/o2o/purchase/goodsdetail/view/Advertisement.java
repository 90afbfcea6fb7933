package com.alipay.android.phone.o2o.purchase.goodsdetail.view;

import android.app.Activity;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.purchase.goodsdetail.helper.AdWidgetHelper;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.commonui.widget.APLinearLayout;

/**
 * An ad space of the goods detail page: the ad view shows the space the page's ad helper answered;
 * the row shows only once the ad reports it is shown, and an empty space hides it.
 */
public class Advertisement extends APLinearLayout {

    private final AdWidgetHelper helper;
    private APAdvertisementView advertisementView;

    public Advertisement(Activity context, AdWidgetHelper helper) {
        super(context);
        this.helper = helper;
        setOrientation(VERTICAL);
    }

    public void showAd(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        if (advertisementView == null) {
            advertisementView = new APAdvertisementView(getContext());
            advertisementView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(advertisementView);
            advertisementView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
                @Override
                public void onShow(boolean showSuccess) {
                    setVisibility(showSuccess ? VISIBLE : GONE);
                }
            });
        }
        advertisementView.showAd((Activity) getContext(), spaceInfo);
    }
}
