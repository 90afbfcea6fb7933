package com.alipay.android.phone.discovery.o2ohome.mvp.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabBadgeContract;
import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabNameContract;
import com.alipay.android.phone.discovery.o2ohome.mvp.presenter.TabNamePresenterImpl;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

/**
 * The name and icon of the local-services tab: the launcher's own name, icon and colours by
 * default, or the configured ones the presenter hands over (an empty name puts the default back).
 * Badge styles go to the tab's badge.
 */
public class TabNameViewDelegate implements TabNameContract.View {
    private TextView tabDescriptionView;
    private final String defaultName;
    private final Drawable defaultDrawable;
    private final ColorStateList defaultColors;
    private TabBadgeContract.View badgeView;
    private TabNameContract.Presenter presenter;
    private boolean defaultStyle = true;

    public TabNameViewDelegate(TextView tabDescriptionView, String tabName, Drawable tabDrawable,
                               ColorStateList tabTextColors, TabBadgeContract.View badgeView) {
        this.tabDescriptionView = tabDescriptionView;
        this.defaultName = tabName;
        this.defaultDrawable = tabDrawable;
        this.defaultColors = tabTextColors;
        this.badgeView = badgeView;
        this.presenter = new TabNamePresenterImpl(this);
        showDefault();
    }

    private void showDefault() {
        defaultStyle = true;
        if (tabDescriptionView == null) {
            return;
        }
        if (defaultName != null) {
            tabDescriptionView.setText(defaultName);
        }
        if (defaultColors != null) {
            tabDescriptionView.setTextColor(defaultColors);
        }
        if (defaultDrawable != null) {
            tabDescriptionView.setCompoundDrawablesWithIntrinsicBounds(null, defaultDrawable, null, null);
        }
    }

    @Override
    public void setIndicator(String name, ColorStateList colorStateList, StateListDrawable stateListDrawable) {
        if (TextUtils.isEmpty(name) && colorStateList == null && stateListDrawable == null) {
            showDefault();
            return;
        }
        defaultStyle = false;
        if (tabDescriptionView == null) {
            return;
        }
        tabDescriptionView.setText(TextUtils.isEmpty(name) ? defaultName : name);
        tabDescriptionView.setTextColor(colorStateList != null ? colorStateList : defaultColors);
        Drawable top = stateListDrawable != null ? stateListDrawable : defaultDrawable;
        tabDescriptionView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    @Override
    public void setBadgeStyle(BadgeStyle badgeStyle, JSONObject commonData) {
        if (badgeView != null) {
            badgeView.setBadgeView(badgeStyle, true, commonData);
        }
    }

    @Override
    public void onLorrezoInit() {
        if (presenter != null) {
            presenter.onInitialize();
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        tabDescriptionView = null;
        badgeView = null;
    }

    @Override
    public void onTabLauncher() {
        if (presenter != null) {
            presenter.registerSync();
        }
    }

    @Override
    public boolean isDefaultStyle() {
        return defaultStyle;
    }
}
