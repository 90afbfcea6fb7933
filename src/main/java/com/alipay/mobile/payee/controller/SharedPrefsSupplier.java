/*
 * Supplies the SharedPreferences of the controller's activity user, looking them up again on each
 * apply call, so it follows that user's current id.
 */
package com.alipay.mobile.payee.controller;

import com.alipay.mobile.payee.util.SharedPreferencesMgr;
import com.alipay.mobile.payee.util.fp.Function0;

final class SharedPrefsSupplier implements Function0 {
    private final BizController controller;
    @Override
    public final Object apply() {
        return SharedPreferencesMgr.getForUser(controller.activity.userId);
    }
    SharedPrefsSupplier(BizController controller) {
        this.controller = controller;
    }
}
