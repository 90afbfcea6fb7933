/*
 * Uploads one image through the multimedia image service, either from a file path or from bytes,
 * and acts as the service's callback itself. Each callback updates uploadStatus, and on success
 * the cloud id, before forwarding the event to an optional listener set with
 * setAPImageUploadCallback. The latest task model is kept so destroy can cancel it, and the file
 * path is kept so retry can resend it.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.framework.AlipayApplication;

public class UploadImgObj implements APImageUploadCallback {

    private String cloudId;
    private String photoPath;

    public static final int UPLAOD_STATUS_NO_TASK = 0;
    public static final int UPLAOD_STATUS_DOING = 1;
    public static final int UPLAOD_STATUS_SUCESS = 2;
    public static final int UPLAOD_STATUS_FAIL = 3;

    /** 上传状态 **/
    private int uploadStatus = UPLAOD_STATUS_NO_TASK;

    /** 获取上传状态 **/
    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Fixed at construction; the no-argument constructor uploads as non-public.
     */
    private final boolean isPublic;

    private MultimediaImageService imageService;

    /** 模型tag **/
    private final String modelTag = "O2O_comment_small";

    public UploadImgObj() {
        isPublic = false;
    }

    public UploadImgObj(boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Looked up once from the app context on first use and then cached. It is synchronized so
     * concurrent first calls share one lookup.
     */
    private synchronized MultimediaImageService getImageService() {
        if (imageService == null) {
            imageService = (MultimediaImageService)
                    AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }

    /** 图片上传回调 **/
    public APImageUploadCallback mAPImageUploadCallback;
    /** 任务模型 **/
    public APMultimediaTaskModel mTaskModel;

    public void uploadImage(String filePath) {
        APImageUpRequest imageUpRequest = new APImageUpRequest();
        // 是否公开
        imageUpRequest.setPublic = isPublic;
        // 路径
        imageUpRequest.path = filePath;
        // 回调
        imageUpRequest.callback = this;
        // 开始上传
        mTaskModel = getImageService().uploadImage(imageUpRequest, modelTag);
        // The path is stored after the request is handed to the service, so retry resends the most
        // recent path upload.
        setPhotoPath(filePath);
    }

    /**
     * Byte uploads leave photoPath as it was, so a later retry resends the previous path upload,
     * if any, and not these bytes.
     */
    public void uploadImage(byte[] photoBytes) {
        APImageUpRequest imageUpRequest = new APImageUpRequest();
        // 是否公开
        imageUpRequest.setPublic = isPublic;
        // 二进制
        imageUpRequest.fileData = photoBytes;
        // 回调
        imageUpRequest.callback = this;
        // 开始上传
        mTaskModel = getImageService().uploadImage(imageUpRequest, modelTag);
    }

    public void setAPImageUploadCallback(APImageUploadCallback mAPImageUploadCallback) {
        this.mAPImageUploadCallback = mAPImageUploadCallback;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * 重新上传
     */
    public void retry() {

        // Does nothing when no path was ever set. Otherwise it starts a new task and replaces
        // mTaskModel.
        if (!TextUtils.isEmpty(photoPath)) {
            uploadImage(photoPath);
        }
    }

    /**
     * 取消上传
     */
    public void destroy() {
        // Cancels only the latest task; tasks from earlier upload calls are no longer referenced.
        if (mTaskModel != null) {
            String taskId = mTaskModel.getTaskId();
            if (!TextUtils.isEmpty(taskId)) {   // 任务id
                getImageService().cancelUp(taskId);
            }
        }
    }

    public String getPhotoPath(String url) {
        return photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * 获取上传成功的cloudId
     *
     * @return
     */
    public String getCloudId() {
        // Returns null unless the last reported state is success. A new start or a failure
        // therefore hides an id from an earlier success.
        return uploadStatus == UPLAOD_STATUS_SUCESS ? cloudId : null;
    }

    @Override
    public void onCompressSucc(Drawable drawable) {
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onCompressSucc(drawable);
        }
    }

    @Override
    public void onStartUpload(APMultimediaTaskModel item) {
        // Status is updated before forwarding, so the listener already sees the new
        // getUploadStatus().
        uploadStatus = UPLAOD_STATUS_DOING;
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onStartUpload(item);
        }
    }

    @Override
    public void onProcess(APMultimediaTaskModel item, int progress) {
        uploadStatus = UPLAOD_STATUS_DOING;
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onProcess(item, progress);
        }
    }

    @Override
    public void onSuccess(APImageUploadRsp rsp) {
        uploadStatus = UPLAOD_STATUS_SUCESS;
        // rsp and its task status must be non-null here; the cloud id read from them is what
        // getCloudId returns.
        this.cloudId = rsp.getTaskStatus().getCloudId();
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onSuccess(rsp);
        }
    }

    @Override
    public void onError(APImageUploadRsp rsp, Exception e) {
        uploadStatus = UPLAOD_STATUS_FAIL;
        // Clearing the id keeps a failed upload from reporting an earlier success's id.
        this.cloudId = null;
        if (mAPImageUploadCallback != null) {
            mAPImageUploadCallback.onError(rsp, e);
        }
    }

}
