package com.alipay.android.phone.wallet.buscode.network;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Action list
 * 
 */
public final class ActionList {
    /**
     * Initial capacity of 5 only sizes the backing array; the list still grows past five actions.
     */
    public List<Action2> items = new ArrayList<Action2>(5);

    /**
     * Single action
     * 
     */
    public final static class Action2 {
        /** Render label*/
        public String title;
        /** Secondary text */
        public String subtitle;
        /** Label click event */
        public View.OnClickListener clickListener;
        /** Enabled state */
        public boolean enabled;

        /**
         * Construct an action with a click listener and no {@link #subtitle}
         * 
         * @param title
         * @param listener
         */
        public Action2(String title, View.OnClickListener listener) {
            // Listener-only actions start disabled, as with the title-and-subtitle constructor.
            this(title, null, listener, false);
        }

        /**
         * Construct
         * 
         * @param title
         * @param subtitle
         */
        public Action2(String title, String subtitle) {
            // No click listener is set and the action starts disabled.
            this(title, subtitle, null, false);
        }

        public Action2(String title, String subtitle, View.OnClickListener listener, boolean enabled) {
            this.title = title;
            this.subtitle = subtitle;
            this.clickListener = listener;
            this.enabled = enabled;
        }
    }
}
