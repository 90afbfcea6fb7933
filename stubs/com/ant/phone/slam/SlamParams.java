package com.ant.phone.slam;

import java.util.List;

/**
 * Stand-in for the native SLAM library's session parameters: the view, the camera and the
 * session's flags (slamTag bit 0x100: asynchronous processing).
 */
public class SlamParams {
    public int viewWidth;
    public int viewHeight;
    public float defCamDistance;
    public int cameraFps;
    public float cameraFocalLength;
    public float cameraHorizontalViewAngle;
    public float cameraVerticalViewAngle;
    public int cameraPictureSizeWidth;
    public int cameraPictureSizeHeight;
    public List<PreviewSize> cameraSupportPreviewSizeList;
    public int slamTag;

    public static class PreviewSize {
        public int width;
        public int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
