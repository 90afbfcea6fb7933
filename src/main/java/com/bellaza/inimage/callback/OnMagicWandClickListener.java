package com.bellaza.inimage.callback;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.model.PasterHolder;

/**
 * this callback is used to notify ui
 */
public interface OnMagicWandClickListener {
    /**
     * Interface fields are implicitly static final; the condition is always true, so this is
     * String.class.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onMagicWandClick(PasterHolder paster);
}
