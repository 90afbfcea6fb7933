package com.alipay.mobile.security.faceauth.ui.bank;

import com.alipay.mobile.security.faceauth.model.Workspace;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

/**
 * The page's side of the workspace: each frame goes to the page's frame check, an action's start
 * shows its prompt and its end the next star, errors become tips or dialogs, the finished check
 * shows the upload page and uploads, and the upload's answer goes back to the caller (a network
 * failure asks to upload again, dialog 10007).
 */
final class FaceDetectWorkListener implements Workspace.WorkListener {
    final SimpleFaceDetectActivity activity;

    FaceDetectWorkListener(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDetectStart(Detector.DetectionType type, int actionIndex) {
        activity.detectionType = type;
        activity.mSimpleFaceDetectPattern.showAction(type);
    }

    @Override
    public final void onDetectError(int errLevel) {
        if (SimpleFaceDetectActivity.isTipCode(activity, errLevel)) {
            activity.showTip(errLevel);
        } else if (SimpleFaceDetectActivity.isAlertCode(activity, errLevel)) {
            activity.showAlertDialog(errLevel);
        }
    }

    @Override
    public final void onDetect(DetectionFrame frame) {
        SimpleFaceDetectActivity.handleDetectFrame(activity, frame);
    }

    @Override
    public final void onDetectStop(Detector.DetectionType type, int remain, int imageScore) {
        activity.mSimpleFaceDetectPattern.showtStar(remain + 1);
    }

    @Override
    public final void onDetectPaused(Detector.DetectionType currentType, int actionIndex) {
    }

    @Override
    public final void onDetectCompleted() {
        activity.mSimpleFaceDetectPattern.startProcess(activity.mFaceDetectWorkspace.getQualityImage());
        activity.mFaceDetectWorkspace.uploadDetectFrame();
    }

    @Override
    public final void onSurfaceChanged(double width, double height) {
        activity.mSimpleFaceDetectPattern.surfaceCreate(width, height);
    }

    @Override
    public final void onUploadCompleted(UploadResponse response) {
        if (!response.isSuccess() && response.getErrorCode() == 1011) {
            activity.showAlertDialog(10007);
            return;
        }
        activity.responseSent = true;
        activity.mSimpleFaceDetectPattern.completeProcess();
        activity.sendResponse(response);
        SimpleFaceDetectActivity.finishIfAutoClose(activity);
    }

    @Override
    public final void onTime(int second) {
        activity.mSimpleFaceDetectPattern.showTime(second);
    }

    @Override
    public final void onStart() {
    }
}
