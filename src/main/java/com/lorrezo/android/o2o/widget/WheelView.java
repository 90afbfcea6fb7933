package com.lorrezo.android.o2o.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One wheel of the option picker: its adapter's items stacked one under another, the item in the
 * band between the two lines is the selected one and shows in the center text colour and size,
 * the others in the outer ones. A drag moves the wheel, a fling keeps it going a while, and it
 * always comes to rest with an item in the band; then the selected-item listener hears its index.
 * The scroll runs as timer tasks (SmoothScrollTimerTask) that post to this view's handler:
 * 1000 redraws, 3000 ends the scroll.
 */
public class WheelView extends View {

    /** How the lines around the selected band are drawn: across the view, around the text, or not. */
    public enum DividerType {
        FILL, WRAP, NONE
    }

    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SELECTED = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SELECTED) {
                invalidate();
                onItemSelected();
            }
            return true;
        }
    });

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private OnItemSelectedListener onItemSelectedListener;
    private WheelAdapter adapter;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DividerType dividerType = DividerType.FILL;
    private boolean isLoop = true;
    private int itemsVisible = 5;
    private float lineSpacingMultiplier = 1.6F;
    private int textColorOut = 0xffa8a8a8;
    private int textColorCenter = 0xff2a2a2a;
    private int dividerColor = 0xffd5d5d5;
    private float centerTextSize = 18;
    private float centerSubTextSize = 11;
    private float outerTextSize = 18;
    private float outerSubTextSize = 11;
    private float scaleContentCoef = 1.0F;
    private float textTargetSkewx = 0F;
    private Typeface typeface = Typeface.DEFAULT;
    private float configItemHeight = 0;

    private float itemHeight;
    private float firstLineY;
    private float secondLineY;
    private float totalScrollY;
    private int initPosition;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollBy(velocityY);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        paintIndicator.setStrokeWidth(1F);
        applyPaints();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private void applyPaints() {
        paintOuterText.setColor(textColorOut);
        paintOuterText.setTypeface(typeface);
        paintOuterText.setTextSkewX(textTargetSkewx);
        paintCenterText.setColor(textColorCenter);
        paintCenterText.setTypeface(typeface);
        paintIndicator.setColor(dividerColor);
        requestLayout();
        invalidate();
    }

    // ----- settings -----

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCenterTextSize(float textSize, float subTextSize) {
        this.centerTextSize = textSize;
        this.centerSubTextSize = subTextSize;
        applyPaints();
    }

    public void setConfigItemHeight(float itemHeight) {
        this.configItemHeight = itemHeight;
        applyPaints();
    }

    public final void setCurrentItem(int currentItem) {
        this.initPosition = currentItem;
        this.totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return Math.max(0, Math.min(initPosition, count - 1));
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public final void setCyclic(boolean cyclic) {
        this.isLoop = cyclic;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyPaints();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    /** Odd counts keep the selected band in the middle; an even count is made odd. */
    public void setItemsVisible(int visibleCount) {
        this.itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        applyPaints();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            applyPaints();
        }
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOuterTextSize(float textSize, float subTextSize) {
        this.outerTextSize = textSize;
        this.outerSubTextSize = subTextSize;
        applyPaints();
    }

    /** The outer items' text is this much of its set size. */
    public void setScaleContentCoef(float scaleContentCoef) {
        this.scaleContentCoef = scaleContentCoef;
        applyPaints();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyPaints();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyPaints();
    }

    /** The outer items' text leans by this skew. */
    public void setTextTargetSkewx(float textTargetSkewx) {
        this.textTargetSkewx = textTargetSkewx;
        applyPaints();
    }

    public final void setTypeface(Typeface font) {
        this.typeface = font;
        applyPaints();
    }

    // ----- state read by the scroll tasks and the picker -----

    /** The scroll tasks post here: 1000 redraws, 3000 ends the scroll. */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getFirstLineY() {
        return firstLineY;
    }

    public float getSecondLineY() {
        return secondLineY;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    // ----- scrolling -----

    /** Brings the wheel to rest with the nearest item in the band. */
    private void smoothScroll() {
        cancelFuture();
        if (itemHeight <= 0) {
            handler.sendEmptyMessage(MSG_SELECTED);
            return;
        }
        float rest = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        int offset = (int) (rest > itemHeight / 2.0F ? itemHeight - rest : -rest);
        final SmoothScrollTimerTask task = new SmoothScrollTimerTask(this, offset);
        final ScheduledFuture<?>[] own = new ScheduledFuture<?>[1];
        own[0] = future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A step still queued after this settle ended or another scroll began is skipped.
                        if (future == own[0]) {
                            task.run();
                        }
                    }
                });
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    /** A fling: the wheel keeps moving, slower each step, then comes to rest on an item. */
    private void scrollBy(final float velocityY) {
        cancelFuture();
        final Runnable fling = new Runnable() {
            private float velocity = velocityY;
            private boolean done;

            @Override
            public void run() {
                if (done) {
                    return;
                }
                if (Math.abs(velocity) < 20F) {
                    // Once slow enough, the rest (on the main thread) replaces this task.
                    done = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!executor.isShutdown()) {
                                smoothScroll();
                            }
                        }
                    });
                    return;
                }
                totalScrollY -= velocity / 100F;
                if (!isLoop && clampScroll()) {
                    velocity = 0;
                }
                velocity *= 0.9F;
                handler.sendEmptyMessage(MSG_INVALIDATE);
            }
        };
        future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(fling);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Keeps the scroll between the first and the last item; true when it had to. */
    private boolean clampScroll() {
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        if (totalScrollY < top) {
            totalScrollY = top;
            return true;
        }
        if (totalScrollY > bottom) {
            totalScrollY = bottom;
            return true;
        }
        return false;
    }

    private void onItemSelected() {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    clampScroll();
                }
                invalidate();
                break;
            default:
                smoothScroll();
                break;
        }
        return true;
    }

    // ----- measure and draw -----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paintCenterText.setTextSize(sp(centerTextSize));
        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        itemHeight = configItemHeight > 0 ? configItemHeight : lineSpacingMultiplier * textHeight;
        int height = (int) (itemHeight * itemsVisible);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        firstLineY = (getMeasuredHeight() - itemHeight) / 2.0F;
        secondLineY = (getMeasuredHeight() + itemHeight) / 2.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        float centerY = getMeasuredHeight() / 2.0F;
        int half = itemsVisible / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + change + k;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + k * itemHeight - offset;
            boolean inBand = itemCenter > firstLineY && itemCenter < secondLineY;
            drawItem(canvas, adapter.getItem(index), itemCenter, inBand);
        }
        if (dividerType != DividerType.NONE) {
            float left = 0;
            float right = getMeasuredWidth();
            if (dividerType == DividerType.WRAP) {
                left = getMeasuredWidth() / 4.0F;
                right = getMeasuredWidth() - left;
            }
            canvas.drawLine(left, firstLineY, right, firstLineY, paintIndicator);
            canvas.drawLine(left, secondLineY, right, secondLineY, paintIndicator);
        }
    }

    private void drawItem(Canvas canvas, Object item, float itemCenter, boolean inBand) {
        String text;
        String sub = null;
        if (item instanceof PickerItemModel) {
            text = ((PickerItemModel) item).getPickerText();
            sub = ((PickerItemModel) item).desc;
        } else {
            text = item == null ? "" : item.toString();
        }
        if (text == null) {
            text = "";
        }
        Paint paint = inBand ? paintCenterText : paintOuterText;
        float scale = inBand ? 1.0F : scaleContentCoef;
        paint.setTextSize(sp(inBand ? centerTextSize : outerTextSize) * scale);
        float textWidth = paint.measureText(text);
        float subWidth = 0;
        float subSize = sp(inBand ? centerSubTextSize : outerSubTextSize) * scale;
        if (sub != null && sub.length() > 0) {
            float textSize = paint.getTextSize();
            paint.setTextSize(subSize);
            subWidth = paint.measureText(sub) + subSize / 2;
            paint.setTextSize(textSize);
        }
        float x = (getMeasuredWidth() - textWidth - subWidth) / 2.0F;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2.0F;
        canvas.drawText(text, x, baseline, paint);
        if (subWidth > 0) {
            float textSize = paint.getTextSize();
            paint.setTextSize(subSize);
            canvas.drawText(sub, x + textWidth + subSize / 2, baseline, paint);
            paint.setTextSize(textSize);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        executor.shutdownNow();
    }
}
