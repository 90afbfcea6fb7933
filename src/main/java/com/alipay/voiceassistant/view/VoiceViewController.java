package com.alipay.voiceassistant.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.core.search.SearchEngine;

/**
 * The voice button and its state: hold to speak, move out of the button to cancel. The volume of
 * the voice shows in the level of the animation under the button.
 */
public final class VoiceViewController {
    private final View button;
    private final TextView buttonText;
    private final View loading;
    public final VolumeView volumeView;
    private boolean pressed;
    private boolean moveOut;

    @SuppressLint("ClickableViewAccessibility")
    public VoiceViewController(View parent, final VoiceInputListener listener, FloatingTipController floatingTip) {
        button = parent.findViewById(VoiceAssistantResources.IdResources.voice_button);
        buttonText = button instanceof TextView ? (TextView) button : null;
        loading = parent.findViewById(VoiceAssistantResources.IdResources.loading_anim_view);
        volumeView = new VolumeView((ImageView) parent.findViewById(VoiceAssistantResources.IdResources.voice_anim));
        button.setEnabled(false);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        moveOut = false;
                        listener.onPress();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        boolean out = event.getX() < 0 || event.getY() < 0 || event.getX() > v.getWidth() || event.getY() > v.getHeight();
                        if (pressed && out != moveOut) {
                            moveOut = out;
                            listener.onMove(out);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressed) {
                            pressed = false;
                            listener.onRelease(event.getActionMasked() == MotionEvent.ACTION_UP && !moveOut);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /** The recognizer is ready: the button takes presses. */
    public void showReady() {
        button.setEnabled(true);
        setText(VoiceAssistantResources.StringResources.long_click_to_speech);
    }

    public void showListening() {
        setText(VoiceAssistantResources.StringResources.release_finish);
    }

    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void showNoPermission() {
        setText(VoiceAssistantResources.StringResources.need_user_permission);
    }

    public void showIdle(SearchEngine engine) {
        volumeView.setVolume(0);
        if (loading != null && (engine == null || !engine.busyState)) {
            loading.setVisibility(View.GONE);
        }
        setText(VoiceAssistantResources.StringResources.long_click_to_speech);
    }

    public void showError(SearchEngine engine) {
        showIdle(engine);
    }

    public void resetView(SearchEngine engine) {
        pressed = false;
        moveOut = false;
        showIdle(engine);
    }

    private void setText(int resId) {
        if (buttonText != null) {
            buttonText.setText(resId);
        }
    }

    /** The animation under the button; its image level follows the voice volume (0-100). */
    public static final class VolumeView {
        private final ImageView view;

        VolumeView(ImageView view) {
            this.view = view;
        }

        public void setVolume(int volume) {
            if (view != null) {
                view.setImageLevel(Math.max(0, Math.min(100, volume)));
            }
        }
    }
}
