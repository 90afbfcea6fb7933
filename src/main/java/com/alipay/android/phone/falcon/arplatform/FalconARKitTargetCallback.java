package com.alipay.android.phone.falcon.arplatform;

/**
 * Callbacks from frame recognition and tracking.
 */
public interface FalconARKitTargetCallback {

    /**
     * 目标识别后回调
     *
     * @param falconRecObjInfo 识别结果的结构化数据
     */
    public void onARTargetRecognize(
            FalconRecObjInfo falconRecObjInfo);

    /**
     * 目标跟踪跟踪回调
     *
     * @param objectInfo 跟踪目标信息
     */
    public void onARTargetTrack(FalconTrackObjInfo objectInfo);

    /**
     * 帧重复logo
     */
    public void isSimilarFrame(Boolean flag);

    /**
     * 是否继续下一帧
     *
     * @param data   当前帧数据
     * @param width  当前帧宽度
     * @param height 当前帧高度
     */
    public boolean onSlotContinue(byte[] data, int width, int height);
}
