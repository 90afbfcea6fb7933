/*
 * Shows a one-screen notice after an identity-verification error, chosen by the EXTRA_CODE string
 * in the launching intent. onCreate first needs the host app reference mApp and then an intent,
 * and closes the activity at once if either is missing. Code "613" shows a message with a confirm
 * button that closes the screen. Code "614" shows a phone-binding message whose button launches
 * another app. Any other code closes the screen without showing anything.
 */
package com.alipay.mobile.security.taobaoname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.securitybiz.R;

/**
 * 实名异常的情况处理后的提示界面
 *
 */
public class TaobaoNameExceptionActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mApp is needed later to start the phone-binding app, so without it the screen closes
        // before any layout is set.
        if(mApp == null){
            LoggerFactory.getTraceLogger().debug("TaobaoNameException", "actDtl mApp is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            finish();
        }else{
            setContentView(R.layout.activity_taobao_name_exception);
            Intent intent = getIntent();
            if(intent == null){
                finish();
            }else{
                String code = intent.getStringExtra("EXTRA_CODE");
                APFlowTipView flowTip = (APFlowTipView)findViewById(R.id.ap_flow_tip_view);
                // Writing the check as "613".equals(code) means a missing extra (null) does not
                // throw; null falls through to the final else and finishes.
                if("613".equals(code)){
                    flowTip.resetFlowTipType(18);
                    // Line breaks in the tip are turned into HTML break tags because the view
                    // renders the tip as HTML; the 614 text is passed unchanged.
                    flowTip.setTips(getString(R.string.taobaoname_exception_tip1).replaceAll("\n", "<br />"));
                    flowTip.setAction(getString(R.string.taobaoname_confirm_button),  new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else if("614".equals(code)){//请绑定手机
                    flowTip.resetFlowTipType(18);
                    flowTip.setTips(getString(R.string.taobaoname_unbind_phone_error));
                    flowTip.setAction(getString(R.string.taobaoname_bind_now),  new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A load failure is only logged, and finish() below still runs, so
                                // the screen closes whether or not the other app opened.
                                mApp.getMicroApplicationContext().startApp("20000710", "20000010", null);
                            } catch (AppLoadException e) {
                                LoggerFactory.getTraceLogger().error("StackTrace", e);
                            }
                            finish();
                        }
                    });
                }else{
                    finish();
                }
            }
        }
    }
}
