package com.lorrezo.android.mist.flex.node.button;

import android.content.Context;

import com.lorrezo.android.mist.flex.node.text.MistTextView;

/**
 * The view of a button node: a text view that takes clicks and shows its pressed state.
 */
public class MistButton extends MistTextView {

    public MistButton(Context context) {
        super(context);
        setClickable(true);
    }
}
