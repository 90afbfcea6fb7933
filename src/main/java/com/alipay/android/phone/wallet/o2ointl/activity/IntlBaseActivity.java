package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.ActionUtil;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.spmtracker.ISpmPage;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the overseas pages that are plain activities: the channel info and return city of
 * the intent, page tracking, and work posted to the main thread while the page lives.
 */
public class IntlBaseActivity extends BaseActivity implements ISpmPage {
    protected String mChInfo;
    protected String mReturnCityCode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams(getIntent());
        SpmTracker.onPageCreate(this, getPageSpmId());
    }

    protected void initParams(Intent intent) {
        mChInfo = IntlUtils.getChInfo(intent);
        if (intent != null) {
            mReturnCityCode = intent.getStringExtra("returnCityCode");
        }
    }

    protected void fillExtParams(Map<String, String> extParams) {
        extParams.put("chinfo", mChInfo);
        O2oLBSLocation location = O2oIntlLbsManager.getInstance().getLbsLocation();
        extParams.put("lbscityid", location != null ? location.getCityAdcode() : null);
    }

    @Override
    public Map<String, String> getExtParam() {
        Map<String, String> extParams = new HashMap<>();
        fillExtParams(extParams);
        return extParams;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, getPageSpmId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, getPageSpmId(), "GlobalO2O", getExtParam(), mChInfo);
    }

    @Override
    public String getPageSpmId() {
        return null;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        if (!TextUtils.isEmpty(mReturnCityCode)) {
            AlipayUtils.executeUrl(IntlUtils.buildIntlAppScheme(mReturnCityCode, mChInfo));
        }
    }

    /**
     * Runs the action on the main thread unless the page is finishing or gone by then.
     *
     * @return true when the action was not posted (the page is already finishing or destroyed)
     */
    protected boolean protectedPost(final ActionUtil.Action action) {
        if (action == null || destroyed || isFinishing()) {
            return true;
        }
        return !mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && !isFinishing()) {
                    action.doAction();
                }
            }
        });
    }

    protected Context getContext() {
        return this;
    }

    protected void showToast(int stringId) {
        SimpleToast.makeToast(this, 0, stringId, 0).show();
    }

    protected void showToast(String message) {
        SimpleToast.makeToast(this, 0, message, 0).show();
    }
}
