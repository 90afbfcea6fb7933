/*
 * Shows a dialog that compresses a local video, uploads it through the multimedia file service,
 * gets a signature for the returned cloud id from an RPC signing service, and builds a shareable
 * page URL from both. startUploadVideo runs compression and the upload request on an RPC executor.
 * Upload callbacks post view changes through a handler bound to the constructing thread's looper,
 * and setState keeps the title, progress bar and buttons in step with one of three states. The
 * cancelled flag and uploadTaskId are shared by the cancel button and the background work, so a
 * cancel stops the job before, during or after compression. Nothing here starts the first upload:
 * a caller must call startUploadVideo, and the failed state's button calls it again to retry.
 */
package com.alipay.mobile.scan.arplatform.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APAlbumVideoInfo;
import com.alipay.distinguishprod.common.service.gw.api.sign.BizMsgSignManager;
import com.alipay.distinguishprod.common.service.gw.request.sign.SignReqPB;
import com.alipay.distinguishprod.common.service.gw.result.sign.SignResultPB;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;

import java.io.File;
import java.util.concurrent.Executor;

public class ArVideoUploadDialog extends Dialog {

    private static final String TAG = "ArVideoUploadDialog";
    /**
     * Values for state: the positive button acts only in the failed state (retry) and the success
     * state (share), and setState disables it while uploading.
     */
    private static final int STATE_UPLOADING = 0;
    private static final int STATE_UPLOAD_FAILED = 1;
    private static final int STATE_UPLOAD_SUCCESS = 2;

    private Button positiveButton;
    private Button negativeButton;
    private ProgressBar progressBar;
    private TextView title;
    private String path;
    private String arId;
    /**
     * Bound to the looper of the thread that constructs the dialog, so view changes posted from
     * upload callbacks run on that thread and not on the upload thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Set in onUploadStart and cleared on error or finish; while it is non-null, the cancel button
     * forwards the cancel to cancelUp.
     */
    private String uploadTaskId;
    /**
     * Written by the cancel button and read by the executor task and the upload callbacks, hence
     * volatile; each startUploadVideo resets it to false.
     */
    private volatile boolean cancelled;
    /**
     * Holds the signed page URL after a finished upload, or null if signing failed; it is passed
     * to the listener when share is tapped.
     */
    private String videoShortLink;
    private int state = STATE_UPLOADING;
    private OnVideoPreparedListener onVideoPreparedListener;

    /**
     * Inflates the layout and wires both buttons; touches outside the dialog do not close it.
     */
    public ArVideoUploadDialog(Context context, String path, String arId) {
        super(context, com.alipay.mobile.antui.R.style.noTitleTransBgDialogStyle);
        this.path = path;
        this.arId = arId;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.ar_video_upload_dialog, null, false);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        title = (TextView) contentView.findViewById(R.id.title);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        positiveButton = (Button) contentView.findViewById(R.id.confirm);
        negativeButton = (Button) contentView.findViewById(R.id.cancel);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_UPLOAD_SUCCESS) {
                    if (onVideoPreparedListener != null) {
                        onVideoPreparedListener.onVideoPrepared(videoShortLink);
                    }
                    dismiss();
                } else if (state == STATE_UPLOAD_FAILED) {
                    // retry
                    startUploadVideo();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel
                cancelled = true;
                // The flag is set first so that work which has no task id yet stops by itself; a
                // task whose id is already known is cancelled directly.
                if (uploadTaskId != null) {
                    MultimediaFileService fileService = (MultimediaFileService) AlipayApplication
                            .getInstance().getMicroApplicationContext()
                            .findServiceByInterface(MultimediaFileService.class.getName());
                    if (fileService != null) {
                        fileService.cancelUp(uploadTaskId);
                    }
                }
                dismiss();
            }
        });
    }

    private String createVideoShortLink(String uploadResultCloudId) {
        try {
            // Returns null when the cloud id is empty or signing fails, and the finish callback
            // turns null into the failed state.
            String sign = getSignForCloudId(uploadResultCloudId);
            if (sign == null) {
                return null;
            }
            // The result is this formatted URL as it stands, with the cloud id, the signature and
            // arId as query values.
            String originalURL = String.format(
                    "https://render.example/p/h5/arsite/www/site/index.htm?id=%s&s=%s&arid=%s",
                    uploadResultCloudId, sign, arId
            );
            Logger.d(TAG, "createVideoShortLink: originalUrl=" + originalURL);
            return originalURL;
        } catch (Exception e) {
            Logger.e(TAG, "failed to createVideoShortLink: ", e);
            return null;
        }
    }

    /**
     * Each branch sets every widget it touches, so calling it again (as retry does) fully resets
     * the view; the uploading state also sets the progress bar back to zero.
     */
    private void setState(int state) {
        this.state = state;
        if (this.state == STATE_UPLOADING) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            title.setText(R.string.video_uploading);
            positiveButton.setText(R.string.share);
            positiveButton.setEnabled(false);
            negativeButton.setText(R.string.cancel);
        } else if (this.state == STATE_UPLOAD_SUCCESS) {
            progressBar.setVisibility(View.INVISIBLE);
            title.setText(R.string.video_upload_success);
            positiveButton.setText(R.string.share);
            positiveButton.setEnabled(true);
            negativeButton.setText(R.string.cancel);
        } else if (this.state == STATE_UPLOAD_FAILED) {
            progressBar.setVisibility(View.INVISIBLE);
            title.setText(R.string.video_upload_failed);
            positiveButton.setEnabled(true);
            positiveButton.setText(R.string.retry);
            negativeButton.setText(R.string.cancel);
        }
    }

    /**
     * Raw pixel width of the default display, used only to size the dialog in show.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private String getSignForCloudId(String cloudId) {
        if (TextUtils.isEmpty(cloudId)) {
            return null;
        }
        RpcService rpcService = (RpcService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        if (rpcService != null) {
            BizMsgSignManager bizMsgSignManager = rpcService.getRpcProxy(BizMsgSignManager.class);
            SignReqPB signReqPB = new SignReqPB();
            signReqPB.bizMsg = cloudId;
            // The proxy call returns its result directly, so it holds the calling thread (the one
            // delivering onUploadFinished) until the RPC completes.
            SignResultPB signResultPB = bizMsgSignManager.sign(signReqPB);
            Logger.d(TAG, "sign result: " + signResultPB);
            // Only a non-null result marked successful yields a signature; every other outcome
            // returns null.
            if (signResultPB != null && signResultPB.success) {
                return signResultPB.signBizMsg;
            }
        }
        return null;
    }

    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        this.onVideoPreparedListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog gets a 43 dp margin on each side; for example, a 1080 px screen at
            // density 3 gives about 129 px per side, so the width is about 822 px.
            params.width = getScreenWidth(getContext()) - 2 * DensityUtil.dip2px(getContext(), 43f);
            window.setAttributes(params);
        }
    }

    private void setProgress(final float progress) {
        // Once the bar reads 100 or more, further updates are ignored; otherwise the value is
        // posted to the view's queue and cut to an int, so 55.9 shows as 55.
        if (progressBar.getProgress() >= 100) {
            return;
        }

        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress((int) progress);
            }
        });
    }

    public void startUploadVideo() {
        // Cleared before each run so that a cancel from an earlier attempt does not stop a retry.
        cancelled = false;
        setState(STATE_UPLOADING);

        final MultimediaFileService fileService = (MultimediaFileService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());

        final MultimediaVideoService videoService = (MultimediaVideoService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaVideoService.class.getName());

        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());

        // Compression and the upload request run on the RPC executor, off the thread that called
        // this method.
        Executor executor = taskScheduleService
                .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The first 10 of the bar's 100 steps stand for compression, and compressVideo
                // blocks this worker until it returns.
                setProgress(10);
                APAlbumVideoInfo videoInfo = videoService.compressVideo(path, "ARScan");
                // A cancel during compression ends the job here, before any upload task exists.
                if (cancelled) {
                    return;
                }
                if (videoInfo != null && videoInfo.mSuccess) {
                    Logger.d(TAG, "about to upload video file: " + videoInfo.mPath);
                    APFileReq fileReq = new APFileReq();
                    fileReq.setSavePath(videoInfo.mPath);
                    fileReq.setBizType("ARScan");
                    fileReq.setIsNeedCache(false);
                    File file = new File(videoInfo.mPath);
                    // The upload name is the compressed file's name plus ".mp4"; for example, a
                    // file named abc is sent as abc.mp4.
                    fileReq.setAliasFileName(file.getName() + ".mp4");

                    //start to upload
                    fileService.upLoad(fileReq, new APFileUploadCallback() {
                        @Override
                        public void onUploadStart(APMultimediaTaskModel task) {
                            Logger.d(TAG, "onUploadStart: task=" + task);
                            uploadTaskId = task.getTaskId();
                            // A cancel tapped before the task id arrived found uploadTaskId null,
                            // so the task is cancelled here instead.
                            if (cancelled) {
                                fileService.cancelUp(uploadTaskId);
                            }
                        }

                        @Override
                        public void onUploadProgress(APMultimediaTaskModel task,
                                                     final int progress, long curSize, long totalSize) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Maps the upload percent onto the remaining 90 steps: 0 gives
                                    // 10, 50 gives 55 and 100 gives 100.
                                    float progressInDialog = 10f + 0.9f * progress;
                                    setProgress(progressInDialog);
                                }
                            });
                        }

                        @Override
                        public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                            Logger.d(TAG, "onUploadError: resp=" + rsp);
                            uploadTaskId = null;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setState(STATE_UPLOAD_FAILED);
                                }
                            });
                        }

                        @Override
                        public void onUploadFinished(APMultimediaTaskModel data,
                                                     APFileUploadRsp rsp) {
                            Logger.d(TAG, "onUploadFinished: resp=" + rsp);
                            uploadTaskId = null;

                            // Signing runs in this callback before the state is posted, so the
                            // success state appears only once the link exists, and a null link
                            // shows as failed.
                            final String cloudId = rsp.getFileReq().getCloudId();
                            videoShortLink = createVideoShortLink(cloudId);
                            Logger.d(TAG, "generated video short link: " + videoShortLink);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setState(videoShortLink == null ? STATE_UPLOAD_FAILED : STATE_UPLOAD_SUCCESS);
                                }
                            });
                        }
                    }, "ARScan");
                } else {
                    // Compression failed or returned nothing, so the dialog goes straight to the
                    // retry state.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setState(STATE_UPLOAD_FAILED);
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the signed page URL when the user taps share after a successful upload.
     */
    public interface OnVideoPreparedListener {
        void onVideoPrepared(String originalURL);
    }
}
