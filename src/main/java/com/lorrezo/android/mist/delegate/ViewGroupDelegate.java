package com.lorrezo.android.mist.delegate;

/**
 * The delegate of a view group (or a group node).
 */
public class ViewGroupDelegate extends ViewDelegate {

    public ViewGroupDelegate(Object target) {
        super(target);
    }
}
