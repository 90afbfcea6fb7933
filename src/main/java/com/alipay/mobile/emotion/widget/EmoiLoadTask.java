/*
 * Loads emoticon images off the main thread and shows them in an ImageView. execute looks up the
 * file and image services into static fields on first use, then submits a LoadImageRunnable to a
 * shared IO executor. The runnable resolves a local File or path on the worker thread and posts
 * the result to the main-thread handler. There onPostExecute displays it according to the
 * downloadType recorded while resolving. When the local file is missing, either downloadFile
 * starts a download whose completion callback updates the view through the same handler, or the
 * image service loads the cloud id directly.
 */
package com.alipay.mobile.emotion.widget;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.multimedia.widget.APMGifView;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class EmoiLoadTask {

  /**
   * Values for downloadType that tell showEmoiLoadResult how to read the resolved object: 1
   * expects a path String, 2 a File played as an animated GIF, 3 a path String to an extracted
   * still frame.
   */
  public static final int DOWNLOAD_TYPE_STATIC_IMAGE = 1;
  public static final int DOWNLOAD_TYPE_GIF_FILE_IMAGE = 2;
  public static final int DOWNLOAD_TYPE_STATIC_GIF_IMAGE = 3;

  /**
   * Resolved once at class initialization from the application's micro-application context;
   * executor is built from it, so the two declarations must stay in this order.
   */
  private static TaskScheduleService taskService =
          ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                  .findServiceByInterface(TaskScheduleService.class.getName()));
  private static ThreadPoolExecutor executor =
          taskService.acquireExecutor(TaskScheduleService.ScheduleType.IO);

  /**
   * Bound to the main looper so that view updates from worker threads and download callbacks run
   * on the UI thread.
   */
  private static final Handler mUIHandler = new Handler(Looper.getMainLooper());
  /**
   * Filled by execute before any runnable is submitted; the runnables read these without a null
   * check.
   */
  private static MultimediaFileService fileService;
  private static MultimediaImageService imageService;
  private static EmoiLoadTask instance = new EmoiLoadTask();

  /**
   * Holds one load request; downloadType is written by loadEmoiWithBlock on the worker thread and
   * read by showEmoiLoadResult after the handler post.
   */
  private static class LoadImageRunnable implements Runnable {
    private final EmotionModelVO mEmoiDetailModel;
    private final EmotionConstants.MagicFaceSize mFaceSize;
    private final ImageView imageView;
    private int downloadType;

    public LoadImageRunnable(EmotionModelVO mEmoiDetailModel, EmotionConstants.MagicFaceSize mFaceSize,
        ImageView imageView) {
      this.mEmoiDetailModel = mEmoiDetailModel;
      this.mFaceSize = mFaceSize;
      this.imageView = imageView;
    }

    /**
     * Returns the object to display, or null when nothing local is ready. Gif size returns the raw
     * GIF File. Other sizes with hasGif return the path of a cached still frame, extracting frame
     * gifPreviewIndex from the GIF and saving it when the cache is absent. Plain statics return
     * the image file path. Each missing-file case starts a download or image-service load instead
     * and returns null.
     */
    private Object loadEmoiWithBlock(EmotionModelVO model, EmotionConstants.MagicFaceSize size) {
      Object image = null;
      if (size == EmotionConstants.MagicFaceSize.Gif) {
        File gifFile = MagicZipFileReader.getImgFilePath(model.packageId, model.emotionId);
        downloadType = DOWNLOAD_TYPE_GIF_FILE_IMAGE;
        if (!gifFile.exists()) {
          downloadFile(model, false);
        } else {
          image = gifFile;
        }
      } else {
        if (model.hasGif) {
          try {
            downloadType = DOWNLOAD_TYPE_STATIC_GIF_IMAGE;
            // The temp path caches the preview frame so later loads skip decoding the GIF.
            File file = new File(MagicZipFileReader.getTempPath(model));
            if (file.exists()) {
              image = file.getAbsolutePath();
            } else {
              File gifFile = MagicZipFileReader.getImgFilePath(model.packageId, model.emotionId);
              if (gifFile.exists()) {
                Bitmap bitmap = MagicZipFileReader.getBitmapFromGif(gifFile, model.gifPreviewIndex);
                if (bitmap != null) {
                  if (CustomEmotionDataManager.saveBitmapFile(bitmap, file.getAbsolutePath())) {
                    image = file.getAbsolutePath();
                  }
                }
              } else {
                // true makes the download callback extract and cache the preview frame instead of
                // playing the GIF.
                downloadFile(model, true);
              }
            }
          } catch (Throwable e) {
            LogCatLog.e(EmoiLoadTask.class.getSimpleName(), "getCurrentFrame error");
          }
        } else {
          File imgFile = MagicZipFileReader.getImgFilePath(model.packageId, model.emotionId);
          downloadType = DOWNLOAD_TYPE_STATIC_IMAGE;
          if (!imgFile.exists()) {
            // Hands the cloud id to the image service, which loads into the view itself; image
            // stays null.
            imageService.loadImage(model.emotionFid, imageView, null, "social_emotion");
          } else {
            image = imgFile.getAbsolutePath();
          }
        }
      }
      return image;
    }

    /**
     * Switches on the downloadType set during resolution; a null model or view does nothing,
     * leaving the view to whatever fetch was started.
     */
    private void showEmoiLoadResult(ImageView imageView, Object model) {
      if (model != null && imageView != null) {
        switch (downloadType) {
          case DOWNLOAD_TYPE_STATIC_IMAGE:
            imageService.loadImage((String) model, imageView, null, "social_emotion");
            break;
          case DOWNLOAD_TYPE_GIF_FILE_IMAGE:
            File gifFile = (File) model;
            // Only an APMGifView can play the GIF; other ImageView types are left unchanged.
            if (imageView instanceof APMGifView) {
              ((APMGifView) imageView).init(gifFile.getAbsolutePath());
              ((APMGifView) imageView).startAnimation();
            }
            break;
          case DOWNLOAD_TYPE_STATIC_GIF_IMAGE:
            imageService.loadImage((String) model, imageView, null, "social_emotion");
            break;
        }
      }
    }

    /**
     * Downloads the emotion by its cloud id as an image. With isStop true, the finish callback
     * decodes frame gifPreviewIndex from the saved file, saves it to the temp path and loads that
     * path into the view. With false, it plays the saved file in an APMGifView. Both display steps
     * are posted to the main handler so the view is touched on the UI thread.
     */
    private void downloadFile(final EmotionModelVO model, final boolean isStop) {
      APFileReq req = new APFileReq();
      req.setCloudId(model.emotionFid);
      req.setType("image");

      fileService.downLoad(req, new APFileDownCallback() {

        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel task, int index, int count,
            long total, long recv) {
        }

        @Override
        public void onDownloadStart(APMultimediaTaskModel task) {
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel task, int taskIndex, long total,
            long recv) {
        }

        @Override
        public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
          // Errors are only logged; the view keeps whatever it showed.
          LogCatLog.e("AAA", rsp.getMsg());
        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
          try {
            if (isStop) {
              Bitmap bitmap =
                      MagicZipFileReader.getBitmapFromGif(new File(rsp.getFileReq().getSavePath()),
                              model.gifPreviewIndex);
              final String tempFilePath = MagicZipFileReader.getTempPath(model);
              if (bitmap != null) {
                if (CustomEmotionDataManager.saveBitmapFile(bitmap, tempFilePath)) {
                  mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                      imageService.loadImage(tempFilePath, imageView, null, "social_emotion");
                    }
                  });
                }
              }
            } else {
              final String savePath = rsp.getFileReq().getSavePath();
              mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                  if (imageView instanceof APMGifView) {
                    ((APMGifView) imageView).init(savePath);
                    ((APMGifView) imageView).startAnimation();
                  }
                }
              });
            }

          } catch (Throwable e) {
            LogCatLog.e("EmoiLoadTask", "loadGifByFilePath error--->", e);
          }

        }
      }, "social_emotion");
    }

    /**
     * Runs on the UI thread; the view is tagged under R.layout.emotion_panel with TRUE even when
     * model is null.
     */
    public void onPostExecute(final Object model) {
      showEmoiLoadResult(imageView, model);
      imageView.setTag(R.layout.emotion_panel, Boolean.TRUE);
    }

    @Override
    public void run() {
      // A null size falls back to MagicFaceSize.B, which takes the non-Gif branch.
      final Object models =
              loadEmoiWithBlock(mEmoiDetailModel,
                      mFaceSize == null ? EmotionConstants.MagicFaceSize.B : mFaceSize);
      mUIHandler.post(new Runnable() {
        @Override
        public void run() {
          onPostExecute(models);
        }
      });
    }

  }

  /**
   * Service lookups happen only while the fields are null; submission is asynchronous, so the view
   * updates later on the main thread.
   */
  public static void execute(EmotionModelVO model, EmotionConstants.MagicFaceSize size, ImageView imageView) {
    if (fileService == null) {
      fileService =
              (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                      .getExtServiceByInterface(MultimediaFileService.class.getName());
    }
    if (imageService == null) {
      imageService =
              (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                      .getExtServiceByInterface(MultimediaImageService.class.getName());
    }
    executor.execute(new LoadImageRunnable(model, size, imageView));
  }

  public static EmoiLoadTask getInstance() {
    return instance;
  }
}
