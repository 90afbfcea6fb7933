package com.alipay.mobile.commonui.widget.keyboard;

/**
 * The safe keyboard of the kit's password and amount inputs. The system keyboard stands in for
 * its keys here (see {@link APSafeEditText}); the host's behaviour hook is kept where the keyboard
 * reads it.
 */
public class APKeyboard {
    /** The host's hook for the keyboard's behaviour logs; set once by the launcher. */
    public static KeyboardBehavor kb;
}
