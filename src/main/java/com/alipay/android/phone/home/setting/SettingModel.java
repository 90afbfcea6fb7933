package com.alipay.android.phone.home.setting;

import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/**
 * A row of the settings list: a divider (TYPE_DIVIDER), the entry of an app of the settings stage
 * (TYPE_APP), or a local row with its own action. positionType tells where the row sits in its
 * group: 16 alone, 17 first, 18 last, 19 in between.
 */
public class SettingModel {
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_APP = 2;

    public int type;
    public int positionType;
    public App app;
    public String appId;
    public String title;
    public String subtitle;
    public BadgeInfo badgeInfo;
    public SettingLocalClickListener localClickListener;

    public SettingModel(int type) {
        this.type = type;
    }

    /** A local row at the given position in its group, with its title and action. */
    public SettingModel(int positionType, String title, SettingLocalClickListener listener) {
        this.positionType = positionType;
        this.title = title;
        this.localClickListener = listener;
    }
}
