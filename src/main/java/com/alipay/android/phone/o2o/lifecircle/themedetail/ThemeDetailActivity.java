/*
 * Hosts the theme detail screen. It uses ThemeDetailDelegate as its view and reports the themeId
 * intent extra as "objectid" in its extra parameters. On create it builds a ThemeDetailPresenter
 * over that view and starts loading with three intent extras. The presenter is released when the
 * screen is destroyed.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail;

import android.os.Bundle;

import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

import java.util.HashMap;

public class ThemeDetailActivity extends ActivityPresenter<ThemeDetailDelegate>{

    private ThemeDetailPresenter presenter;
    
    @Override
    protected Class<ThemeDetailDelegate> getDelegateClass() {
        return ThemeDetailDelegate.class;
    }
    
    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // With no intent the value is an empty string, so the "objectid" key is always present.
        params.put("objectid", getIntent() != null ? getIntent().getStringExtra("themeId") : "");
        return params;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b2147";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        presenter = new ThemeDetailPresenter(this, viewDelegate);
        presenter.loadData(getIntent().getStringExtra("themeId"), getIntent().getStringExtra("showAllQaEntry"), getIntent().getStringExtra("topIdList"));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The null check lets onDestroy run even when onCreate never built a presenter. Clearing
        // the field stops a second call from destroying it twice.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
