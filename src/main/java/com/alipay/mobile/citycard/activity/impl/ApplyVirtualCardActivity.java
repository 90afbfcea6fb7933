/*
 * Page where the user picks a city and applies for a virtual card. loadView builds the title bar
 * and card view, starts a BatteryStatusListener and wires the click listeners. handleIntent then
 * parses the city list from the launch Intent into the card view. hasEnoughBattery reads the
 * listener's level and scale, and onDestroy unregisters that listener.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.citycard.model.CityInfoModel;
import com.alipay.mobile.citycard.util.BatteryStatusListener;
import com.alipay.mobile.citycard.widget.ApplyVirtualCardView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.List;

public class ApplyVirtualCardActivity extends BaseCityCardActivity {

    private static final String LOG_TAG = "CityCard/ApplyVirtualCardActivity";

    private APTitleBar titleBar;
    ApplyVirtualCardView cardView;

    List<CityInfoModel> cityInfoList;

    BatteryStatusListener batteryListener;

    // 电量超过15%（或无法获取电量刻度）时才允许申请
    static boolean hasEnoughBattery(ApplyVirtualCardActivity activity) {
        int level = activity.batteryListener.level;
        int scale = activity.batteryListener.scale;
        LogCatLog.i(LOG_TAG, "BatteryLevel: " + level + " / BatteryScale: " + scale);
        // This uses an integer percentage. Level 30 of scale 200 gives 3000/200 = 15, which is not
        // above 15, so the result is false; level 32 gives 16, so true. A scale of zero or less
        // returns true before any division.
        return scale <= 0 || level * 100 / scale > 15;
    }

    @Override
    protected final void loadView() {
        LogCatLog.d(LOG_TAG, "loadView");

        setContentView(CityCardLayouts.activity_apply_virtual_card);

        titleBar = (APTitleBar)findViewById(CityCardIds.titlebar);
        cardView = (ApplyVirtualCardView)findViewById(CityCardIds.apply_virtual_card);

        // Created here because onDestroy calls unregister on it without a null check.
        batteryListener = new BatteryStatusListener(this);

        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getString(CityCardResources.use_scope));
        titleBar.setGenericButtonListener(new ApplyVirtualCardScopeClickListener(this));
        cardView.setOnAgreementClickListener(new ApplyVirtualCardProtocolClickListener(this));
        cardView.setOnItemClickListener(new CityItemClickListener(this));
        cardView.setOnApplyClickListener(new ApplyConfirmClickListener(this));
    }

    @Override
    protected final synchronized void handleIntent(Intent intent) {
        try {
            // 获取可供选择的城市列表；
            String cityInfoListJson = intent.getStringExtra("INTENT_CITY_LIST");
            LogCatLog.w(LOG_TAG, "cityInfoListJson = " + cityInfoListJson);
            // fastjson parses the JSON array into CityInfoModel objects; a malformed string
            // throws, and the catch finishes the page.
            cityInfoList = JSON.parseArray(cityInfoListJson, CityInfoModel.class);
        }
        catch (Exception e) {
            LogCatLog.e(LOG_TAG, "exception", e);
            finish();
        }
        cardView.setCityInfoList(cityInfoList);
    }

    @Override
    public final synchronized boolean onNfcEvent(Intent intent) {
        LogCatLog.d(LOG_TAG, "onNfcEvent");
        return true;
    }

    @Override
    public final boolean shouldForegroundDispatch() {
        return false;
    }

    @Override
    protected void onDestroy() {
        LogCatLog.d(LOG_TAG, "onDestroy");
        batteryListener.unregister();
        super.onDestroy();
    }
}
