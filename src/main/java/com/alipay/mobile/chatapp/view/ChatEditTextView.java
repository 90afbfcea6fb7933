/*
 * Chat input field that takes focus as soon as a finger goes down and tells an optional listener
 * when the finger lifts. Every event is still passed on to the normal text handling.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.commonui.widget.APEditText;

public class ChatEditTextView extends APEditText {

    private OnChatEditTextTouchListener touchListener;

    public ChatEditTextView(Context context) {
        super(context);
    }

    public ChatEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits so the action compares equal to the plain DOWN and
        // UP constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            requestFocus();
            break;
        case MotionEvent.ACTION_UP:
            if (touchListener != null) {
                touchListener.onActionUp();
            }
            break;
        }
        // Runs for every action, after the listener, so cursor placement and default click
        // handling still happen.
        return super.onTouchEvent(event);
    }

    public void setOnChatEditTextTouchListener(OnChatEditTextTouchListener listener) {
        this.touchListener = listener;
    }

    public interface OnChatEditTextTouchListener {
        public void onActionUp();
    }
}
