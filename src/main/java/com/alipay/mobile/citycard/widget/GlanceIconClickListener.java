package com.alipay.mobile.citycard.widget;

import android.view.View;

/**
 * A page dot of a GlanceScrollPageView turns to its page (the dot's tag is the page index).
 */
final class GlanceIconClickListener implements View.OnClickListener {
    final GlanceScrollPageView view;

    GlanceIconClickListener(GlanceScrollPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            view.scrollPageView.setCurrentItem((Integer) tag, true);
        }
    }
}
