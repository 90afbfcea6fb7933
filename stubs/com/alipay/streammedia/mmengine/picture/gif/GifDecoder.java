/*
 * Stand-in for the multimedia engine's native gif decoder (its native library can't be had).
 * It decodes with Android's own android.graphics.Movie, which gives the animation's length but no
 * frame delays: frames are taken every FRAME_DELAY ms along the animation's time line.
 */
package com.alipay.streammedia.mmengine.picture.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.alipay.streammedia.mmengine.MMNativeException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class GifDecoder {

    /** The code of a render after the last of loopCount loops. */
    public static final int CODE_LOOP_END = 100;
    private static final int FRAME_DELAY = 100;

    private Movie movie;
    private final int loopCount;
    private int time;
    private int frameIndex;
    private int loops;

    private GifDecoder(Movie movie, int loopCount) {
        this.movie = movie;
        this.loopCount = loopCount;
    }

    /** Movie is the platform's own decoder: there is no library to load. */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    /**
     * @param loopCount loops to play, -1 for endless
     */
    public static GifDecoder generateGifDecoder(String path, int bufferSize, int loopCount) throws MMNativeException {
        Movie movie;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path), bufferSize > 0 ? bufferSize : 4096);
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.GIF_DECODE_FAILED, e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (movie == null) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.GIF_DECODE_FAILED, "cannot decode " + path);
        }
        return new GifDecoder(movie, loopCount);
    }

    public synchronized int getWidth() {
        return movie == null ? 0 : movie.width();
    }

    public synchronized int getHeight() {
        return movie == null ? 0 : movie.height();
    }

    /** Draws the next frame into bitmap (the gif's size); null once released. */
    public synchronized GifParseResult renderNextFrame(Bitmap bitmap) {
        if (movie == null) {
            return null;
        }
        int duration = movie.duration();
        if (duration <= 0) {
            draw(bitmap, 0);
            return new GifParseResult(MMNativeException.NativeExceptionCode.ONLY_ONE_FRAME_IN_GIF.getIndex(), 0, 0);
        }
        if (loopCount > 0 && loops >= loopCount) {
            return new GifParseResult(CODE_LOOP_END, 0, frameIndex);
        }
        draw(bitmap, time);
        GifParseResult result = new GifParseResult(0, FRAME_DELAY, frameIndex);
        time += FRAME_DELAY;
        frameIndex++;
        if (time >= duration) {
            time = 0;
            frameIndex = 0;
            loops++;
        }
        return result;
    }

    private void draw(Bitmap bitmap, int at) {
        movie.setTime(at);
        bitmap.eraseColor(0);
        movie.draw(new Canvas(bitmap), 0, 0);
    }

    public synchronized void release() {
        movie = null;
    }
}
