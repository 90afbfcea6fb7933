/*
 * Coordinates OCR sessions. startOCR stores a request in the first free slot of a fixed 50-entry
 * table and starts OCRActivity with that slot index as the task id. The same id is what
 * bindActivityToTaskID, getRequest, notifyCallback and stopOCR take. stopOCR closes the bound
 * activity and frees the slot through finishOCRView. It then compares the recognized text with the
 * submitted text on a background thread and reports the outcome, uploading the ROI bitmap first
 * when the two differ and the remote config allows it.
 */
package com.ant.phone.ocr.api.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.alipaylogger.Log;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.ant.phone.ocr.api.activity.OCRActivity;
import com.ant.phone.ocr.config.ConfigManager;
import com.ant.phone.ocr.report.UCLogUtil;
import com.ant.phone.xmedia.XMediaEngine;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MMOCRManager {

    public static final int RESULT_CODE_OK = 0; // 成功
    public static final int RESULT_CODE_MODEL_DOWNLOAD_FAIL = 1; // 模型下载错误
    public static final int RESULT_CODE_MODEL_UNZIP_FAIL = 2; // 模型解压缩错误
    public static final int RESULT_CODE_OPEN_CAMERA_FAIL = 3; // 打开相机失败
    public static final int RESULT_CODE_USER_CANCEL = 4;        // 用户取消

    /**
     * Values for OCRRequest.bizType; this class never branches on them and only forwards bizType
     * to UCLogUtil.reportOcrResult.
     */
    public static final int BIZ_TYPE_BANK_CARD_RECOGNIZE = 0;//识别银行卡
    public static final int BIZ_TYPE_VIN_RECGNOIZE = 1;//识别VIN

    private static final String TAG = "MMOCRManager";
    private static MMOCRManager mInstance = null;
    /**
     * Size of both the request table and the activity table; a task id indexes both, so valid ids
     * run from 0 to 49.
     */
    public static final int OCR_MAX_TASK_NUM = 50; //最大Task数量

    /** OCR调用回调 */
    public interface MMOCRCallback {
        /**
         * Called on whatever thread calls notifyCallback; this class does not switch threads
         * before invoking it.
         */
        void onResult(OCRResult result);
    }

    /**
     * OCR请求
     */
    public static class OCRRequest {
        public int bizType;
        public String bizId;
        /**
         * Not set by startOCR; stopOCR only forwards it to the report.
         */
        public String modelId;
        /**
         * Overwritten by startOCR when a non-null callback argument is passed; otherwise a
         * callback already set here is kept.
         */
        public MMOCRCallback callback;

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("{");

            builder.append("bizType:" + bizType);
            builder.append(",bizId:" + bizId);
            builder.append(",callback:" + callback);

            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * OCR结果
     */
    public static class OCRResult {
        public int code;
        public String errMsg;
        public String ocrResult;
        public Bitmap ocrResultBitmap;
        public Bitmap ocrCropROIBitmap;
        public Bitmap ocrROIBitmap;
        /**
         * When set, stopOCR uses this request instead of looking one up by task id.
         */
        public OCRRequest request;

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("{");

            builder.append("code:" + code);
            builder.append(",errMsg:" + errMsg);
            builder.append(",ocrResult:" + ocrResult);
            builder.append(",ocrResultBitmap:" + ocrResultBitmap);
            builder.append(",ocrCropROIBitmap" + ocrCropROIBitmap);
            builder.append(",ocrROIBitmap:" + ocrROIBitmap);
            builder.append(",request:" + request);

            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * OCR提交结果
     */
    public static class SubmitResult {
        /**
         * Compared with OCRResult.ocrResult after whitespace removal in stopOCR; if either is null
         * or empty, no report is sent at all.
         */
        public String submitStr;

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("{");

            builder.append("submitStr:" + submitStr);

            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * Lazily creates the shared instance, locking only while it is still null, so later calls
     * return without synchronizing.
     */
    public static MMOCRManager getInstance() {
        if (mInstance == null) {
            synchronized (MMOCRManager.class) {
                if (mInstance == null) {
                    Log.i(TAG, "MMOCRManager construct!");
                    mInstance = new MMOCRManager();
                }
            }
        }
        return mInstance;
    }

    /** 任务队列 */
    private OCRRequest[] mTasks = new OCRRequest[OCR_MAX_TASK_NUM];

    /**
     * Touches the ConfigManager and MMOCRResourceManager singletons so that they are created
     * together with this manager.
     */
    public MMOCRManager() {
        ConfigManager.getInstance();
        MMOCRResourceManager.getInstance();
    }

    /**
     * Activity bound to each task id, guarded by locking on the array itself; finishOCRView clears
     * entries.
     */
    private Activity[] mOCRActivitys = new Activity[OCR_MAX_TASK_NUM];

    /**
     * 绑定活动到任务
     * @param activity 活动
     * @param taskID 任务
     */
    public void bindActivityToTaskID(Activity activity, int taskID) {
        Log.i(TAG, "bindActivityToTaskID.activity=" + activity + ",taskID=" + taskID);
        synchronized (mOCRActivitys) {
            // There is no bounds check, so a taskId outside 0..49 throws
            // ArrayIndexOutOfBoundsException.
            mOCRActivitys[taskID] = activity;
        }
    }

    /**
     * 结束OCR功能界面
     * @param taskId 任务ID
     */
    public void finishOCRView(final int taskId) {
        Log.i(TAG, "finishOCRView.taskId=" + taskId);
        synchronized (mOCRActivitys) {
            final Activity activity = mOCRActivitys[taskId];
            // An activity that is already finishing is not closed again; the cast requires every
            // bound activity to be an OCRActivity, or a ClassCastException is thrown.
            if (activity != null && !activity.isFinishing()) {
                ((OCRActivity) activity).close();
            }

            mOCRActivitys[taskId] = null;
        }

        synchronized (mTasks) {
            // Clearing the slot lets the next startOCR reuse it; after this, getRequest for this
            // id falls back to mRecentRequest.
            mTasks[taskId] = null;
        }
    }

    /**
     * Last request passed to startOCR; getRequest returns it whenever the slot for the asked task
     * id is empty.
     */
    private OCRRequest mRecentRequest = null;

    public OCRRequest getRequest(int taskId) {
        synchronized (mTasks) {
            // Example: task 3 has been finished and task 5 was started last, so getRequest(3)
            // returns task 5's request.
            return mTasks[taskId] == null ? mRecentRequest : mTasks[taskId];
        }
    }

    /**
     * 处理结果，回调接口
     * @param taskId
     * @param result
     */
    public void notifyCallback(int taskId, OCRResult result) {
        Log.i(TAG, "notityCallback.taskId=" + taskId + ",result=" + result);
        final OCRRequest reqObj = getRequest(taskId);
        // If no request or callback is found, the result is dropped silently; otherwise it is
        // passed on unchanged.
        if (reqObj != null && reqObj.callback != null) {
            reqObj.callback.onResult(result);
        }
    }

    /**
     * 启动OCR
     * @param activity Activity
     * @param reqObj 请求
     * @return 任务Id
     */
    public int startOCR(final Activity activity, final OCRRequest reqObj, final MMOCRCallback callback) {
        Log.i(TAG, "startOCR.activity=" + activity + ", request=" + reqObj + ", callback=" + callback);
        // A null callback keeps any callback already set on reqObj; reqObj itself must not be
        // null, since it is stored and logged as the task.
        if (callback != null) {
            reqObj.callback = callback;
        }

        int index = -1;
        synchronized (mTasks) {
            // The linear scan takes the lowest free slot: with slots 0 and 1 taken and slot 2
            // free, the task id becomes 2.
            for (int i = 0; i < OCR_MAX_TASK_NUM; i++) {
                if (mTasks[i] == null) {
                    index = i;
                    mTasks[i] = reqObj;
                    break;
                }
            }
        }

        // All 50 slots are occupied, so the request is not stored, no activity is started and the
        // caller gets a RuntimeException.
        if (index < 0) {
            Log.e(TAG, "ocr tasks beyond50");
            throw new RuntimeException("ocr tasks beyond 50");
        }

        // Assigned outside the lock; getRequest returns it as the fallback for empty slots.
        mRecentRequest = reqObj;

        Intent intent = new Intent(activity, com.ant.phone.ocr.api.activity.OCRActivity.class);
        // Only the slot index is passed to OCRActivity; the request object itself stays in this
        // manager.
        intent.putExtra("extra_task_id", index);
        activity.startActivity(intent);

        return index;
    }

    /**
     * 停止OCR
     * @param taskId 任务Id
     * @param ocrResult OCR结果
     * @param submitResult 提交结果
     */
    public void stopOCR(final int taskId, final OCRResult ocrResult, final SubmitResult submitResult) {
        Log.i(TAG, "stopOCR.taskId=" + taskId + ",ocrResult=" + ocrResult + ",submitResult=" + submitResult);

        // Prefer the request carried by the result; otherwise look it up now, before finishOCRView
        // clears the slot.
        OCRRequest reqObj = ocrResult != null ? ocrResult.request : null;
        if (reqObj == null) {
            reqObj = getRequest(taskId);
        }
        // The view is closed and the slot freed on the calling thread before any reporting starts.
        finishOCRView(taskId);

        final OCRRequest request = reqObj;

        // 上报数据
        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                // If any of the three is missing, reporting is skipped entirely.
                if (request == null || ocrResult == null || submitResult == null) {
                    return;
                }

                if (TextUtils.isEmpty(ocrResult.ocrResult) || TextUtils.isEmpty(submitResult.submitStr)) {
                    return;
                }

                // Whitespace is stripped before the comparison, so "12 34" and "1234" count as a
                // match and are reported with status 0.
                String ocrResultStr = replaceBlank(ocrResult.ocrResult);
                String submitResultStr = replaceBlank(submitResult.submitStr);

                // 对比两个结果
                if (TextUtils.isEmpty(ocrResultStr) || !ocrResultStr.equals(submitResultStr)) {
                    // 不等了，上传图片
                    ConfigManager configManager = ConfigManager.getInstance();
                    // The config is loaded only if it is not already present; if it is still null
                    // afterwards, the upload is disabled.
                    if (configManager.commonConfig == null) {
                        configManager.updateConfig(false);
                    }

                    // Upload happens only when the common config exists and its status is 1.
                    boolean uploadFlag = configManager.commonConfig != null && configManager.commonConfig.status == 1;

                    if (uploadFlag && ocrResult.ocrROIBitmap != null) {
                        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                        MultimediaFileService service = (MultimediaFileService) microApplicationContext.findServiceByInterface(MultimediaFileService.class.getName());

                        // Without an external cache directory, the mismatch is reported with
                        // status 1 and no cloud id.
                        if (microApplicationContext.getApplicationContext().getExternalCacheDir() == null) {
                            UCLogUtil.reportOcrResult(1, request.bizType, request.bizId, request.modelId, ocrResultStr, submitResultStr, null);
                        } else {
                            final MultimediaImageProcessor processor = (MultimediaImageProcessor) microApplicationContext.findServiceByInterface(MultimediaImageProcessor.class.getName());
                            APEncodeOptions encodeOptions = new APEncodeOptions();
                            encodeOptions.quality = 2;

                            APEncodeResult encodeResult = null;
                            try {
                                // A compress exception is only logged; the null result then leads
                                // to a report without an upload.
                                encodeResult = processor.compress(ocrResult.ocrROIBitmap, encodeOptions);
                            } catch (Exception e) {
                                Log.e(TAG, "MultimediaImageProcessor compress fail.");
                            }

                            // Only encode code 0 counts as success; any other outcome reports the
                            // mismatch without an image.
                            if (encodeResult == null || encodeResult.code != 0) {
                                UCLogUtil.reportOcrResult(1, request.bizType, request.bizId, request.modelId, ocrResultStr, submitResultStr, null);
                            } else {
                                APFileReq fileReq = new APFileReq();
                                fileReq.businessId = "am_bankcardocr";
                                fileReq.setBizType("am_bankcardocr");
                                fileReq.setUploadData(encodeResult.encodeData);

                                final String ocrResultStr2 = ocrResultStr;
                                final String submitResultStr2 = submitResultStr;
                                service.upLoad(fileReq, new APFileUploadCallback() {
                                    // An upload failure still reports the mismatch with status 1,
                                    // but without a cloud id.
                                    @Override public void onUploadError(APMultimediaTaskModel arg0, APFileUploadRsp arg1) {
                                        Log.i(TAG, "onUploadError");
                                        UCLogUtil.reportOcrResult(1, request.bizType, request.bizId, request.modelId, ocrResultStr2, submitResultStr2, null);
                                    }

                                    @Override public void onUploadFinished(APMultimediaTaskModel arg0, APFileUploadRsp arg1) {
                                        // The cloud id of the uploaded image, taken from the task
                                        // model when it is present, is attached to the mismatch
                                        // report.
                                        String cloudid = arg0 == null ? null : arg0.getCloudId();
                                        Log.i(TAG, "onUploadFinished.cloudid=" + cloudid);
                                        UCLogUtil.reportOcrResult(1, request.bizType, request.bizId, request.modelId, ocrResultStr2, submitResultStr2, cloudid);
                                    }

                                    @Override public void onUploadProgress(APMultimediaTaskModel arg0, int arg1, long arg2, long arg3) {}

                                    @Override public void onUploadStart(APMultimediaTaskModel arg0) {}
                                });
                            }
                        }
                    } else {
                        // Upload is disabled or there is no ROI bitmap, so the mismatch is still
                        // reported with no cloud id.
                        UCLogUtil.reportOcrResult(1, request.bizType, request.bizId, request.modelId, ocrResultStr, submitResultStr, null);
                    }
                } else {
                    // 结果一致
                    UCLogUtil.reportOcrResult(0, request.bizType, request.bizId, request.modelId, ocrResultStr, submitResultStr, null);
                }
            }
        });

    }

    /**
     * 是否支持OCR
     * @return true表示支持
     */
    public boolean supportOCR(int taskId) {
        // The taskId argument is ignored; support is decided by XMediaEngine alone.
        return XMediaEngine.getInstance().supportOCR();
    }

    /**
     * 字符串过滤
     * @param str 字符串
     * @return 变更
     */
    public static String replaceBlank(String str) {
        // A null input gives an empty string rather than null.
        String dest = "";
        if (str != null) {
            // \s* matches runs of whitespace, and its empty matches replace nothing, so every
            // space, tab and line break is removed; the pattern is compiled again on each call.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
