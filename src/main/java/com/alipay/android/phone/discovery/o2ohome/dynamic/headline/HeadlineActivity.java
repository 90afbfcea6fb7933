/*
 * An activity that hosts LifeCircleFragment under a title bar and shows or hides a loading view
 * and an error view as the fragment's LoadListener reports progress. The title bar's right button
 * opens the answer list when logged in and starts a login otherwise. Its text is filled in by
 * onPageSuccess. onPause and onResume send local broadcasts so listeners elsewhere in the process
 * can follow its lifecycle. HeadLinePresenter and HeadLineTip check whether their context is this
 * activity to choose flags and tracking ids.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.RpcErrorRemind;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.mobile.antui.basic.AUTitleBar;

public class HeadlineActivity extends O2oBaseFragmentActivity {

    AUTitleBar         titleBar;
    LifeCircleFragment lifeCircleFragment;
    O2OLoadingView     loadingView;
    RpcErrorRemind     errorRemind;

    public static final String ACTION_RESUME = "O2O.HeadlineActivity.onResume";
    public static final String ACTION_PAUSE  = "O2O.HeadlineActivity.onPause";
    @Override
    public String getPageSpmId() {
        return "a13.b1681";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_headline);
        getWindow().setBackgroundDrawable(null);
        loadingView = (O2OLoadingView) findViewById(R.id.framework_loading);
        // Stays visible until the fragment reports success, a gateway error or a business error.
        loadingView.setVisibility(View.VISIBLE);
        titleBar = (AUTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.kb_headline));
        // Starts empty; onPageSuccess decides later whether the button gets text.
        titleBar.setRightButtonText("");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to the answer list; others are sent through login
                // with a PageUtil for this activity.
                if (LoginService.getInstance().isLogin()) {
                    lifeCircleFragment.goAnswerList();
                } else {
                    LoginService.getInstance().kounbeiLogin(new PageUtil(HeadlineActivity.this));
                }
            }
        });
        lifeCircleFragment = (LifeCircleFragment) getSupportFragmentManager().findFragmentById(R.id.life_circle_fragment);
        lifeCircleFragment.setLoadListener(new LifeCircleFragment.LoadListener() {
            @Override
            public void onCommitLog(boolean renderSuccess) {

            }

            @Override
            public void onBeforeRpc() {

            }

            @Override
            public void onAfterRpc() {

            }

            @Override
            public void onLoadSuccess() {
                // Success, gateway error and business error each hide the loading view; only the
                // business error shows the error view.
                loadingView.setVisibility(View.GONE);

            }

            @Override
            public void onLoadGwError(int code, String desc) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadBizError(String bizCode, String desc, View.OnClickListener listener) {
                loadingView.setVisibility(View.GONE);
                // The error view is created once, attached inside fragment_main relative to the
                // title bar, and reused on later errors.
                if (errorRemind == null) {
                    RelativeLayout fragment_main = (RelativeLayout) findViewById(R.id.fragment_main);
                    errorRemind = new RpcErrorRemind(HeadlineActivity.this, fragment_main, R.id.titleBar);
                }
                // Always shows code 1001; retry is handled by the passed-in listener.
                errorRemind.showErrorRemind(1001, desc, false, listener);
            }

            @Override
            public void onPageSuccess() {

            // The button gets text only when the fragment says the answer entry should show;
            // otherwise it is cleared again.
            if (lifeCircleFragment != null && lifeCircleFragment.needShowAnswerEntry()) {
                titleBar.setRightButtonText("提问");
            } else {
                titleBar.setRightButtonText("");
            }

            }

            @Override
            public void onLoading() {
                // Removes a shown error view before the loading view appears again, so the two do
                // not overlap.
                if (errorRemind != null) {
                    errorRemind.removeFromParent();
                }
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifeCircleFragment != null) {
            lifeCircleFragment.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent after the activity's own onPause, as a local broadcast that stays inside this
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_PAUSE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_RESUME));
    }
}
