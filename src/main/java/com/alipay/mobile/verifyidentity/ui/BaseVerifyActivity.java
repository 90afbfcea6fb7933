package com.alipay.mobile.verifyidentity.ui;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;

/**
 * A page of a verification module: it knows the module that opened it (through the intent that
 * MicroModuleContext.startActivity gave it) and the module context, which closes the page when the
 * module is finished.
 */
public class BaseVerifyActivity extends BaseActivity {

    protected MicroModule mModule;
    protected MicroModuleContext mMicroModuleContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMicroModuleContext = MicroModuleContext.getInstance();
        mModule = mMicroModuleContext.getModule(getIntent());
        mMicroModuleContext.addPage(mModule, this);
    }

    @Override
    protected void onDestroy() {
        mMicroModuleContext.removePage(mModule, this);
        super.onDestroy();
    }
}
