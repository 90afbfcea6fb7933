package com.alipay.android.msp.biz;

import android.app.Activity;

/**
 * The cashier's businesses that show their own waiting (a partner's pay page): their page's mask
 * is held back until the business shows something.
 */
public final class BizSpecificDispatcher {
    private static final BizSpecificDispatcher INSTANCE = new BizSpecificDispatcher();

    public static BizSpecificDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean isSpecificBiz(int bizId) {
        return false;
    }

    /** True when the business's page holds its mask back. */
    public boolean interceptShowMask(Activity activity, int bizId) {
        return isSpecificBiz(bizId);
    }
}
