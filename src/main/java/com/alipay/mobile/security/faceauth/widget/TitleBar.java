package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.biometric.face.R;

/** The title bar of the face pages: a close button and a sound on/off button, each running its listener. */
public class TitleBar extends LinearLayout {

    private final Button closeButton;
    private final Button soundButton;
    private Runnable backListener;
    private Runnable soundListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeButton = new Button(context);
        closeButton.setText(context.getString(R.string.face_detect_title_close));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.run();
                }
            }
        });
        soundButton = new Button(context);
        soundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundListener != null) {
                    soundListener.run();
                }
            }
        });
        addView(closeButton);
        addView(soundButton);
        enableSound(true);
    }

    public void setBackButtonListener(Runnable listener) {
        backListener = listener;
    }

    public void setSoundButtonListener(Runnable listener) {
        soundListener = listener;
    }

    /** Shows whether the sound is on. */
    public void enableSound(boolean enabled) {
        soundButton.setText(getContext().getString(enabled ? R.string.face_detect_title_sound_on : R.string.face_detect_title_sound_off));
    }

    public void setSoundButtonVisible(int visibility) {
        soundButton.setVisibility(visibility);
    }

    public void setCloseButtonVisible(int visibility) {
        closeButton.setVisibility(visibility);
    }
}
