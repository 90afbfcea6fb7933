/*
 * Turns touches on a K-line chart into calls on an IKLineGestureListener. onTouch passes every
 * event to a GestureDetector and a ScaleGestureDetector, then tracks down, up and move state
 * itself. Scroll, fling, long-press and pinch callbacks are forwarded to the listener. Scrolling
 * is gated by isLongPress, mOnScaling, mMoveLeft and the model's startNum. setChartData must run
 * first, because onTouch ignores events while no model is set.
 */
package com.belrovia.wealth.financechart.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

import java.util.List;

public class KLineGestureListenerImpl extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    private static final String TAG = KLineGestureListenerImpl.class.getSimpleName();
    /**
     * X where the current scroll measurement began; it is set on each down and moves to the finger
     * only when the listener accepts a scroll, so unaccepted movement keeps adding up.
     */
    private float startX;
    private GestureDetector mGestureDetector;
    private IKLineGestureListener mListener;
    private ScaleGestureDetector mScaleGestureDetector;
    private ChartBaseDataModel mChartBaseDataModel;
    /**
     * Set by a detector long press or forceSetLongpress and cleared on the next up or cancel;
     * while it is set, scrolling is skipped and moves report positions to the long-press callback.
     */
    private boolean isLongPress = false;
    public boolean mMoveRight = true;// 右移操作
    public boolean mMoveLeft = false;// 左移操作
    private List mRawData;// 数据原始数据
    private int mCurrentSize = 0;// 原始数据个数
    private boolean mOnScaling = false;// 是否正在缩放中
    /**
     * Stores the unmasked action of the last down. A second finger's down carries pointer-index
     * bits, so it matches neither constant: that blocks scrolling and makes isMoving true until
     * the next ACTION_DOWN.
     */
    private int myPointerDown = MotionEvent.ACTION_POINTER_DOWN;
    private float myTouchX = 0.0f;
    private float myMoveX = 0.0f;

    public KLineGestureListenerImpl(Context context) {
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Absolute horizontal gap between two x values; the added zero leaves the root equal to |x1 -
     * x2|, so 130 and 100 give 30.
     */
    private static float distance(float x1, float x2) {
        float deltaX = x1 - x2;
        float distanceInPx = 0;
        distanceInPx = (float) Math.sqrt(deltaX * deltaX + distanceInPx);
        return distanceInPx;
    }

    /**
     * Copies the list size only when there are two or more items; a list of zero or one keeps the
     * previous count, and a null list resets it to 0.
     */
    private void initCurrentSize() {
        if (mRawData != null) {
            if (mRawData.size() > 1) {
                mCurrentSize = mRawData.size();
            }
        } else {
            mCurrentSize = 0;
        }
    }

    public void addGestureListener(IKLineGestureListener listener) {
        this.mListener = listener;
    }

    public void forceSetLongpress(float x, float y, boolean flag) {
        mListener.onLongPress(x, y, flag);
        isLongPress = flag;
    }

    /**
     * Compares the last move x with the x of the last down or up; a gap of more than 1 pixel
     * either way, such as 100 to 101.5, counts as moving.
     */
    public boolean isMoving() {
        float deltaX = myMoveX - myTouchX;
        if (deltaX > 1 || deltaX < -1
                || myPointerDown != MotionEvent.ACTION_POINTER_DOWN && myPointerDown != MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mListener != null) {
            mListener.onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        mListener.onLongPress(event.getX(), event.getY(), true);
        isLongPress = true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        LoggerFactory.getTraceLogger().info(TAG, "owen-onScale");
        // Sends the span change, which is positive when fingers spread (previous span 200 and
        // current 230 give 30), along with the focus x.
        mListener.onScale(detector.getCurrentSpan() - detector.getPreviousSpan(), detector.getFocusX());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mOnScaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mOnScaling = false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mChartBaseDataModel != null && !mOnScaling && !isLongPress
                && (myPointerDown == MotionEvent.ACTION_POINTER_DOWN || myPointerDown == MotionEvent.ACTION_DOWN)) {
            float distance = distance(e2.getX(), startX);
            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moved right; when startNum is 0 or below, only mMoveRight is cleared.
            if (distanceX < 0) // Move right
            {
                if (mChartBaseDataModel.startNum <= 0) {
                    mMoveRight = false;
                } else {
                    mMoveLeft = true;
                    if (mListener.onScroll(distance, true)) {
                        startX = e2.getX();
                    }
                }

            } else if (mMoveLeft) {
                // A leftward move needs mMoveLeft and a startNum below the data count; at startNum
                // 0, a finger at or right of its first position is ignored.
                if (mChartBaseDataModel.startNum < (mCurrentSize)) {
                    if (!(mChartBaseDataModel.startNum == 0 && e2.getX() >= e1.getX())) {
                        mMoveRight = true;
                        if (mChartBaseDataModel.startNum >= 0) {
                            if (mListener.onScroll(distance, false)) {
                                startX = e2.getX();
                            }
                        }
                    }
                } else {
                    mMoveLeft = false;
                    mMoveRight = true;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LoggerFactory.getTraceLogger().info(TAG, "onSingleTapUp");
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors run before this method updates its own state, so their callbacks for this
        // event see the flags left by the previous event.
        mGestureDetector.onTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);
        if (null == mChartBaseDataModel) {
            // No model means the event is unhandled; returning false on a down stops the rest of
            // that gesture from being delivered.
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                myPointerDown = event.getAction();
                startX = event.getX();
                initCurrentSize();
                mListener.onTouch(event.getX(), event.getY(), true);
                myTouchX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isLongPress) {
                    mListener.onLongPress(event.getX(), event.getY(), false);
                    isLongPress = false;
                }
                mListener.onTouch(event.getX(), event.getY(), false);
                myTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                LoggerFactory.getTraceLogger().info("oliver", "move");
                // 移动操作
                // 如果处于长按状态，长按，否则移动
                if (isLongPress) {
                    mListener.onLongPress(event.getX(), event.getY(), true);
                }
                myMoveX = event.getX();
                break;
            default:
                break;

        }
        // Outside long press and scaling, mMoveLeft is set only while startNum is below the
        // current data count.
        if (!isLongPress && !mOnScaling) {
            if (mChartBaseDataModel.startNum >= mCurrentSize) {
                mMoveLeft = false;
            } else {
                mMoveLeft = true;
            }
        }

        return true;
    }

    // 设置绘制数据
    public void setChartData(ChartBaseDataModel chartBaseDataModel) {
        mChartBaseDataModel = chartBaseDataModel;
        if (mChartBaseDataModel != null) {
            mRawData = (List) mChartBaseDataModel.rawData;
        }
    }

}
