package com.alipay.android.phone.home.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IWidget;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.phone.home.homecontainer.AlipayHomeView;
import com.alipay.android.phone.openplatform.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab of the launcher: its indicator, and the home view (head with the app grid, the
 * home list) in the tab's root layout; the launcher's resume, return, refresh and destroy go to the
 * home view.
 */
public class HomeWidgetGroup extends IBaseWidgetGroup implements IWidgetGroup {
    private static final String TAG = "HomeWidgetGroup";
    private String id;
    private MicroApplicationContext microApplicationContext;
    private Activity activity;
    private View indicator;
    private View badgeView;
    private HomeWidgetGroupLayout rootView;
    private AlipayHomeView homeView;
    private final List<IWidget> widgets = new ArrayList<IWidget>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setContext(MicroApplicationContext context) {
        this.microApplicationContext = context;
    }

    @Override
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getIndicator() {
        indicator = LayoutInflater.from(activity).inflate(R.layout.alipay_tab_msg_bar, null);
        TextView description = (TextView) indicator.findViewById(R.id.tab_description);
        if (description != null) {
            description.setText(R.string.alipay);
        }
        badgeView = indicator.findViewById(R.id.alipay_tab_flag);
        return indicator;
    }

    @Override
    public View getBadgeView() {
        return badgeView;
    }

    @Override
    public View getView() {
        if (rootView == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getView: create home view");
            rootView = HomeWidgetGroupLayout_.build(activity);
            homeView = new AlipayHomeView(activity, null, null, HomeWidgetGroup.class);
            rootView.addView(homeView);
        }
        return rootView;
    }

    @Override
    public List<IWidget> getAllWidgets() {
        return widgets;
    }

    @Override
    public void onResume() {
        if (homeView != null) {
            homeView.homePageOnResume();
        }
    }

    @Override
    public void onReturn() {
        if (homeView != null) {
            homeView.homePageOnReturn();
        }
    }

    @Override
    public void onRefresh() {
        if (homeView != null) {
            homeView.onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeView != null) {
            homeView.homePageOnPause();
        }
    }

    @Override
    public void onLaunchFinish() {
        super.onLaunchFinish();
        if (homeView != null) {
            homeView.onLaunchFinish();
        }
    }

    @Override
    public void destroy() {
        if (homeView != null) {
            homeView.onDestroy();
            homeView = null;
        }
        rootView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
