package com.lorrezo.android.mist.delegate;

import android.widget.TextView;

/**
 * The delegate of a text view (or a text node): its text is set directly on a TextView, else
 * through the target's setText.
 */
public class TextViewDelegate extends ViewDelegate {

    public TextViewDelegate(Object target) {
        super(target);
    }

    public void setText(CharSequence text) {
        if (mTarget instanceof TextView) {
            ((TextView) mTarget).setText(text);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setText", CharSequence.class), null, text);
        }
    }
}
