/*
 * Shows index tiles in a paged horizontal strip, three tiles per screen.
 * initChildListViewAndContentValue pads the list to a multiple of three, then builds, rebinds or
 * rebuilds IndexItemLayoutView children inside one horizontal container, and reports the page
 * count through ScrollCallBack. On release, onTouchEvent measures the drag from scrollBase and
 * snaps a whole screen width forward or back, or returns to the current page, updating pageIndex
 * and calling onPageChanged. dispatchTouchEvent uses pageIndex and pageCount to let the parent
 * take the gesture at either end. The callback must be set before data is bound, because binding
 * and page changes call it without a null check.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alipay.mobile.commonui.widget.APHorizontalScrollView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.secuprod.biz.service.gw.market.model.lego.StockIndexModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockplate.cell.IndexChildCell.IndexHolder;

import java.util.List;

public class IndexHorizonalScrollView extends APHorizontalScrollView {

    private Context context;

    private APLinearLayout itemContainer;

    private float density = 0;
    private int screenWidth = 0;
    /**
     * Horizontal drag, 70dp in pixels, that a release must exceed to change page.
     */
    private int swipeThreshold;

    private int itemMarginLeft;
    private int itemMarginRight;

    /**
     * Width of each tile, chosen so that three tiles plus their margins fill one screen; see
     * populateItems.
     */
    private int itemWidth = 0;

    private int pageIndex;//已滚pageIndex屏，相对于原位置向左偏移
    private int pageCount = 0;

    private int scrollBase;//当前页的滚动基准位置

    private float touchDownX;//第一根手指按下的点,用于判断滑动的方向

    private ScrollCallBack scrollCallBack;

    /**
     * Both methods receive the holder taken from this view's tag, or null when the tag is not an
     * IndexHolder.
     */
    public interface ScrollCallBack {
        public void onPageChanged(IndexHolder holder, int pageIndex);

        public void onPageCountReady(IndexHolder holder, int count);
    }

    public IndexHorizonalScrollView(Context context) {
        super(context);
        initView(context);
    }

    public IndexHorizonalScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public IndexHorizonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The offset is relative to the old scrollBase, so callers scroll first and only then move
     * scrollBase to the new page.
     */
    private void scrollByOffset(int offset) {
        this.smoothScrollTo(scrollBase + offset, 0);
    }

    private void initView(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dis = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dis);

        this.screenWidth = dis.widthPixels;
        this.density = dis.density;

        this.itemMarginLeft = (int) (5 * density);
        this.itemMarginRight = (int) (5 * density);

        this.swipeThreshold = (int) (70 * density);
        // Example at 1080px width and density 3: the margins are 15px, so itemWidth = (1080 - 30 -
        // 30) / 3 = 340.
        this.itemWidth = (this.screenWidth - itemMarginRight * 2 - itemMarginLeft * 2) / 3;

        // Every tile lives in this single horizontal container, which is the scroll view's only
        // child.
        itemContainer = new APLinearLayout(this.context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(itemContainer, params);
    }


    /**
     * 根据结果集生成item
     *
     * @param data
     */
    private void populateItems(List<StockIndexModel> data) {
        for (int i = 0; i < data.size(); i++) {
            StockIndexModel model = data.get(i);
            IndexItemLayoutView item = new IndexItemLayoutView(this.context);
            item.initViewValue(model, i);

            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // The tile's position within its page of three picks the margins. At density 3 the
            // left tile gets 15px on both sides, and the middle and right tiles get 15px on the
            // right only. A page is then 15+340+15+340+15+340+15 = 1080px, one screen width.
            boolean isLeft=(i%3==0);
            boolean isRight=(i%3==2);

            if(isLeft){
                params.setMargins(this.itemMarginLeft, 0,this.itemMarginRight, 0);
            }else if(isRight){
                params.setMargins(0, 0,this.itemMarginLeft, 0);
            }else{
                params.setMargins(0, 0,this.itemMarginRight, 0);
            }
            // Padding nulls still take a slot so each page keeps three columns; they are only
            // hidden.
            if (null==model){
                item.setVisibility(View.INVISIBLE);
            }
            this.itemContainer.addView(item, params);
        }
    }

    /**
     * Drag distance from the current page's origin; a positive value means the content was pulled
     * left, toward the next page.
     */
    private int getBaseScrollX() {
        return getScrollX() - scrollBase;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Falls through, so a down event records where the finger landed and also asks the
            // parent not to intercept.
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:


                // The direction comes from the sign of the distance from the down point, not from
                // the previous move.
                float currentMoveX = ev.getX();
                // 如果手指向右滑且在第一屏幕或者手指向左滑且在最后一屏就允许父控位继续拦截点击事件
                if (((currentMoveX - touchDownX) > 0 && pageIndex == 0)
                        || ((currentMoveX - touchDownX) < 0 && (pageIndex == pageCount - 1))) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 否则告诉父控位不要拦截点击事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }


                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Current page, zero-based.
     */
    public int getmPageNum() {
        return pageIndex;
    }

    /**
     * Pads data in place with nulls up to a multiple of three, so the caller's list grows. For
     * example, 7 models get 2 nulls and form 3 pages, while an empty list yields 0 pages.
     */
    public void initChildListViewAndContentValue(List<StockIndexModel> data) {
        IndexHolder holder = ((getTag() instanceof  IndexHolder)? (IndexHolder) getTag(): null);
        int mod = data.size() % 3;
        if (mod != 0) {
            for (int i = 0; i < 3 - mod; i++) {
                data.add(null);
            }
        }
        // First bind: build the tiles and report the page count.
        if (itemContainer.getChildCount() == 0) {
            populateItems(data);
            pageCount = data.size() / 3;
            scrollCallBack.onPageCountReady(holder, data.size() / 3);
        } else if (itemContainer.getChildCount() == data.size()) {
            for (int i = 0; i < data.size(); i++) {
                StockIndexModel data_item = data.get(i);
                IndexItemLayoutView view_item = (IndexItemLayoutView) itemContainer.getChildAt(i);
                view_item.layout
                        .setBackgroundResource(R.drawable.stock_plate_cell_index_item_background_drawable);
                if (null == data_item) {
                    view_item.setVisibility(View.INVISIBLE);
                } else {
                    view_item.setVisibility(View.VISIBLE);
                    view_item.initViewValue(data_item, i);
                }
            }
        } else {
            itemContainer.removeAllViews();
            populateItems(data);
            pageIndex = 0;
            scrollBase = 0;
            scrollTo(scrollBase,0);
            pageCount=  data.size() / 3;
            scrollCallBack.onPageCountReady(holder, data.size() / 3);
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        IndexHolder holder = ((getTag() instanceof  IndexHolder)? (IndexHolder) getTag(): null);
        switch (action) {

            case MotionEvent.ACTION_UP:

                // Example at density 3 (threshold 210px, screen 1080px): dragging 250px left moves
                // to the next page and adds 1080 to scrollBase. A 100px drag either way snaps
                // back. Dragging 250px right returns to the previous page.
                int baseScrollX = getBaseScrollX();

                if (baseScrollX > swipeThreshold) {
                    this.scrollByOffset(this.screenWidth);
                    scrollBase += this.screenWidth;
                    pageIndex++;
                    scrollCallBack.onPageChanged(holder,pageIndex);
                } else if (baseScrollX > 0) {
                    this.scrollByOffset(0);
                } else if (baseScrollX > -swipeThreshold) {
                    this.scrollByOffset(0);
                } else {
                    this.scrollByOffset(-this.screenWidth);
                    scrollBase -= this.screenWidth;
                    pageIndex--;
                    scrollCallBack.onPageChanged(holder,pageIndex);
                }
                // Returning true without calling super keeps the base scroll view from running its
                // own fling on release, so only the snap sets the position.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Holds a single listener; a later call replaces it.
     */
    public void setmScrollCallBack(ScrollCallBack mScrollCallBack) {
        this.scrollCallBack = mScrollCallBack;
    }
}
