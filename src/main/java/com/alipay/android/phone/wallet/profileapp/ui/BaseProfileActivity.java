/*
 * Ends the page-load trace phase for pageType in ProfileLinkTracer the first time the window's
 * focus changes; subclasses set pageType, which defaults to -1.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;

public class BaseProfileActivity extends SocialBaseActivity {
    
    int pageType = -1;
    private boolean firstFocusPending = true;
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag makes later focus changes skip the tracer.
        if (firstFocusPending) {
            firstFocusPending = false;
            // 打点统计页面加载时间
            ProfileLinkTracer.getInstance().endPhase(pageType);
        }
    }

}
