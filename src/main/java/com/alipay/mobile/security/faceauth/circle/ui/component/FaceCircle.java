package com.alipay.mobile.security.faceauth.circle.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.biometrics.ui.widget.RoundProgressBar;
import com.alipay.biometrics.ui.widget.WaveView;
import com.alipay.mobile.security.faceauth.widget.TitleBar;

/**
 * The face capture's circle: the blurred background, the wave and progress rings, the tips and
 * the bottom picture, under the title bar. Its views are made in code.
 */
public class FaceCircle extends FrameLayout {

    private final View guassianBackgroud;
    private final WaveView waveView;
    private final RoundProgressBar innerRoundProgressBar;
    private final RoundProgressBar outerRoundProgressBar;
    private final RoundProgressBar outerRoundProgressBarBak;
    private final ImageView bottomImage;
    private final TextView bottomTip;
    private final TextView tip;
    private final TitleBar titleBar;

    public FaceCircle(Context context) {
        super(context);
        addView(guassianBackgroud = new View(context));
        addView(waveView = new WaveView(context));
        addView(innerRoundProgressBar = new RoundProgressBar(context));
        addView(outerRoundProgressBar = new RoundProgressBar(context));
        addView(outerRoundProgressBarBak = new RoundProgressBar(context));
        addView(bottomImage = new ImageView(context));
        addView(bottomTip = new TextView(context));
        addView(tip = new TextView(context));
        addView(titleBar = new TitleBar(context));
    }

    public View getGuassianBackgroud() {
        return guassianBackgroud;
    }

    public WaveView getWaveView() {
        return waveView;
    }

    public RoundProgressBar getInnerRoundProgressBar() {
        return innerRoundProgressBar;
    }

    public RoundProgressBar getOuterRoundProgressBar() {
        return outerRoundProgressBar;
    }

    public RoundProgressBar getOuterRoundProgressBarBak() {
        return outerRoundProgressBarBak;
    }

    public ImageView getBottomImage() {
        return bottomImage;
    }

    public TextView getBottomTip() {
        return bottomTip;
    }

    public TextView getTip() {
        return tip;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
