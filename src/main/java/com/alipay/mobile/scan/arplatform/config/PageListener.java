package com.alipay.mobile.scan.arplatform.config;

/**
 * A scan tab's page logic that a scan engine config names (its "pageListenerClass"): it is made
 * by name and given the scan page it works in.
 */
public interface PageListener {

    void setPageCallback(PageCallback pageCallback);

    void onCreate(InitParams initParams);

    void onTabIn(String id, InitParams initParams);

    void onTabOut();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void onParentAttachWindow();

    void onParentDetachWindow();

    void onPreviewShow();

    /** The page is about to open its camera: true keeps it closed (the tab uses the camera itself). */
    boolean interceptCameraOpen(boolean wont_open);

    /** The page found the camera permission granted or not: true when the tab handles it. */
    boolean interceptCameraPermission(boolean has_permission);

    /**
     * What a page listener is given when its tab is entered: the view it puts its page into and
     * the scan page's arguments (with the launch's "schemeParams").
     */
    class InitParams {
        public android.view.ViewGroup parentContainer;
        public android.os.Bundle params;
    }

    /** The scan page a page listener works in. */
    interface PageCallback {
        android.os.Handler getCameraHandler();

        void setCameraCallback(CameraCallback cameraCallback);

        /** The page's scan camera opens; the callback, when given, hears it too. */
        void openCamera(CameraCallback callback);

        /** The page's scan camera closes (the tab takes the camera); the callback, when given, hears it too. */
        void closeCamera(CameraCallback callback);

        void enableCameraOpenWatcher(boolean enable);

        void onCameraPreviewShow();

        void setTabSwitchEnable(boolean enable);

        void showTitleBar();

        void hideTitleBar();

        void showBottomView();

        void hideBottomView();

        void clearSceneId();

        void quitApp();
    }

    /** Told when the page's scan camera is ready or closed. */
    interface CameraCallback {
        void onCameraReady(android.hardware.Camera camera);

        void onCameraClose();
    }
}
