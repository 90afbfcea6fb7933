package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways. Every item of the adapter is a child (no
 * recycling: the lists are short), so the first position is always 0 and getChildAt(position)
 * gives the item's view; a tap on an item is an item click.
 */
public class AUHorizontalListView extends AdapterView<ListAdapter> {

    /** Hears the list's scrolling. */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChanged(AUHorizontalListView view, int scrollState);

        void onScroll(AUHorizontalListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private ListAdapter adapter;
    private int itemMargin;
    private int offset;
    private int contentWidth;
    private Drawable selector;
    private OnScrollListener onScrollListener;
    private boolean dataChanged = true;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public AUHorizontalListView(Context context) {
        this(context, null);
    }

    public AUHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollByOffset((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter == null ? i : adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        setSelectionFromOffset(position, 0);
    }

    /** Scrolls so that the item at the position starts the given distance from the left. */
    public void setSelectionFromOffset(final int position, final int fromLeft) {
        if (getChildCount() == 0 || dataChanged) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getChildCount() > 0) {
                        setSelectionFromOffset(position, fromLeft);
                    }
                }
            });
            return;
        }
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View child = getChildAt(position);
        offset = clamp(child.getLeft() + offset - getPaddingLeft() - fromLeft);
        requestLayout();
    }

    public void setItemMargin(int margin) {
        this.itemMargin = margin;
        requestLayout();
    }

    public void setSelector(int resId) {
        this.selector = resId == 0 ? null : getResources().getDrawable(resId);
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    private int clamp(int value) {
        int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        return Math.max(0, Math.min(value, max));
    }

    private void scrollByOffset(int dx) {
        int next = clamp(offset + dx);
        if (next != offset) {
            offset = next;
            requestLayout();
            if (onScrollListener != null) {
                onScrollListener.onScroll(this, 0, getChildCount(), getChildCount());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            fillChildren();
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
        }
    }

    private void fillChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fillChildren();
        int x = getPaddingLeft() - offset;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
            x += w + itemMargin;
            width += w + (i > 0 ? itemMargin : 0);
        }
        contentWidth = width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                gestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !dragging && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
        return handled || super.onTouchEvent(ev);
    }
}
