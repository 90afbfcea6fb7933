/*
 * Resizes the banner's parent container each time the ad view reports whether the banner is
 * visible. Each report is posted to the ad view's message queue, and the work is skipped once the
 * activity is finishing. A visible banner sets the container to the server-given height (converted
 * from dp to pixels) with a 10 dp margin, and only the first time. Hiding sets the height to 0
 * with a 3.33 dp margin. The shown flag is shared by both branches.
 */
package com.alipay.mobile.payee.controller;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.payee.util.ViewUtils;

public final class AdShowListener implements APAdvertisementView.IonShowNotify {
    final BizController controller;
    /**
     * Set by the first applied visible height and by every hide, so any later visible report
     * leaves the container as it is.
     */
    boolean shown;

    @Override
    public final void onShow(final boolean visible) {
        controller.advertisementView.post(new Runnable() {
            @Override
            public final void run() {
                if (controller.activity.isFinishing()) {
                    return;
                }
                if (visible) {
                    // -1 means there is no space info, and the check below then skips resizing, as
                    // it also does for a zero height. Example: a 50 dp space on a density-3 screen
                    // gives about 150 px.
                    int advHeight = -1;
                    if (controller.advertisementView.lastShowSpaceInfo != null) {
                        advHeight = DensityUtil.dip2px(controller.activity, controller.advertisementView.lastShowSpaceInfo.height);
                    }
                    if (advHeight > 0 && !shown) {
                        shown = true;
                        ViewUtils.setViewsHeight(advHeight, controller.advertisementContainer);
                        ViewUtils.setMargins(new boolean[] {false, true, false, false},
                                DensityUtil.dip2px(controller.activity, 10.0f), controller.advertisementContainer);
                    }
                } else {
                    shown = true;
                    ViewUtils.setViewsHeight(0, controller.advertisementContainer);
                    ViewUtils.setMargins(new boolean[] {false, true, false, false},
                            DensityUtil.dip2px(controller.activity, 3.33f), controller.advertisementContainer);
                }
            }
        });
    }

    public AdShowListener(BizController controller) {
        this.controller = controller;
    }
}
