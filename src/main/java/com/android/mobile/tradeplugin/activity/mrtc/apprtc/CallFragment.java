package com.android.mobile.tradeplugin.activity.mrtc.apprtc;

import android.app.Fragment;

import com.alipay.mobile.mrtc.api.enums.APScalingType;

/** The call page's controls; the page hands their clicks on through OnCallEvents. */
public class CallFragment extends Fragment {

    public interface OnCallEvents {
        void onCallHangUp();

        void onCameraSwitch();

        void onVideoScalingSwitch(APScalingType scalingType);

        void onCaptureFormatChange(int width, int height, int framerate);

        boolean onToggleMic();

        boolean onToggleSpeaker();
    }
}
