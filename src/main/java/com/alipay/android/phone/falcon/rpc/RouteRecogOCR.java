/*
 * Compresses a bitmap to JPEG, uploads the bytes through the framework's multimedia image service,
 * then sends the returned cloud id and the caller's user and business identifiers to a recognition
 * RPC, and reports the outcome through RouteRecogOCRCallback. Control runs routeRecogResult, then
 * uploadBmpBytesToDjango, then the upload callback's onSuccess, then routeRecognitionDataToServer,
 * then the RPC listener, with the later stages driven by asynchronous service callbacks. The
 * instance fields jsonObject, calcBegin, djangoId and publicUrl are shared by all stages, so
 * overlapping runs on one instance would overwrite each other's state. Failure paths end in
 * doErrCallback, which marks the shared JSON as failed with a runtime error code.
 */
package com.alipay.android.phone.falcon.rpc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.falcon.aiinterface.Contacts;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mdistinguish.service.rpc.ocr.OcrRecImageRpcResponsePB;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;

public class RouteRecogOCR {
    private static String TAG = "RouteRecogOCR";
    /**
     * Cloud id and public URL of the latest successful upload, both cleared to null when a new run
     * starts.
     */
    public String djangoId = null;
    public String publicUrl = null;
    private String userId;
    private String bizType;
    private String secondBizType;
    private JSONObject imageInfoJson;

    /**
     * routeSuccess receives the shared JSON with success set to "yes" or "no", the recognised
     * number, uniquePicID and publicUrl, so a success call can still mean nothing was read;
     * routeError receives it with success "no" and errCode RUNTIME_ERR.
     */
    public interface RouteRecogOCRCallback {
        void routeSuccess(JSONObject resultJson);

        void routeError(JSONObject recognize2OCRResultjson);
    }

    public RouteRecogOCRCallback callback;
    /**
     * Shared by the stages of one run and by the error path. It is renewed at the start of each
     * run, so keys from an earlier run do not reach later reports.
     */
    JSONObject jsonObject = null;
    /**
     * Start time of the current stage, reset before compression, before upload and before the RPC,
     * so each logged cost covers one stage only; it stays -1 until the first run.
     */
    private long calcBegin = -1;

    public RouteRecogOCR(RouteRecogOCRCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when no callback is set; otherwise it reuses jsonObject, so keys written
     * earlier in the run, such as publicUrl, travel with the error.
     */
    private void doErrCallback() {
        if (callback != null) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(Contacts.success, "no");
            jsonObject.put(Contacts.errCode, Contacts.RUNTIME_ERR);
            callback.routeError(jsonObject);
        }
    }


    /**
     * Looks up the image service from the framework context; when it is missing the error is
     * reported at once, otherwise the result arrives later in the upload callback.
     */
    private void uploadBmpBytesToDjango(byte[] result) {
        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        if (multimediaImageService != null) {
            APImageUpRequest request = new APImageUpRequest();
            request.uploadType = 0;
            request.callback = new APImageUploadCallback() {
                @Override
                public void onStartUpload(APMultimediaTaskModel task) {

                }

                @Override
                public void onProcess(APMultimediaTaskModel task, int process) {

                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    // Measures from the calcBegin set just before this upload started.
                    long cost1 = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "upload to django Cost:" + cost1);

                    try {
                        if (apImageUploadRsp != null) {
                            // Restarted here so the costs logged by the RPC listener cover only
                            // the server recognition.
                            calcBegin = System.currentTimeMillis();
                            // A response without task status throws here, and the catch below
                            // turns that into an error callback.
                            String cloudId = apImageUploadRsp.getTaskStatus().getCloudId();
                            String publicUrl = apImageUploadRsp.getPublicUrl();
                            routeRecognitionDataToServer(cloudId, publicUrl);
                        } else {
                            LogUtil.logError(TAG, "apImageUploadRsp null");
                            doErrCallback();
                        }
                    } catch (Throwable th) {
                        LogUtil.logError(TAG, th);
                        doErrCallback();
                    }
                }

                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                    if (callback != null) {
                        LogUtil.logError(TAG, "upload err");
                        doErrCallback();
                    }
                }

                @Override
                public void onCompressSucc(Drawable drawable) {

                }
            };
            // onSuccess reads the public URL from the response, and it is passed on to the RPC
            // stage.
            request.setPublic = true;
            request.fileData = result;
            multimediaImageService.uploadImage(request, "FalconAI");
        } else {
            LogUtil.logError(TAG, "upload multimediaImageService null");
            if (callback != null) {
                doErrCallback();
            }
        }

    }


    /**
     * Entry point for one run. String.valueOf turns a null id into the text "null" rather than
     * null. A null bitmap or a compression failure is caught and reported through doErrCallback.
     */
    public void routeRecogResult(Bitmap bmp, final String userId, final String bizType, final String secondBizType, JSONObject imageInfoJson) {
        this.userId = String.valueOf(userId);
        this.bizType = String.valueOf(bizType);
        this.secondBizType = String.valueOf(secondBizType);
        djangoId = null;
        publicUrl = null;
        this.imageInfoJson = imageInfoJson;
        // A fresh JSON object per run keeps keys from an earlier run out of this run's reports.
        jsonObject = new JSONObject();

        try {
            calcBegin = System.currentTimeMillis();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // JPEG at quality 80; the bytes are kept only in memory.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
            final byte[] result = os.toByteArray();
            long cost1 = System.currentTimeMillis() - calcBegin;
            LogUtil.logDebug(TAG, "After Compressing Bitmap: Result, " + result + ", the length is " + result.length + "cost:" + cost1);
            calcBegin = System.currentTimeMillis();
            uploadBmpBytesToDjango(result);
        } catch (Throwable r) {
            LogUtil.logError(TAG, "compress failed:", r);
            doErrCallback();
        }
    }

    /**
     * Stores the upload ids and writes publicUrl into the shared JSON first, so it appears in
     * error reports too; an empty cloud id ends the run with an error and no RPC is sent.
     */
    private void routeRecognitionDataToServer(String dId, String publicUrl) {
        LogUtil.logInfo(TAG, "routeRecognitionDataToServer:" + dId + "," + publicUrl);
        djangoId = dId;
        this.publicUrl = publicUrl;
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put(Contacts.publicUrl, publicUrl);
        if (TextUtils.isEmpty(dId)) {
            doErrCallback();
        } else {
            // One RPC object per call; each terminal callback detaches the listener before
            // reporting.
            final FalconOCRRecRpc routeRpc = new FalconOCRRecRpc();
            FalconBaseRpc.OnRpcCallback callback = new FalconBaseRpc.OnRpcCallback() {
                @Override
                public void onRpcSuccess(Object response) {
                    long cost2 = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost2);
                    //结束
                    routeRpc.removeOnRpcCallback();
                    // Qualified with RouteRecogOCR.this because the local named callback in this
                    // method is the RPC listener. When no caller callback is set, nothing is
                    // reported.
                    RouteRecogOCR.RouteRecogOCRCallback tempCallback = RouteRecogOCR.this.callback;
                    try {
                        if (null != tempCallback) {
                            // instanceof is already false for null, so any null or other response
                            // type is reported as an error.
                            if (response != null && response instanceof OcrRecImageRpcResponsePB) {
                                OcrRecImageRpcResponsePB pb = (OcrRecImageRpcResponsePB) response;
                                if (pb == null) {
                                    doErrCallback();
                                } else {
                                    if (!pb.success) {
                                        LogUtil.logError(TAG, "rec err:" + pb.errorDes + "," + pb.errorCode);
                                        doErrCallback();
                                    } else {
                                        String recNumber = "";
                                        //解析识别结果
                                        if (!TextUtils.isEmpty(pb.recResultJson)) {
                                            // Example: recResultJson of {"number":"123"} gives
                                            // success "yes" and recogResult "123"; a JSON without
                                            // "number" leaves recNumber null and gives success
                                            // "no" through routeSuccess. A parse failure throws
                                            // and is caught below.
                                            JSONObject reccognizResultJsonObject = JSONObject.parseObject(pb.recResultJson);
                                            if (reccognizResultJsonObject != null) {
                                                recNumber = reccognizResultJsonObject.getString("number");
                                            }
                                        }
                                        if (jsonObject == null) {
                                            jsonObject = new JSONObject();
                                        }
                                        if (TextUtils.isEmpty(recNumber)) {
                                            LogUtil.logError(TAG, "mdistinguish no rec res");
                                            jsonObject.put(Contacts.success, "no");
                                        } else {
                                            jsonObject.put(Contacts.success, "yes");
                                        }
                                        jsonObject.put(Contacts.recogResult, recNumber);
                                        // The server's bizKey is returned to the caller as the
                                        // picture's unique id.
                                        jsonObject.put(Contacts.uniquePicID, pb.bizKey);
                                        jsonObject.put(Contacts.publicUrl, publicUrl);
                                        RouteRecogOCR.this.callback.routeSuccess(jsonObject);
                                    }
                                }
                            } else {
                                doErrCallback();
                            }
                        }
                    } catch (Throwable th) {
                        LogUtil.logError(TAG, th);
                        doErrCallback();
                    }


                }

                // Error, timeout and exception all follow the same path: log the cost, detach the
                // listener, report a runtime error.
                @Override
                public void onRpcError(Object errMsg) {
                    long cost2 = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost2);
                    //结束
                    routeRpc.removeOnRpcCallback();
                    LogUtil.logError(TAG, "mdistinguish  onRpcError");
                    doErrCallback();
                }

                @Override
                public void onRpcTimeout() {
                    long cost2 = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost2);
                    //结束
                    routeRpc.removeOnRpcCallback();
                    LogUtil.logError(TAG, "mdistinguish  onRpcTimeout");
                    doErrCallback();
                }

                @Override
                public void onRpcException(RpcException rpcException) {
                    long cost2 = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost2);
                    //结束
                    routeRpc.removeOnRpcCallback();
                    LogUtil.logError(TAG, "upload onRpcException");
                    doErrCallback();
                }
            };
            routeRpc.setOnRpcCallback(callback);
            // The image info JSON travels as a string, or as an empty string when none was given.
            String extparamString = "";
            if (imageInfoJson != null) {
                extparamString = imageInfoJson.toJSONString();
            }
            try {
                routeRpc.composeRequest(userId, bizType, secondBizType, djangoId, extparamString, "", "");
                routeRpc.runRequest(-1);
            } catch (RpcException e) {
                // Here callback is the RPC listener, so a failure while composing or running the
                // request is handled exactly like a server-side RPC error.
                callback.onRpcError(e);
            }
        }

    }
}
