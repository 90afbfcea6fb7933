/*
 * Base activity that reads the channel info and an optional return city code from the launch
 * intent, and reports the page's create, resume, pause and destroy to SpmTracker under
 * getPageSpmId. On pause it also sends extra parameters holding the channel info and the current
 * LBS city code. When a return city code was given, finishing the page opens the international app
 * scheme built from that code and the channel info.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.spmtracker.ISpmPage;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class IntlBaseFragmentActivity extends BaseFragmentActivity implements ISpmPage {
    protected String mChInfo;
    /**
     * Set only from the returnCityCode extra; when non-empty, finish opens the app scheme for it.
     */
    protected String mReturnCityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters are read before the page is reported, so getPageSpmId overrides can already
        // use them.
        initParams(getIntent());
        SpmTracker.onPageCreate(this, getPageSpmId());
    }

    protected void initParams(Intent intent) {
        mChInfo = IntlUtils.getChInfo(intent);
        // Only the return city code read is guarded against a null intent.
        if (intent != null) {
            mReturnCityCode = intent.getStringExtra("returnCityCode");
        }
    }

    /**
     * lbscityid is put as null when no LBS location is known yet; subclasses may add more keys.
     */
    protected void fillExtParams(Map<String, String> extParams) {
        extParams.put("chinfo", mChInfo);
        O2oLBSLocation location = O2oIntlLbsManager.getInstance().getLbsLocation();
        extParams.put("lbscityid", location != null ? location.getCityAdcode() : null);
    }

    /**
     * Builds a fresh map on every call.
     */
    @Override
    public Map<String, String> getExtParam() {
        Map<String, String> extParams = new HashMap<>();
        fillExtParams(extParams);
        return extParams;
    }

    @Override
    protected void onDestroy() {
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

    /**
     * Subclasses return their page spm id; null by default.
     */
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
            // The scheme is launched after super.finish, once this page has begun closing.
            AlipayUtils.executeUrl(IntlUtils.buildIntlAppScheme(mReturnCityCode, mChInfo));
        }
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
