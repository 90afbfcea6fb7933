package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleView;

/**
 * Whether the home page's "ask a question" entry shows: only where the shop area supports it, and
 * only once the list is scrolled into the shop area (its label bar is pinned at the top).
 */
public class AnswerIconCanShow {

    public static boolean canShow(boolean supportAnswer, RecyclerView recyclerView, LabelTitleView labelTitleView) {
        return supportAnswer && recyclerView != null && labelTitleView != null
                && labelTitleView.getVisibility() == View.VISIBLE;
    }
}
