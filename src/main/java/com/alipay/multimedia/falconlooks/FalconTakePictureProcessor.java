/*
 * Overrides the picture step of TakePictureProcessor so that captured picture bytes are decoded by
 * FalconFacade, converted, queued as a request and sent to the renderer through FalconProcessor's
 * GL message path. When the renderer's processed bitmap comes back through
 * onHandleProcessBitmapFinish, the oldest queued request is taken. Its result is then either
 * delivered as a bitmap or saved to a file and reported with the file's path. Requests and results
 * are matched only by order, and at most four requests can wait. setBeautyRender must run before
 * doPictureProcess, otherwise the request fails with error 101.
 */
package com.alipay.multimedia.falconlooks;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.common.TaskScheduleManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.assist.FalconFacade;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.processor.TakePictureProcessor;
import com.alipay.multimedia.img.ImageInfo;

import java.util.concurrent.ArrayBlockingQueue;

public class FalconTakePictureProcessor extends TakePictureProcessor {

    /**
     * Bounded to four requests. offer fails rather than blocks when the queue is full, so a fifth
     * pending picture is reported as error 2. Results are paired with requests strictly first in,
     * first out.
     */
    private ArrayBlockingQueue<SetPictureParams> mProcessQueue = new ArrayBlockingQueue<SetPictureParams>(4);

    private FalconProcessor mFalconProcessor;

    private BeautyRenderer mBeautyRender;

    public FalconTakePictureProcessor(FalconProcessor falconProcessor) {
        mFalconProcessor = falconProcessor;
    }

    /**
     * The decode and conversion run on a TaskScheduleManager task, and listener callbacks are
     * posted to targetHandler. Exceptions from decoding are logged and then handled like a null
     * bitmap.
     */
    @Override
    protected void doPictureProcess(final Camera camera, final Handler targetHandler, final SightCameraView.TakePictureListener listener,
                                    final byte[] data, final CameraParams params, final Camera.Size pictureSize,
                                    final int orientation, final APTakePictureOption option) {

        if (mBeautyRender == null) {
            Logger.E("TakePictureProcessor", "doPictureProcess mBeautyRender is null!!!");
            notifyProcessPictureError(targetHandler, listener, 101, data);
            return;
        }

        TaskScheduleManager.get().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Data type 1 returns the raw captured bytes through notifyTakenPictureData,
                    // skipping decoding and the renderer entirely.
                    if (option.getDataType() == 1) {
                        notifyTakenPictureData(data, camera, targetHandler, listener);
                        return;
                    }
                    Logger.D("TakePictureProcessor", "falconFacade decode picture, pictureSize: [" + pictureSize.height
                            + "x" + pictureSize.width + "]");

                    bitmap = FalconFacade.get().cutImageKeepRatio(data, pictureSize.height, pictureSize.width);
                } catch (Exception e) {
                    Logger.E("TakePictureProcessor", e, "falconFacade cutImageKeepRatio error");
                }

                if (bitmap != null) {
                    bitmap = convertPicture(bitmap, data, pictureSize, params);
                    if (bitmap != null) {
                        SetPictureParams pictureParams =
                                new SetPictureParams(targetHandler, listener, bitmap, data, orientation, params, option);
                        // The request is queued before the bitmap is sent, so it is already
                        // waiting when the renderer's result reaches onHandleProcessBitmapFinish.
                        if (enqueue(pictureParams)) {
                            mFalconProcessor.setTakenPictureToFalcon(bitmap);
                            return;
                        }
                    }
                }

                // Reached when decoding or conversion failed, or the request could not be queued.
                // Reports error 2 on the target handler.
                targetHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPictureTakenError(2, camera);
                    }
                });
            }
        });
    }

    /**
     * Runs on the GL thread when FalconProcessor handles its picture message.
     */
    public void handleSetPicture(Bitmap bitmap) {
        mBeautyRender.setPhoto(bitmap);
    }

    private SetPictureParams dequeue() {
        return mProcessQueue.poll();
    }

    private boolean enqueue(SetPictureParams params) {
        return mProcessQueue.offer(params);
    }

    /**
     * If the queue is empty, the result is ignored. A null bitmap reports error 102. Otherwise, on
     * a background task, data type 2 delivers the bitmap directly. Other types save the picture,
     * reporting error 103 when no path comes back, or finish with the saved path and its
     * ImageInfo.
     */
    public void onHandleProcessBitmapFinish(final Bitmap bitmap) {

        final SetPictureParams params = dequeue();

        Logger.D("TakePictureProcessor", "onBitmapResult bitmap: " + bitmap + ", SetPictureParams: " + params);

        if (params != null) {
            if (bitmap == null) {
                Logger.D("TakePictureProcessor", "onBitmapResult notify save process picture error");
                notifyProcessPictureError(params.targetHandler, params.mPictureListener, 102, params.originalData);
                return;
            }

            TaskScheduleManager.get().execute(new Runnable() {
                @Override
                public void run() {
                    if (params.option != null && (params.option.getDataType() == 2)) {
                        notifyTakenPictureBitmap(bitmap, params.targetHandler, params.mPictureListener, params.orientation, params.originalData);
                    } else {
                        String savedPath = null;
                        Point offset = new Point();
                        savedPath = savePicture(bitmap, params.orientation, offset, params.cameraParams, params.option);
                        if (savedPath == null) {
                            Logger.D("TakePictureProcessor", "onBitmapResult notify save process picture error");
                            notifyProcessPictureError(params.targetHandler, params.mPictureListener, 103, params.originalData);
                        } else {
                            Logger.D("TakePictureProcessor", "onBitmapResult notify save process picture finish");
                            ImageInfo imageInfo = ImageInfo.getImageInfo(savedPath);
                            notifyProcessFinished(savedPath, imageInfo, params.targetHandler, params.mPictureListener);
                        }
                    }
                }
            });
        }
    }

    public void setBeautyRender(BeautyRenderer beautyRender) {
        mBeautyRender = beautyRender;
    }

    /**
     * Keeps what is needed to report one request once the renderer returns: the handler and
     * listener, the original bytes for error reports, the orientation, the camera params and the
     * option.
     */
    private class SetPictureParams {

        public Handler targetHandler;

        public SightCameraView.TakePictureListener mPictureListener;

        public Bitmap mBitmap;

        public byte[] originalData;

        public int orientation;

        public CameraParams cameraParams;

        public APTakePictureOption option;

        public SetPictureParams(Handler targetHandler, SightCameraView.TakePictureListener listener,
                                Bitmap bitmap, byte[] originalData, int orientation, CameraParams cameraParams, APTakePictureOption option) {
            this.targetHandler = targetHandler;
            this.mPictureListener = listener;
            this.mBitmap = bitmap;
            this.originalData = originalData;
            this.orientation = orientation;
            this.cameraParams = cameraParams;
            this.option = option;
        }
    }
}
