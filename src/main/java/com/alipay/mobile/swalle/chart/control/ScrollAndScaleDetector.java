/*
 * Builds one View.OnTouchListener that routes a view's touches to a cross-line detector, a pinch
 * detector and a scroll/fling detector, in that priority, and passes the results to registered
 * scroll and scale targets. The cross line gets each event first, and while it holds the gesture
 * nothing else sees the event. Otherwise the pinch detector always sees the event, and the gesture
 * detector sees it only when no pinch is in progress. Scroll distances are negated into finger
 * movement, and the pinch factor builds up across gestures within the min and max bounds. On up or
 * cancel, every scroll target gets onScrollFinished if a scroll happened.
 */
package com.alipay.mobile.swalle.chart.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScrollAndScaleDetector {
    
    private Context context;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private final String tag = "ScrollAndScaleDetector";
    
    /**
     * addTarget fills both lists together, one pair per call, but they are walked separately.
     */
    List<IChartScrollable> scrollables;
    List<IChartScalable> scalables;
    public View.OnTouchListener getOnTouchListener() {
        return touchListener;
    }
    /**
     * The running product of every pinch step, kept between gestures so zoom continues from where
     * the last pinch left off.
     */
    float scaleFactor;
    float minScaleFactor;
    float maxScaleFactor;
    private View.OnTouchListener touchListener;

    /**
     * Each call adds one entry to each list, so the same object may be given for both when it
     * implements both interfaces.
     */
    public void addTarget(IChartScrollable scrollable, IChartScalable scalable) {
        scrollables.add(scrollable);
        scalables.add(scalable);
    }
    
    public float getMinScaleFactor() {
        return minScaleFactor;
    }
    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }
    
    /**
     * Set by the gesture callbacks and cleared on up or cancel.
     */
    boolean scrolling = false;
    boolean scaling = false;
    /**
     * Optional; when it is null, the cross-line step is skipped.
     */
    CrossLineDetector crossLineDetector;
    public void setCrossLineDetector(CrossLineDetector crossLineDetector) {
        this.crossLineDetector = crossLineDetector;
    }
    public ScrollAndScaleDetector(Context context) {
        this.context = context;
        scrollables = new ArrayList<IChartScrollable>();
        scalables = new ArrayList<IChartScalable>();
        scaleFactor = 1;
        minScaleFactor = 0.5f;
        maxScaleFactor = 2f;
        gestureDetector = new GestureDetector(this.context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                    float distanceX, float distanceY) {
                scrolling = true;
                if (scrollables != null) {
                    for (IChartScrollable scrollable : scrollables) {
                        // GestureDetector's distance is the previous x minus the current x, so
                        // negating it gives finger movement; dragging right by 5 px sends +5.
                        scrollable.onScrollBy(-1 * distanceX);
                    }
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY) {
                if (scrollables != null) {
                    for (IChartScrollable scrollable : scrollables) {
                        scrollable.onStartFling(velocityX, velocityY);
                    }
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if (scrollables != null) {
                    for (IChartScrollable scrollable : scrollables) {
                        scrollable.onTouchDown();
                    }
                }
                // Returning true lets the listener claim the down event, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }
        });

        scaleGestureDetector = new ScaleGestureDetector(this.context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // A stored factor of 1.8 times a step of 1.25 gives 2.25, which is clamped to
                    // the default max of 2.
                    scaleFactor *= detector.getScaleFactor();

                    // Don't let the object get too small or too large.
                    scaleFactor = Math.max(minScaleFactor, Math.min(scaleFactor, maxScaleFactor));
                    // Truncated rather than rounded to two decimals; 1.237 becomes 1.23.
                    float truncatedFactor = (int)(scaleFactor * 100) / 100f;
                    if (scalables != null) {
                        for (IChartScalable scalable : scalables) {
                            scalable.onScale(detector.getFocusX(), truncatedFactor);
                        }
                    }
                    StringBuilder msg = new StringBuilder("scale factor: "); 
                    msg.append(scaleFactor).append(", detector sf: ").append(detector.getScaleFactor());
                    return true;
                }
                
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    scaling = true;
                    return true;
                }
                
                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    scaling = false;
                }
            });
        // Returning true claims the event for the view; up and cancel always return false after
        // cleanup.
        this.touchListener = new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if(crossLineDetector != null) {
                    ret = crossLineDetector.onTouchEvent(event);
                    int pointerCount = event.getPointerCount();
                    // A single-finger event the cross line consumed stops here, while a down
                    // always falls through so the scroll and pinch detectors also see the press.
                    if (ret && action != MotionEvent.ACTION_DOWN && pointerCount == 1) {
                        return true;
                    } else {
                        // Once the cross line is drawing, every later event, including a second
                        // finger or the final up, is kept from scrolling and scaling.
                        if (crossLineDetector.isInCrossLineDraw()) {
                            return true;
                        }
                    }
                }
                // The pinch detector sees every event so it can notice a second finger; the
                // gesture detector is skipped during a pinch so two-finger movement does not also
                // scroll.
                ret = scaleGestureDetector.onTouchEvent(event);
                if(!scaleGestureDetector.isInProgress()) {
                    ret = gestureDetector.onTouchEvent(event);
                }
                switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // onScrollFinished is sent only after at least one onScroll, so a plain tap
                    // does not finish a scroll.
                    if (scrolling) {
                        scrolling = false;
                        if (scrollables != null) {
                            for (IChartScrollable scrollable : scrollables) {
                                scrollable.onScrollFinished();
                            }
                        }
                    }
                    if(scaling) {
                        scaling = false;
                    }
                    ret = false;
                }
                return ret;
            }
        };
    }
    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }
    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }
}
