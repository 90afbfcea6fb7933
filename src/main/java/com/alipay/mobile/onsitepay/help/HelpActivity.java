/*
 * Shows the barcode payment guide: once the base activity has been created, the screen's content
 * is set from the guide layout resource.
 */
package com.alipay.mobile.onsitepay.help;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.onsitepay.OnsitePayResources;

public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(OnsitePayResources.LayoutRes2.barcode_pay_guide);
    }
}
