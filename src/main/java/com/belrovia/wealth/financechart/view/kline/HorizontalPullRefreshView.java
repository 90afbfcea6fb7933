/*
 * Wraps a horizontally scrolling chart (child 1) in a frame that can be pulled to the right to
 * reveal a hint bar (child 0) and request more data, and draws the chart's grid lines underneath.
 * Touches go through dispatchTouchEvent to a GestureDetector whose onScroll feeds move. move
 * shifts mPadding, which never goes above zero and whose magnitude is how far the content is
 * shifted right, and steps through the STATE_ constants. On lift, release either flings the bar
 * closed or flings it to exactly the bar width, where the UpdateHandle fires. onLayout and
 * updateView both place the bar just left of the chart using mPadding, and callers finish a load
 * with endUpdate.
 */
package com.belrovia.wealth.financechart.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.listener.IKLineOnDrawListener;
import com.belrovia.wealth.financechart.listener.KLineGestureListenerImpl;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;

public class HorizontalPullRefreshView extends FrameLayout implements GestureDetector.OnGestureListener, IKLineOnDrawListener {
    public static final String TAG = "HorizontalPullRefreshView";
    private GestureDetector mDetector = new GestureDetector(this);
    /**
     * Width of the hint bar and the pull threshold: 60dp in pixels, static, and reset by each
     * instance's init.
     */
    public static int MAX_LENGHT;
    /**
     * Current STATE_ value; starts at STATE_CLOSE.
     */
    private int mState;
    private String mDate;
    private TextView mHintTextView;
    /**
     * Pull offset in pixels, kept at or below zero; -mPadding is how far both children are shifted
     * right.
     */
    private int mPadding;
    private Paint mPaint;
    private boolean mInvisibleHintText;

    private UpdateHandle mUpdateHandle;

    private Flinger mFlinger = new Flinger();
    /**
     * True while the Flinger animates; dispatchTouchEvent swallows every touch until it ends.
     */
    private boolean mIsAutoScroller;

    /**
     * A pull goes from CLOSE to OPEN, and to OPEN_MAX once the offset reaches MAX_LENGHT. Lifting
     * gives OPEN_RELEASE, which flings closed, or OPEN_MAX_RELEASE, which flings to the bar width
     * and then becomes UPDATE and calls onUpdate. UPDATE becomes UPDATE_SCROLL when the user drags
     * again, and the release and update states return to CLOSE when the offset reaches zero.
     */
    public static final int STATE_CLOSE = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPEN_RELEASE = 3;
    public static final int STATE_OPEN_MAX = 4;
    public static final int STATE_OPEN_MAX_RELEASE = 5;
    public static final int STATE_UPDATE = 6;
    public static final int STATE_UPDATE_SCROLL = 7;
    private ChartBaseDataModel mChartBaseDataModel;

    public HorizontalPullRefreshView(Context context) {
        super(context);
        mPaint = new Paint();
        mState = STATE_CLOSE;
        init();
        addUpdateBar();
    }

    public HorizontalPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mState = STATE_CLOSE;
        init();
        addUpdateBar();
    }

    public void setUpdateDate(final String date){
        mDate = date;
    }

    private void init(){
        // A FrameLayout skips onDraw by default; this lets the grid drawing run.
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        MAX_LENGHT = StockGraphicsUtils.dip2px(getContext(), 60);
        setDrawingCacheEnabled(false);
        setClipChildren(false);
        mDetector.setIsLongpressEnabled(true);
    }

    /**
     * Replays a Scroller animation as move calls with userScroll false, one step per posted run,
     * so the end-of-fling state changes go through the same path as drags.
     */
    private class Flinger implements Runnable {
        private int mLastFlingX;
        private Scroller mScroller = new Scroller(getContext());

        public Flinger() {
        }

        private void startCommon() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            // The scroller runs from 0 to -distance, so the deltas sum to distance, which move
            // adds to mPadding. Example: scrollToClose at mPadding -90 starts distance 90, and the
            // steps total +90, ending at 0.
            int delta = mLastFlingX - x;
            move(delta, false);
            updateView();
            if (more) {
                mLastFlingX = x;
                post(this);
            } else {
                mIsAutoScroller = false;
                HorizontalPullRefreshView.this.removeCallbacks(this);
            }
        }

        public void startUsingDistance(int distance, int duration) {
            // A zero distance becomes a one-pixel move in the opening direction instead of a
            // zero-span scroll.
            if (distance == 0) {
                distance -= 1;
            }
            // Drops a pending step of an earlier fling, so two runs never step the offset at once.
            startCommon();
            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -distance, 0, duration);
            mIsAutoScroller = true;
            post(this);
        }
    }

    private void addUpdateBar(){
        // Added in the constructor, so the bar comes before any later child as child 0, and the
        // chart is expected at index 1 by getTouchListener, onLayout and updateView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.horizonal_comment_logo_layout, null);
        mHintTextView = (TextView)view.findViewById(R.id.horizontal_refresh_hint);
        this.addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a fling every touch is consumed and nothing reaches the chart.
        if (mIsAutoScroller) {
            return true;
        }
        if (ev == null || mDetector == null) {
            return false;
        }
        boolean result = false;
        // The detector runs first, so onScroll can move the bar before the event is routed.
        result = mDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        // Lift or cancel decides between closing and refreshing; result becomes true only when the
        // bar was open.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            result = release();
        }
        // While loading, the event still reaches the chart so it can be scrolled.
        if(mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL){
            try {
                updateView();
            } catch(Exception e){
                return false;
            }
            result = super.dispatchTouchEvent(ev);
        }else if( (result || mState == STATE_OPEN || mState == STATE_OPEN_MAX || mState == STATE_OPEN_MAX_RELEASE ||  mState == STATE_OPEN_RELEASE) && mPadding != 0){
            try {
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                updateView();
                result = true;
            } catch(Exception e){
                result = false;
            }
        }else{
            try {
                updateView();
                result = super.dispatchTouchEvent(ev);
            } catch(Exception e){
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Halved so the bar moves at half the finger's speed; GestureDetector gives a negative
        // distanceX when the finger moves right.
        distanceX = (float) (distanceX * 0.5);

        // Pulling engages only on a rightward drag or when the bar is already open, and only while
        // the chart listener's mMoveRight is false, which initInnerViewState sets for isFinish
        // false.
        if((distanceX < 0 || mPadding < 0) && getTouchListener().mMoveRight == false){
            return move(distanceX, true);
        }
        return false;
    }

    private KLineGestureListenerImpl getTouchListener(){
        // Child 1 must be a KLineHorizontalView, or the cast throws.
        return  ((KLineHorizontalView)this.getChildAt(1)).getTouchListener();
    }
    /**
     * Adds distance to mPadding (negative opens) and clamps it at 0, then steps mState. userScroll
     * true follows a drag and false is a Flinger step. Returns true in every case.
     */
    private boolean move(final float distance, boolean userScroll){
        // In STATE_UPDATE a further pull to the right (negative distance) is absorbed: mPadding
        // stays and true is returned.
        if(mState != STATE_UPDATE_SCROLL && mState == STATE_UPDATE && distance < 0){
            return true;
        }

        // Dragging during a load switches to UPDATE_SCROLL, which then caps the pull at
        // MAX_LENGHT.
        if(mState == STATE_UPDATE&& userScroll)
            mState = STATE_UPDATE_SCROLL;
        if(mState == STATE_UPDATE_SCROLL && distance < 0 && - mPadding >= MAX_LENGHT)
            return true;

        mPadding += distance;
        if(mPadding > 0)
            mPadding = 0;

        if(!userScroll){
            // The first fling step after an over-threshold release enters UPDATE and calls
            // onUpdate, so the handle fires once per release rather than at the end of the fling.
            if(mState == STATE_OPEN_MAX_RELEASE){
                mState = STATE_UPDATE;
                if(mUpdateHandle != null)
                    mUpdateHandle.onUpdate();
            }else if(mState == STATE_UPDATE &&  mPadding == 0){
                mState = STATE_CLOSE;
            }else if(mState == STATE_OPEN_RELEASE&&  mPadding == 0){
                mState = STATE_CLOSE;
            }else if(mState == STATE_UPDATE_SCROLL &&  mPadding == 0){
                mState = STATE_CLOSE;
            }
            invalidate();
        }else{
            switch(mState){
                case STATE_UPDATE_SCROLL:
                    break;
                case STATE_CLOSE:
                    // Any pull from closed opens the bar and shows the default hint.
                    if(mPadding < 0){
                        mState = STATE_OPEN;
                        showDefault();
                    }
                    break;
                case STATE_OPEN_RELEASE:
                case STATE_OPEN_MAX_RELEASE:
                    if(userScroll){
                        if(Math.abs(mPadding) >= MAX_LENGHT){
                            mState = STATE_OPEN_MAX;
                            showDefault();
                        }else if(Math.abs(mPadding) < MAX_LENGHT){
                            mState = STATE_OPEN;
                            showDefault();
                        }else if(mPadding == 0){
                            mState = STATE_CLOSE;
                        }
                    }else{
                        if(mPadding == 0){
                            mState = STATE_CLOSE;
                        }
                    }
                    invalidate();
                    break;
                case STATE_OPEN:
                    if(Math.abs(mPadding) >= MAX_LENGHT){
                        mState = STATE_OPEN_MAX;
                        showDefault();
                    }
                    else if(mPadding == 0){
                        mState = STATE_CLOSE;
                    }
                    break;
                case STATE_OPEN_MAX:
                    if(Math.abs(mPadding) < MAX_LENGHT){
                        mState = STATE_OPEN;
                        showDefault();
                    }
                    break;
                case STATE_UPDATE:
                    if(mPadding == 0){
                        mState = STATE_CLOSE;
                    }
                    invalidate();
            }
        }
        return true;
    }

    /**
     * Draws only region 1's solid horizontal grid lines, in the color of the first line; each
     * LineModel must hold at least two points.
     */
    private void drawRegion1GridHorizontal(final Canvas canvas){
        if(canvas == null || mChartBaseDataModel == null || mChartBaseDataModel.region1Model
            .regionGridModel.horizontalLineModels.size() <= 0){
            return;
        }
        mPaint.setAntiAlias(true);
        mPaint.setColor(mChartBaseDataModel.region1Model.regionGridModel.horizontalLineModels.get(0).fillColor);
        mPaint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));//TODO 去掉硬编码

        for(LineModel lineModel: mChartBaseDataModel.region1Model.regionGridModel.horizontalLineModels){
            if( lineModel.pointsInterval > 0.01f){//虚线才这样做
                LoggerFactory.getTraceLogger().debug(TAG, "continue dash line");
                continue;
            }
            canvas.drawLine(
                    lineModel.points.get(0).axisX,
                    lineModel.points.get(0).axisY,
                    lineModel.points.get(1).axisX,
                    lineModel.points.get(1).axisY,
                    mPaint);
        }
    }

    /**
     * Draws region 2's top and bottom borders, with the bottom one spanning region 1's width. Then
     * it draws every region 2 horizontal line with a separate paint in that list's first color.
     */
    protected void drawRegion2GridHorizontal(final Canvas canvas){
        if(canvas == null || mChartBaseDataModel == null){
            return;
        }

        mPaint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));
        mPaint.setColor(mChartBaseDataModel.region2Model.config.colorGridHorizontol);
        canvas.drawLine(mChartBaseDataModel.region2Model.innerRect.left,
                mChartBaseDataModel.region2Model.innerRect.top,
                mChartBaseDataModel.region2Model.innerRect.right,
                mChartBaseDataModel.region2Model.innerRect.top, mPaint);
        canvas.drawLine(mChartBaseDataModel.region1Model.innerRect.left,
                mChartBaseDataModel.region2Model.innerRect.bottom,
                mChartBaseDataModel.region1Model.innerRect.right,
                mChartBaseDataModel.region2Model.innerRect.bottom, mPaint);
        if(mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels.size() > 0){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels.get(0).fillColor);
            paint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));//TODO 去掉硬编码
            for(LineModel lineModel: mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels){
                canvas.drawLine(
                        lineModel.points.get(0).axisX,
                        lineModel.points.get(0).axisY,
                        lineModel.points.get(1).axisX,
                        lineModel.points.get(1).axisY,
                        paint);
            }
        }
    }

    protected void drawRegionGrid1Vertical(final Canvas canvas){
        if(canvas == null || mChartBaseDataModel == null || mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels.size() <= 0){
            return;
        }

        mPaint.setColor(mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels.get(0).fillColor);
        mPaint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));//TODO 去掉硬编码
        for(LineModel lineModel: mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels){
            canvas.drawLine(
                    lineModel.points.get(0).axisX,
                    lineModel.points.get(0).axisY,
                    lineModel.points.get(1).axisX,
                    lineModel.points.get(1).axisY,
                    mPaint);
        }
    }

    /**
     * Draws region 2's left and right borders, the left one at region 1's left edge, colored like
     * region 1's first vertical line; skipped when region 1 has no vertical lines.
     */
    protected void drawRegionGrid2Vertical(final Canvas canvas){
        if(canvas == null || this.mChartBaseDataModel == null || mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels.size() <= 0){
            return;
        }

        mPaint.setColor(mChartBaseDataModel.region1Model.regionGridModel.verticalLineModels.get(0).fillColor);
        mPaint.setStrokeWidth(StockGraphicsUtils.dip2px(getContext(), 0.5f));//TODO 去掉硬编码
        canvas.drawLine(mChartBaseDataModel.region1Model.innerRect.left,
                mChartBaseDataModel.region2Model.innerRect.top,
                mChartBaseDataModel.region1Model.innerRect.left,
                mChartBaseDataModel.region2Model.innerRect.bottom, mPaint);
        canvas.drawLine(mChartBaseDataModel.region2Model.innerRect.right,
                mChartBaseDataModel.region2Model.innerRect.top,
                mChartBaseDataModel.region2Model.innerRect.right,
                mChartBaseDataModel.region2Model.innerRect.bottom, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRegion1GridHorizontal(canvas);
        drawRegionGrid1Vertical(canvas);
        drawRegionGrid2Vertical(canvas);
        drawRegion2GridHorizontal(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try{
            // Positions come from mPadding, not the given bounds: the bar spans -MAX_LENGHT -
            // mPadding to -mPadding and the chart starts at -mPadding. Example: MAX_LENGHT 180 and
            // mPadding -90 put the bar at -90..90 and the chart at 90.
            bottom = getMeasuredHeight();
            getChildAt(0).layout(- MAX_LENGHT - mPadding,0,- mPadding,bottom);
            getChildAt(1).layout(-mPadding, 0, getMeasuredWidth() - mPadding, bottom);
        }catch(StringIndexOutOfBoundsException sie){
        }
    }

    /**
     * Called on lift or cancel. Below MAX_LENGHT the bar flings closed; at or beyond it, the bar
     * flings to exactly MAX_LENGHT and the first fling step triggers onUpdate. Returns true
     * whenever the bar was open, including the update states, which are not flung.
     */
    private boolean release(){
        if(mPadding < 0){
            switch(mState){
                case STATE_OPEN:
                case STATE_OPEN_RELEASE:
                    if(Math.abs(mPadding) < MAX_LENGHT)
                        mState = STATE_OPEN_RELEASE;
                    scrollToClose();
                    break;
                case STATE_OPEN_MAX:
                case STATE_OPEN_MAX_RELEASE:
                    mState = STATE_OPEN_MAX_RELEASE;
                    scrollToUpdate();
                    break;
            }
            return true;
        }
        return false;
    }

    private void scrollToClose(){
        mFlinger.startUsingDistance(- mPadding, 300);
    }
    private void scrollToUpdate(){
        // Targets an offset of -MAX_LENGHT: from mPadding -200 with MAX_LENGHT 180 the distance is
        // 20, leaving the bar exactly fully shown.
        mFlinger.startUsingDistance(- mPadding - MAX_LENGHT, 300);
    }

    /**
     * Moves the children to match mPadding with offsetLeftAndRight, each by its target minus its
     * current left, without a new layout pass. In CLOSE only the chart moves, back to 0.
     */
    private void updateView(){
        View left = getChildAt(0);
        View main = getChildAt(1);
        if(left != null){
            if(mDate == null)
                mDate = "";
            switch(mState){
                case STATE_CLOSE:
                    main.offsetLeftAndRight(- main.getLeft());
                    break;
                case STATE_OPEN:
                case STATE_OPEN_RELEASE:
                    main.offsetLeftAndRight(- mPadding - main.getLeft());
                    left.offsetLeftAndRight(- MAX_LENGHT - mPadding - left.getLeft());
                    break;
                case STATE_OPEN_MAX:
                case STATE_OPEN_MAX_RELEASE:
                    main.offsetLeftAndRight(- mPadding - main.getLeft());
                    left.offsetLeftAndRight(- MAX_LENGHT - mPadding - left.getLeft());
                    break;
                case STATE_UPDATE:
                case STATE_UPDATE_SCROLL:
                    main.offsetLeftAndRight(- mPadding - main.getLeft());
                    showLoading();
                    left.offsetLeftAndRight(- MAX_LENGHT - mPadding - left.getLeft());
                    break;
            }
            invalidate();
        }
    }

    public void setUpdateHandle(UpdateHandle handle){
        mUpdateHandle = handle;
    }

    public static interface UpdateHandle{
        void onUpdate();
    }

    /**
     * Shows the bar fully open as loading without a pull; the child offsets are applied by a post
     * delayed 10 ms.
     */
    public void update(){
        mPadding = - MAX_LENGHT;
        mState = STATE_UPDATE_SCROLL;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                HorizontalPullRefreshView.this.updateView();
            }
        }, 10);
    }

    public void updateWithoutOffset(){
        // Marks the view as loading without moving the offset; updateView shows the loading hint
        // on its next call.
        mState = STATE_UPDATE_SCROLL;
        this.invalidate();
    }

    private void showLoading(){
        if(mInvisibleHintText) {
            mHintTextView.setText("");
        }else{
            mHintTextView.setText("加载中");
        }
    }

    private void showDefault(){
        if(mInvisibleHintText) {
            mHintTextView.setText("");
        }else{
            mHintTextView.setText("加载数据");
        }
    }

    /**
     * With the bar out, it flings closed and move sets CLOSE when the offset reaches zero;
     * otherwise it closes at once.
     */
    public void endUpdate(boolean isFinish){
        if(mPadding != 0)
            scrollToClose();
        else
            mState = STATE_CLOSE;

        initInnerViewState(isFinish);
    }

    public void invisibleHintText(boolean invisible){
        mInvisibleHintText = invisible;
    }

    /**
     * mMoveLeft is always set true. mMoveRight mirrors isFinish, and a true value stops onScroll
     * from pulling the bar again.
     */
    public void initInnerViewState(boolean isFinish){
        if(isFinish){
            getTouchListener().mMoveRight = true;
            getTouchListener().mMoveLeft = true;
        }else{
            getTouchListener().mMoveRight = false;
            getTouchListener().mMoveLeft = true;
        }
    }

    @Override
    public void kLineOnDraw(ChartBaseDataModel model) {
        this.mChartBaseDataModel = model;
        invalidate();
    }

    public void setHintTextColor(int color){
        if(mHintTextView != null)
            mHintTextView.setTextColor(color);
    }
    public void setHintTextSize(int size){
        if(mHintTextView != null)
            mHintTextView.setTextSize(size);
    }
}
