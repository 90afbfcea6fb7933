package com.lorrezo.android.activity;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.lorrezo.mist.page.MistPagePresenter;
import com.lorrezo.mist.page.component.PageComponent;

/**
 * The host of a script-driven page (the "mistPage" target started with engine "js"): a
 * MistPagePresenter loads the page script for the start's target or page name and runs it in this
 * page, which is the script's render host; the page's appear, disappear and destroy reach the
 * script through the presenter.
 */
public class MistPageContainerActivity extends BaseActivity implements PageComponent.RenderHost {

    private MistPagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MistPagePresenter();
        presenter.setContext(this);
        presenter.setRenderHost(this);
        presenter.onActivityCreate(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
