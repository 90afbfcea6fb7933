/*
 * Uploads images through the platform's MultimediaImageService. uploadImage builds an
 * AlipayUploaderRequest and runs it at once. run fills an APImageUpRequest with the file path and
 * with the request itself as callback, starts the upload, and hands back a task view of the
 * request. The service then calls the request's callback methods, which update the shared state
 * field and relay events to the listener. The service reference is a static field shared by every
 * instance; init or the first getMultimediaImageService call fills it, and destroy clears it.
 */
package com.lorrezo.android.component.uploader.alipay;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.component.uploader.IUploader;
import com.lorrezo.android.component.uploader.IUploaderListener;
import com.lorrezo.android.component.uploader.IUploaderResult;
import com.lorrezo.android.component.uploader.IUploaderTask;
import com.lorrezo.android.component.uploader.UploaderError;
import com.lorrezo.android.component.uploader.UploaderRequest;

public class AlipayUploader extends IUploader {

    /**
     * Static, so destroy on any instance clears it for all, and the next use looks the service up
     * again.
     */
    private static MultimediaImageService imageService;

    public static class AlipayUploaderRequest extends UploaderRequest implements APImageUploadCallback {


        /**
         * Copied into the upload request's setPublic flag; onSuccess reports the response's public
         * URL as the file URL.
         */
        private boolean publicUpload = true;
        /**
         * Assigned by run from the service's return value. cancel needs its task id, so cancelling
         * before run, or after a null return, does nothing.
         */
        public APMultimediaTaskModel mTaskModel = null;

        public AlipayUploaderRequest(String filePath, String biz) {
            this(filePath, biz, null);
        }

        public AlipayUploaderRequest(String filePath, String biz, IUploaderListener listener) {
            this(filePath, biz, listener, true);
        }

        public AlipayUploaderRequest(String filePath, String biz, IUploaderListener listener, boolean publicUpload) {
            super(filePath, biz, listener);

            this.publicUpload = publicUpload;
            if (TextUtils.isEmpty(biz)) {
            	//支付宝上传需要传入biz，未传入时使用默认分类
            	this.biz = "kbmultimedia";
            }
        }

        @Override
        public void cancel() {
            // Cancels only when a task model with a non-empty task id exists.
            if (mTaskModel != null) {
                String taskId = mTaskModel.getTaskId();
                if (!TextUtils.isEmpty(taskId)) {
                    getMultimediaImageService().cancelUp(taskId);
                }
            }
        }

        @Override
        public void onCompressSucc(Drawable drawable) {
        }

        @Override
        public void onError(APImageUploadRsp errorRsp, Exception exception) {
            // State becomes 2 before the listener is told, so a listener calling getState sees the
            // failed value. The error passed on has code "500" and the exception's message.
            state = 2;
            if (uploaderListener != null) {
                uploaderListener.onFailure(uploaderTask, new UploaderError("500", "", exception.getMessage()));
            }
        }

        @Override
        public void onProcess(APMultimediaTaskModel taskModel, int progress) {
            if (uploaderListener != null) {
                uploaderListener.onProgress(uploaderTask, progress);
            }
        }

        @Override
        public void onStartUpload(APMultimediaTaskModel taskModel) {
            if (uploaderListener != null) {
                uploaderListener.onStart(uploaderTask);
            }
            // State becomes 3 only after onStart returns, so getState inside onStart still gives
            // the 0 set by run.
            state = 3;
        }

        @Override
        public void onSuccess(final APImageUploadRsp apImageUploadRsp) {
            // The result object is built only when a listener exists. Its getters read the
            // captured response each time they are called, not once at success.
            state = 1;
            
            if(uploaderListener != null) {
            	uploaderResult = new IUploaderResult(){

					@Override
					public String getCloudId() {
						return apImageUploadRsp.getTaskStatus().getCloudId();
					}

					@Override
					public String getFileUrl() {
						return apImageUploadRsp.getPublicUrl();
					}
            		
            	};
                uploaderListener.onSuccess(uploaderTask, uploaderResult);
            }
        }

        @Override
        public IUploaderTask run() {

            // Each run resets state to 0 before the new upload starts.
            state = 0;

            final APImageUpRequest apRequest = new APImageUpRequest();
            apRequest.setPublic = this.publicUpload;
            apRequest.path = this.filePath;
            apRequest.callback = this;
            apRequest.uploadType = 0;

            // The request passes itself as the callback, so every progress, success and error
            // event arrives on this same object.
            mTaskModel = getMultimediaImageService().uploadImage(apRequest,this.biz);

            // The task wrapper is made once per request and only when the service returned a task
            // model. If the first run gets null, run returns null. getState reads the live state
            // field, so the wrapper tracks later callbacks.
            if (mTaskModel != null && uploaderTask == null) {
                uploaderTask = new IUploaderTask() {
                    @Override
                    public UploaderRequest getUploadRequest() {
                        return AlipayUploaderRequest.this;
                    }

                    @Override
                    public int getState() {
                        return state;
                    }

                    @Override
                    public String getUrl() {
                        return null;
                    }
                };
            }

            return uploaderTask;
        }
    }

    /**
     * Same lazy lookup as init, so upload and cancel work even if init was never called.
     */
    public static MultimediaImageService getMultimediaImageService(){
        if (imageService == null) {
            imageService = (MultimediaImageService) (AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName()));
        }

        return imageService;
    }

    @Override
    public void destroy() {
        // Releases the service with a null argument, then drops the reference so a later call
        // looks it up afresh.
        if (imageService != null) {
            imageService.destroy(null);
            imageService = null;
        }
    }

    @Override
    public void init() {
        if (imageService == null) {
            imageService = (MultimediaImageService) (AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName()));
        }
    }

    @Override
    public IUploaderTask uploadImage(String filePath, String biz, IUploaderListener listener) {
        // Each call creates a fresh request with public upload on and starts it right away.
        AlipayUploaderRequest request = new AlipayUploaderRequest(filePath, biz, listener);
        return request.run();
    }

    @Override
    public IUploaderTask uploadVideo(String filePath, String biz, IUploaderListener listener) {
        return null;
    }
}
