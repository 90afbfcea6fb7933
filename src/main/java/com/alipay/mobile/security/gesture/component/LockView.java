package com.alipay.mobile.security.gesture.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture pad. Cells are numbered 0-8 row by row (the numbering LockIndicator shows);
 * dragging across cells links them, and lifting the finger hands the digits of the linked cells,
 * in order, to the LockListener. The pad then keeps the drawing until clear(); in the error state
 * (setIsCheckError) it is drawn in red and takes no touches until cleared.
 */
public class LockView extends View {

    /** The fewest cells a pattern must link. */
    public static final int MINSELECTED = 4;

    private static final int COLUMNS = 3;
    private static final int NORMAL_COLOR = Color.rgb(0x10, 0x8e, 0xe9);
    private static final int ERROR_COLOR = Color.rgb(0xf5, 0x4a, 0x45);

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<Integer>();
    private LockListener listener;
    private boolean isCheckError;
    private boolean isSetGesture;
    private float touchX = -1;
    private float touchY = -1;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnLockInputListener(LockListener listener) {
        this.listener = listener;
    }

    public void setIsCheckError(boolean isCheckError) {
        this.isCheckError = isCheckError;
        invalidate();
    }

    public boolean getIsCheckError() {
        return isCheckError;
    }

    /** True while a new gesture is being set rather than checked. */
    public void setIsSetGesture(boolean isSetGesture) {
        this.isSetGesture = isSetGesture;
    }

    public void clear() {
        selected.clear();
        isCheckError = false;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / (float) COLUMNS;
    }

    private float centerX(int cell) {
        return (cell % COLUMNS + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return (cell / COLUMNS + 0.5f) * cellSize();
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    private int cellAt(float x, float y) {
        for (int cell = 0; cell < COLUMNS * COLUMNS; cell++) {
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCheckError) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int cell = cellAt(touchX, touchY);
                if (cell >= 0 && !selected.contains(cell)) {
                    selected.add(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = -1;
                touchY = -1;
                invalidate();
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (Integer c : selected) {
                        pattern.append(c);
                    }
                    listener.onLockDone(pattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = isCheckError ? ERROR_COLOR : NORMAL_COLOR;
        for (int cell = 0; cell < COLUMNS * COLUMNS; cell++) {
            boolean on = selected.contains(cell);
            circlePaint.setColor(on ? color : Color.LTGRAY);
            canvas.drawCircle(centerX(cell), centerY(cell), radius(), circlePaint);
        }
        linePaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (!selected.isEmpty() && touchX >= 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
