package com.alipay.mobile.antui.load;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header and footer views across its whole width. The grid's adapter is wrapped: each
 * header (footer) takes a row, its first cell holding the view stretched to the grid's width and
 * the others empty; the adapter's items fill the rows between (the last row padded with empty
 * cells).
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private ListAdapter original;
    private Wrapper wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            original.unregisterDataSetObserver(wrapper.observer);
        }
        original = adapter;
        wrapper = adapter == null ? null : new Wrapper();
        super.setAdapter(wrapper);
    }

    public ListAdapter getOriginalAdapter() {
        return original;
    }

    private int columns() {
        return Math.max(1, getNumColumns() > 0 ? getNumColumns() : 1);
    }

    /** A cell that measures at the grid's full width. */
    private final class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private final class Wrapper extends BaseAdapter {
        private DataSetObserver observer;

        Wrapper() {
            original.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int itemCells() {
            int count = original.getCount();
            int cols = columns();
            return count % cols == 0 ? count : count + (cols - count % cols);
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        @Override
        public Object getItem(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < original.getCount() ? original.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < original.getCount() ? original.getItemId(item) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headers.size() * columns();
            return item >= 0 && item < original.getCount() && original.isEnabled(item);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return original.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headers.size() * columns();
            if (item >= 0 && item < original.getCount()) {
                return original.getItemViewType(item);
            }
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cols = columns();
            int headerCells = headers.size() * cols;
            if (position < headerCells) {
                return fullWidth(headers.get(position / cols), position % cols, parent);
            }
            int item = position - headerCells;
            if (item < original.getCount()) {
                return original.getView(item, convertView, parent);
            }
            int footerStart = headerCells + itemCells();
            if (position < footerStart) {
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            int footer = position - footerStart;
            return fullWidth(footers.get(footer / cols), footer % cols, parent);
        }

        private View fullWidth(View view, int column, ViewGroup parent) {
            if (column != 0) {
                View empty = new View(parent.getContext());
                empty.setMinimumHeight(view.getMeasuredHeight());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            if (view.getParent() instanceof FullWidthFrame) {
                return (View) view.getParent();
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FullWidthFrame frame = new FullWidthFrame(parent.getContext());
            frame.addView(view);
            return frame;
        }
    }
}
