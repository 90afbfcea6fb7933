package com.alipay.android.phone.o2o.maya;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks a view tree depth first, parents before their children, handing each view to a
 * processor; a processor answering false ends the walk.
 */
class LayoutTraversal {

    interface LayoutProcessor {
        /** Returns false to stop the walk. */
        boolean process(View view);
    }

    private final LayoutProcessor mProcessor;

    private LayoutTraversal(LayoutProcessor processor) {
        mProcessor = processor;
    }

    static LayoutTraversal build(LayoutProcessor processor) {
        return new LayoutTraversal(processor);
    }

    void traverse(View root) {
        traverseView(root);
    }

    private boolean traverseView(View view) {
        if (view == null) {
            return true;
        }
        if (!mProcessor.process(view)) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!traverseView(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
