package com.alipay.mobile.socialcardwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.alipay.mobile.antui.basic.AUImageView;

/**
 * The message box icon. While there is a new message it swings a little to draw the eye; it
 * stops when the message is read or the view is hidden.
 */
public class MessageImageView extends AUImageView {
    private boolean newMessage;

    public MessageImageView(Context context) {
        super(context);
    }

    public MessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNewMessage(boolean newMessage) {
        if (this.newMessage == newMessage) {
            return;
        }
        this.newMessage = newMessage;
        if (newMessage) {
            RotateAnimation swing = new RotateAnimation(-12f, 12f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0f);
            swing.setDuration(150L);
            swing.setRepeatMode(Animation.REVERSE);
            swing.setRepeatCount(5);
            startAnimation(swing);
        } else {
            clearAnimation();
        }
    }

    public void onHide() {
        clearAnimation();
    }
}
