package com.lorrezo.android.asyncdisplay.compat;

import android.view.KeyEvent;

/**
 * Key Event compat class for AsyncDisplay
 *
 */
public class KeyEventCompat {
    /**
     * Whether the key is a confirm key
     *
     * @param event
     *            the key event
     * @return true if the event contains a confirm key
     */
    public static boolean isConfirmKey(KeyEvent event) {
        // A null event is never a confirm key.
        return null != event && isConfirmKey(event.getKeyCode());
    }

    /**
     * Whether the key code is a confirm key
     *
     * @param keyCode
     *            the key code
     * @return true if the key code is confirm key code
     */
    public static boolean isConfirmKey(int keyCode) {
        // Only DPAD_CENTER and ENTER count as confirm keys.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            return true;
        default:
            return false;
        }
    }
}
