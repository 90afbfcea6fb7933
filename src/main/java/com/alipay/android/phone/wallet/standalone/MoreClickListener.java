/*
 * Opens the fragment's popup menu below the title bar's more button. It does nothing when the
 * anchor is missing or the menu is already showing, so repeated taps never stack windows.
 */
package com.alipay.android.phone.wallet.standalone;

import android.view.View;

import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;
import com.alipay.android.phone.wallet.standalone.view.PopupMenu;

final class MoreClickListener implements View.OnClickListener {
    final BarcodeFragment fragment;

    MoreClickListener(BarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View anchor = fragment.titleBar.getMoreBtn();
        PopupMenu popupMenu = fragment.popupMenu;
        if (anchor != null && !popupMenu.popupWindow.isShowing()) {
            int offsetX = popupMenu.context.getResources().getDimensionPixelSize(ResourceHelper.getDimenId(
                    popupMenu.context, "popmenu_margin_right"));
            int offsetY = popupMenu.context.getResources().getDimensionPixelSize(ResourceHelper.getDimenId(
                    popupMenu.context, "popmenu_margin_top_btn"));
            // The dim view is removed before being added, so it is never attached twice;
            // removeView does nothing when the view is not there.
            popupMenu.contentFrame.removeView(popupMenu.dimView);
            popupMenu.contentFrame.addView(popupMenu.dimView, popupMenu.fullLayoutParams);
            popupMenu.container.setBackgroundResource(ResourceHelper.getDrawableId(popupMenu.context,
                    "popmenu_shadow_bg"));
            // showAsDropDown aligns the popup's left edge with the anchor's, so subtracting
            // contentWidth shifts it left. For example, a 12px margin and a 400px menu give x =
            // -388.
            popupMenu.popupWindow.showAsDropDown(anchor, offsetX - popupMenu.contentWidth, offsetY);
            popupMenu.popupWindow.update();
        }
    }
}
