/*
 * Turns a Base64 image sent by an H5 page into four red-envelope template pictures, uploads each
 * one, and pushes the resulting cloud ids back to the page. handleEvent checks and decodes the
 * image, cuts the pieces and passes each encoded piece to uploadImageResources.
 * uploadImageResources uploads the bytes on a pooled thread, and its callbacks record ids in
 * cloudIds and call sendUploadResult. sendUploadResult either reports all four ids at once, or
 * cancels unfinished tasks and reports failure. The static uploading flag allows only one batch at
 * a time; it is cleared by sendUploadResult or by a cutting error, and also when the page closes
 * or the plugin is released.
 */
package com.alipay.android.phone.discovery.envelope.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class GiftTemplateH5Plugin extends H5SimplePlugin {
    /**
     * onPrepare registers EVENT_UPLOAD and UPLOAD_TYPE_CLOSED. EVENT_UPLOAD_RESULT is only sent to
     * the page, carrying the final result of a batch.
     */
    private static final String EVENT_UPLOAD = "uploadTemplateResources";
    private static final String EVENT_UPLOAD_RESULT = "onUploadResult";
    private static final String UPLOAD_TYPE_CLOSED = "h5PageClosed";
    private static final String TAG = "GiftTemplateH5Plugin";
    // Hotfix redirect consulted by PatchProxy
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Maps each piece name to the cloud id its upload returned. Upload callbacks write it from
     * other threads, hence the concurrent map. Success is sent once it holds four entries.
     */
    private ConcurrentHashMap<String, String> cloudIds = new ConcurrentHashMap<String, String>(8);
    /**
     * Maps task id to task model for every upload started in the current batch, so a failure can
     * cancel the ones still running.
     */
    private ConcurrentHashMap<String, APMultimediaTaskModel> uploadTasks = new ConcurrentHashMap<String, APMultimediaTaskModel>(8);
    /**
     * Context of the latest upload request. The asynchronous callbacks send results through it, so
     * it must be set before any upload starts.
     */
    private H5BridgeContext bridgeContext;

    /**
     * Static, so one batch is allowed across every instance of the plugin. It is set just before
     * cutting starts and cleared in sendUploadResult or when cutting throws.
     */
    private static volatile boolean uploading = false;

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Like every method here, this first offers the call to the hot-fix redirect and stops if
        // the redirect reports it handled it.
        if (PatchProxy.proxy(new Object[]{filter}, this, quickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPrepare(filter);
        // The close action is handled in interceptEvent, not handleEvent.
        filter.addAction(EVENT_UPLOAD);
        filter.addAction(UPLOAD_TYPE_CLOSED);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        Boolean valueOf;
        // Returns true for an upload request that has a parameter object, even when it ends in an
        // error sent to the page. Every other action, including h5PageClosed, returns false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, quickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            valueOf = (Boolean) proxy.result;
        } else {
            String action = event.getAction();
            RedEnvelopeLogger.info(TAG, "handleEvent... action = " + action);
            if (EVENT_UPLOAD.equals(action) && event.getParam() != null) {
                // The upload body below is also offered to the redirect, under its own signature.
                // If the redirect takes it, nothing is decoded and true is still returned.
                PatchProxyResult uploadProxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, quickRedirect, false, "uploadTemplateResources(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE);
                if (!uploadProxy.isSupported) {
                    // Stored before any check, so a later asynchronous result goes to the page
                    // that made this request.
                    this.bridgeContext = bridgeContext;
                    String string = event.getParam().getString("imgBase64");
                    JSONObject extArgs = event.getParam().getJSONObject("extArgs");
                    if (TextUtils.isEmpty(string)) {
                        bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                    } else {
                        Bitmap bitmap = null;
                        try {
                            byte[] decode = Base64.decode(string, Base64.DEFAULT);
                            // An input that decodes to zero bytes is rejected as an invalid
                            // parameter. Undecodable Base64 lands in the catch and gets error
                            // 10881 instead.
                            if (decode.length <= 0) {
                                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                                return true;
                            } else {
                                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            }
                        } catch (Exception e) {
                            RedEnvelopeLogger.error(TAG, "uploadTemplateResources... decode base64 Fail", e);
                            bridgeContext.sendError(10881, "base64 解码失败");
                            return true;
                        }
                        // BitmapFactory returns null when the bytes are not a decodable image.
                        // This gets the same 10881 error as a Base64 failure.
                        if (bitmap == null) {
                            RedEnvelopeLogger.warn(TAG, "uploadTemplateResources... decode base64 Fail, sourceImg is null");
                            bridgeContext.sendError(10881, "base64 解码失败");
                            valueOf = true;
                        } else {
                            // Missing, zero or negative values fall back to 50 for JPEG and 80 for
                            // PNG. For example, extArgs {jpgScale: 0, pngScale: 120} gives 50 and
                            // 120, and the 120 is rejected just below as outside 0..100.
                            int intValue = (extArgs == null || extArgs.getIntValue("jpgScale") <= 0) ? 50 : extArgs.getIntValue("jpgScale");
                            int intValue2 = (extArgs == null || extArgs.getIntValue("pngScale") <= 0) ? 80 : extArgs.getIntValue("pngScale");
                            if (intValue > 100 || intValue2 > 100) {
                                RedEnvelopeLogger.warn(TAG, "uploadTemplateResources... jpgScale/pngScale must be 0..100");
                                bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
                                valueOf = true;
                            } else {
                                // Only a 750 x 1334 image is accepted as is. Any other size needs
                                // extArgs.resize true and is then stretched without keeping its
                                // aspect ratio. For example, 1080 x 1920 is scaled by about 0.694
                                // across and 0.695 down.
                                if (bitmap.getHeight() != 1334 || bitmap.getWidth() != 750) {
                                    RedEnvelopeLogger.warn(TAG, "uploadTemplateResources... invalid Image size, width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
                                    if (extArgs == null || !extArgs.getBooleanValue("resize")) {
                                        bridgeContext.sendError(10882, "图片尺寸不正确");
                                        return true;
                                    } else {
                                        RedEnvelopeLogger.debug(TAG, "uploadTemplateResources... resize bitmap to 750 * 1334");
                                        bitmap = sizeBitmap(bitmap, 750, 1334);
                                    }
                                }
                                RedEnvelopeLogger.debug(TAG, "uploadTemplateResources... image verified，size = " + bitmap.getByteCount());
                                // A second request that arrives while a batch is pending gets
                                // error 10884. The running batch is left untouched.
                                if (uploading) {
                                    RedEnvelopeLogger.warn(TAG, "uploadTemplateResources... a task is already running");
                                    bridgeContext.sendError(10884, "前序任务还没有执行完成");
                                } else {
                                    uploading = true;
                                    if (this.cloudIds == null) {
                                        this.cloudIds = new ConcurrentHashMap<String, String>(8);
                                    }
                                    // Clearing here keeps ids or tasks left from an earlier batch
                                    // from counting toward the four that trigger success.
                                    this.cloudIds.clear();
                                    this.uploadTasks.clear();
                                    try {
                                        // Cut the source image into the four template pieces and upload each one
                                        if (!PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(intValue), Integer.valueOf(intValue2)}, this, quickRedirect, false, "cutImages(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                                            // One buffer is reused for all four pieces. It is
                                            // reset after each upload call, which has already
                                            // taken its own byte array.
                                            ByteArrayOutputStream bufferBytes = new ByteArrayOutputStream();
                                            // Piece one, templateFormUrl, is the whole 750 x 1334
                                            // image as JPEG at the jpg quality.
                                            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            copy.compress(Bitmap.CompressFormat.JPEG, intValue, bufferBytes);
                                            uploadImageResources(bufferBytes.toByteArray(), "templateFormUrl");
                                            bufferBytes.reset();
                                            copy.recycle();
                                            // Piece two, templateThumbnail, takes the top 750 x
                                            // 1050 of the image and scales it to 400 x 560. Both
                                            // sides scale by 0.533, so the aspect ratio is kept.
                                            Bitmap copy2 = sizeBitmap(Bitmap.createBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0, 0, 750, 1050), 400, 560);
                                            copy2.compress(Bitmap.CompressFormat.JPEG, intValue, bufferBytes);
                                            uploadImageResources(bufferBytes.toByteArray(), "templateThumbnail");
                                            bufferBytes.reset();
                                            copy2.recycle();
                                            // A transparent 600 x 1067 canvas is the base for the
                                            // last two pieces. The source is scaled by 0.8 to fit
                                            // it, since 750 x 0.8 = 600 and 1334 x 0.8 ≈ 1067.
                                            Bitmap createBitmap = Bitmap.createBitmap(600, 1067, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(createBitmap);
                                            canvas.drawColor(0);
                                            Paint paint = new Paint(3);
                                            Bitmap sizeBitmap = sizeBitmap(bitmap, 600, 1067);
                                            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                                            paint.setColor(-1);
                                            // An opaque white circle centred at (300, -219) with
                                            // radius 875 reaches down to y = 656. With SRC_IN, the
                                            // scaled image below then stays only inside this arc,
                                            // and the rest stays transparent.
                                            canvas.drawCircle(300.0f, -219.0f, 875.0f, paint);
                                            paint.setXfermode(porterDuffXfermode);
                                            canvas.drawBitmap(sizeBitmap, 0.0f, 0.0f, paint);
                                            canvas.save();
                                            // The copy is taken after masking but before any frame
                                            // is drawn. So both pieces share the masked image, and
                                            // each gets only its own frame.
                                            Bitmap copy3 = createBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                            Canvas canvas2 = new Canvas(copy3);
                                            // The first frame resource is stretched to 600 x 657
                                            // and drawn over the masked image with SRC_OVER on the
                                            // original canvas.
                                            Bitmap sizeBitmap2 = sizeBitmap(BitmapFactory.decodeResource(H5Utils.getContext().getResources(), R.drawable.open_red_farme), 600, 657);
                                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                                            canvas.drawBitmap(sizeBitmap2, 0.0f, 0.0f, paint);
                                            canvas.save();
                                            canvas.restore();
                                            // Piece three, templateUpFailUrl, is the top 600 x 864
                                            // of the framed canvas, encoded as PNG at the png
                                            // quality.
                                            Bitmap createBitmap2 = Bitmap.createBitmap(createBitmap, 0, 0, 600, 864);
                                            createBitmap2.compress(Bitmap.CompressFormat.PNG, intValue2, bufferBytes);
                                            uploadImageResources(bufferBytes.toByteArray(), "templateUpFailUrl");
                                            bufferBytes.reset();
                                            createBitmap2.recycle();
                                            sizeBitmap2.recycle();
                                            // The second frame resource, stretched to 600 x 761,
                                            // goes onto the untouched copy. Its top 600 x 864
                                            // becomes piece four, templateUpUrl.
                                            Bitmap sizeBitmap3 = sizeBitmap(BitmapFactory.decodeResource(H5Utils.getContext().getResources(), R.drawable.open_red_frame_kai), 600, 761);
                                            canvas2.drawBitmap(sizeBitmap3, 0.0f, 0.0f, paint);
                                            canvas2.save();
                                            canvas2.restore();
                                            Bitmap createBitmap3 = Bitmap.createBitmap(copy3, 0, 0, 600, 864);
                                            createBitmap3.compress(Bitmap.CompressFormat.PNG, intValue2, bufferBytes);
                                            uploadImageResources(bufferBytes.toByteArray(), "templateUpUrl");
                                            bufferBytes.reset();
                                            createBitmap3.recycle();
                                            sizeBitmap3.recycle();
                                        }
                                    } catch (Exception e2) {
                                        RedEnvelopeLogger.error(TAG, "cut image has failure: ", e2);
                                        bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                                        uploading = false;
                                    } finally {
                                        // The decoded or resized source is recycled in every case
                                        // once the pieces are cut. Each piece was drawn from
                                        // copies or from new bitmaps.
                                        bitmap.recycle();
                                    }
                                }
                            }
                        }
                    }
                }
                valueOf = true;
            } else {
                valueOf = false;
            }
        }
        return valueOf.booleanValue();
    }

    /**
     * Starts one asynchronous upload of already-encoded bytes. The name says which piece it is and
     * becomes its key in cloudIds and in the final result.
     */
    private void uploadImageResources(byte[] bytes, final String name) {
        if (PatchProxy.proxy(new Object[]{bytes, name}, this, quickRedirect, false, "uploadImageResources(byte[],java.lang.String)", new Class[]{byte[].class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        final byte[] fileData = bytes;
        // The callback captures the piece name. Its only effects on state are in onError and
        // onSuccess, which both report through sendUploadResult.
        final APImageUploadCallback callback = new APImageUploadCallback() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onStartUpload(APMultimediaTaskModel taskModel) {
                if (PatchProxy.proxy(new Object[]{taskModel}, this, quickRedirect, false, "onStartUpload(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel)", new Class[]{APMultimediaTaskModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                RedEnvelopeLogger.debug(GiftTemplateH5Plugin.TAG, "upload onStartUpload... name = " + name);
            }

            @Override
            public final void onProcess(APMultimediaTaskModel taskModel, int progress) {
            }

            @Override
            public final void onCompressSucc(Drawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, quickRedirect, false, "onCompressSucc(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                RedEnvelopeLogger.debug(GiftTemplateH5Plugin.TAG, "upload onCompressSucc... name = " + name);
            }

            @Override
            public final void onError(APImageUploadRsp rsp, Exception exc) {
                if (PatchProxy.proxy(new Object[]{rsp, exc}, this, quickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp,java.lang.Exception)", new Class[]{APImageUploadRsp.class, Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any error on one piece fails the whole batch: pending uploads are cancelled and
                // the page is told.
                RedEnvelopeLogger.debug(GiftTemplateH5Plugin.TAG, "upload onError... ， name = " + name);
                GiftTemplateH5Plugin.this.sendUploadResult(true);
            }

            @Override
            public final void onSuccess(APImageUploadRsp rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, quickRedirect, false, "onSuccess(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp)", new Class[]{APImageUploadRsp.class}, Void.TYPE).isSupported) {
                    return;
                }
                String cloudId = rsp.getTaskStatus().getCloudId();
                long totalSize = rsp.getTaskStatus().getTotalSize();
                RedEnvelopeLogger.info(GiftTemplateH5Plugin.TAG, "upload onSuccess... image name = " + name + " django Id = " + cloudId + " and size = " + totalSize);
                // A success with no cloud id is stored as an empty string and treated as a
                // failure. The failure path then clears the map, so this entry is never reported.
                if (TextUtils.isEmpty(cloudId)) {
                    GiftTemplateH5Plugin.this.cloudIds.put(name, "");
                    GiftTemplateH5Plugin.this.sendUploadResult(true);
                    return;
                }
                GiftTemplateH5Plugin.this.cloudIds.put(name, cloudId);
                // The result is sent only once four ids are present. Earlier successes just add
                // their entry.
                GiftTemplateH5Plugin.this.sendUploadResult(false);
            }
        };
        // The executor is fetched from the framework's TaskScheduleService on the first upload and
        // reused after that.
        if (this.executor == null) {
            this.executor = ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        this.executor.execute(new Runnable() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The upload request and the call to MultimediaImageService run on the executor
                // thread, not the caller's thread.
                APImageUpRequest request = new APImageUpRequest();
                request.fileData = fileData;
                request.uploadType = 0;
                request.callback = callback;
                APMultimediaTaskModel taskModel = ((MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName())).uploadImage(request, "88886666");
                RedEnvelopeLogger.debug(GiftTemplateH5Plugin.TAG, "startUpload... task id = " + taskModel.getTaskId());
                // The task is registered only after uploadImage returns on the executor thread,
                // and is used to cancel unfinished uploads on failure.
                GiftTemplateH5Plugin.this.uploadTasks.put(taskModel.getTaskId(), taskModel);
            }
        });
    }

    private ThreadPoolExecutor executor;

    /**
     * Ends or advances a batch. When failed is false, it reports success only once four ids are
     * stored and a context exists. When failed is true, it cancels unfinished tasks, clears all
     * state and reports failure. If failed is true but no context was ever stored, control takes
     * the first branch and returns without changing anything.
     */
    private void sendUploadResult(boolean failed) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(failed ? (byte) 1 : 0)}, this, quickRedirect, false, "sendUploadResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject message;
        if (!failed || this.bridgeContext == null) {
            // Success is reported only once all four pieces have a cloud id, and a bridge context
            // exists. Each onSuccess before that returns without sending anything.
            if (this.cloudIds.size() >= 4 && this.bridgeContext != null) {
                // The reply to the page is {data: {templateFormUrl, templateThumbnail,
                // templateUpFailUrl, templateUpUrl, success: true}}, with each piece name mapped
                // to its cloud id. After sending, state is cleared and the flag released.
                JSONObject resultData = new JSONObject();
                for (Map.Entry<String, String> entry : this.cloudIds.entrySet()) {
                    resultData.put(entry.getKey(), entry.getValue());
                }
                resultData.put("success", true);
                message = new JSONObject();
                message.put("data", resultData);
                RedEnvelopeLogger.debug(TAG, "UploadResult = " + resultData.toJSONString());
                this.bridgeContext.sendToWeb(EVENT_UPLOAD_RESULT, message, null);
                this.cloudIds.clear();
                this.uploadTasks.clear();
                uploading = false;
            }
            return;
        }
        RedEnvelopeLogger.debug(TAG, "sendUploadResult... error interrupted = ");
        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        boolean cancelled = false;
        // The flag is read before it is reset below, so the decision to notify the page reflects
        // whether a batch was running.
        boolean wasUploading = uploading;
        for (Map.Entry<String, APMultimediaTaskModel> taskEntry : this.uploadTasks.entrySet()) {
            int status = taskEntry.getValue().getStatus();
            // Every registered task whose status is neither 2 nor 4 is cancelled by its task id. A
            // task whose upload call has not yet returned is not in the map, so it is not
            // cancelled here.
            if (status != 2 && status != 4) {
                multimediaImageService.cancelUp(taskEntry.getKey());
                cancelled = true;
            }
        }
        this.cloudIds.clear();
        this.uploadTasks.clear();
        uploading = false;
        // The page gets a failure result when a task was cancelled or a batch was running.
        // Otherwise the state is cleared silently.
        if (cancelled || wasUploading) {
            // The failure reply is {data: {success: false}}, with no ids, even if some pieces had
            // uploaded.
            JSONObject resultData = new JSONObject();
            resultData.put("success", false);
            message = new JSONObject();
            message.put("data", resultData);
            this.bridgeContext.sendToWeb(EVENT_UPLOAD_RESULT, message, null);
        }
    }

    /**
     * Stretches a bitmap to the exact target size, using separate scales for x and y. A null input
     * gives null. For example, 750 x 1334 to 600 x 1067 scales by 0.8 across and about 0.79985
     * down, and the new bitmap's size comes out of that matrix.
     */
    private Bitmap sizeBitmap(Bitmap bitmap, int width2, int height2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(width2), Integer.valueOf(height2)}, this, quickRedirect, false, "sizeBitmap(android.graphics.Bitmap,int,int)", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) width2) / width, ((float) height2) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        Boolean valueOf;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, quickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            valueOf = (Boolean) proxy.result;
        } else {
            // Closing the page is treated as a failure, so unfinished uploads are cancelled and
            // the flag is freed. The page is told only if a batch was running or a task was
            // cancelled. The event still goes on to the superclass.
            if (UPLOAD_TYPE_CLOSED.equals(event.getAction())) {
                RedEnvelopeLogger.info(TAG, "interceptEvent... EXIT_SESSION");
                sendUploadResult(true);
            }
            valueOf = Boolean.valueOf(super.interceptEvent(event, bridgeContext));
        }
        return valueOf.booleanValue();
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRelease();
        RedEnvelopeLogger.info(TAG, "onRelease... ");
        // Releasing the plugin runs the same cleanup as a page close, so a batch still pending
        // never keeps the static flag set.
        sendUploadResult(true);
    }

}
