/*
 * Hosts the "my question" screen. It inflates its layout and sets the title bar text. The right
 * title-bar button is given an icon-font settings glyph; tapping it records a click event and
 * opens a fixed platform URL. `getPageSpmId` supplies the page's tracking id, and the button's
 * tracking tag repeats the id used in the click log.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.basic.AUTitleBar;

public class LifeCircleMyQuestionActivity extends O2oBaseFragmentActivity {

    @Override
    public String getPageSpmId() {
        return "a13.b2180";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_my_question);
        AUTitleBar aUTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
        aUTitleBar.setTitleText(getString(R.string.lc_my_title));
        // The button text is a glyph from the icon font, so it draws as an icon rather than a
        // word.
        aUTitleBar.setRightButtonText(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_setting));
        aUTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmMonitorWrap.behaviorClick(LifeCircleMyQuestionActivity.this, "a13.b2180.c5009.d7878");
                AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20001115&target=pushSet");
            }
        });

        // The view is tagged with the same tracking id that the click handler logs.
        SpmMonitorWrap.setViewSpmTag("a13.b2180.c5009.d7878", aUTitleBar.getRightButton());
    }
}
