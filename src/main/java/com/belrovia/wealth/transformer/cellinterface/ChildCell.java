package com.belrovia.wealth.transformer.cellinterface;

import android.support.annotation.WorkerThread;
import android.view.View;

/**
 * Each resourceId corresponding cell, which is responsible for render cell and some interaction
 * @see com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell
 */
public interface ChildCell extends Cell{

    /**
     * On cell destroyed
     */
    void onDestroy();

    /**
     * On tab getDisplay
     * @param viewGroup the display container which provided
     * @return the finally show view
     */
    View onDisplay(View viewGroup, int size);

    /**
     * On loop invoked when period set
     */
    @WorkerThread
    void loopTask();

    /**
     * Get child cell type count for its inner layout type, default 1
     * @return count
     */
    int getChildCellTypeCount();

    /**
     * Get current type for each position
     * @param position
     * @return type
     */
    int getChildCellType(int position);

    /**
     * Get item count for position, may contain some condition inner, used for invisible case
     * @return
     */
    int getChildCellItemCount();

    /**
     * Do exposure behavior when cell is onDisplay
     * @param position position get item
     */
    void doExposure(int position);

    /** Used to process different content show, when selected, this method will be invoked
     * called, like auto-play video*/
    void isSelect(boolean isSelect);

    /**
     * When cell on resume when onResume called
     */
    void onResume();

    /**
     * When cell on pause when onPause calles
     */
    void onPause();

    /**
     * When cell is refreshed
     */
    void onRefresh();

    /**
     * The list holding the cell starts scrolling
     */
    void startScroll();

    /**
     * The list holding the cell stops scrolling
     */
    void stopScroll();

}
