/*
 * Opens the customer service center from the home page: it logs the click, then hands a fixed
 * platform URL to IntentLauncher, which is given only the URL and no activity.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

final class ServiceCenterClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    ServiceCenterClickListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    @Override
    public final void onClick(View view) {
    	LogAgentUtil2.logClick(LogAgentSeedEnum.HOME_PAGE, "link", "service center");
        // The string is fixed, with nothing from the activity in it, and it is logged before the
        // launch.
        String url = "alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&url=https%3a%2f%2fcsmobile.alipay.com%2frouter.htm%3fscene%3dapp_citymcard_index";
        
        LogCatLog.i("CityCard/HomePageActivity", "jump to url = " + url);
        IntentLauncher.launch(url);
    }
}
