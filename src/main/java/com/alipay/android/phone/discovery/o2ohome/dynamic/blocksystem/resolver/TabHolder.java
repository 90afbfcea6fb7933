package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.view.View;

/**
 * One label tab of MayLikeActiveResolver, kept as the tab view's tag. The resolver deselects
 * every tab before it selects the tapped one, so at most one tab shows as selected: the selected
 * tab's view is in the selected state (its template's selected colours) and its "selected_bar"
 * shows; the others hide the bar. The resolver that made it is passed in, as the resolver's
 * callers do; the holder needs nothing of it.
 */
public class TabHolder {
    private final View tabView;
    private final View selectedBar;

    public TabHolder(MayLikeActiveResolver resolver, View tabView) {
        this.tabView = tabView;
        this.selectedBar = tabView.findViewWithTag("selected_bar");
    }

    public void setSelected(boolean selected) {
        tabView.setSelected(selected);
        if (selectedBar != null) {
            selectedBar.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
