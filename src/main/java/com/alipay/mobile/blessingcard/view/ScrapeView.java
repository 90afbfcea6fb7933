package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch cover over what lies beneath it (the card's prize): the cover drawable is drawn over
 * the whole view, and a finger rubbing the view wipes it away along its path. When a stroke ends
 * with at least half of the cover wiped, the rest is cleared and the listener hears
 * onScrapeFinish (once per cover; reset lays a fresh cover).
 */
public class ScrapeView extends View {

    /** Hears the cover scratched off. */
    public interface OnScrapeListener {
        void onScrapeFinish();
    }

    /** The share of the cover a user wipes before the rest goes. */
    private static final float FINISH_PERCENT = 0.5f;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Drawable coverDrawable;
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private OnScrapeListener onScrapeListener;
    private boolean finished;
    private float lastX;
    private float lastY;

    public ScrapeView(Context context) {
        this(context, null);
    }

    public ScrapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
    }

    public void setCoverDrawable(Drawable drawable) {
        coverDrawable = drawable;
        reset();
    }

    public void setOnScrapeListener(OnScrapeListener listener) {
        onScrapeListener = listener;
    }

    /** Lays a fresh, whole cover. */
    public void reset() {
        finished = false;
        path.reset();
        drawCover();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawCover();
    }

    private void drawCover() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (coverBitmap == null || coverBitmap.getWidth() != width || coverBitmap.getHeight() != height) {
            coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(coverBitmap);
        }
        coverBitmap.eraseColor(Color.TRANSPARENT);
        if (finished) {
            return;
        }
        if (coverDrawable != null) {
            coverDrawable.setBounds(0, 0, width, height);
            coverDrawable.draw(coverCanvas);
        } else {
            coverCanvas.drawColor(Color.LTGRAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null && !finished) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || finished || coverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                coverCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                coverCanvas.drawPath(path, erasePaint);
                path.reset();
                if (wipedPercent() >= FINISH_PERCENT) {
                    finished = true;
                    coverBitmap.eraseColor(Color.TRANSPARENT);
                    if (onScrapeListener != null) {
                        onScrapeListener.onScrapeFinish();
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** The share of the cover wiped, from a grid of samples. */
    private float wipedPercent() {
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        int step = Math.max(1, Math.min(width, height) / 20);
        int total = 0;
        int wiped = 0;
        for (int x = 0; x < width; x += step) {
            for (int y = 0; y < height; y += step) {
                total++;
                if (Color.alpha(coverBitmap.getPixel(x, y)) == 0) {
                    wiped++;
                }
            }
        }
        return total == 0 ? 0 : (float) wiped / total;
    }
}
