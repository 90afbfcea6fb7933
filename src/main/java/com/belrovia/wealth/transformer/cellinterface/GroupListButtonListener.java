package com.belrovia.wealth.transformer.cellinterface;

/**
 * Told by a tab group cell when its selected tab changes.
 */
public interface GroupListButtonListener {

    /** The selected tab of the group moved from prePenningPosition (-1: none known) to afterPenningPosition. */
    void onPenningGroupListButtonChange(int groupPosition, int prePenningPosition, int afterPenningPosition);

    /** The tab at penningPosition of the group was clicked. */
    void onPenningGroupListButtonClick(int groupPosition, int penningPosition);
}
