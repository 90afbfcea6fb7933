package com.belrovia.wealth.transformer.cellinterface;

import android.support.annotation.WorkerThread;
import android.view.View;

import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.List;

/**
 * Group cell, which is responsible for render cell and some interaction
 * @see com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell
 */
public interface GroupCell extends Cell{

    /**
     * On cell destroyed
     */
    void onDestroy();

    /**
     * When cell is refreshed
     */
    void onRefresh();
    
    /**
     * On tab getDisplay
     * @param viewGroup the display container which provided
     * @return the finally show view
     */
    View onDisplay(View viewGroup);

    /**
     * On loop invoked when period set
     */
    @WorkerThread
    void loopTask();


    /**
     * When cell on resume when onResume called
     */
    void onResume();

    /**
     * When cell on pause when onPause calles
     */
    void onPause();
    
    /**
     * Set slide items
     * @param childCells
     */
    void setSliderItems(List<ChildCell> childCells);

    /**
     * Get custom data
     * @return
     */
    List<TransformerCellModel.ItemInCell> getGroupCellData();

    /**
     * Set custom data
     * @param groupCellData
     */
    void setGroupCellData(List<TransformerCellModel.ItemInCell> groupCellData);

    /**
     * Get the view which height should fixed when invisible
     * @return
     */
    View getStickyView();

    /**
     * The base class only stores this flag in isSticky, for subclasses to read.
     */
    void setSticky(boolean sticky);

    /**
     * Index of this group in its container. The base class has no default, so every group must
     * implement it.
     */
    void setGroupPosition(int groupPosition);

    /**
     * Set button listener
     * @param listener
     */
    void setButtonListener(GroupListButtonListener listener);

    /**
     * Do exposure when still visible
     */
    void doExposure();

    /**
     * Init pop view
     * @param topBar
     */
    void initPopupView(View topBar);

    /**
     * Hide display pop view
     */
    void hidePopupView();

    /**
     * Popup view pop
     */
    void popupView();

    /**
     * The base class only stores this value in mShowSize.
     */
    void setShowSize(int showSize);

    /**
     * The base class gives no default, so each group cell must implement this.
     */
    void updateStickyView();

    /**
     * The list holding the cell starts scrolling
     */
    void startScroll();

    /**
     * The list holding the cell stops scrolling
     */
    void stopScroll();

}
