package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.openplatform.R;

public class HeadAnimHelper {
    final ViewGroup headView;
    final ViewGroup titleBar;
    final ViewGroup bodyView;
    final int faceScanHeight;

    public HeadAnimHelper(Context context, View headView, View bodyView, ViewGroup homeLayout) {
        super();
        this.headView = (ViewGroup) headView;
        this.titleBar = (ViewGroup) homeLayout.findViewById(R.id.titlebar_previous);
        this.bodyView = (ViewGroup) bodyView;

        faceScanHeight = context.getResources().getDimensionPixelSize(R.dimen.home_face_scan_height);
    }

    /**
     * Pins value into [min, max]. For example, clamp(1.4f, 0f, 1f) gives 1f and clamp(-0.2f, 0f,
     * 1f) gives 0f.
     */
    static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * As the list scrolls up by dy px, the header's entries fade out over faceScanHeight and the
     * collapsed title bar fades in; dy of 0 shows the full header again.
     */
    public final void startAnim(int dy) {
        float alpha = clamp(1f - (float) dy / faceScanHeight, 0f, 1f);
        traversalView(bodyView, alpha);
        if (titleBar != null) {
            titleBar.setAlpha(1f - alpha);
        }
    }

    /**
     * The list jumped past the header (a selection further down): the header is shown collapsed.
     */
    public final void setSelectListener() {
        startAnim(faceScanHeight);
    }

    /**
     * Recurses through nested groups and sets alpha only on leaf views, so group alphas are left
     * unchanged and do not multiply.
     */
    public final void traversalView(ViewGroup bodyView, float alpha) {
        final int childCount = bodyView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = bodyView.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child, alpha);
            } else {
                child.setAlpha(alpha);
            }
        }
    }
}
