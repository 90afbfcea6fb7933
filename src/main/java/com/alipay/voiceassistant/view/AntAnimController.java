package com.alipay.voiceassistant.view;

import com.alipay.multimedia.widget.APMGifView;

/** The ant figure of the voice page: its state (default, listening, error) and its animation. */
public final class AntAnimController {
    private APMGifView view;
    private String state = "ant_default";

    public AntAnimController(APMGifView view) {
        this.view = view;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void startAnimation() {
        if (view != null) {
            view.startAnimation();
        }
    }

    public void showError() {
        setState("ant_error");
    }

    public void reset() {
        setState("ant_default");
        if (view != null) {
            view.stopAnimation();
        }
    }

    public void dispose() {
        reset();
        view = null;
    }
}
