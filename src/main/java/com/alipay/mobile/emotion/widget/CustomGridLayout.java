/*
 * Lays out emotion cells as an absolutely positioned grid inside a RelativeLayout and tracks the
 * finger across the cells itself. The adapter supplies the cell size, spacing, column count and
 * views. The adapter is linked to the grid through registerView, and onDataListChange rebuilds all
 * children with margins. Touch handling runs from both onInterceptTouchEvent and onTouchEvent. It
 * keeps the pressed cell in mCurrentChildView and mCurrentChildIndex, drives the pressed
 * background through ChangeBGHandler, and reports presses to the pressing listener and taps to the
 * item click listener. A long click switches on long-press mode until the finger lifts or the
 * gesture is cancelled.
 */
package com.alipay.mobile.emotion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alipay.mobile.emotion.adapter.CustomGridAdapter;
import com.alipay.mobile.emotion.view.AbsEmotionPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Grid表情盘，类似android4.0的GridLayout布局
 * 
 */
public class CustomGridLayout extends RelativeLayout {
    /**
     * Key for the keyed tag in which each child stores its adapter position; the long-click
     * listener reads it back.
     */
    private static final int INDEX_TAG = 0x04000000;
    private CustomGridAdapter<?> mGridListAdapter = null;

    private ChangeBGHandler mChangeBGHandler = null;
    private Rect mTouchFrame = null;
    private LayoutInflater mLayoutInflater = null;

    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private AbsEmotionPanel.OnItemPressingListener mOnItemPressingLister = null;

    /**
     * The cell under the current press, or null and -1 when none; onTouchEvent saves them before
     * each event so it can compare old and new.
     */
    private View mCurrentChildView = null;
    private int mCurrentChildIndex = -1;
    /**
     * Set by a long click and cleared on up, outside, cancel and scroll; while set, it is mirrored
     * to the Interceptable view.
     */
    private boolean isLongPressedMode = false;

    private Interceptable mInterceptableView = null; // 长按后截断后续事件

    private boolean hasLongPressing; // 是否是原声表情盘，默认为false
    public CustomGridLayout(Context context) {
        this(context, null);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater tempInflater = LayoutInflater.from(context);
        setmLayoutInflater(tempInflater);
    }

    /**
     * 长按事件
     */
    private void gainChildViewPressing(View view, int index, long id) {
        // This checks the view's plain tag, not the keyed INDEX_TAG, so a cell without a plain tag
        // gets neither the callback nor the pressed background. The listener is told only in
        // long-press mode.
        if (view != null && view.getTag() != null) {
            if (index != -1) {
                if (view != null) {
                    if (mOnItemPressingLister != null && isLongPressedMode) {
                        mOnItemPressingLister.onItemGainPressing(
                                CustomGridLayout.this, view, index);
                    }
                    setViewPressedBG(view, true);
                }
            }
        }
    }

    /**
     * 捕获index的item时有效：是否在graid里里面的或者没有移动到graid上
     * @param index
     * @return index为-1时返回false
     */
    private boolean isValidItemIndex(int index) {
        return index != -1;
    }

    /**
     * 是否长按和释放按压状态
     */
    private boolean releaseCurrentChildView(int index, View view) {
        // When the listener is notified, it resets the current child fields to null and -1 and
        // returns early. Otherwise they are reset to null and -1 at the end.
        if (index != -1) {
            if (view != null) {
                setViewPressedBG(view, false);
                if (mOnItemPressingLister != null) {
                    mOnItemPressingLister.onItemLosePressing(
                            CustomGridLayout.this, view, index);
                    mCurrentChildView = null;
                    mCurrentChildIndex = -1;
                    return true;
                }
            }
        }

        mCurrentChildView = null;
        mCurrentChildIndex = -1;

        return false;
    }

    /**
     * 设置长按模式
     * @param isLongPress
     */
    private void setLongPressMode(boolean isLongPress) {
        this.isLongPressedMode = isLongPress;
        setInterceptTouchEven();
    }

    /**
     * 截断后续事件
     */
    private void setInterceptTouchEven() {
        if (null != mInterceptableView) {
            mInterceptableView.setIntercept(isLongPressedMode);
        }
    }

    /**
     * 设置view按压背景状态
     * @param view
     * @param state
     */
    private void setViewPressedBG(View view, boolean state) {
        if (null != mChangeBGHandler) {
            mChangeBGHandler.setViewPressedBG(view, state);
        }
    }

    /**
     * 获取Adapter数据接口
     */
    public BaseAdapter getAdapter() {
        return mGridListAdapter;
    }

    /**
     * 返回getInterceptableView数据接口
     */
    public Interceptable getInterceptableView() {
        return mInterceptableView;
    }

    /**
     * LayoutInflater接口
     */
    public LayoutInflater getmLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * 是否是原声表情盘
     * @param haslongPressing
     */
    public void hasItemLongPresssing(boolean haslongPressing){
        hasLongPressing = haslongPressing;
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers again on reattach, since onDetachedFromWindow unregisters by passing null.
        super.onAttachedToWindow();
        if (null != mGridListAdapter) {
            mGridListAdapter.registerView(this);
        }
    }

    /**
     * Views at these positions are handed back to the adapter as convertView when the grid is
     * rebuilt.
     */
    private final List<View> viewList = new ArrayList<View>();
    
    /**
     * Each cell is placed by top and left margins. For i = 6 with 4 columns, cells of 100 by 100,
     * horizontal spacing 10 and vertical spacing 20, column is 1 and row is 2, so x = 2 × 110 =
     * 220 and y = 1 × 120 = 120. With items present, the adapter's column count must be positive,
     * or the division throws.
     */
    public void onDataListChange() {
    
        this.removeAllViews();//如果使用这个的话，那么所有的子View将被强制重绘
        int length = mGridListAdapter.getCount();
        int cellWidth = mGridListAdapter.getBlockWidth();
        int cellHeight = mGridListAdapter.getBlockHeight();
        int numColumns = mGridListAdapter.getCloumnNum();
        int horizontalSpacing = mGridListAdapter.getHorizontalSpacing();
        int verticalSpacing = mGridListAdapter.getVerticalSpacing();
        // When descendant focus is blocked, cells get no long-click listener, so long-press mode
        // never starts.
        boolean blocksFocus = (getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS);


        // 如果有3个，而且是2列的，那么返回如下
        //  0
        // 1  2
        boolean needSpecial = length == 3 && numColumns == 2;

        for (int i = 0; i < length; i++) {
            int startX = 0;
            int startY = 0;

            if (needSpecial) {
                // In the three-item, two-column case, item 0 is shifted by half a cell; with
                // cellWidth 100 it sits at x 50 above items 1 and 2 in the second row.
                startX = cellWidth >> 1;
                startY = 0;

                switch (i) {
                    case 1:
                        startX = 0;
                        startY = verticalSpacing + cellHeight;
                        break;
                    case 2:
                        startX = horizontalSpacing + cellWidth;
                        startY = verticalSpacing + cellHeight;
                        break;
                    default:
                        break;
                }


            } else {
                int column = i / numColumns;
                int row = i % numColumns;

                if (row > 0) {
                    startX = (horizontalSpacing + cellWidth) * row;
                }
                if (column > 0) {
                    startY = (verticalSpacing + cellHeight) * column;
                }
            }
            
            LayoutParams params = new LayoutParams(cellWidth, cellHeight);
            params.setMargins(startX, startY, 0, 0);
            View chidViews = null;
            if (viewList.size() > i) {
                chidViews = viewList.get(i);
            }
            View view = mGridListAdapter.getView(i, chidViews, null);
            if (i > viewList.size()) {
                viewList.add(view);
            }
            if (!blocksFocus) {
                // 监听长按事件
                view.setOnLongClickListener(mLongClickListener);
            }
            view.setTag(INDEX_TAG, i);
            this.addView(view, params);
        }
    }

    /**
     * Long-press mode starts only when an item click listener is set. Returning false leaves the
     * long click unconsumed.
     */
    OnLongClickListener mLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            int i = (Integer) view.getTag(INDEX_TAG);
            if (mOnItemClickListener != null) {
                CustomGridLayout.this.setLongPressMode(true);
                CustomGridLayout.this.gainChildViewPressing(view, i, i);
            }
            return false;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mGridListAdapter) {
            mGridListAdapter.registerView(null);
        }
    }

    /**
     * Every event the grid sees goes through the press tracking before its children get it, and
     * that result decides whether the grid takes over the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handlerResult = true;
        int lastChildIndex = mCurrentChildIndex;
        View lastChildView = mCurrentChildView;

        // pointToPosition gives -1 when the finger is over no visible cell.
        int index = pointToPosition((int) event.getX(), (int) event.getY());

        int act = event.getAction();
        switch (act & MotionEvent.ACTION_MASK) {
        // if user released on the cacheCurrentChildView item,trigger itemclick event
        case MotionEvent.ACTION_UP: {
            // With hasLongPressing set in long-press mode, or with no pressed cell, lifting the
            // finger only releases; otherwise the click listener gets a null parent and the
            // position as both position and id.
            if ( ( hasLongPressing && isLongPressedMode) || null == lastChildView || lastChildIndex < 0) {
                releaseCurrentChildView(lastChildIndex, lastChildView);
                setLongPressMode(false);
            } else {
                // try invoke click event
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(null, lastChildView, lastChildIndex, lastChildIndex);
                }
                releaseCurrentChildView(lastChildIndex, lastChildView); 
                setLongPressMode(false);
            }
            break;
        }

        // 触碰到某个item
        case MotionEvent.ACTION_DOWN: {
            // if touch on the item, cache the item reference and set it pressed
            if (isValidItemIndex(index)) {
                mCurrentChildIndex = index;// index for press index
                mCurrentChildView = getChildAt(index);
                setViewPressedBG(mCurrentChildView, true);
            }else{
                mCurrentChildIndex = lastChildIndex;
                mCurrentChildView = lastChildView;
            }
            break;
        }

        // 从抬起到this.view不会调用到此处,只有从this.view到abs view时，才会调用
        case MotionEvent.ACTION_OUTSIDE: {
            releaseCurrentChildView(lastChildIndex, lastChildView);
            setLongPressMode(false);
            break;
        }
        // movement around table
        case MotionEvent.ACTION_MOVE: {
            // 如果没有移动到item上方
            if (index == -1) {
                // 如果是从graid里出去的，那么进行清除动作
                releaseCurrentChildView(lastChildIndex, lastChildView);

                // 如果不是从graid里出去的，那么什么动作都不做，
            } else {
                // 如果从item上移动到另一个item上
                if (lastChildIndex >= 0 && lastChildIndex != index) {
                    releaseCurrentChildView(lastChildIndex, lastChildView);
                }

                // 如果是从grid外面移动到item上
                mCurrentChildIndex = index;// index for press index
                mCurrentChildView = getChildAt(index);
                // The pressed background and gain callback fire once when the finger enters a new
                // cell, not on every move inside it.
                if (lastChildIndex != mCurrentChildIndex) {
                    setViewPressedBG(mCurrentChildView, true);
                    gainChildViewPressing(mCurrentChildView,
                            mCurrentChildIndex, -1);
                }
            }
            // 长按模式下直接消费事件，不交给父类处理
            if(isLongPressedMode){
                return handlerResult;
            }
            break;
        }
        //事件在控制时（多指触碰屏幕等情况），控件接收不到up和down事件，就会收到cancel事件
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_SCROLL:{
            releaseCurrentChildView(lastChildIndex, lastChildView);
            setLongPressMode(false);
            break;
        }
        default: {
            break;
        }
        }
        // All cases that do not return early also pass the event to RelativeLayout, whose result
        // is returned.
        handlerResult = super.onTouchEvent(event);
        return handlerResult;
    }

    /**
     * 根据坐标返回所在child的位置，没有则返回-1
     * @param x
     * @param y
     */
    public int pointToPosition(int x, int y) {
        if (mTouchFrame == null) {
            mTouchFrame = new Rect();
        }
        final Rect frame = mTouchFrame;
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adapter接口
     * @param adapter
     */
    public void setAdapter(CustomGridAdapter<?> adapter) {
        // A null adapter is rejected; registerView comes before displayBlocks, so the adapter
        // already knows this grid when it lays out its blocks.
        if (null == adapter) {
            throw new IllegalArgumentException(
                    "adapter should not be null");
        }
        mGridListAdapter = adapter;
        mGridListAdapter.registerView(this);
        mGridListAdapter.displayBlocks();
    }

    /**
     * 设置按压背景处理
     * @param changeBGHandler
     */
    public void setChangeBGHandler(ChangeBGHandler changeBGHandler) {
        this.mChangeBGHandler = changeBGHandler;
    }

    /**
     * 设置getInterceptableView接口
     * @param interceptableView
     */
    public void setInterceptableView(Interceptable interceptableView) {
        this.mInterceptableView = interceptableView;
    }

    /**
     * 列数接口
     * @param numColumns
     */
    public void setNumColumns(int numColumns) {
        mGridListAdapter.setColumnNum(numColumns);
    }

    /**
     * OnItemClickListener接口
     * @param listener
     */
    public void
    setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * OnItemPressingListener接口
     * @param listener
     */
    public void
    setOnItemPressingListener(
            AbsEmotionPanel.OnItemPressingListener listener) {
        this.mOnItemPressingLister = listener;
    }

    /**
     * 设置LayoutInflater接口
     */
    public void setmLayoutInflater(LayoutInflater mLayoutInflater) {
        this.mLayoutInflater = mLayoutInflater;
    }

}
