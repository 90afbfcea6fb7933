/*
 * Handles the confirm button. It disables the button against repeat taps. With nothing selected it
 * shows a toast and re-enables the button. Without a map, or when no screenshot is needed, it
 * returns the selection at once. Otherwise it clears the map, shows progress and requests a
 * screenshot whose callback completes the flow.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.View;

import com.alipay.mobile.antui.basic.AUToast;

final class ConfirmClickListener implements View.OnClickListener {
    final PoiListFragment fragment;

    ConfirmClickListener(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.titleBar.getRightButton().setEnabled(false);
        if (this.fragment.selectedItem == null) {
            AUToast.showToastWithSuper(this.fragment.getActivity(), 0, "请选择一个位置", 0);
            this.fragment.titleBar.getRightButton().setEnabled(true);
        } else if (this.fragment.mAMap == null || !this.fragment.isNeedScreenShot) {
            this.fragment.returnPoiAndFinish(this.fragment.selectedItem, this.fragment.selectedPosition, null);
        } else {
            this.fragment.mAMap.clear();
            this.fragment.mProgressDialog.show();
            this.fragment.mAMap.getMapScreenShot(new MapScreenShotCallback(this));
        }
    }
}
