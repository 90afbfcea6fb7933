package com.belrovia.wealth.transformer.cellinterface.base;

/**
 * A group cell with no content of its own that knows whether it is the page's top cell (the event
 * dispatcher tells it, then sends it HIDE when it becomes the top cell and SHOW when it stops).
 */
public abstract class BaseEmptyGroupCell extends BaseGroupCell {

    protected boolean isTopCell;

    public void setIsTopCell(boolean isTopCell) {
        this.isTopCell = isTopCell;
    }
}
