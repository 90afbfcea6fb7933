package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * The dynamic release's switches: sDelay, when set, holds the delay switch of the dynamic
 * release after start; while it is turned off, bundle requests are given up.
 */
public class HotPatchUtils {

    /** Set by whoever delays the dynamic release; null while nothing delays it. */
    public static volatile Delay sDelay;

    /** The delay switch: whether the dynamic release may run now. */
    public static class Delay {
        private volatile boolean enabled;

        public Delay(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return "Delay{enabled=" + enabled + "}";
        }
    }
}
