/*
 * Handles a photo the user picked and edited as a profile background. The image bytes are uploaded
 * at original quality through the profile activity's image service, with a progress dialog showing
 * meanwhile. When the upload succeeds, the bitmap is shown through the photo callback and, for
 * request type 11, in the header background view. A background task then saves the returned cloud
 * id as the user's BG_IMG property over RPC and closes the dialog. On result code 100 it also
 * writes the id into the cached extended social info and persists the contact account through the
 * account DAO.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.security.photo.BackgroundCallback;
import com.alipay.mobile.security.photo.SelectAndEditPhotoListener;
import com.alipay.mobile.socialcontactsdk.contact.model.ExtSocialInfoModel;
import com.alipay.mobilerelation.rpc.ScocialInfoManageRpc;
import com.alipay.mobilerelation.rpc.request.SetPropertiesRequest;
import com.alipay.mobilerelation.rpc.response.SetPropertyResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 *
 * 背景图片编辑回调
 */
public final class BgPhotoEditListener implements SelectAndEditPhotoListener {
    /**
     * Gives access to the profile activity, and through it to the image service, the header
     * background view, the cached extended info, the contact account and the account DAO that the
     * upload path uses.
     */
    final ProfileViewRenderer renderer;

    public BgPhotoEditListener(ProfileViewRenderer profileViewRenderer) {
        this.renderer = profileViewRenderer;
    }

    /**
     * Writes a log entry only while the activity is non-null and not finishing, and shows the user
     * nothing.
     */
    @Override
    public final void onFailed(int what, int arg1, BaseActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            SocialLogger.error("", "startEdit onFailed ");
        }
    }

    /**
     * Only fileData is uploaded. The bitmap is kept for display after a successful upload, and
     * requestType decides whether the header view is updated as well.
     */
    @Override
    public final void onImageGot(final int requestType, final Bitmap bitmap, byte[] fileData, Bundle bundle, final BackgroundCallback callback, final BaseActivity activity) {

        // Returns before the progress dialog is shown, so a null image leaves no dialog to close.
        if (fileData == null) {
            SocialLogger.warn("", "null image");
            return;
        }

        // The dialog stays up until one of these happens: the save RPC finishes, the upload
        // reports an error, or the upload succeeds without a task status. Each of those paths
        // dismisses it.
        activity.showProgressDialog("");

        APImageUpRequest upRequest = new APImageUpRequest();
        upRequest.fileData = fileData;
        // Only onSuccess and onError act; the compress, start and progress events are ignored.
        upRequest.callback = new APImageUploadCallback() {// 上传背景图

            @Override
            public void onCompressSucc(Drawable drawable) {

            }

            @Override
            public void onStartUpload(APMultimediaTaskModel taskStatus) {

            }

            @Override
            public void onSuccess(APImageUploadRsp res) {

                // A null task status counts as a failed upload: the else branch only closes the
                // dialog, and nothing is shown or saved.
                final APMultimediaTaskModel taskStatus = res.getTaskStatus();
                if (taskStatus != null) {
                    // 上传成功刷新背景图
                    callback.setBackground(bitmap);

                    // Request type 11 also sets the header background view. View changes must run
                    // on the main thread, so the update is posted through runOnUiThread instead of
                    // being applied on the callback's thread.
                    if (requestType == 11) { // 头部背景图
                        renderer.profileActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                renderer.profileActivity.bgImageView.setImageBitmap(bitmap);
                            }

                        });
                    }

                    // Setting the property is a blocking RPC, so it runs on the background
                    // executor. The bitmap is already on screen before the server has stored
                    // anything.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 保存背景图
                            String cloudId = taskStatus.getCloudId();
                            // Finds the RPC service in the app's micro application context and
                            // asks it for a proxy of the social info RPC interface.
                            ScocialInfoManageRpc rpcProxy = ((RpcService) AlipayApplication.getInstance()
                                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                                    .getRpcProxy(ScocialInfoManageRpc.class);
                            SetPropertiesRequest request = new SetPropertiesRequest();
                            // Stores the cloud id returned by the upload, not the bitmap, under
                            // the BG_IMG key. The renderer later loads the background by this id.
                            request.key = "BG_IMG";
                            request.value = cloudId;
                            SetPropertyResult result = null;
                            // Every path dismisses the dialog before the result is read. An
                            // RpcException is logged and rethrown, which ends this task. Any other
                            // exception is logged and leaves result null, so no toast or local
                            // update follows.
                            try {
                                result = rpcProxy.setUserProperty(request);
                                activity.dismissProgressDialog();
                            } catch (RpcException rpce) {
                                activity.dismissProgressDialog();
                                SocialLogger.error("", rpce);
                                throw rpce;
                            } catch (Exception ex) {
                                activity.dismissProgressDialog();
                                SocialLogger.error("", ex);
                            }
                            if (result != null) {
                                // Code 100 means the property was saved. The activity shows a
                                // success toast, puts the new bgImgUrl into the extended info and
                                // writes the contact account back, with that info as JSON, through
                                // the account DAO.
                                if (result.resultCode == 100) {
                                    activity.toast(renderer.profileActivity.getResources()
                                            .getString(ProfileAppResources.StringResources.profile_set_bg_success), 0);
                                    ExtSocialInfoModel extSocialInfo = renderer.profileActivity.extSocialInfo;
                                    // With no cached extended info a new model is used. The JSON
                                    // written to the account then carries the new background id on
                                    // otherwise default fields.
                                    if (extSocialInfo == null) {
                                        extSocialInfo = new ExtSocialInfoModel();
                                    }
                                    extSocialInfo.bgImgUrl = cloudId;
                                    renderer.profileActivity.contactAccount.extSocialInfo = JSON.toJSONString(extSocialInfo);
                                    renderer.profileActivity.getAccountDao()
                                            .createOrUpdateAccountInfo(renderer.profileActivity.contactAccount);
                                } else {
                                    // Any other result code shows the server's resultDesc as the
                                    // toast.
                                    activity.toast(result.resultDesc, 0);
                                }
                            }
                        }
                    });

                } else {
                    activity.dismissProgressDialog();
                }
            }

            @Override
            public void onProcess(APMultimediaTaskModel taskStatus, int process) {

            }

            @Override
            public void onError(APImageUploadRsp res, Exception exception) {
                // An upload failure logs the exception, closes the dialog and shows a toast. The
                // BG_IMG property is left unchanged.
                SocialLogger.error("", exception);
                activity.dismissProgressDialog();
                activity.toast("", 0);
            }

        };
        // Requests original quality for the uploaded image.
        APImageUploadOption upOption = new APImageUploadOption();
        upOption.setQua(APImageUploadOption.QUALITITY.ORIGINAL);
        upRequest.option = upOption;
        // Starts the upload under MultiCleanTag.ID_ICON. Its outcome arrives through the callback
        // built above.
        renderer.profileActivity.imageService.uploadImage(upRequest, MultiCleanTag.ID_ICON);
    }
}
