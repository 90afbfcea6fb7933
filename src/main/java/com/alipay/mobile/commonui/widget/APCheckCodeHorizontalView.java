package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * An SMS check code row: the code's input box and a send button. A press sends the code through
 * the send callback; once sent the button counts down 60 seconds before it can send again. The
 * enable checker decides whether the button may be pressed at all.
 */
public class APCheckCodeHorizontalView extends APLinearLayout implements SendResultCallback {

    /** Whether the send button may be enabled (the phone number is complete ...). */
    public interface SendButtonEnableChecker {
        boolean checkIsEnabled();
    }

    private static final int COUNT_SECONDS = 60;
    private static final String SEND_TEXT = "Send code";

    private final APInputBox inputBox;
    private final Button sendButton;
    private OnSendCallback onSendCallback;
    private SendButtonEnableChecker enableChecker;
    private CountDownTimer timer;
    private boolean counting;

    public APCheckCodeHorizontalView(Context context) {
        this(context, null);
    }

    public APCheckCodeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputBox = new APInputBox(context);
        addView(inputBox, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(SEND_TEXT);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendCallback != null && !counting) {
                    sendButton.setEnabled(false);
                    onSendCallback.onSend(APCheckCodeHorizontalView.this);
                }
            }
        });
        addView(sendButton);
    }

    public APInputBox getInputBox() {
        return inputBox;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void setOnSendCallback(OnSendCallback callback) {
        this.onSendCallback = callback;
    }

    public void setSendButtonEnableChecker(SendButtonEnableChecker checker) {
        this.enableChecker = checker;
        updateSendButtonEnableStatus();
    }

    public void updateSendButtonEnableStatus() {
        sendButton.setEnabled(!counting && (enableChecker == null || enableChecker.checkIsEnabled()));
    }

    /** Starts the count down after a code was sent. */
    public void scheduleTimer() {
        if (timer != null) {
            timer.cancel();
        }
        counting = true;
        sendButton.setEnabled(false);
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                counting = false;
                sendButton.setText(SEND_TEXT);
                updateSendButtonEnableStatus();
            }
        };
        timer.start();
    }

    @Override
    public void onSuccess() {
        scheduleTimer();
    }

    @Override
    public void onFail() {
        counting = false;
        updateSendButtonEnableStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
        counting = false;
        sendButton.setText(SEND_TEXT);
        updateSendButtonEnableStatus();
    }
}
