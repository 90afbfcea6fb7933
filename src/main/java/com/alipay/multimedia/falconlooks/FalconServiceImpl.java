/*
 * Implements IFalconService as a factory that returns the module's camera encoder, camera views,
 * live play view and smart-cut processor, and forwards capability checks to ConfigUtil and
 * fileUtil. createFalconCameraView chooses one of three camera view kinds from the API level, the
 * OMX config and the hard-encode config. Each create or get call constructs a new instance.
 */
package com.alipay.multimedia.falconlooks;

import android.content.Context;
import android.os.Build;

import com.alipay.android.phone.falcon.falconlooks.Util.ConfigUtil;
import com.alipay.android.phone.falcon.falconlooks.Util.fileUtil;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightPlayView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.data.FalconConfig;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.falcon.impl.FalconUtil;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.falcon.interf.IFalconService;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.falcon.interf.ISmartCutProcessor;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.VideoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;
import com.alipay.streammedia.encode.utils.OMXConfig;

import tv.danmaku.ijk.media.encode.CameraEncoder;
import tv.danmaku.ijk.media.encode.SessionConfig;
import tv.danmaku.ijk.media.widget.CameraView;

public class FalconServiceImpl implements IFalconService {
    @Override
    public boolean isSupportWaterMark(boolean isUseBigDataDec) {
        return ConfigUtil.isSupportWaterMark(isUseBigDataDec);
    }

    @Override
    public boolean isAvailable(String modelName) {
        return fileUtil.isAvailable(modelName);
    }

    @Override
    public CameraEncoder createBeautyCameraEncoder(SessionConfig config) {
        return new BeautyCameraEncoder(config);
    }

    @Override
    public CameraView createBeautyCameraView(Context context, int circulationId, String cipherInfoPath, String publicKey) {
        return new SightCameraBeautyView(context, circulationId, cipherInfoPath, publicKey);
    }

	/**
     * create falconCameraView by device info and config
     * @param context context
     * @param falconConfig falcon factory config
     * @param circulationID circulation level
     * @return camera view matching the device capabilities
     */
    @Override
    public CameraView createFalconCameraView(Context context, FalconConfig falconConfig, int circulationID) {
        return createFalconView(context, falconConfig, circulationID);
    }

    /**
     * Checks are made in order. API 18 or later with omxSwitch true gives the OMX view. Otherwise,
     * API 18 or later with hard encoding configured and supported by the encoder gives the GLES
     * view. Anything else gives the soft view. For example, API 17 always gets the soft view
     * whatever the configs say.
     */
    private static CameraView createFalconView(Context context, FalconConfig hardConfig, int circulationID) {
        final boolean isSDKSupport = Build.VERSION.SDK_INT >= 18;

        OMXConfig omxConfig = VideoDeviceWrapper.getVideoOMXConfig();
        return isSDKSupport
                && FalconUtil.omxSwitch(omxConfig)
                ? new SightCameraFalconLooksOMXView(context, omxConfig)
                : isSDKSupport
                && hardConfig.isHardEncode()
                && VideoDeviceWrapper.isEncoderSupportHard()
                ? new SightCameraFalconLooksGLESView(context)
                : createSoftFalconView(context, hardConfig, circulationID);
    }

    /**
     * Builds the soft view from the SoftConfig CPU level, crf and preset, and uses circulationID
     * as the beauty value. Real-time beautify is turned on only on API 18 or later when GLES 3.0
     * is supported.
     */
    private static CameraView createSoftFalconView(Context ctx, FalconConfig hardConfig, int circulationID) {
        FalconConfig.SoftConfig config = hardConfig.getSoftConfig();
        CameraView cameraView = new SightCameraFalconLooksView(ctx, config.getCpuLevel(), config.getCrf(), config.getPreset());
        cameraView.setBeautyValue(circulationID);
        if (Build.VERSION.SDK_INT >= 18 && VideoUtils.supportGles30(ctx)) {
            cameraView.enableRtBeautify(true);
        }
        return cameraView;
    }

    @Override
    public SightPlayView createLivePlay(Context context) {
        return new LivePlayViewImpl(context);
    }

    @Override
    public ISmartCutProcessor getSmartCutProcessor() {
        return new SmartCutProcessor();
    }

}
