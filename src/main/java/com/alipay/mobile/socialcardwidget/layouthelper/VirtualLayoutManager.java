package com.alipay.mobile.socialcardwidget.layouthelper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/** The card list's layout manager: rows go one under another, the cards' helpers in list order. */
public class VirtualLayoutManager extends LinearLayoutManager {
    private final List<LayoutHelper> layoutHelpers = new ArrayList<>();

    public VirtualLayoutManager(Context context) {
        super(context);
    }

    /** Takes the helpers in list order; requestLayout asks for a new layout at once. */
    public void setLayoutHelpers(List<LayoutHelper> helpers, boolean requestLayout) {
        layoutHelpers.clear();
        if (helpers != null) {
            layoutHelpers.addAll(helpers);
        }
        if (requestLayout) {
            requestLayout();
        }
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return layoutHelpers;
    }
}
