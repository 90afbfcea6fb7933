/*
 * Displays a full-screen guide layout; onClickLifeReportGuide, whose public single-View signature
 * suits an XML onClick binding, simply finishes the activity.
 */
package com.alipay.mobile.pubsvc.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

public class FullScreenGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_fullscreen_guide);
    }

    public void onClickLifeReportGuide(View v){
        this.finish();
    }
}
