/*
 * Implements the behaviour-reporting callback with an empty body, so every behaviour event passed
 * to it is dropped.
 */
package com.alipay.mobile.pet.bury;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;

public class PetBehaviourCallback implements BehaviourCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBehaviour(String key, Object... params) {
    }
}
