/*
 * Turns continuous horizontal scrolling into whole-item steps over totalSize items, of which
 * showCount are shown starting at startCursor. Scroll distance builds up in scrollOffset until it
 * reaches a step width; the cursor then moves by the number of whole steps, and the remainder is
 * kept. At either end the listener is told of the border instead of the cursor moving. A cursor of
 * -1 means not yet placed, and updateStepRegion then pins the window to the last items.
 */
package com.alipay.mobile.swalle.chart.control;

public class StepScroller {
    /**
     * Holds leftover distance, less than one step after a step is taken; its sign follows the
     * scroll direction.
     */
    private float scrollOffset;
    private float stepWidth;
    private int startCursor;
    /**
     * 显示的元素个数
     */
    private int showCount;
    /**
     * 元素总个数
     */
    private int totalSize;
    private IChartStepScrollable listener;
    public StepScroller(IChartStepScrollable chartView) {
        super();
        this.listener = chartView;
        // -1 marks a cursor that was never set, which updateStepRegionIfInvalid replaces with the
        // rightmost window.
        startCursor = -1;
    }

    /**
     * Synchronized so that concurrent scroll calls update the offset and the cursor together.
     */
    public synchronized void onScrollBy(float distanceX) {
        scrollOffset += distanceX;
        if(Math.abs(scrollOffset) >= stepWidth) {
            // A positive offset lowers the cursor; with a step width of 10 and an offset of 25,
            // step is 2, 5 is left over, and the cursor moves from 50 to 48.
            int step = (int) (scrollOffset / stepWidth); 
            scrollOffset = scrollOffset - step * stepWidth;
            int nextStart = startCursor - step;
            boolean scrollRight = distanceX < 0; // srcoll right or left
            //滚动到最右边
            boolean toRight = scrollRight && nextStart > getMaxStartCursor() && startCursor >= getMaxStartCursor();
            //滚动到最左边
            boolean toLeft = !scrollRight && nextStart < 0 && (startCursor <= 0);
            // The border is reported only when the cursor already sits at that end; a jump past an
            // end from inside the range is clamped to the end instead.
            if(toRight) {
                listener.onScrollToRightBorder();
                // Discarding the remainder at a border stops pressure against the edge from
                // building up.
                scrollOffset = 0;
            }else if(toLeft) {
                listener.onScrollToLeftBorder();
                scrollOffset = 0;
            } else {
                // With 100 items and 20 shown, a next start of 85 clamps to 80, and -3 clamps to
                // 0.
                startCursor = Math.max(0, Math.min(getMaxStartCursor(), nextStart));
                listener.invalidateView();
            }
        }
    }
    
    /**
     * Clears any partial step so the next gesture starts on a whole item.
     */
    public void onScrollFinished() {
        scrollOffset = 0;
    }
    
    /**
     * Negative when there are fewer items than showCount.
     */
    private int getMaxStartCursor() {
        return totalSize - showCount;
    }
    
    /**
     * Order matters: totalSize first so clamping uses the new size, then the -1 placement, then an
     * explicit non-negative cursor, and showCount last with a final clamp; a negative startCursor
     * argument keeps the current cursor.
     */
    public void updateStepRegion(int totalSize, int count, int startCursor) {
        // 设置总个数
        setTotalSize(totalSize);
        // 如果没有滚动（仍停留最右端）则更新
        updateStepRegionIfInvalid(totalSize, count);
        if(startCursor >= 0) {
            setStartCursor(startCursor);
        }
        
        //最后设置展示区域大小
        setShowCount(count);
    }
    
    /**
     * 100 items with 20 shown place the cursor at 80; 5 items with 20 shown place it at 0.
     */
    public void updateStepRegionIfInvalid(int totalSize, int count) {
        // 从未滚动（仍停留最右端）则更新
        if(this.startCursor == -1) {
            this.showCount = count;
            int start = totalSize - count;
            setStartCursor(start < 0 ? 0 : start);
        }
    }

    public int getStartCursor() {
        return startCursor;
    }
    
    /**
     * 使游标失效
     */
    public void invalidStartCursor() {
        startCursor = -1;
    }
    
    public void setStartCursor(int startCursor) {
        this.startCursor = startCursor;
        clampStartCursor();
    }
    
    /**
     * 节制开始游标的偏移在合法的边界内
     */
    private void clampStartCursor() {
        // With 10 items, 5 shown and a cursor of 12, the end is min(9, 16) = 9, so the cursor
        // becomes 9; a cursor of -2 becomes 0.
        int nextStart = this.startCursor;
        final int endCursor = getEndCursor();
        if(nextStart <= endCursor) {
            if(nextStart < 0) {
                nextStart = 0;
            }
        } else {
            nextStart = endCursor;
        }
        this.startCursor = nextStart;
    }
    
    public int getEndCursor() {
        // The last shown index, capped at the final item.
        return Math.min(totalSize - 1, startCursor + showCount - 1);
    }
    
    public float getStepWidth() {
        return stepWidth;
    }

    public void setStepWidth(float stepWidth) {
        this.stepWidth = stepWidth;
    }

    public int getCount() {
        return showCount;
    }

    public void setShowCount(int count) {
        this.showCount = count;
        clampStartCursor();
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

}
