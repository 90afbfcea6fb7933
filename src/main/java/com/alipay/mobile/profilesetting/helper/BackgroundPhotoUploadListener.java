/*
 * Receives the photo editor's result and drives the background upload: onImageGot shows a progress
 * dialog and uploads the image bytes at original quality, and the upload callback sets the picked
 * bitmap as the background. For request code 11 a background task then writes the returned cloud
 * id to the server under the key BG_IMG. A server result code of 100 toasts success and saves the
 * id into the account model through the contact service, while other codes toast the server's
 * description.
 */
package com.alipay.mobile.profilesetting.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.profilesetting.ResourceIds;
import com.alipay.mobile.security.photo.BackgroundCallback;
import com.alipay.mobile.security.photo.SelectAndEditPhotoListener;
import com.alipay.mobilerelation.rpc.ScocialInfoManageRpc;
import com.alipay.mobilerelation.rpc.request.SetPropertiesRequest;
import com.alipay.mobilerelation.rpc.response.SetPropertyResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class BackgroundPhotoUploadListener implements SelectAndEditPhotoListener {
    /**
     * Source of the activity used for string lookups, the contact service and the image service.
     */
    final BackgroundManager manager;
    final MyAccountInfoModel accountModel;

    public BackgroundPhotoUploadListener(BackgroundManager manager, MyAccountInfoModel accountModel) {
        super();
        this.manager = manager;
        this.accountModel = accountModel;
    }

    @Override
    public final void onFailed(int requestCode, int resultCode, BaseActivity activity) {
        // Only logs, and only while the activity is live.
        if ((activity != null) && (!activity.isFinishing())) {
            LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", "startEdit onFailed ");
        }
    }

    @Override
    public final void onImageGot(int requestCode, Bitmap bitmap, byte[] bytes, Bundle bundle, BackgroundCallback callback, BaseActivity activity) {
        LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", new StringBuilder("requestCode : ").append(requestCode).toString());
        // Returns before the progress dialog is shown, so no upload starts and nothing needs
        // dismissing.
        if (bytes == null) {
            LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", "null image");
            return;
        }

        // 开始上传背景图片
        activity.showProgressDialog("");
        APImageUpRequest imageUpRequest = new APImageUpRequest();
        imageUpRequest.fileData = bytes;
        imageUpRequest.callback = new APImageUploadCallback() {
            @Override
            public final void onCompressSucc(Drawable drawable) {
            }

            @Override
            public final void onProcess(APMultimediaTaskModel taskModel, int process) {
            }

            @Override
            public final void onSuccess(APImageUploadRsp uploadRsp) {
                LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", "onSuccess");
                // A response without task status carries no cloud id, so the dialog is closed and
                // the background is left unchanged.
                final APMultimediaTaskModel taskStatus = uploadRsp.getTaskStatus();
                if (taskStatus == null) {
                    activity.dismissProgressDialog();
                    return;
                }
                LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", new StringBuilder("getCloudId == ").append(taskStatus.getCloudId()).toString());
                // The picked bitmap becomes the background as soon as the upload succeeds, for any
                // request code, before the server is told.
                callback.setBackground(bitmap);

                // 请求码为11时上传完成之后需要更新数据:
                // 1.需要调接口更新服务器的用户背景图的url
                // 2.更新本地的账户信息
                if (requestCode == 11) {
                    // setUserProperty returns its result directly, so the call runs on
                    // BackgroundExecutor rather than in this callback; the runnable captures the
                    // final task status, activity and account model.
                    BackgroundExecutor.execute(new Runnable() {

                        @Override
                        public final void run() {
                            String bgImgUrl = taskStatus.getCloudId();
                            BaseActivity uiActivity = activity;

                            // 调接口更新服务器上的背景url
                            RpcService rpcService = (RpcService) AlipayApplication
                                .getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(
                                    RpcService.class.getName());
                            // Stays null if the call throws, which skips both toasts below.
                            SetPropertyResult setPropertyResult = null;
                            ScocialInfoManageRpc personalCommonRpc = rpcService
                                .getRpcProxy(ScocialInfoManageRpc.class);
                            SetPropertiesRequest setPropertiesRequest = new SetPropertiesRequest();
                            // Stores the uploaded image's cloud id as the BG_IMG property.
                            setPropertiesRequest.key = "BG_IMG";
                            setPropertiesRequest.value = bgImgUrl;
                            try {
                                setPropertyResult = personalCommonRpc
                                    .setUserProperty(setPropertiesRequest);
                                // The dialog is closed on every outcome of the call: here after a
                                // return, and in both catch blocks.
                                uiActivity.dismissProgressDialog();
                            } catch (RpcException e) {
                                uiActivity.dismissProgressDialog();
                                LoggerFactory.getTraceLogger().error(
                                    "UserProfileBackGroundManagerTAG", e);
                                // After closing the dialog and logging, the RpcException is
                                // rethrown, so this run ends with no toast; any other exception is
                                // only logged and the run goes on with a null result.
                                throw e;
                            } catch (Exception e) {
                                uiActivity.dismissProgressDialog();
                                LoggerFactory.getTraceLogger().error(
                                    "UserProfileBackGroundManagerTAG", e);
                            }
                            if (setPropertyResult != null) {
                                // Only result code 100 counts as success: it toasts the success
                                // string and sets accountModel.bgImgUrl to the cloud id before
                                // saving the model, while any other code shows resultDesc as
                                // given.
                                if (setPropertyResult.resultCode == 100) {
                                    uiActivity.toast(manager.activity
                                        .getResources().getString(
                                            ResourceIds.StringRes2.setting_set_bg_success),
                                        0);
                                    // 更新本地的用户背景图url
                                    accountModel.bgImgUrl = bgImgUrl;
                                    // Hands the changed model, with its new bgImgUrl, to the
                                    // contact service.
                                    manager.contactService
                                        .setMyAccountInfoModel(accountModel);
                                } else {
                                    uiActivity.toast(setPropertyResult.resultDesc,
                                        0);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public final void onError(APImageUploadRsp uploadRsp, Exception e) {
                LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", "onError");
                // An upload error closes the dialog and shows the failure string; the background
                // is not changed and the server is not called.
                activity.dismissProgressDialog();
                activity.toast(manager.activity.getResources()
                    .getString(ResourceIds.StringRes2.setting_upload_bg_fail), 0);
            }

            @Override
            public final void onStartUpload(APMultimediaTaskModel model) {
            }
        };

        APImageUploadOption imageUploadOption = new APImageUploadOption();
        // Asks for original quality.
        imageUploadOption.setQua(APImageUploadOption.QUALITITY.ORIGINAL);
        imageUpRequest.option = imageUploadOption;
        // Starts the upload under the ID_ICON tag, the same tag the manager passes to the editor;
        // results come back through the callback above.
        manager.imageService.uploadImage(imageUpRequest, MultiCleanTag.ID_ICON);
        LoggerFactory.getTraceLogger().warn("UserProfileBackGroundManagerTAG", "after call uploadImage...");
    }
}
