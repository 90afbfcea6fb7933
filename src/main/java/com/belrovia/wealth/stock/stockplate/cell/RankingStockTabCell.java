/*
 * Tab view built on GroupTabView with its constructor flag set to true; the exposure and selection
 * hooks are no-ops, and item selection defers to the base class unchanged.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import com.belrovia.wealth.stock.stockdetail.view.GroupTabView;

public class RankingStockTabCell extends GroupTabView {

    public RankingStockTabCell() {
        super(true);
    }

    @Override
    protected final void notifyCellExposed(String groupSpm, int visibleIndex) {
        // intentionally empty
    }

    @Override
    protected final void notifyCellSelected(String groupSpm, int selectedIndex) {
        // intentionally empty
    }

    @Override
    protected final void selectItem(int index, boolean isUser, String groupId) {
        super.selectItem(index, isUser, groupId);
    }

}
