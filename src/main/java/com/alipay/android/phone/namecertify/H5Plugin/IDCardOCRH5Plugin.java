/*
 * Bridges two JavaScript actions from an H5 page to native code. A photo request either runs
 * ID-card OCR through an external recognition service or opens an image picker activity for the
 * album or camera. Every outcome goes back to the page through the bridge context as a JSON
 * result: data fields and Base64 images, or an error code with a message. A certification-result
 * message records whether the flow finished in the isProcessFinished field, then passes the
 * certified and real-name values to a name-certification service and to a local broadcast. Picker
 * images are rotated by their EXIF orientation, scaled so the longer side is 1024 pixels, and
 * re-encoded as JPEG before Base64 encoding.
 */
package com.alipay.android.phone.namecertify.H5Plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.idcard.IdCardRecognizeCallBack;
import com.alipay.android.phone.falcon.idcard.IdCardRecognizeService;
import com.alipay.android.phone.falcon.idcard.IdCardRecognizeService.IdCardConstants;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.android.phone.namecertify.ui.ImageSupporterActivity;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class IDCardOCRH5Plugin implements H5Plugin {
    public static final String ID_CARD_RECOGNIZE = "myPrivateIdAuthor";
    /**
     * Key whose presence in an OCR result bundle, whatever its value, is treated as a user cancel
     * rather than a result.
     */
    public static String ResultQuitFlag = "quitflag";
    private static final String CAPTURE_TYPE_BOTH = "Both";
    private static final String CAPTURE_TYPE_EMBLE = "Emble";
    private static final String CAPTURE_TYPE_PORTRAIT = "Portrait";
    private static final String IsCertified = "isCertified";
    private static final String IsProcessFinished = "isProcessFinished";
    private static final String IsRealNamed = "isRealNamed";
    private static final String JS_ACTION_SECURITY_NOTIFY_RESULT = "notifyCertifyResult";
    private static final String JS_ACTION_SECURITY_PHOTO = "securityPhoto";
    private static final int SDK_ID_CARD = 1;
    private static final int SDK_ID_CARD_SIDE_EMBLEM = 2;
    private static final int SDK_ID_CARD_SIDE_PORTRAIT = 1;
    private static final int SDK_TEMP_ID_CARD = 3;
    private static final String SECURITY_NAME_CERTIFIED = "com.alipay.security.namecertified";
    private static final String TAG = "IDCardOCRH5Plugin";
    /**
     * Set only by handleCertifyResult and read by commonCallBack and sendBroadcast, so it must be
     * updated before updateLocalAndNotify runs; it stays from one certify message to the next on
     * the same plugin instance.
     */
    private boolean isProcessFinished = false;

    /**
     * Only a case-insensitive "Y" counts as certified; null or any other text gives false, while
     * isRealNamed is passed on as received. Any exception, including one from a null service, is
     * logged and swallowed so the broadcast in updateLocalAndNotify still happens.
     */
    private void commonCallBack(String isCertified, String isRealNamed, NameCertifyService nameCertifyService) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isProcessFinished", this.isProcessFinished);
            if ("Y".equalsIgnoreCase(isCertified)) {
                bundle.putBoolean("isCertified", true);
            } else {
                bundle.putBoolean("isCertified", false);
            }
            bundle.putString("isRealNamed", isRealNamed);
            nameCertifyService.onCommonCallback(bundle);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "commonCallBack", e);
        }
    }

    /**
     * Called only for camera shots, after their Base64 result has been sent; album files are left
     * in place, and the delete result is not checked.
     */
    final void deleteTempImg(String portraitPicPath) {
        File file = new File(portraitPicPath);
        if (file.exists()) {
            file.delete();
            LoggerFactory.getTraceLogger().debug(TAG, "临时拍得的图片已删除：" + portraitPicPath);
        }
    }

    /**
     * Routing example: credentialType "IDCARD" runs OCR with side value 1, "tempIdCard" runs it
     * with 3, and anything else, including a missing type, falls back to the picker chosen by the
     * channel parameter.
     */
    private void dispatchPhotoRequest(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String imgs;
        JSONObject params = h5Event.getParam();
        String credentialType = params.getString("credentialType");
        imgs = params.getString("imgs");
        String inputBizParam = params.getString("inputBizParam");
        String captureType = params.getString("captureType");
        LoggerFactory.getTraceLogger().debug(TAG, "dispatchPhotoRequest credentialType is " + credentialType);
        if (!TextUtils.isEmpty(credentialType) && "idcard".equalsIgnoreCase(credentialType)) {
            idCarRecognize(h5BridgeContext, 1, imgs, inputBizParam, captureType);
        } else if (TextUtils.isEmpty(credentialType) || !"tempIdCard".equalsIgnoreCase(credentialType)) {
            String channel = params.getString("channel");
            if ("album".equalsIgnoreCase(channel)) {
                startImageActivityShell(1, imgs, h5BridgeContext);
            } else if ("camera".equalsIgnoreCase(channel)) {
                startImageActivityShell(2, imgs, h5BridgeContext);
            }
        } else {
            idCarRecognize(h5BridgeContext, 3, imgs, inputBizParam, captureType);
        }
    }

    /**
     * Rotation runs before resizing so the longer side is measured on the upright image. Example:
     * a 4032x3024 photo with orientation 6 becomes 3024x4032, then is scaled by 1024/4032 to
     * 768x1024. An undecodable file passes null through both helpers and yields "", which callers
     * treat as failure.
     */
    final String genBase64Img(String str) {
        String base64 = "";
        Bitmap bitmap = rotaingImageView(str, BitmapFactory.decodeFile(str));
        bitmap = reszieBitmap(bitmap, 1024);
        if (bitmap != null) {
            byte[] bytes = Bitmap2Bytes(bitmap);
            if (bytes != null) {
                base64 = Base64.encodeToString(bytes, 2);
            }
        }
        return base64;
    }

    /**
     * Returns "" when the bundle carries no image bytes; every caller turns that empty string into
     * onFailed.
     */
    private String getBase64StringByImgByteArray(Bundle bundle) {
        String str = "";
        byte[] byteArray = bundle.getByteArray(IdCardConstants.ResultImgByte);
        return byteArray != null ? Base64.encodeToString(byteArray, 2) : str;
    }

    /**
     * Only "Y" or "N" in isProcessFinished leads on to the service callback and broadcast. Any
     * other value, or a missing one, clears the flag and returns without notifying anyone.
     */
    private void handleCertifyResult(H5Event h5Event) {
        JSONObject param = h5Event.getParam();
        if (param == null) {
            testToast("H5实名认证发回的消息为空！");
            LoggerFactory.getTraceLogger().debug(TAG, "H5实名认证发回的消息为空！");
            return;
        }
        String certified = param.getString("isCertified");
        String realNamed = param.getString("isRealNamed");
        String processFinished = param.getString("isProcessFinished");
        String str = "H5实名认证流程返回：[isProcessFinished:" + processFinished + "],[isCertified:" + certified + "],[isRealNamed:" + realNamed + "]";
        LoggerFactory.getTraceLogger().debug(TAG, str);
        // testToast shows the text only in debuggable builds, so this line has no visible effect
        // in release builds.
        testToast(str);
        if (!StringUtils.isEmpty(processFinished) && "Y".equalsIgnoreCase(processFinished)) {
            LoggerFactory.getTraceLogger().debug(TAG, "H5实名认证流程正常结束");
            this.isProcessFinished = true;
        } else if (!StringUtils.isEmpty(processFinished) && "N".equalsIgnoreCase(processFinished)) {
            LoggerFactory.getTraceLogger().debug(TAG, "H5实名认证流程异常中断");
            this.isProcessFinished = false;
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "H5实名认证的结果返回未知异常");
            this.isProcessFinished = false;
            return;
        }
        updateLocalAndNotify(param);
    }

    /**
     * The result bundle gets a fresh IdCardInfo per call, captured by the callback. In "Both" mode
     * the callback is expected to fire once per card side, and this shared object is what lets the
     * emblem call see the portrait image stored by the earlier call.
     */
    private void idCarRecognize(final H5BridgeContext h5BridgeContext, int idCardType, String imgs, String inputBizParam, String captureType) {
        IdCardRecognizeService idCardRecognizeService = (IdCardRecognizeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(IdCardRecognizeService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("IDCardSide", idCardType);
        bundle.putInt("RealName", 1);
        bundle.putString("inputBizParam", inputBizParam);
        bundle.putString("captureType", captureType);
        // Captured for the temporary ID card path, where the page-supplied imgs value becomes the
        // JSON key of the returned image.
        final String imgKey = imgs;
        final IdCardInfo idCardInfo = new IdCardInfo();
        LoggerFactory.getTraceLogger().debug(TAG, "开始OCR流程 idCardType is " + idCardType + " captureType is " + captureType);
        idCardRecognizeService.recognizeIdCard(new IdCardRecognizeCallBack() {
            // A null bundle and a bundle holding the quit key are both reported as a user cancel,
            // before any result processing.
            public final void onResult(Bundle bundle) {
                StringBuilder stringBuilder = new StringBuilder();
                boolean z = bundle == null;
                stringBuilder.append(z);
                stringBuilder.append("");
                stringBuilder.append(IDCardOCRH5Plugin.ResultQuitFlag);
                stringBuilder.append(":");
                // Log text example: a non-null bundle without the quit key logs "falsequitflag:0",
                // since the null check prints first with no separator.
                stringBuilder.append(bundle != null ? Integer.valueOf(bundle.getInt(IDCardOCRH5Plugin.ResultQuitFlag, 0)) : "0");
                LoggerFactory.getTraceLogger().debug("IDCardOCRH5Plugin", stringBuilder.toString());
                if (bundle == null) {
                    IDCardOCRH5Plugin.this.onCancelled(h5BridgeContext);
                } else if (bundle.containsKey(IDCardOCRH5Plugin.ResultQuitFlag)) {
                    IDCardOCRH5Plugin.this.onCancelled(h5BridgeContext);
                } else if (idCardType == 1) {
                    IDCardOCRH5Plugin.this.processIdCardResult(idCardInfo, captureType, bundle.getInt(IdCardConstants.ResultPhotoType), bundle, h5BridgeContext);
                } else if (idCardType == 2) {
                    IDCardOCRH5Plugin.this.processIdCardResult(idCardInfo, captureType, 2, bundle, h5BridgeContext);
                } else if (idCardType == 3) {
                    IDCardOCRH5Plugin.this.processTempIdCardResult(h5BridgeContext, imgKey, bundle);
                }
            }
        }, bundle);
    }

    final void onCancelled(H5BridgeContext h5BridgeContext) {
        // The page tells outcomes apart by the error code: "12" for cancel here and "11" for image
        // failure in onFailed.
        onResult(h5BridgeContext, "12", "user cancel");
    }

    final void onFailed(H5BridgeContext h5BridgeContext) {
        onResult(h5BridgeContext, "11", "image fail");
    }

    /**
     * Error results carry only error and errorMessage; success results are sent elsewhere without
     * these keys.
     */
    private void onResult(H5BridgeContext h5BridgeContext, String error, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", error);
        jsonObject.put("errorMessage", errorMessage);
        h5BridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * Photo type 1 stores the portrait and its text fields and sends nothing, waiting for the
     * emblem. Photo type 2 stores the emblem and sends the combined JSON only if both images are
     * present, so an emblem arriving before any portrait fails. Other photo types send nothing.
     */
    private void processIdCardBoth(IdCardInfo idCardInfo, Bundle bundle, int i, H5BridgeContext h5BridgeContext) {
        if (i != 1) {
            if (i == 2) {
                LoggerFactory.getTraceLogger().debug(TAG, "OCR回调：国徽照");
                idCardInfo.imageEmblem = getBase64StringByImgByteArray(bundle);
                idCardInfo.setInfo(bundle);
                if (!TextUtils.isEmpty(idCardInfo.imageEmblem) && !TextUtils.isEmpty(idCardInfo.imagePortrait)) {
                    JSONObject jsonObject = new JSONObject();
                    idCardInfo.toJsonObj(jsonObject);
                    h5BridgeContext.sendBridgeResult(jsonObject);
                    return;
                }
                onFailed(h5BridgeContext);
            }
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "OCR回调：头像照");
        String base64StringByImgByteArray = getBase64StringByImgByteArray(bundle);
        // An empty portrait image is reported as a failure at once, ending the two-sided flow for
        // the page.
        if (TextUtils.isEmpty(base64StringByImgByteArray)) {
            onFailed(h5BridgeContext);
        } else {
            idCardInfo.setInfo(bundle);
            idCardInfo.imagePortrait = base64StringByImgByteArray;
            return;
        }
    }

    /**
     * Single-side emblem capture sends immediately. The portrait-side keys in the JSON are
     * whatever the shared IdCardInfo holds, normally null.
     */
    private void processIdCardEmble(IdCardInfo idCardInfo, Bundle bundle, H5BridgeContext h5BridgeContext) {
        LoggerFactory.getTraceLogger().debug(TAG, "OCR回调：国徽照");
        String base64StringByImgByteArray = getBase64StringByImgByteArray(bundle);
        if (TextUtils.isEmpty(base64StringByImgByteArray)) {
            onFailed(h5BridgeContext);
            return;
        }
        idCardInfo.setInfo(bundle);
        idCardInfo.imageEmblem = base64StringByImgByteArray;
        JSONObject jsonObject = new JSONObject();
        idCardInfo.toJsonObj(jsonObject);
        h5BridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * Single-side portrait capture sends immediately, with emblem-side keys left at whatever the
     * shared IdCardInfo holds.
     */
    private void processIdCardPortrait(IdCardInfo idCardInfo, Bundle bundle, H5BridgeContext h5BridgeContext) {
        LoggerFactory.getTraceLogger().debug(TAG, "OCR回调：头像照");
        String base64StringByImgByteArray = getBase64StringByImgByteArray(bundle);
        if (TextUtils.isEmpty(base64StringByImgByteArray)) {
            onFailed(h5BridgeContext);
            return;
        }
        idCardInfo.setInfo(bundle);
        idCardInfo.imagePortrait = base64StringByImgByteArray;
        JSONObject jsonObject = new JSONObject();
        idCardInfo.toJsonObj(jsonObject);
        h5BridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * Maps EXIF orientation 6, 3 and 8 to 90, 180 and 270 degrees; any other value, or a read
     * error, gives 0. A new bitmap is still created in that case, and a null bitmap returns null.
     */
    public static Bitmap rotaingImageView(String str, Bitmap bitmap) {
        int i = 0;
        try {
            int attributeInt = new ExifInterface(str).getAttributeInt("Orientation", 1);
            if (attributeInt == 6) {
                i = 90;
            } else if (attributeInt == 3) {
                i = 180;
            } else if (attributeInt == 8) {
                i = 270;
            }
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(i);
        return bitmap == null ? null : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The callback goes into a static field on the activity before launch, so a later request
     * replaces it and only the latest bridge context receives results. Operation type 1 comes from
     * the album channel and 2 from the camera channel.
     */
    private void startImageActivityShell(final int i, final String img, final H5BridgeContext h5BridgeContext) {
        Intent intent = new Intent();
        intent.setClass(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), ImageSupporterActivity.class);
        ImageSupporterActivity.mCallBack = new ImageSupporterActivity.CallBack() {
            @Override
            public final void onCancel() {
                IDCardOCRH5Plugin.this.onCancelled(h5BridgeContext);
            }

            @Override
            public final void onResult(boolean z, String path) {
                LoggerFactory.getTraceLogger().debug(IDCardOCRH5Plugin.TAG, "pic path：" + path);
                try {
                    // An empty path from the picker is treated as an image failure, not a cancel.
                    if (TextUtils.isEmpty(path)) {
                        IDCardOCRH5Plugin.this.onFailed(h5BridgeContext);
                        return;
                    }
                    String base64Img = IDCardOCRH5Plugin.this.genBase64Img(path);
                    if (TextUtils.isEmpty(base64Img)) {
                        IDCardOCRH5Plugin.this.onFailed(h5BridgeContext);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // The page chooses the result key through its imgs parameter.
                    jsonObject.put(img, base64Img);
                    h5BridgeContext.sendBridgeResult(jsonObject);
                    // Deletion happens only after the result is sent, so the file is still present
                    // while it is decoded and encoded.
                    if (2 == i) {
                        IDCardOCRH5Plugin.this.deleteTempImg(path);
                    }
                } catch (OutOfMemoryError e) {
                    LoggerFactory.getTraceLogger().warn(IDCardOCRH5Plugin.TAG, "onResult oom error", e);
                    IDCardOCRH5Plugin.this.onFailed(h5BridgeContext);
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().warn(IDCardOCRH5Plugin.TAG, "onResult other error", th);
                    IDCardOCRH5Plugin.this.onFailed(h5BridgeContext);
                }
            }
        };
        intent.setFlags(268435456);
        intent.putExtra("OperationType", i);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().startActivity(intent);
    }

    /**
     * Keeps diagnostic text off screen in release builds and logs that it was suppressed.
     */
    private void testToast(String str) {
        if (!AppInfo.getInstance().isDebuggable()) {
            LoggerFactory.getTraceLogger().debug(TAG, "非Debug包，不显示");
            return;
        }
        Toast.makeText(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }

    /**
     * The same service instance feeds both the common callback and the broadcast, and the common
     * callback runs first. The broadcast's certified flag is true only for a case-insensitive "Y".
     */
    private void updateLocalAndNotify(JSONObject jsonObject) {
        String certified = jsonObject.getString("isCertified");
        String realNamed = jsonObject.getString("isRealNamed");
        NameCertifyService nameCertifyService = (NameCertifyService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(NameCertifyService.class.getName());
        commonCallBack(certified, realNamed, nameCertifyService);
        LoggerFactory.getTraceLogger().debug(TAG, "[H5实名认证结果]IsCertified:" + certified + ", RealNamed:" + realNamed);
        if ("Y".equalsIgnoreCase(certified)) {
            sendBroadcast(true, realNamed, nameCertifyService);
            return;
        }
        sendBroadcast(false, realNamed, nameCertifyService);
    }

    /**
     * Quality 80 JPEG; the bitmap must be non-null, which genBase64Img checks before calling.
     */
    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        boolean z = true;
        String action = h5Event.getAction();
        LoggerFactory.getTraceLogger().info(TAG, "receive js action: " + action);
        if ("securityPhoto".equals(action)) {
            dispatchPhotoRequest(h5Event, h5BridgeContext);
        } else if ("notifyCertifyResult".equals(action)) {
            LoggerFactory.getTraceLogger().info(TAG, "certify result received!");
            handleCertifyResult(h5Event);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        LoggerFactory.getTraceLogger().info(TAG, "onPrepare add action: securityPhoto,notifyCertifyResult");
        h5EventFilter.addAction("securityPhoto");
        h5EventFilter.addAction("notifyCertifyResult");
    }

    @Override
    public void onRelease() {
    }

    /**
     * captureType is matched case-insensitively, and a null or unknown value sends nothing to the
     * page. The photo type i matters only in "Both" mode.
     */
    protected void processIdCardResult(IdCardInfo idCardInfo, String str, int i, Bundle bundle, H5BridgeContext h5BridgeContext) {
        LoggerFactory.getTraceLogger().debug(TAG, "OCR回调：身份证  captureType = " + str + "--photoType = " + i);
        if (CAPTURE_TYPE_BOTH.equalsIgnoreCase(str)) {
            processIdCardBoth(idCardInfo, bundle, i, h5BridgeContext);
        } else if (CAPTURE_TYPE_PORTRAIT.equalsIgnoreCase(str)) {
            processIdCardPortrait(idCardInfo, bundle, h5BridgeContext);
        } else if (CAPTURE_TYPE_EMBLE.equalsIgnoreCase(str)) {
            processIdCardEmble(idCardInfo, bundle, h5BridgeContext);
        }
    }

    /**
     * The image goes under the page-supplied key, with the service's unique token beside it under
     * "TokenID"; no text fields are read for temporary cards.
     */
    protected void processTempIdCardResult(H5BridgeContext h5BridgeContext, String str, Bundle bundle) {
        LoggerFactory.getTraceLogger().debug(TAG, "OCR回调：临时身份证");
        String base64StringByImgByteArray = getBase64StringByImgByteArray(bundle);
        if (TextUtils.isEmpty(base64StringByImgByteArray)) {
            onFailed(h5BridgeContext);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(str, base64StringByImgByteArray);
        jsonObject.put("TokenID", bundle.getString(IdCardConstants.uniqueTokenId));
        h5BridgeContext.sendBridgeResult(jsonObject);
    }

    /**
     * The scale is the target divided by the longer side, applied up or down. Example: 4000x3000
     * gives 0.256 and 800x600 gives 1.28, both ending at 1024x768.
     */
    public Bitmap reszieBitmap(Bitmap bitmap, int i) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float f = (float) i;
        float max = f / ((float) Math.max(width, height));
        Matrix matrix = new Matrix();
        matrix.postScale(max, max);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * The extras sent in the local broadcast are passed unchanged to the service's doCallback. A
     * failure in either is logged, and if the broadcast throws, the service call is skipped.
     */
    protected void sendBroadcast(boolean z, String str, NameCertifyService nameCertifyService) {
        LoggerFactory.getTraceLogger().debug(TAG, "{[info=sendBroadcast],[msg=" + z + "]}");
        try {
            Intent intent = new Intent(SECURITY_NAME_CERTIFIED);
            intent.putExtra("isProcessFinished", this.isProcessFinished);
            intent.putExtra("isCertified", z);
            intent.putExtra("isRealNamed", str);
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
            nameCertifyService.doCallback(intent.getExtras());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Collects OCR fields across callbacks so one object can hold both card sides before toJsonObj
     * writes them out.
     */
    class IdCardInfo {
        public String TokenID;
        public String address;
        public String birthday;
        public String cardNumber;
        public String emblemPicPath;
        public String gender;
        public String imageEmblem;
        public String imagePortrait;
        public String issueAuthority;
        public String name;
        public String nationality;
        public String outputBizParam;
        public int photoType;
        public String portraitPicPath;
        public String validPeriod;

        /**
         * Photo type 1 fills the portrait-side fields and 2 the emblem-side fields, leaving the
         * other side's values untouched. TokenID is overwritten on every call, so the last side
         * processed supplies it.
         */
        void setInfo(Bundle bundle) {
            photoType = bundle.getInt(IdCardConstants.ResultPhotoType);
            if (photoType == 1) {
                name = bundle.getString(IdCardConstants.ResultName);
                gender = bundle.getString(IdCardConstants.ResultGender);
                nationality = bundle.getString(IdCardConstants.ResultNationality);
                birthday = bundle.getString(IdCardConstants.ResultBirthday);
                cardNumber = bundle.getString(IdCardConstants.ResultCardNumber);
                address = bundle.getString(IdCardConstants.ResultAddress);
                portraitPicPath = bundle.getString(IdCardConstants.ResultPicPath);
                outputBizParam = bundle.getString("outputBizParam");
            } else if (photoType == 2) {
                validPeriod = bundle.getString(IdCardConstants.ResultValidPeriod);
                issueAuthority = bundle.getString(IdCardConstants.ResultIssueAuthority);
                emblemPicPath = bundle.getString(IdCardConstants.ResultPicPath);
            }
            TokenID = bundle.getString(IdCardConstants.uniqueTokenId);
        }

        /**
         * Writes twelve keys whatever is filled in; the picture paths and photoType are not
         * included.
         */
        void toJsonObj(JSONObject jsonObject) {
            jsonObject.put("name", name);
            jsonObject.put("gender", gender);
            jsonObject.put("nationality", nationality);
            jsonObject.put("birthday", birthday);
            jsonObject.put("cardNumber", cardNumber);
            jsonObject.put("address", address);
            jsonObject.put("validPeriod", validPeriod);
            jsonObject.put("issueAuthority", issueAuthority);
            jsonObject.put("imageEmblem", imageEmblem);
            jsonObject.put("imagePortrait", imagePortrait);
            jsonObject.put("TokenID", TokenID);
            jsonObject.put("outputBizParam", outputBizParam);
        }
    }
}
