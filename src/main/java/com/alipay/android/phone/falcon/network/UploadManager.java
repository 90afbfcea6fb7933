/*
 * Builds identity-document upload payloads and sends them through one shared UploadService.
 * initUploadData combines two parts into an IDCardUploadData that carries the same bisToken
 * throughout. One part is a PapersUploadGwContent holding the JPEG-encoded photo and device
 * fields. The other is a BisBehavLog describing the client, the token and a single task entry.
 * Each upload overload passes the payload to the service with the value 3 and adapts the reply to
 * the caller's callback form. The instance is a singleton built from the first Context given, and
 * release drops it so the next getInstance creates a fresh service.
 */
package com.alipay.android.phone.falcon.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.alipay.android.phone.falcon.upload.FalconUpLoad;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.upload.UploadCallback;
import com.alipay.android.phone.falcon.upload.UploadResult;
import com.alipay.android.phone.falcon.upload.UploadService;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.Region;
import com.alipay.bis.common.service.facade.gw.model.papers.PapersUploadGwContent;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.pbmodel.common.BisClientInfo;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class UploadManager {

    /**
     * Created once per instance from the constructor's Context; every upload overload sends
     * through it.
     */
    private UploadService mUploadService;

    /**
     * Set lazily by getInstance and cleared by release.
     */
    private static UploadManager ourInstance;

    private UploadManager(Context context) {
        mUploadService = new UploadService(context);
    }

    /**
     * Builds the behaviour log sent with an upload. bisToken fills three token fields (token,
     * behid, vtoken), behavEventType becomes the token type and videoDuration is stored as
     * sampleMode. The remaining id fields are empty strings, and the log always holds exactly one
     * task entry with zero duration and zero quality.
     */
    private BisBehavLog getBehavLogData(String bisToken, int behavEventType, int videoDuration) {
        BisBehavLog bisBehavLog = new BisBehavLog();
        BisClientInfo bisClientInfo = new BisClientInfo();
        bisClientInfo.clientVer = "1.0";
        bisClientInfo.model = android.os.Build.MODEL;
        bisClientInfo.os = "android";
        bisClientInfo.osVer = Build.VERSION.RELEASE;

        BisBehavToken bisBehavToken = new BisBehavToken();
        bisBehavToken.token = bisToken;
        bisBehavToken.type = behavEventType;
        bisBehavToken.sampleMode = videoDuration;
        bisBehavToken.apdid = "";
        bisBehavToken.bizid = "";
        bisBehavToken.appid = "";
        bisBehavToken.behid = bisToken;
        bisBehavToken.uid = "";
        bisBehavToken.verifyid = "";
        bisBehavToken.vtoken = bisToken;

        // Records when the log was built, rendered as year:month:day hour:minute:second in the
        // default time zone.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

        BisBehavCommon bisBehavCommon = new BisBehavCommon();
        bisBehavCommon.invtp = "";
        bisBehavCommon.retry = "1";
        bisBehavCommon.tm = format.format(date);

        List<BisBehavTask> bisBehavTaskList = new ArrayList<>();
        BisBehavTask bisBehavTask = new BisBehavTask();
        bisBehavTask.dur = 0;
        bisBehavTask.idx = "CommonCardActivity";
        bisBehavTask.name = "CommonCardActivity";
        bisBehavTask.quality = 0;
        bisBehavTaskList.add(bisBehavTask);

        bisBehavLog.behavCommon = bisBehavCommon;
        bisBehavLog.behavTask = bisBehavTaskList;
        bisBehavLog.behavToken = bisBehavToken;
        bisBehavLog.clientInfo = bisClientInfo;
        return bisBehavLog;
    }

    /**
     * Only the first Context is used: later calls return the existing instance and ignore their
     * argument until release clears it.
     */
    public static UploadManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new UploadManager(context);
        }
        return ourInstance;
    }


    /**
     * Encodes the bitmap and fills the document fields for one page. An exception during encoding
     * is caught, which leaves imgBytes unset while every other field is still filled, so the
     * caller always gets a content object back.
     */
    private PapersUploadGwContent setPapersUploadGwContent(Bitmap bitmap, int operatorType,
                                                           String certType, int pageNo) {

        PapersUploadGwContent papersUploadGwContent = new PapersUploadGwContent();
        byte[] imgData = null;
        try {
            // Large images get a lower JPEG quality. A 1920x1080 bitmap has a width over 1280 and
            // is encoded at 50, while 1280x720 stays at 75 because the test is strictly greater; a
            // null bitmap also keeps 75.
            int quality = 75;
            if (bitmap != null && (bitmap.getWidth() > 1280 || bitmap.getHeight() > 1280)) {
                quality = 50;
            }
            ByteArrayOutputStream baos = ImageOperate.saveSourceImage(bitmap, quality);
            // A null stream from the encoder leaves imgData null, and the imgBytes check below
            // then skips the image.
            if (baos != null) {
                imgData = baos.toByteArray();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        papersUploadGwContent.certCode = "";
        papersUploadGwContent.certType = certType;
        papersUploadGwContent.pageNo = pageNo;
        if (imgData != null) papersUploadGwContent.imgBytes = ByteString.of(imgData);
        papersUploadGwContent.imgStr = "";
        papersUploadGwContent.producer = android.os.Build.MANUFACTURER;
        papersUploadGwContent.softWareVersion = android.os.Build.VERSION.RELEASE;
        papersUploadGwContent.deviceModel = android.os.Build.MODEL;

        // Capture time in epoch milliseconds, kept separately from the formatted lastModifiedTime
        // below.
        papersUploadGwContent.imgTimeGmt = System.currentTimeMillis();
        papersUploadGwContent.imgQualityInfo = "";
        papersUploadGwContent.softWareVersion = "";
        papersUploadGwContent.producer = "";
        // operatorType 0 maps to shootMode 1; any other value, including negatives, maps to 0.
        if (operatorType == 0) {
            papersUploadGwContent.shootMode = 1;
        } else {
            papersUploadGwContent.shootMode = 0;
        }
        // An empty Region is always attached; no face coordinates are computed here.
        papersUploadGwContent.faceRegion = new Region();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        papersUploadGwContent.lastModifiedTime = format.format(date);
        return papersUploadGwContent;
    }

    /**
     * Builds the full upload payload. The behaviour log always gets 300 as its sample mode. type
     * is the behaviour event type, which is separate from operatorType, since operatorType only
     * sets the shoot mode.
     */
    public IDCardUploadData initUploadData(Bitmap bitmap, int operatorType, String mBisToken, String certType, int pageNo, int type) {

        PapersUploadGwContent mPapersUploadGwContent = setPapersUploadGwContent(bitmap, operatorType, certType, pageNo);
        BisBehavLog mBisBehavLog = getBehavLogData(mBisToken, type, 300);
        IDCardUploadData mData = new IDCardUploadData();
        mData.setBisToken(mBisToken);
        mData.setPapersUploadGwContent(mPapersUploadGwContent);
        mData.setBehavior(mBisBehavLog);
        return mData;
    }

    /**
     * Only clears the static reference. Callers that kept the old instance can still use it, and
     * the next getInstance creates a new UploadService.
     */
    public void release() {
        ourInstance = null;
    }

    /**
     * Forwards the service's success flag and task id unchanged; with a null callback the result
     * is dropped.
     */
    public void upload(IDCardUploadData mData, final UploadCallback callback) {
        mUploadService.upload(3, mData, new UploadCallback() {
            @Override
            public void uploadResult(boolean success, String taskId) {
                if (callback != null) callback.uploadResult(success, taskId);
            }
        });
    }

    /** Told the upload's outcome; null when the upload failed (no answer from the server). */
    public interface UploadListener {
        void onFinished(FalconUpLoad falcon);
    }

    /** Uploads and tells the server's answer as a FalconUpLoad. */
    public void upload(IDCardUploadData mData, final IUploadCallback callback) {
        // Unlike the listener overload below, this one builds and fills a FalconUpLoad whatever
        // the uploadResult is, so a non-null callback always receives an object.
        mUploadService.upload(3, mData, new UploadService.UploadCallBack() {
            @Override
            public void transResultBack(UploadResult uploadResult) {
                FalconUpLoad upLoad = new FalconUpLoad();
                FalconUpLoad.UploadReturnRes(upLoad, uploadResult);
                if (callback != null) callback.onEventProcess(upLoad);
            }
        });
    }

    public void upload(IDCardUploadData mData, final UploadListener listener) {
        mUploadService.upload(3, mData, new UploadService.UploadCallBack() {
            @Override
            public void transResultBack(UploadResult uploadResult) {
                // Only a reply marked answered is converted; a null result or one with answered
                // false reaches the listener as null.
                FalconUpLoad upLoad = null;
                if (uploadResult != null && uploadResult.answered) {
                    upLoad = new FalconUpLoad();
                    FalconUpLoad.UploadReturnRes(upLoad, uploadResult);
                }
                if (listener != null) listener.onFinished(upLoad);
            }
        });
    }
}
