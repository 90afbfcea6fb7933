/*
 * Runs a three-stage pipeline for one bitmap. It compresses the bitmap to JPEG, uploads the bytes
 * as a public image to the multimedia service, and sends the returned cloud id with the caller's
 * ids through the FalconBaseRpc passed in. Each stage hands off inside its own callback, so the
 * outcome arrives later through RouteRecogImageCallback as a JSONObject. The shared jsonObject
 * gathers the public URL on the way, and both the success and error paths report that same object.
 * calcBegin is reset at each stage so compression, upload and recognition are timed separately.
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
import com.alipay.mdistinguish.service.rpc.recImage.RecImageRpcResponsePB;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;

public class RouteRecogImage {
    private static String TAG = "RouteRecogImage";
    /**
     * Checked each time a result is reported; when it is null, errors and results are dropped.
     */
    public RouteRecogImageCallback callback;
    /**
     * Injected RPC wrapper. Its callback is set for each recognition and removed once any outcome
     * arrives.
     */
    FalconBaseRpc routeRpc;
    /**
     * Filled from the upload reply and cleared at the start of each routeRecogResult.
     */
    public String djangoId = null;
    public String publicUrl = null;
    /**
     * Result object shared by every step of one call. It is reset at the start of each call, so
     * keys such as publicUrl from an earlier step stay in later results of that call only.
     */
    JSONObject jsonObject = null;
    /**
     * Start time of the current stage; -1 until the first run.
     */
    private long calcBegin = -1;
    private String userId;
    private String bizType;
    private String secondBizType;
    /**
     * Optional extra parameters, serialised into the request's JSON string, or left as an empty
     * string when null.
     */
    private JSONObject imageInfoJson;
    public RouteRecogImage(RouteRecogImageCallback callback, FalconBaseRpc routeRpc) {
        this.callback = callback;
        this.routeRpc = routeRpc;
    }

    /**
     * Marks the shared result as failed and adds the code, keeping any publicUrl already stored.
     * Nothing is reported when callback is null.
     */
    private void doErrCallback(int errCode) {
        if (callback != null) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(Contacts.success, "no");
            jsonObject.put(Contacts.errCode, errCode);
            callback.routeError(jsonObject);
        }

    }

    /**
     * Stage three. The public URL is stored before the id check, so even the empty-id error
     * carries it. A null or empty id fails with RUNTIME_ERR without any RPC.
     */
    private void routeRecognitionDataToServer(final String djangoMultimediaId, final String inPublicUrl) {
        LogUtil.logInfo(TAG, "routeRecognitionDataToServer:" + djangoMultimediaId + "," + inPublicUrl);
        this.djangoId = djangoMultimediaId;
        this.publicUrl = inPublicUrl;
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put(Contacts.publicUrl, inPublicUrl);
        if (TextUtils.isEmpty(djangoMultimediaId)) {
            doErrCallback(Contacts.RUNTIME_ERR);
        } else {
            // Each handler removes itself from routeRpc first, so a later recognition on the same
            // wrapper cannot reach this one.
            FalconBaseRpc.OnRpcCallback uploadCallback = new FalconBaseRpc.OnRpcCallback() {
                @Override
                public void onRpcError(Object result) {
                    // calcBegin was reset when the upload succeeded, so this cost covers only the
                    // server round trip.
                    long cost = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost);
                    routeRpc.removeOnRpcCallback();
                    LogUtil.logError(TAG, "mdistinguish  onRpcError");
                    // Transport-level outcomes (error, exception, timeout) map to RPC_FAILED,
                    // while bad or missing content in onRpcSuccess maps to RUNTIME_ERR.
                    doErrCallback(Contacts.RPC_FAILED);
                }

                @Override
                public void onRpcException(RpcException e) {
                    long cost = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost);
                    routeRpc.removeOnRpcCallback();
                    LogUtil.logError(TAG, "upload onRpcException");
                    doErrCallback(Contacts.RPC_FAILED);
                }

                @Override
                public void onRpcSuccess(Object result) {
                    long cost = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost);
                    routeRpc.removeOnRpcCallback();
                    RouteRecogImageCallback inCallback = callback;
                    try {
                        if (inCallback != null) {
                            // Only RecImageRpcResponsePB is accepted; null or any other type, such
                            // as an OCR response, goes to the RUNTIME_ERR path.
                            if(result != null && result instanceof RecImageRpcResponsePB){
                                RecImageRpcResponsePB recImageRpcResponsePB = (RecImageRpcResponsePB) result;
                                if (recImageRpcResponsePB == null) {
                                    doErrCallback(Contacts.RUNTIME_ERR);
                                } else {
                                    if (!recImageRpcResponsePB.success) {
                                        LogUtil.logError(TAG, "rec err:" + recImageRpcResponsePB.errorDes + "," + recImageRpcResponsePB.errorCode);
                                        doErrCallback(Contacts.RUNTIME_ERR);
                                    } else {
                                        String recogResult = recImageRpcResponsePB.recResult;
                                        if (jsonObject == null) {
                                            jsonObject = new JSONObject();
                                        }
                                        // An empty recogResult still goes to routeSuccess, but
                                        // with success set to "no" and no errCode, so callers must
                                        // check the success key.
                                        if (TextUtils.isEmpty(recogResult)) {
                                            LogUtil.logError(TAG, "mdistinguish no rec res");
                                            jsonObject.put(Contacts.success, "no");
                                        } else {
                                            jsonObject.put(Contacts.success, "yes");
                                        }
                                        jsonObject.put(Contacts.recogResult, recogResult);
                                        // The server's bizKey is returned as the picture's unique
                                        // id.
                                        jsonObject.put(Contacts.uniquePicID, recImageRpcResponsePB.bizKey);
                                        jsonObject.put(Contacts.publicUrl, inPublicUrl);
                                        callback.routeSuccess(jsonObject);
                                    }
                                }

                            }else{
                                doErrCallback(Contacts.RUNTIME_ERR);
                            }

                        }
                    } catch (Throwable e) {
                        LogUtil.logError(TAG, e);
                        doErrCallback(Contacts.RUNTIME_ERR);

                    }

                }

                @Override
                public void onRpcTimeout() {
                    long cost = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "server recognize cost:" + cost);
                    routeRpc.removeOnRpcCallback();
                    LogUtil.logError(TAG, "mdistinguish  onRpcTimeout");
                    doErrCallback(Contacts.RPC_FAILED);
                }
            };
            routeRpc.setOnRpcCallback(uploadCallback);
            // Sent as an empty string, not null, when no image parameters were given.
            String requestParam = "";
            if (imageInfoJson != null) {
                requestParam = imageInfoJson.toJSONString();
            }
            try {
                // The two trailing arguments are always empty strings, and -1 is passed as the
                // timeout.
                routeRpc.composeRequest(userId, bizType, secondBizType, djangoId, requestParam, "", "");
                routeRpc.runRequest(-1);
            } catch (Throwable e) {
                // A throw while composing or sending is treated like an RPC error, so the callback
                // is removed and RPC_FAILED is reported.
                uploadCallback.onRpcError(e);
                LogUtil.logError(TAG, e);
            }

        }
    }

    /**
     * Stage two. Sends the JPEG bytes as a public image. Only onError and onSuccess act; the
     * progress, start and compression hooks do nothing.
     */
    private void uploadBmpBytesToDjango(byte[] bmpBytes) {

        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        if (multimediaImageService != null) {
            APImageUpRequest request = new APImageUpRequest();
            request.uploadType = 0;
            APImageUploadCallback imageCallback = new APImageUploadCallback() {
                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                    // Errors are reported only when a callback exists, which is the same check
                    // doErrCallback makes.
                    if (callback != null) {
                        LogUtil.logError(TAG, "upload err");
                        doErrCallback(Contacts.RUNTIME_ERR);
                    }
                }

                @Override
                public void onCompressSucc(Drawable drawable) {
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    long cost = System.currentTimeMillis() - calcBegin;
                    LogUtil.logInfo(TAG, "upload to django Cost:" + cost);
                    try {
                        if (apImageUploadRsp != null) {
                            // Restarts the timer so the recognition handlers log only their own
                            // stage.
                            calcBegin = System.currentTimeMillis();
                            // getTaskStatus is used without a null check; if it returns null, the
                            // exception is caught below and becomes RUNTIME_ERR.
                            String multimediaId = apImageUploadRsp.getTaskStatus().getCloudId();
                            String inPublicUrl = apImageUploadRsp.getPublicUrl();
                            routeRecognitionDataToServer(multimediaId, inPublicUrl);
                        } else {
                            LogUtil.logError(TAG, "apImageUploadRsp null");
                            doErrCallback(Contacts.RUNTIME_ERR);
                        }
                    } catch (Throwable e) {
                        LogUtil.logError(TAG, e);
                        doErrCallback(Contacts.RUNTIME_ERR);
                    }
                }

                @Override
                public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                }
            };

            request.callback = imageCallback;
            // The reply's public URL becomes publicUrl in every later result of this run.
            request.setPublic = true;
            request.fileData = bmpBytes;
            multimediaImageService.uploadImage(request, "FalconAI");
        } else {
            LogUtil.logError(TAG, "upload multimediaImageService null");
            if (callback != null) {
                doErrCallback(Contacts.RUNTIME_ERR);
            }
        }
    }

    /**
     * Entry point. String.valueOf turns a null id or type into the text "null", so these fields
     * are never null. The id, URL and jsonObject from a previous run are cleared.
     */
    public void routeRecogResult(Bitmap bmp, String userIdString, String bizTypeStr, String secondBizTypeStr, JSONObject imageParaInfoJson) {
        this.userId = String.valueOf(userIdString);
        this.bizType = String.valueOf(bizTypeStr);
        this.secondBizType = String.valueOf(secondBizTypeStr);
        this.djangoId = null;
        this.publicUrl = null;
        this.jsonObject = null;
        this.imageInfoJson = imageParaInfoJson;
        JSONObject uploadJsonObject = new JSONObject();
        try {
            calcBegin = System.currentTimeMillis();
            byte[] data = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //第一个参数 : 图片格式 ， 第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            // A null bmp makes compress above throw; the catch then reports RUNTIME_ERR and no
            // upload is attempted.
            data = baos.toByteArray();
            long compressCost = System.currentTimeMillis() - calcBegin;
            LogUtil.logDebug(TAG, "After Compressing Bitmap: Result, " + data + ", the length is " + data.length + "cost:" + compressCost);
            // Restarts the timer so the upload cost logged in onSuccess excludes compression.
            calcBegin = System.currentTimeMillis();
            uploadBmpBytesToDjango(data);

        } catch (Throwable e) {
            LogUtil.logError(TAG, "compress failed:", e);
            doErrCallback(Contacts.RUNTIME_ERR);
        }
    }

    /**
     * Usually receives one call per run. If routeSuccess throws, routeError follows with the same
     * object, now marked failed.
     */
    public interface RouteRecogImageCallback {
        void routeSuccess(JSONObject result);
        void routeError(JSONObject result);
    }
}
