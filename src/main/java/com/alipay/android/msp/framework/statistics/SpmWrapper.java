package com.alipay.android.msp.framework.statistics;

import com.alipay.android.msp.core.frame.MspWindowFrame;

/** The spm page events of the cashier's frames, in the business's statistics. */
public final class SpmWrapper {

    private SpmWrapper() {
    }

    public static void onPageAppear(MspWindowFrame frame, int bizId) {
        if (frame != null) {
            StatisticManager.getInstance(bizId).onEvent("spm", "pageAppear", frame.getTplId());
        }
    }

    public static void onPageDisappear(MspWindowFrame frame, int bizId) {
        if (frame != null) {
            StatisticManager.getInstance(bizId).onEvent("spm", "pageDisappear", frame.getTplId());
        }
    }
}
