/*
 * Switches the title bar between two looks when the list reports a title bar change. The clear
 * look uses a white back button and no title; the pinned look sets a background, the default back
 * button and the public name. New-style headers use the caller's four drawables for the right icon
 * and, only for the xianyu show style, the left icon. Old-style headers use the fixed white or
 * blue settings selector.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.ui.R$drawable;

final class TitleStyleListener implements FloridListView.TitleBarChangeListener {

    final /* synthetic */ Drawable pinnedLeftIcon;

    final /* synthetic */ Drawable clearLeftIcon;

    final /* synthetic */ Drawable clearRightIcon;

    final /* synthetic */ LifeHomeActivity activity;

    final /* synthetic */ Drawable pinnedRightIcon;

    TitleStyleListener(LifeHomeActivity activity, Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        this.activity = activity;
        this.pinnedLeftIcon = drawable;
        this.pinnedRightIcon = drawable2;
        this.clearLeftIcon = drawable3;
        this.clearRightIcon = drawable4;
    }

    @Override
    public final void setTitleBarClear() {
        // Only the back icon, title text and button icons change here; the background set in
        // setTitleBarPinned is not touched.
        this.activity.titleBar.getImageBackButton().setImageResource(R$drawable.title_bar_back_btn_white_selector);
        this.activity.titleBar.getTitleTextView().setText("");
        if (this.activity.newStyleHeader) {
            // When lifeHomeResult is null or its showStyle is not xianyu, the left icon is left as
            // it was and only the right icon is set.
            if (this.activity.lifeHomeResult != null && StringUtils.equals(this.activity.lifeHomeResult.showStyle, "xianyu")) {
                this.activity.titleBar.setLeftButtonIcon(this.clearLeftIcon);
            }
            this.activity.titleBar.setRightButtonIcon(this.clearRightIcon);
            return;
        }
        this.activity.titleBar.setRightButtonIconResource(ResourceIds.Drawable2.selector_life_setting_white);
    }

    @Override
    public final void setTitleBarPinned() {
        this.activity.titleBar.getTitlebarBg().setBackgroundResource(ResourceIds.Drawable2.florid_titlebar_pinned_bg);
        this.activity.titleBar.getImageBackButton().setImageResource(R$drawable.title_bar_back_btn_selector);
        this.activity.titleBar.getTitleTextView().setText(this.activity.publicName);
        if (this.activity.newStyleHeader) {
            if (this.activity.lifeHomeResult != null && StringUtils.equals(this.activity.lifeHomeResult.showStyle, "xianyu")) {
                this.activity.titleBar.setLeftButtonIcon(this.pinnedLeftIcon);
            }
            this.activity.titleBar.setRightButtonIcon(this.pinnedRightIcon);
            return;
        }
        this.activity.titleBar.setRightButtonIconResource(ResourceIds.Drawable2.selector_life_setting_blue);
    }
}
