/*
 * Flow-layout row callback that hides each view reported with a first argument of 2 or more; the
 * other number and the resolver reference are not read.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.view.View;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;

class DynamicCommentAskRowLayoutListener implements O2OFlowLayout.OnRowLayoutListener {
    final DynamicCommentAskResolver resolver;

    DynamicCommentAskRowLayoutListener(DynamicCommentAskResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onRowLayout(int i, View view, int i1) {
        if (i>=2) {
            view.setVisibility(View.GONE);
        }
    }
}
