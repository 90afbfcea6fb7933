package com.alipay.mobile.emotion.adapter;

import android.widget.BaseAdapter;

import com.alipay.mobile.emotion.widget.CustomGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a {@link CustomGridLayout}: the items, the size of one block (cell), the number
 * of columns and the spaces between blocks. The layout registers itself while it is attached;
 * {@link #displayBlocks()} has it lay the blocks out again from the adapter's data.
 */
public abstract class CustomGridAdapter<T> extends BaseAdapter {

    protected List<T> mList;
    private CustomGridLayout mGridLayout;
    private int blockWidth;
    private int blockHeight;
    private int columnNum = 1;
    private int horizontalSpacing;
    private int verticalSpacing;

    public CustomGridAdapter(List<T> list) {
        this.mList = list != null ? list : new ArrayList<T>();
    }

    public void setList(List<T> list) {
        this.mList = list != null ? list : new ArrayList<T>();
        displayBlocks();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setBlockSize(int width, int height) {
        this.blockWidth = width;
        this.blockHeight = height;
    }

    public int getBlockWidth() {
        return blockWidth;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
        displayBlocks();
    }

    public int getCloumnNum() {
        return columnNum;
    }

    public void setSpace(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /** The layout that shows the blocks (null when it is detached). */
    public void registerView(CustomGridLayout gridLayout) {
        this.mGridLayout = gridLayout;
    }

    /** Has the registered layout lay out its blocks again. */
    public void displayBlocks() {
        if (mGridLayout != null) {
            mGridLayout.onDataListChange();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        displayBlocks();
    }
}
