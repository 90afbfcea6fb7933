/*
 * Base panel that inflates a layout holding a CustomGridLayout and fills it with emotion items
 * supplied by a subclass. initView inflates the layout into the panel and hands the root to
 * initEmotionGridView. That method queries the abstract hooks for item size, column count, margin,
 * spacing, items, click and press listeners, then wires them onto the grid. GridViewAdapter fits
 * the requested cells to the screen width and asks getGridItemView for each cell's view. Anything
 * the hooks read, and the interceptable view, must be ready before initView runs, because their
 * values are copied at that moment.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.emotion.adapter.CustomGridAdapter;
import com.alipay.mobile.emotion.widget.ChangeBGHandler;
import com.alipay.mobile.emotion.widget.CustomGridLayout;
import com.alipay.mobile.emotion.widget.Interceptable;

import java.util.List;

/**
 * 
 * @param <T> the type of item shown in the emotion grid
 */
public abstract class AbsEmotionPanel<T> extends APLinearLayout {
    /**
     * Callbacks the grid fires when a finger starts and stops pressing an item; position is the
     * item's index in the adapter list.
     */
    public interface OnItemPressingListener {
        /**
         * Called when the item gain pressing
         */
        void onItemGainPressing(View parent, View v, int position);

        /**
         * Called when the item lose pressing
         */
        void onItemLosePressing(View parent, View v, int position);
    }

    /**
     * Shared by every panel that does not override getChangeBGHandler. It swaps the whole cell's
     * background to the pressed drawable or back to transparent, and ignores null views and views
     * whose tag is null.
     */
    private static ChangeBGHandler mChangeBGHandler = new ChangeBGHandler() {
        @Override
        public final void setViewPressedBG(View parent, boolean pressed) {
            if (parent != null && parent.getTag() != null) {
                if (pressed) {
                    parent.setBackgroundResource(R.drawable.emotion_background_pressed);
                } else {
                    parent.setBackgroundResource(android.R.color.transparent);
                }
            }
        }
    };

    /**
     * Sizes every cell and the gaps between them once, at construction, so that numColumns cells
     * plus their gaps fill the screen width minus the margin.
     */
    protected class GridViewAdapter extends CustomGridAdapter<T> {
        private int pageIndex;
        /**
         * Item count cached on the first getView call and handed to getGridItemView so subclasses
         * can spot the last cell; it is fetched again only while it stays at zero or below.
         */
        private int totalCount = -1;
        private int mItemHeight;
        private int mItemWidth;

        public GridViewAdapter(int columnWidth, int columnHeight, int numColumns,
                int verticalSpace) {
            super(null);
            this.mItemHeight = columnHeight;
            this.mItemWidth = columnWidth;

            // Space left for cells and gaps across the full display width, not the parent's
            // measured width. The gap divides by numColumns - 1, so at least two columns are
            // required. Example: 1080 px, a 60 px margin and seven 143 px columns give (1020 -
            // 1001) / 6 = 3 px.
            int available = getResources().getDisplayMetrics().widthPixels - getGridViewMargin();
            int horSpace = (available - numColumns * columnWidth) / (numColumns - 1);

            // With 720 px, a 40 px margin and the same columns the result is negative (-321 / 6 =
            // -53). A square cell then shrinks to (720 - 40) / 7 = 97 px. A non-square cell keeps
            // its height and takes it as its width. horSpace is then recomputed for the new width.
            if (horSpace < 0) {
                int screenWidthHalf = available / numColumns;
                if (mItemWidth == mItemHeight) {
                    mItemHeight = screenWidthHalf;
                }
                // 当间距不够的时候，尝试用宽度来适应
                mItemWidth = mItemHeight;
                // A height-based width can still overflow the row, so the gap is clamped at zero
                // rather than going negative.
                horSpace = Math.max(0, (available - numColumns * mItemWidth) / (numColumns - 1));
            }

            // The adjusted sizes, not the requested ones, go to the base adapter, and getView uses
            // the same fields for each cell's layout params.
            super.setBlockSize(mItemWidth, mItemHeight);
            super.setColumnNum(numColumns);
            super.setSpace(horSpace, verticalSpace);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (totalCount <= 0) {
                totalCount = getCount();
            }

            // Reads the list given through setList. Each returned view is forced to the fitted
            // cell size, whatever size the subclass gave it.
            T item = mList.get(position);
            View itemView = getGridItemView(pageIndex, position, totalCount, convertView, item);
            itemView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemHeight));
            return itemView;
        }
    }

    private Interceptable mInterceptableView;

    protected EmotionsLayout.OnClickEmotionListener mOnClickEmotionListener;

    public AbsEmotionPanel(Context context) {
        super(context);
    }

    public AbsEmotionPanel(Context context, AttributeSet attr) {
        super(context, attr);
    }

    protected ChangeBGHandler getChangeBGHandler() {
        return mChangeBGHandler;
    }

    protected abstract List<T> getEmotionItems();

    /**
     * 获取表情Item的ClickListener
     */
    protected abstract AdapterView.OnItemClickListener getGridItemClickListener();

    protected abstract View getGridItemView(int pageIndex, int index, int totalCount,
                                            View convertView, T item);

    /**
     * 获取表情ColumnHeight
     */
    protected abstract int getGridViewColumnHeight();

    /**
     * 获取表情ColumnWidth
     */
    protected abstract int getGridViewColumnWidth();

    /**
     *  计算grid的间隔
     */
    protected abstract int getGridViewMargin();

    /**
     *获取表情NumColumns
     */
    protected abstract int getGridViewNumColumns();

    /**
     * Default of no vertical gap between rows; subclasses override it.
     */
    protected int getGridViewVerticalSpacing() {
        return 0;
    }

    public Interceptable getInterceptableView() {
        return mInterceptableView;
    }

    /**
     * 获取表情Item的长按监听
     */
    protected abstract OnItemPressingListener getOnItemPressingListener();

    /**
     * 是否支持长按
     */
    protected abstract boolean hasLongPressing();

    /**
     * rootView must contain a CustomGridLayout with id emotion_grid. The hooks are called here, so
     * a subclass's sizes and item list must already be set, and a listener or handler changed
     * later does not reach the grid unless this runs again.
     */
    protected void initEmotionGridView(View rootView) {
        CustomGridLayout emotionGrid = (CustomGridLayout) rootView.findViewById(R.id.emotion_grid);
        // Copied at this moment, so setInterceptableView must be called before initView for the
        // grid to receive it.
        emotionGrid.setInterceptableView(mInterceptableView);

        GridViewAdapter adapter = new GridViewAdapter(getGridViewColumnWidth(),
                getGridViewColumnHeight(), getGridViewNumColumns(), getGridViewVerticalSpacing());
        adapter.setList(getEmotionItems());
        emotionGrid.setAdapter(adapter);
        emotionGrid.setOnItemClickListener(getGridItemClickListener());
        emotionGrid.setOnItemPressingListener(getOnItemPressingListener());
        emotionGrid.hasItemLongPresssing(hasLongPressing());
        emotionGrid.setChangeBGHandler(getChangeBGHandler());
    }

    /**
     * 初始化view
     */
    protected void initView(Context context) {
        // Inflates with this panel as root, so the children are attached here and the returned
        // view is the panel itself; the view's own context is used, not the parameter.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.emotion_panel, this);
        initEmotionGridView(view);
    }

    public void setInterceptableView(Interceptable interceptableView) {
        mInterceptableView = interceptableView;
    }

    public void setOnClickEmotionListener(EmotionsLayout.OnClickEmotionListener onClickEmotionListener) {
        // Only stored; subclasses read it at click time, so it can be set before or after
        // initView.
        mOnClickEmotionListener = onClickEmotionListener;
    }
}
