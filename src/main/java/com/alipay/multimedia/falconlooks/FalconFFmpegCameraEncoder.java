/*
 * Saves the first recorded frame as a JPEG thumbnail. The EGL path hands over a pixel ByteBuffer
 * directly. The PBO path reads the framebuffer into a pixel buffer object, then copies the mapped
 * bytes into a heap buffer. Both paths rewind and duplicate the buffer and queue the work on
 * BackgroundExecutor. There the RGBA pixels become a bitmap, rotated 90 degrees plus the session
 * rotation, and are written at quality 80 to a disk-cache path keyed by the video ID plus
 * "_thumb". The byte-array path does nothing.
 */
package com.alipay.multimedia.falconlooks;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLES30;
import android.os.Build;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.cache.memory.CacheContext;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.IOUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.streammedia.encode.FFmpegCameraEncoderJni;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import tv.danmaku.ijk.media.encode.FFmpegCameraEncoder;
import tv.danmaku.ijk.media.encode.FFmpegSessionConfig;
import tv.danmaku.ijk.media.widget.CameraView;

public class FalconFFmpegCameraEncoder extends FFmpegCameraEncoder {

    private static final String TAG = "FalconFFmpeg";

    public FalconFFmpegCameraEncoder(Camera camera, FFmpegSessionConfig config, CameraView displayView,
                                     int backgroundColor, int waterMarkRes) {
        super(camera, config, displayView, backgroundColor, waterMarkRes);
    }

    @Override
    protected void saveCommonFirstFrame(final byte[] data, final int width, final int height) {
        //not support
    }

    @Override
    protected void saveEglFirstFrame(final int width, final int height, ByteBuffer pixelByteBuffer) {
        handleByteBufferFirstFrame(pixelByteBuffer, width, height);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void savePBOFirstFrame(final int width, final int height, final int pboBufferHandle) {
        // Reads from colour attachment 0. Binding the PBO as the pack buffer makes the offset 0
        // below mean "write into the PBO" rather than into client memory.
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboBufferHandle);
        FFmpegCameraEncoderJni.glReadPixelsPBOJNI(0, 0, width, height, GLES30.GL_RGBA,
                GLES30.GL_UNSIGNED_BYTE,
                0);
        // RGBA with unsigned bytes is 4 bytes per pixel, so 720x1280 maps 3,686,400 bytes.
        ByteBuffer pixelByteBuffer = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, width * height * 4,
                GLES30.GL_MAP_READ_BIT);
        // The mapped memory is invalid after glUnmapBuffer, but the background thread reads the
        // pixels later. So they are copied into a heap buffer first.
        ByteBuffer pixelCopy = ByteBuffer.allocate(width * height * 4);
        pixelCopy.put(pixelByteBuffer);
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        // Unbinding the pack buffer lets later glReadPixels calls write to client memory again.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        handleByteBufferFirstFrame(pixelCopy, width, height);
    }

    private void handleByteBufferFirstFrame(ByteBuffer byteBuffer, final int width, final int height) {
        // After put, pixelCopy's position sits at its end. Rewinding to 0 lets
        // copyPixelsFromBuffer read from the start.
        byteBuffer.rewind();
        // The duplicate has its own position and limit but shares the bytes with the buffer passed
        // in.
        final ByteBuffer bf = byteBuffer.duplicate();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveByteBufferFrame(bf, width, height);
            }
        });
    }

    private void saveByteBufferFrame(ByteBuffer buffer, int width, int height) {
        // The same video ID always maps to the same path, so a later save for that video
        // overwrites the earlier thumbnail.
        String savePath = CacheContext.get().getDiskCache().genPathByKey(mSessionConfig.getVideoId() + "_thumb");

        BufferedOutputStream bos = null;
        try {
            // getParentFile returning null, or any later failure, ends in the catch below and only
            // logs.
            new File(savePath).getParentFile().mkdirs();
            bos = new BufferedOutputStream(new FileOutputStream(savePath));

            Matrix matrix = new Matrix();
            // A 90-degree rotation is always applied. A non-zero session rotate adds to it, so
            // rotate 90 gives 180 in total.
            matrix.postRotate(90f);

            Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Reads width * height * 4 bytes from the buffer's current position.
            bp.copyPixelsFromBuffer(buffer);

            // The first rotation is filtered and the second is not.
            Bitmap newBitmap = Bitmap.createBitmap(bp, 0, 0, width,
                    height, matrix, true);
            if (mSessionConfig.rotate != 0) {
                matrix = new Matrix();
                matrix.postRotate(mSessionConfig.rotate);
                newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(),
                        newBitmap.getHeight(), matrix, false);
            }
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            newBitmap.recycle();
            bp.recycle();
        } catch (Exception e) {
            Logger.E(TAG, e, "bg saveByteBufferFrame error: " + e);
        } finally {
            // The stream is closed whether or not the save succeeded.
            IOUtils.closeQuietly(bos);
        }
    }
}
