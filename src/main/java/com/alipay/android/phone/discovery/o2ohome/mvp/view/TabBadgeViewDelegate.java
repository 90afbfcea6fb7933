package com.alipay.android.phone.discovery.o2ohome.mvp.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabBadgeContract;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * The badge on the local-services tab: it shows the badge style it is given (keeping the message
 * count the badge has) and keeps the cdp spm values the badge came with for the tab's clicks.
 */
public class TabBadgeViewDelegate implements TabBadgeContract.View {
    private BadgeView badgeView;
    private final Map<String, String> cdpSpm = new HashMap<String, String>();

    public TabBadgeViewDelegate(BadgeView badgeView) {
        this.badgeView = badgeView;
    }

    @Override
    public void setBadgeView(BadgeStyle badgeStyle, boolean isImportTab, JSONObject spm) {
        cdpSpm.clear();
        if (spm != null) {
            for (Map.Entry<String, Object> entry : spm.entrySet()) {
                if (entry.getValue() != null) {
                    cdpSpm.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (badgeView != null && badgeStyle != null) {
            badgeView.setStyleAndMsgCount(badgeStyle, badgeView.getMsgCount());
        }
    }

    @Override
    public BadgeView getBadgeView() {
        return badgeView;
    }

    @Override
    public boolean hasMessage() {
        return badgeView != null && badgeView.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getMsgCount() {
        return badgeView != null ? badgeView.getMsgCount() : 0;
    }

    @Override
    public void onDestroy() {
        cdpSpm.clear();
        badgeView = null;
    }

    @Override
    public Map<String, String> getCdpSpm() {
        return cdpSpm;
    }
}
