/*
 * Switches the group home title bar between a clear look and a pinned look with a solid
 * background, as the feed list reports each state. For joined groups with a search URL, both modes
 * restyle the search bar; otherwise the clear mode blanks the title and the pinned mode copies the
 * group name. Clear mode puts a settings button on the bar and pinned mode a publish button, each
 * with a matching badge count. Clear mode sets the activity's showSettings to false and pinned
 * mode sets it to true.
 */
package com.alipay.mobile.group.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.group.GroupResources.ColorRes2;
import com.alipay.mobile.group.GroupResources.DrawableRes2;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

final class HomeTitleBarChangeListener implements FloridListView.TitleBarChangeListener {
    final /* synthetic */ GroupHomeActivity act;

    HomeTitleBarChangeListener(final GroupHomeActivity groupHomeActivity) {
	this.act = groupHomeActivity;
    }

    @Override
    public final void setTitleBarClear() {
	    act.titleBar.getLeftLine().setVisibility(View.GONE);
	    if (act.joined && !TextUtils.isEmpty(act.searchUrl)) {
		if (!TextUtils.isEmpty(act.searchUrl) && act.searchIcon != null && act.searchInputBox != null) {
		    act.searchBarLayout.setBackgroundResource(DrawableRes2.search_title_bar_shape);
		    act.searchIcon.setIconfontColor(-5066062);
		    act.searchInputBox.setTextColor(act.getResources().getColor(ColorRes2.searchbar_white_color));
		}
	    } else {
		act.titleBar.getTitleTextView().setText("");
	    }
	    // The badge shows the sum of the title and topic red-point counts, and is reset to zero
	    // below when settings are hidden.
	    act.badgeView.setStyleAndMsgCount(BadgeStyle.POINT, (act.titleRedPointCount + act.topicRedPointCount));
	    act.titleBar.getImageBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);
	    act.titleBar.setGenericButtonIconResource(DrawableRes2.group_home_setting);
	    act.titleBar.setGenericButtonListener(act.settingsClickListener);
	    boolean showSettings = true;
	    // Settings stay visible unless the response carries an explicit showSettings value of
	    // false.
	    if (act.communityResp != null && act.communityResp.showSettings != null) {
		showSettings = act.communityResp.showSettings.booleanValue();
	    }
	    if (!showSettings) {
		act.badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
	    }
	    act.titleBar.setGenericButtonVisiable(showSettings);
	    act.showSettings = false;
    }

    @Override
    public final void setTitleBarPinned() {
	    act.titleBar.getTitlebarBg().setBackgroundDrawable(act.getResources().getDrawable(DrawableRes2.florid_titlebar_pinned_bg));
	    if (act.joined && !TextUtils.isEmpty(act.searchUrl)) {
		if (!TextUtils.isEmpty(act.searchUrl) && act.searchIcon != null && act.searchInputBox != null) {
		    act.searchBarLayout.setBackgroundResource(DrawableRes2.search_title_bar_shape_other);
		    act.searchIcon.setIconfontColor(act.getResources().getColor(ColorRes2.searchbar_iconView_color));
		    act.searchInputBox.setTextColor(act.getResources().getColor(ColorRes2.searchbar_textview_color));
		}
	    } else {
		act.titleBar.getTitleTextView().setText(this.act.nameTextView.getText());
	    }
	    act.titleBar.getImageBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_selector);
	    // The publish button appears when the user has joined the group or the community's type is
	    // 2; otherwise the button is hidden, its listener removed and its badge cleared.
	    boolean isYantu = false;
	    if (act.joined) {
		isYantu = true;
	    }
	    if (act.communityResp != null && act.communityResp.baseInfo != null && act.communityResp.baseInfo.type.intValue() == 2) {
		isYantu = true;
	    }
	    if (isYantu) {
		act.badgeView.setStyleAndMsgCount(BadgeStyle.POINT, act.topicUnreadCount);
		act.titleBar.setGenericButtonIconResource(DrawableRes2.publish_img_selector);
		act.titleBar.setGenericButtonListener(act.publishClickListener);
		act.titleBar.setGenericButtonVisiable(true);
	    } else {
		act.titleBar.setGenericButtonVisiable(false);
		act.titleBar.setGenericButtonListener(null);
		act.badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
	    }
	    // 0 is View.VISIBLE, so the left divider that clear mode hides is shown again.
	    act.titleBar.getLeftLine().setVisibility(0);
	    act.showSettings = true;
    }
}
