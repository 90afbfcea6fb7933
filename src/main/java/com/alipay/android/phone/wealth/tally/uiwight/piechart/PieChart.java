/*
 * Custom view that draws an adapter's sectors as pie slices around a solid center button, and
 * animates an opening sweep, rotation and a pop-out of the sector under a fixed pointer angle.
 * processStatus acts as a state machine: initRender, rotate and protrusion switch it and start one
 * of three animation models. onDraw then asks that model to advance once per frame; the model
 * draws through drawSectors or drawInitRender and calls postInvalidate until it returns 2, and
 * onDraw then sets the default state. accumulateDegrees is shared by all of them: index 0 is the
 * first sector's start angle, each draw rewrites the later entries as running sums, and
 * sectorIndexAt reads those sums to map an angle to a sector. Taps arrive through a
 * GestureDetector and are sorted by distance from the center into sector hits and center-button
 * hits, while circle geometry is cached and rebuilt when the measured width changes.
 */
package com.alipay.android.phone.wealth.tally.uiwight.piechart;

import com.alipay.android.phone.wealth.tally.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alipay.android.phone.wealth.tally.helper.TallyImageHelper;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnCenterButtonClickListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnCenterButtonLongClickListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnRenderFinishListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnRotateFinishListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorChangeListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorClickListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorLongClickListener;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorSelectedListener;
import com.alipay.mobile.commonui.widget.APView;

import java.util.concurrent.LinkedBlockingQueue;

public class PieChart extends APView implements GestureDetector.OnGestureListener {

    // 动画
    public static final int PROCESS_STATUS_DEFAULT_NO_PROTRUSION = 0;
    public static final int PROCESS_STATUS_DEFAULT = 1;
    public static final int PROCESS_STATUS_INITRENDER = 2;
    public static final int PROCESS_STATUS_ROTEING = 3;
    public static final int PROCESS_STATUS_MOVING = 4;
    public static final int PROCESS_STATUS_PROTRUSIONING = 5;
    /**
     * Chooses which branch onDraw takes on the next frame.
     */
    private int processStatus = PROCESS_STATUS_DEFAULT;

    final Paint paint = new Paint();
    PieChartAdapter adapter;
    /** accumulateDegrees[i]记录第i个扇形的起始角度，accumulateDegrees[0]为第一个扇形的起始角度 */
    float[] accumulateDegrees = new float[20];
    HistoryManager historyManager = new HistoryManager();
    /** 直接访问此变量不如访问getRadius 会有默认值 所以改为private */
    private Float radius = 0f;// 为0时在getRadius中按宽度计算
    private float startDegree = 0.0f;// 起始角度，可由属性设置
    /**
     * Fixed pointer angle in Canvas degrees, where 0 is the 3 o'clock direction and angles grow
     * clockwise, so 90 points straight down. The sector covering this angle is the selected one.
     */
    private float pointDegree = 90.0f;// 触击点角度
    /**
     * Angle deltas that onDraw drains in its idle and moving states, adding each one to
     * accumulateDegrees[0]. The queue is thread-safe, so values can be enqueued from any thread.
     */
    private final LinkedBlockingQueue<Float> degreeQueue = new LinkedBlockingQueue<Float>();

    private final PieChart.InitRenderModel initRenderModel = new PieChart.InitRenderModel(this);
    private final PieChart$RotateModel rotateModel = new PieChart$RotateModel(this);
    private final PieChart.ProtrusionModel protrusionModel = new PieChart.ProtrusionModel(this);
    private OnRenderFinishListener renderFinishListener = null;
    private OnSectorClickListener sectorClickListener = null;
    private OnSectorSelectedListener sectorSelectedListener = null;
    private OnCenterButtonClickListener centerButtonClickListener = null;
    private OnSectorChangeListener sectorChangeListener = null;
    private OnRotateFinishListener rotateFinishListener = null;
    /**
     * -1 means nothing has been recorded yet; initRender resets it to -1.
     */
    private int selectedSectorIndex = -1;
    /**
     * Degrees per millisecond, always stored as a magnitude; rotate supplies the direction.
     */
    private float rotateSpeed; // 转动的速度
    private GestureDetector gestureDetector;

    /** 是否在扇形上绘制图标 */
    private boolean hasIcon = true;
    /** 数值应当是小于1 */
    float outerRatio = 0.96f;
    /**
     * Radius fraction of the ring that is drawn only during the opening animation.
     */
    private float buttonOuterRatio = 0.53f;
    /**
     * Radius fraction of the center button. It is also the inner edge of the area where taps count
     * as sector taps.
     */
    private float buttonRatio = 0.5f;
    private RectF defaultOval;
    private RectF buttonOuterOval;
    private RectF buttonOval;
    /**
     * Colors are ARGB ints. buttonColor and emptyColor as written here are fully opaque.
     */
    int buttonOuterColor = 0x33000000;
    int buttonColor = 0xffffffff;
    private int highlightButtonColor = 0x33000000;
    int emptyColor = 0xff767676;
    
    /** 饼图圆心的位置 */
    private Point centerPoint;
    /** 上次计算缓存数据时的宽度 */
    int lastDrawWidth = 0;

    /**
     * Passed to drawSectors as highlightMidButton and cleared on ACTION_UP.
     */
    private boolean protruding = false;
    public PieChart.MeasuareCallback measureCallback;

    public PieChart(Context context) {
        super(context);
        // With no TypedArray, the field defaults declared above stay in effect.
        readAttributes(null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        readAttributes(ta);
        // Recycling returns the TypedArray to the framework pool, so it must happen only after
        // readAttributes has finished reading.
        ta.recycle();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        readAttributes(ta);
        ta.recycle();
    }

    /**
     * 计算两点之间的距离
     *
     * @param a
     * @param b
     * @return 返回两点之间的距离，以像素为单位；b为null时返回0
     */
    private static float distance(Point a, Point b) {
        // Only b is checked; a must be non-null.
        if (b == null) {
            return 0;
        }
        // Euclidean distance; for example, (3,4) and (0,0) are 5 apart.
        return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y)
                * (a.y - b.y));
    }

    /**
     * 传入一个角度，返回该角度所在的扇形区域索引 <br>
     * 未落在前面任何扇形内时返回最后一个扇形的索引
     */
    private int sectorIndexAt(float degree) {
        int ret = 0;// 临时变量
        if (null != adapter) {
            int count = adapter.getCount();
            // This is a linear scan over the boundaries from the last draw. The scan stops at
            // count−1, so an angle outside every earlier sector maps to the last one, and a null
            // or empty adapter yields 0.
            while (ret < count - 1
                    && !isInThePointRange(accumulateDegrees[ret],
                            accumulateDegrees[ret + 1], degree)) {
                ret++;
            }
        }
        return ret;
    }

    private void notifySectorChange() {
        int newIndex = sectorIndexAt(pointDegree);
        if (sectorChangeListener != null) {
            if (newIndex != selectedSectorIndex) {
                adapter.getSector(newIndex);
            }
        }
        // The new index is stored whether or not a listener is set, so the next call compares
        // against the latest value.
        selectedSectorIndex = newIndex;
    }

    /**
     * 工具函数，通过TypedArray获取所需的属性
     */
    private void readAttributes(TypedArray ta) {
        // The Handler binds gesture callbacks to the looper of the thread that constructs the
        // view.
        gestureDetector = new GestureDetector(getContext(), this, new Handler());

        accumulateDegrees[0] = 0.0f;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if (ta != null) {
            // Attributes are read by position. Where an attribute is missing, startDegree falls
            // back to 90 rather than the field's 0, and buttonRatio falls back to 0.53 rather than
            // 0.5.
            pointDegree = ta.getFloat(1, 90.0f);
            startDegree = ta.getFloat(0, 90.0f);
            outerRatio = ta.getFloat(2, 0.96f);
            buttonOuterRatio = ta.getFloat(3, 0.53f);
            buttonRatio = ta.getFloat(4, 0.53f);
            buttonOuterColor = ta.getColor(5, 0x33000000);
            buttonColor = ta.getColor(6, 0xffffffff);
            highlightButtonColor = ta.getColor(7, 0x33000000);
            emptyColor = ta.getColor(8, 0xff767676);
        }
    }

    /**
     * offset is how far, in pixels, the sector under pointDegree is pushed outward, and
     * highlightMidButton picks the center color. Normalizing index 0 first keeps it from growing
     * without bound during rotation. The loop rewrites the later boundaries, which hit testing
     * reads afterwards.
     */
    final void drawSectors(Canvas canvas, float offset, boolean highlightMidButton) {
        if (adapter != null) {
            accumulateDegrees[0] = DegreeUtil
                    .normalizeAngleUnsigned(accumulateDegrees[0]);
            int count = adapter.getCount();
            // With an empty adapter, a plain disk in emptyColor is drawn, followed by the center
            // button.
            if (count == 0) {
            	paint.setColor(emptyColor);
                canvas.drawCircle(getCenterPoint().x, getCenterPoint().y,
                		getRadius() * outerRatio, paint);
            } else {
                for (int i = 0; i < count; i++) {
                    PieChartSector bean = adapter.getSector(i);
                    paint.setColor(bean.getColor());
                    RectF rect = null;
                    // A sector is drawn in the shared oval unless all three hold: offset is
                    // nonzero, there is more than one sector, and the pointer lies inside its
                    // span. A lone full-circle sector is excluded because its start and end bounds
                    // coincide.
                    if (offset == 0
                            || count == 1
                            || !PieChart
                                    .isInThePointRange(accumulateDegrees[i],
                                            accumulateDegrees[i]
                                                    + bean.getAngle(),
                                            pointDegree)) {
                        rect = getDefaultOval();
                    } else {
                        // A fresh oval shifted along the pointer direction. For example, with
                        // pointDegree 90 and offset 10 it moves about 10 px straight down.
                        rect =
                                new RectF(getRadius() * (1 - outerRatio),
                                        getRadius() * (1 - outerRatio),
                                        getRadius() * (1 + outerRatio),
                                        getRadius() * (1 + outerRatio));
                        rect.offset(
                                (float) (offset * Math.cos(pointDegree * 3.14 / 180)),
                                (float) (offset * Math.sin(pointDegree * 3.14 / 180)));
                    }
                    canvas.drawArc(rect, accumulateDegrees[i],
                            bean.getAngle(), true, paint);
                    if (hasIcon) {
                        // The icon is centered on the sector's bisector at 80% of the oval radius;
                        // for a sector spanning 0–90° that is the 45° direction.
                        double xx =
                                rect.left + rect.width() / 2.0f
                                        + Math.cos(Math.toRadians(accumulateDegrees[i]
                                                        + bean.getAngle() / 2.0f))
                                        * (rect.width() / 2.0f) * 0.8f;
                        double yy =
                                rect.top + rect.height() / 2.0f
                                        + Math.sin(Math.toRadians(accumulateDegrees[i]
                                        + bean.getAngle() / 2.0f))
                                        * (rect.width() / 2.0f) * 0.8f;
                        Bitmap bitmap =
                                TallyImageHelper.loadResourceBitmap(bean.getIconId());
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, (float) (xx
                                            - bitmap.getWidth() / 2),
                                    (float) (yy - bitmap.getHeight() / 2), paint);
                        }
                    }
                    // Index i+1 is written here, so with the 20-slot array the adapter may hold at
                    // most 19 sectors.
                    accumulateDegrees[i + 1] =
                            accumulateDegrees[i] + bean.getAngle();
                }
            }
            if (highlightMidButton) {
                paint.setColor(highlightButtonColor);
            } else {
                paint.setColor(buttonColor);
            }
            // The button is painted last over the slice centers, which turns the pie into a ring.
            canvas.drawCircle(getCenterPoint().x, getCenterPoint().y,
            		getRadius() * buttonRatio, paint);
        }
    }

    /** mode为1时逐个扇形展开，否则所有扇形按比例同时展开 */
    void drawInitRender(Canvas canvas, float sweepAngle, int mode) {
        // sweepAngle runs from 0 to 360 and comes from InitRenderModel. Mode 1 reveals sectors one
        // after another, and any other mode scales them all together.
        if (adapter != null) {
            accumulateDegrees[0] = DegreeUtil
                    .normalizeAngleUnsigned(accumulateDegrees[0]);
            int count = adapter.getCount();
            if (count == 0) {
            	paint.setColor(emptyColor);
                canvas.drawArc(getDefaultOval(), accumulateDegrees[0],
                        sweepAngle, true, paint);
            } else {
                RectF rect;
                if (mode == 1) {
                	for (int i = 0; i < count; i++) {
                        PieChartSector bean = adapter.getSector(i);
                        paint.setColor(bean.getColor());
                        // This is the first sector that reaches past the sweep edge, so it is
                        // clipped and the loop stops. Example: with sectors of 120° each, a start
                        // of 0 and a sweep of 200, sector 0 is drawn whole and sector 1 is drawn
                        // for only 80°.
                        if (accumulateDegrees[i] + bean.angle > accumulateDegrees[0]
                                + sweepAngle) {
                            rect = getDefaultOval();
                            canvas.drawArc(rect, accumulateDegrees[i],
                                    accumulateDegrees[0] + sweepAngle
                                            - accumulateDegrees[i], true, paint);
                            break;
                        } else {
                            rect = getDefaultOval();
                        }
                        canvas.drawArc(rect, accumulateDegrees[i], bean.angle,
                                true, paint);
                        accumulateDegrees[i + 1] =
                                accumulateDegrees[i] + bean.getAngle();
                    }
				} else {// 做动画
					// Each sector is drawn at sweepAngle/360 of its size; at a sweep of 180, a
					// 120° sector is drawn as 60°. This branch does not update accumulateDegrees.
					float totalAngle = 0f;
					for (int i = 0; i < count; i++) {
						PieChartSector bean = adapter.getSector(i);
						paint.setColor(bean.getColor());
						canvas.drawArc(getDefaultOval(),
								accumulateDegrees[0] + totalAngle, bean.angle
										* sweepAngle / 360, true, paint);
						totalAngle += bean.angle * sweepAngle / 360 ;
					}
				}

            }
            // The outer ring grows with the sweep, and the solid button is then painted over its
            // inside.
            paint.setColor(buttonOuterColor);
            canvas.drawArc(getButtonOuterOval(), accumulateDegrees[0],
                    sweepAngle, true, paint);
            paint.setColor(buttonColor);
            canvas.drawArc(getButtonOval(), accumulateDegrees[0], 360,
                    true, paint);
        }

    }

    /** 宽度变化时清空缓存的椭圆、圆心和半径 */
    private void resetCacheOnResize() {
        // All cached geometry derives from the width, because onMeasure forces the height to match
        // it.
        if (lastDrawWidth != getMeasuredWidth()) {
        	defaultOval = null;
        	buttonOuterOval = null;
        	buttonOval = null;
            centerPoint = null;
            radius = 0.0F;
            lastDrawWidth = getMeasuredWidth();
        }
    }

    final RectF getButtonOuterOval() {
        resetCacheOnResize();
        if (buttonOuterOval == null) {
        	buttonOuterOval =
                    new RectF(getRadius() * (1 - buttonOuterRatio),
                            getRadius() * (1 - buttonOuterRatio),
                            getRadius() * (1 + buttonOuterRatio),
                            getRadius() * (1 + buttonOuterRatio));
        }
        return buttonOuterOval;
    }
    
    final RectF getButtonOval() {
        resetCacheOnResize();
        if (buttonOval == null) {
        	buttonOval =
                    new RectF(getRadius() * (1 - buttonRatio),
                            getRadius() * (1 - buttonRatio),
                            getRadius() * (1 + buttonRatio),
                            getRadius() * (1 + buttonRatio));
        }
        return buttonOval;
    }

    /**
     * 获取饼图的圆心位置
     */
    private Point getCenterPoint() {
        resetCacheOnResize();
        if (centerPoint == null) {
            // Both coordinates use the width, since the view is square.
            centerPoint =
                    new Point(getMeasuredWidth() / 2.0F, getMeasuredWidth() / 2.0F);
        }
        return centerPoint;
    }

    final RectF getDefaultOval() {
        resetCacheOnResize();
        if (defaultOval == null) {
        	defaultOval =
                    new RectF(getRadius() * (1 - outerRatio),
                            getRadius() * (1 - outerRatio),
                            getRadius() * (1 + outerRatio),
                            getRadius() * (1 + outerRatio));
        }
        return defaultOval;
    }

    /** 半径为0时取宽度的一半 */
    final float getRadius() {
    	resetCacheOnResize();
        // Any radius within 0.001 of zero counts as unset.
        if (radius - 0.0f > -0.001 && radius - 0.0f < 0.001) {
        	radius = getMeasuredWidth() / 2F;
        }
        return radius;
    }

    /** 检查point是否位于degree1和degree2范围内，degree1和degree2可以大小不分 */
    public static boolean isInThePointRange(float degree1, float degree2,
                                            float point) {
        degree1 = DegreeUtil.normalizeAngleUnsigned(degree1);
        degree2 = DegreeUtil.normalizeAngleUnsigned(degree2);
        point = DegreeUtil.normalizeAngleUnsigned(point);
        // When degree1 < degree2 the check is an inclusive plain interval. When degree1 > degree2
        // the span wraps past 0; for example, 350..20 contains 5 because 5 < 20. Equal bounds
        // always return false.
        return (degree1 < degree2 && point >= degree1 && point <= degree2)
                || (degree1 > degree2 && (point < degree2 || point > degree1));
    }

    private void setFirstAccumDegree(float degree) {
        accumulateDegrees[0] = degree;
    }

    /**
     * Draws into a caller-supplied rect independent of the view size, without icons, offsets or
     * the highlight, and still rewrites accumulateDegrees.
     */
    public void drawPieChartforSnapShot(Canvas canvas, RectF rect) {
        if (adapter == null) {
            return;
        }
        Point centerPoint =
                new Point((rect.left + rect.right) / 2.0F,
                        (rect.top + rect.bottom) / 2.0F);
        float radius = (rect.right - rect.left) / 2.0F;
        accumulateDegrees[0] =
                DegreeUtil.normalizeAngleUnsigned(accumulateDegrees[0]);
        int size = adapter.getCount();
        if (size == 0) {
        	paint.setColor(emptyColor);
            canvas.drawCircle(centerPoint.x, centerPoint.y, radius
                            * outerRatio, paint);
        } else {
            for (int i = 0; i < size; i++) {
                PieChartSector bean = adapter.getSector(i);
                paint.setColor(bean.getColor());
                canvas.drawArc(rect, accumulateDegrees[i],
                        bean.getAngle(), true, paint);
                accumulateDegrees[i + 1] =
                        accumulateDegrees[i] + bean.getAngle();
            }
        }
        paint.setColor(buttonColor);
        canvas.drawCircle(centerPoint.x, centerPoint.y, radius * buttonRatio,
                paint);
    }

    public PieChart.MeasuareCallback getMeasureCallback() {
        return measureCallback;
    }

    public float getPointDegree() {
        return pointDegree;
    }

    public float getRotateSpeed() {
        return rotateSpeed;
    }

    /**
     * 初始化绘制饼图
     */
    public void initRender(float speed, int mode) {
        // Calls made while an opening is already in progress are ignored.
        if (processStatus != PROCESS_STATUS_INITRENDER
                && initRenderModel.status != 1) {
            selectedSectorIndex = -1;
            // The opening always starts from the configured startDegree, discarding any rotation
            // made so far.
            setFirstAccumDegree(startDegree);
                processStatus = PROCESS_STATUS_INITRENDER;
            initRenderModel.start(speed, mode);
        }
    }

    /**
     * A pop-out in progress does not count.
     */
    public boolean isAnimationing() {
        if (processStatus == PROCESS_STATUS_INITRENDER
                || processStatus == PROCESS_STATUS_MOVING
                || processStatus == PROCESS_STATUS_ROTEING) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true is what makes GestureDetector keep delivering the taps, scrolls and
        // flings that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (processStatus) {
            // When the opening finishes, the normalized start angle and the adapter are reported.
            case PROCESS_STATUS_INITRENDER:
                // 第一次初始化动画
                if (2 == initRenderModel.advance(canvas)) {
                    processStatus = PROCESS_STATUS_DEFAULT;
                    if (renderFinishListener != null) {
                        renderFinishListener.onRenderFinish(DegreeUtil
                                .normalizeAngleUnsigned(accumulateDegrees[0]),
                                adapter);
                    }
                }
                break;
            case PROCESS_STATUS_PROTRUSIONING:
                if (2 == protrusionModel.advance(canvas)) {
                    processStatus = PROCESS_STATUS_DEFAULT;
                }
                break;
            case PROCESS_STATUS_ROTEING:
                // The sector under the pointer is checked after every frame. When the turn ends,
                // its index is reported to the rotate listener.
                int advanceResult = rotateModel.advance( canvas);
                if (2 == advanceResult) {
                    processStatus = PROCESS_STATUS_DEFAULT;
                    if (rotateFinishListener != null && adapter != null) {
                        int selectedSectorIndex = sectorIndexAt(pointDegree);
                        PieChartAdapter adapter = this.adapter;
                        if (selectedSectorIndex >= 0
                                && selectedSectorIndex < adapter.getCount()) {
                            adapter.getSector(selectedSectorIndex);
                            rotateFinishListener.onRotateFinish(selectedSectorIndex);
                        }
                    }
                }
                notifySectorChange();
                break;
            case PROCESS_STATUS_DEFAULT_NO_PROTRUSION:
                // Each pending delta is applied before the chart is drawn, so every queued
                // rotation takes effect on this frame.
                while (degreeQueue.peek() != null) {
                    accumulateDegrees[0] += degreeQueue.poll();
                }
                drawSectors(canvas, 0, protruding);

                break;
            case PROCESS_STATUS_MOVING:
                while (degreeQueue.peek() != null) {
                    accumulateDegrees[0] += degreeQueue.poll();
                }
                drawSectors(canvas, 0, protruding);
                notifySectorChange();
                break;
            case PROCESS_STATUS_DEFAULT:
            default:
                while (degreeQueue.peek() != null) {
                    accumulateDegrees[0] += degreeQueue.poll();
                }
                // The default state draws the selected sector pushed out by the margin radius × (1
                // − outerRatio), the same distance ProtrusionModel ends at.
                drawSectors(canvas, getRadius() * (1 - outerRatio), protruding);

                break;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling is consumed only when both events are present.
        if (e1 != null && e2 != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The width spec is passed for the height as well, which makes the view square; the cached
    	// center and ovals depend on this.
    	super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are swallowed while a rotation is running.
        if (processStatus == PROCESS_STATUS_ROTEING) {
            return true;
        }
        float x = e.getX();
        float y = e.getY();
        Point point = new Point(x, y);
        float distance = distance(point, getCenterPoint());
        // Sector taps must fall in the annulus between the button radius and the outer radius,
        // edges included. With radius 100 and buttonRatio 0.5, that means distances from 50 to
        // 100.
        boolean inside =
                distance < buttonRatio * getRadius() || distance > getRadius()
                        ? false
                        : true;
        if (inside && sectorClickListener != null) {
            Point moveToPoint = new Point(e.getX(), e.getY());
            int sectorsometing;
            if (distance(moveToPoint, getCenterPoint()) > getRadius()) {
                sectorsometing = -1;
            } else {
                // The tap's angle around the center is mapped to a sector using the boundaries
                // from the last draw.
                sectorsometing =
                        sectorIndexAt(DegreeUtil.angleBetweenPoints(
                                moveToPoint, getCenterPoint()));
            }
            if (sectorsometing != -1 && adapter != null && adapter.getSector(sectorsometing) != null) {
                sectorClickListener.onSectorClick(
                        adapter.getSector(sectorsometing), DegreeUtil
                                .normalizeAngleUnsigned(accumulateDegrees[sectorsometing]),
                        sectorsometing);
            }
        }
        if (centerButtonClickListener != null) {
            x = e.getX();
            y = e.getY();
            distance = distance(new Point(x, y), getCenterPoint());
            // 只有点击在中心按钮0.9倍半径以内才算点中
            if (distance <= (buttonRatio * getRadius() * 0.9)) {
                centerButtonClickListener.onCenterButtonClick();
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        if (processStatus != PROCESS_STATUS_INITRENDER) {
            flag = gestureDetector.onTouchEvent(event);
            // Lifting the finger clears the highlight. If the chart was moving, it returns to idle
            // and reports the sector now under the pointer.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (protruding) {
                    protruding = false;
                    postInvalidate();
                }
                if (processStatus == PROCESS_STATUS_MOVING) {
                    processStatus = PROCESS_STATUS_DEFAULT;
                    if (sectorSelectedListener != null) {
                        int selectIndex = sectorIndexAt(pointDegree);
                        if (selectIndex != -1
                                && adapter.getSector(selectIndex) != null) {
                            sectorSelectedListener.onSectorSelected(
                                    adapter.getSector(selectIndex),
                                    DegreeUtil
                                            .normalizeAngleUnsigned(accumulateDegrees[selectIndex]));
                        }
                    }
                }
            }
        }
        return flag;
    }

    public void protrusion(long duration) {
        // A pop-out can start only from the idle default state.
        if (processStatus == PROCESS_STATUS_DEFAULT) {
            processStatus = PROCESS_STATUS_PROTRUSIONING;
            protrusionModel.start(duration);
        }
    }

    /**
     * 转动接口，通过此方法将触发饼图的转动，使用默认的设置
     * 
     * @param degree 需要旋转的角度
     */
    public void rotate(float degree) {
        // Rotation is accepted only when idle. The duration is |degree| / rotateSpeed truncated to
        // whole ms; for example, 100° at 0.3 gives 333 ms, so 99.9° is actually turned.
        if (processStatus == PROCESS_STATUS_DEFAULT
                || processStatus == PROCESS_STATUS_DEFAULT_NO_PROTRUSION) {
            processStatus = PROCESS_STATUS_ROTEING;
            float factor;// 方向因子，确定正反转
            if (degree > 0) {
                factor = 1;
            } else {
                factor = -1;
            }
            rotateModel.start(factor * rotateSpeed,
                    (long) Math.abs(degree / rotateSpeed));
        }
    }

    public void rotateSectorToPoint(PieChartSector sector, float sectorOffset) {
        // Turns the chart so the sector's midpoint, sectorOffset + angle/2, lands on the pointer.
        // Example: with pointer 90, angle 60 and offset 0, the chart rotates 60°.
        rotate(DegreeUtil.normalizeAngleSigned(getPointDegree() - (sector
                .getAngle() / 2 + sectorOffset)));
    }

    /**
     * 设置adapter，不会触发重绘
     */
    public void setAdapter(PieChartAdapter adapter) {
        // No redraw is requested; a caller must trigger initRender or invalidate.
        this.adapter = adapter;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public void setMeasureCallback(PieChart.MeasuareCallback measureCallback) {
        this.measureCallback = measureCallback;
    }
    
    public void setMeasuredDimensionWrap(int widthMeasureSpec, int heightMeasureSpec) {
    	// The arguments are used directly as pixel sizes, not decoded as measure specs.
    	setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnCenterButtonClickListener(
            OnCenterButtonClickListener centButtonListener) {
        this.centerButtonClickListener = centButtonListener;
    }

    public void setOnCenterButtonLongClickListener(
            OnCenterButtonLongClickListener wtf) {
        // 长按暂不处理
    }

    public void setOnRenderFinishListener(OnRenderFinishListener listener) {
        this.renderFinishListener = listener;
    }

    public void setOnRotateFinishListener(OnRotateFinishListener rotateListener) {
        this.rotateFinishListener = rotateListener;
    }

    public void setOnSectorChangeListener(OnSectorChangeListener sectorListener) {
        this.sectorChangeListener = sectorListener;
    }

    public void setOnSectorClickListener(OnSectorClickListener sectorListener) {
        this.sectorClickListener = sectorListener;
    }
    
    public void setOnSectorLongClickListener(OnSectorLongClickListener wtf) {
        // 长按暂不处理
    }
    
    public void setOnSectorSelectedListener(OnSectorSelectedListener sectorListener) {
        this.sectorSelectedListener = sectorListener;
    }

    public void setPointDegree(float degree) {
        this.pointDegree = degree;
    }

    /** 每毫秒转动的角度 */
    public void setRotateSpeed(float speed) {
        // The sign is dropped; rotate decides the direction from its degree argument.
        this.rotateSpeed = Math.abs(speed);
    }

    /**
     * Drives the opening sweep from 0 to 360° at speed degrees per ms through drawInitRender.
     */
    public static class InitRenderModel extends AnimationModel {
    	private float baseDegree = 0;
    	private long startTime = 0;
    	private long now = 0;
    	private float speed;
    	private int mode = 1; // 1: 逐个扇形展开，2: 按比例同时展开

    	final PieChart pieChartParent;

    	public InitRenderModel(PieChart pieChartParent) {
    		super();
    		this.pieChartParent = pieChartParent;
    	}

    	/** status: 0 未开始，1 进行中，2 已完成 */
    	public int advance(Canvas canvas) {
    		// The first frame draws nothing; it only records the time and schedules the next
    		// frame.
    		if (status == 0) {// init
    			startTime = SystemClock.uptimeMillis();
    			status = 1;
    			pieChartParent.postInvalidate();
    		} else {
    			now = SystemClock.uptimeMillis();
    			// Example: at speed 0.72 the full circle takes 500 ms.
    			if ((now - startTime) * speed < 360) {
    				pieChartParent.drawInitRender(canvas,
    						(now - startTime) * speed, mode);
    				pieChartParent.postInvalidate();
    			} else {
    				// The final frame draws the full 360° and stops requesting further frames.
    				pieChartParent.drawInitRender(canvas, 360, mode);
    				status = 2;
    			}
    		}
    		return status;
    	}

    	public void start(float speed, int mode) {
    		this.speed = speed;
    		status = 0;
    		// Any mode other than 1 is treated as 2.
    		if (mode == 1) {
    			this.mode = 1;
    		} else {
    			this.mode = 2;
    		}
    		pieChartParent.postInvalidate();
    	}
    }

    public interface MeasuareCallback {
    }

    /**
     * Pushes the selected sector outward linearly, from 0 to the margin radius × (1 − outerRatio),
     * over duration ms. Example: with radius 200 and ratio 0.96 the margin is 8 px, so the offset
     * is 4 px at the halfway point.
     */
    public static class ProtrusionModel extends AnimationModel {
    	private long startTime = 0;
    	private long duration = 0;
    	private long now = 0;

    	final PieChart pieChartParent;

    	public ProtrusionModel(PieChart pieChartParent) {
    		super();
    		this.pieChartParent = pieChartParent;
    	}

    	/** status: 0 未开始，1 进行中，2 已完成 */
    	public int advance(Canvas canvas) {
    		if (status == 0) {// init
    			startTime = SystemClock.uptimeMillis();
    			pieChartParent.drawSectors(canvas, 0, false);
    			status = 1;
    			pieChartParent.postInvalidate();
    		} else {
    			now = SystemClock.uptimeMillis();
    			// The division happens only in this branch, where elapsed time < duration, so a
    			// duration of 0 skips straight to the final frame.
    			if ((now - startTime) < duration) {
    				pieChartParent.drawSectors(canvas, (now - startTime)
    						* (pieChartParent.getRadius() * (1 - pieChartParent.outerRatio)) / duration, false);
    				pieChartParent.postInvalidate();
    			} else {
    				pieChartParent.drawSectors(canvas, pieChartParent.getRadius() * (1 - pieChartParent.outerRatio), false);
    				status = 2;
    			}
    		}
    		return status;
    	}

    	public void start(long duration) {
    		this.duration = duration;
    		status = 0;
    		pieChartParent.postInvalidate();
    	}
    }
}
