/*
 * Frame layout that hosts a ListView and draws a separate header view over its top edge, showing
 * the header of the section scrolled under that edge. setListView installs the scroll listener.
 * handleScroll maps the first visible item to an adapter position, asks the
 * StickyHeaderListAdapter for that position's header id and view, and posts tasks that replace or
 * remove the overlay. It then moves the overlay up by a negative offset when the next section's
 * header row reaches it, applied in setHeaderOffset. Positions come from the ListView but header
 * data comes from the adapter given to setAdapter, so both must describe the same rows.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 粘性头部列表视图层
 */
public class StickyHeaderListViewLayout extends FrameLayout {
    /**
     * Never assigned in this class; handleScroll only reads it and passes it to getHeaderView for
     * reuse.
     */
    View headerView;
    ListView listView;

    /**
     * When false, handleScroll always goes down the updateStickyHeader path.
     */
    boolean stickyEnabled = true;

    // STICKY HEADER
    int stickyPosition = -1;
    /**
     * Last offset applied to the overlay. The value -1 forces the next setHeaderOffset call to
     * apply, and handleScroll sets it back to -1 whenever it picks a new header.
     */
    int headerOffset = -1;

    /**
     * Created with a reference to this layout and installed on each list passed to setListView.
     */
    private StickyScrollListener scrollListener = new StickyHeaderScrollListener(this);
    private StickyHeaderListAdapter adapter;

    public StickyHeaderListViewLayout(Context context) {
        this(context,null);
    }

    public StickyHeaderListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0 );
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StickyHeaderListViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void updateStickyHeader() {
        // Posts the removal only when an overlay exists, deferring it to the UI thread's queue
        // until after the current call.
        if(headerView != null){
            StickyHeaderRemoveTask removeTask = new StickyHeaderRemoveTask(StickyHeaderListViewLayout.this);
            post(removeTask);
        }
    }

    final void measureHeader(View headerView) {
        if(headerView!=null){
            // Uses the layout's measured width as an exact parent width and leaves the height
            // unrestricted, so the overlay gets its natural height, which onLayout and the offset
            // maths then use.
            measureChild(headerView,
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    // 根据列表首个可见项更新粘性头部及其偏移
    static void handleScroll(StickyHeaderListViewLayout layout, int firstVisibleItem) {
        int count;
        if (layout.getAdapter() == null) {
            count = 0;
        } else {
            count = layout.getAdapter().getCount();
        }
        if (count != 0 && layout.stickyEnabled) {
            // Turns the list's first visible index into an adapter position by skipping ListView
            // header views.
            int position = firstVisibleItem - layout.listView.getHeaderViewsCount();
            boolean hasChildren = layout.listView.getChildCount() != 0;
            // At the very top of the list, with the first row at or below the sticky top, no
            // overlay is needed.
            boolean atTop = hasChildren && layout.listView.getFirstVisiblePosition() == 0
                    && layout.listView.getChildAt(0).getTop() >= layout.getStickyHeaderTop();
            boolean outOfRange = !(position <= count - 1 && position >= 0);
            if (hasChildren && !outOfRange && !atTop) {
                int headerId = layout.getAdapter().getHeaderId(position);
                // A header is fetched only when the section changes or none has been chosen yet
                // (stickyPosition -1). The current overlay is offered for reuse. If a different
                // view comes back, its replacement is only posted, so measureHeader below measures
                // whatever headerView holds right now.
                if (layout.stickyPosition < 0 || layout.stickyPosition != headerId) {
                    layout.stickyPosition = headerId;
                    View header = layout.getAdapter().getHeaderView(layout.stickyPosition, layout.headerView, layout);
                    if (layout.headerView != header) {
                        if (header == null) {
                            throw new NullPointerException("header may not be null");
                        }
                        layout.post(new StickyHeaderReplaceTask(layout, header));
                    }
                    layout.measureHeader(layout.headerView);
                    layout.headerOffset = -1;
                }
                if (layout.headerView != null) {
                    int offset = 0;
                    int dividerHeight = layout.listView.getDividerHeight();
                    int headerHeight = layout.headerView.getMeasuredHeight();
                    int headerBottom = layout.getStickyHeaderTop() + headerHeight;
                    // Finds the first visible child at or below the sticky top that the adapter
                    // recognises as a header view, then pulls the overlay up by the overlap,
                    // capped at 0. Example: overlay height 40, divider 2, child top 30 gives
                    // childTop 28 and offset 28 - 40 = -12. A child top of 50 gives 0. With no
                    // such child the offset stays 0.
                    for (int i = 0; i < layout.listView.getChildCount(); i++) {
                        View child = layout.listView.getChildAt(i);
                        int childTop = child.getTop() - dividerHeight;
                        if (childTop >= layout.getStickyHeaderTop() && layout.getAdapter().isHeaderView(child)) {
                            offset = Math.min(childTop - headerBottom, 0);
                            break;
                        }
                    }
                    layout.setHeaderOffset(offset);
                }
            } else {
                // No children, a position outside 0..count-1, or the list sitting at its top: the
                // overlay is dropped.
                layout.updateStickyHeader();
            }
        } else {
            // A missing or empty adapter, or sticky mode turned off, also drops the overlay.
            layout.updateStickyHeader();
        }
    }

    final StickyHeaderListAdapter getAdapter(){
        return adapter;
    }

    final int getFixedFirstVisiblePosition(){
        return listView.getFirstVisiblePosition();
    }

    /**
     *
     * 粘性头部的顶部位置
     *
     * @return 默认返回0
     */
    final int getStickyHeaderTop(){
        // Every header top and push-up threshold adds this value, so changing it moves both
        // together.
        return 0;
    }

    @SuppressLint("NewApi")
    final void setHeaderOffset(int headerOffset) {
        // Skips updates that change nothing, unless the stored value is the -1 marker. From
        // Honeycomb on, translationY moves the overlay. Older versions set topMargin instead,
        // which onLayout adds to the header's top; this requires MarginLayoutParams.
        if((this.headerOffset == -1 || this.headerOffset!=headerOffset)){
            this.headerOffset = headerOffset;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                headerView.setTranslationY(this.headerOffset);
            } else{
                MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
                params.topMargin = this.headerOffset;
                headerView.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(getChildCount() > 0){
            // Each ListView child goes through setListView in order, so when there are several,
            // the last one becomes listView.
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if(v instanceof ListView){
                    setListView((ListView) v);
                }
            }
        }
    }

    /**
     * 重载onLayout方法控制子控件摆放
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(listView!=null){
            // Places the list at the padded origin at its measured size. super.onLayout is not
            // called, so other children are not laid out here.
            listView.layout(getPaddingLeft(), getPaddingTop(),getPaddingLeft()+listView.getMeasuredWidth(),getPaddingTop()+listView.getMeasuredHeight());
        }
        //layout粘性头部对象
        if(headerView!=null){
            // The cast requires MarginLayoutParams on the overlay. Its top is the padding plus
            // topMargin plus getStickyHeaderTop.
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int topPadding = getPaddingTop();
            int paddingTop = topPadding + lp.topMargin;
            paddingTop += getStickyHeaderTop();
            headerView.layout(getPaddingLeft(),paddingTop,getPaddingLeft()+headerView.getMeasuredWidth(),headerView.getMeasuredHeight()+paddingTop);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured after the frame so that getMeasuredWidth already holds this pass's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //处理粘性头部view measureHeader时机
        measureHeader(headerView);
    }

    /**
     * 设置列表适配器
     */
    public void setAdapter(StickyHeaderListAdapter adapter) {
        // Only stored for handleScroll; it is not set on the ListView.
        this.adapter = adapter;
    }

    /**
     * 重新设置listView对象
     */
    public void setListView(ListView listView) {
        // Null is ignored and the previous list is kept. A list already inside this layout is not
        // added again, but one with another parent makes addView throw IllegalStateException.
        if(listView != null){
            this.listView = listView;
            this.listView.setOnScrollListener(scrollListener);
            if(this.listView.getParent()!=this){
                this.addView(this.listView);
            }
        }
    }
}
