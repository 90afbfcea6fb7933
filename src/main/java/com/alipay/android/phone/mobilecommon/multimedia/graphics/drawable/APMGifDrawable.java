package com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An animated GIF that the image service puts into a view. It plays while started; pausing keeps
 * the frame on show and a later start goes on from it; stopping goes back to the first frame.
 */
public class APMGifDrawable extends Drawable implements Animatable {
    private final Movie movie;
    private final String path;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    /** The time within the GIF that shows, while paused or stopped. */
    private int position;
    /** The uptime at which the GIF's time 0 was, while running. */
    private long startUptime;

    public APMGifDrawable(String path) {
        this.path = path;
        this.movie = path == null ? null : Movie.decodeFile(path);
    }

    public String getPath() {
        return path;
    }

    private int duration() {
        return movie == null ? 0 : movie.duration();
    }

    private int currentPosition() {
        int duration = duration();
        if (!running || duration <= 0) {
            return position;
        }
        return (int) ((SystemClock.uptimeMillis() - startUptime) % duration);
    }

    public void startAnimation() {
        start();
    }

    public void pauseAnimation() {
        if (running) {
            position = currentPosition();
            running = false;
        }
    }

    public void stopAnimation() {
        stop();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startUptime = SystemClock.uptimeMillis() - position;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        position = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        movie.setTime(currentPosition());
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / (float) movie.width(), getBounds().height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restoreToCount(save);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie == null ? -1 : movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie == null ? -1 : movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
