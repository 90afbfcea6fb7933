package com.ali.user.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The base of the login and register screens: each screen names the app it belongs to
 * (setAppId, "20000008" the login app), which goes into its intent as "app_id"; progress and
 * the soft keyboard can be shown and hidden from any thread.
 */
public abstract class BaseActivity extends com.alipay.mobile.framework.app.ui.BaseActivity {

    private static final String TAG = "AliUserBaseActivity";

    protected String mAppId = "";

    /** Sets mAppId. */
    protected abstract void setAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAppId();
        putAppId(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        putAppId(intent);
        super.onNewIntent(intent);
    }

    private void putAppId(Intent intent) {
        if (intent != null) {
            intent.putExtra("app_id", mAppId);
        }
    }

    public void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showProgressDialog(msg);
                }
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    public void closeInputMethod(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    public void showInputMethodPannel(View view) {
        if (view == null) {
            return;
        }
        try {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }
}
