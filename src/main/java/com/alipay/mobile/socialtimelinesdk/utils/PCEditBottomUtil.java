/*
 * Connects the editor's bottom action bar and the keyboard-aware layout to a single EventListener.
 * The constructor registers a keyboard listener on the layout that records whether the keyboard is
 * shown and forwards both events. bindClickListeners routes taps on chosen bar buttons to onClick,
 * which passes the tapped view on. Every forward is skipped when no EventListener was given.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;

public class PCEditBottomUtil implements View.OnClickListener {
    protected Activity activity;
    protected EventListener eventListener;
    protected EditBottomView editBottomView;
    /**
     * False until the first keyboard-shown callback. It is kept current only after the constructor
     * has registered the listener.
     */
    protected boolean keyboardShown = false;
    /**
     * Flag and forward both read this instance's fields, so the state is updated before the outer
     * listener is told.
     */
    private KeyBoardRelativeLayout.OnSoftKeyboardListener keyboardListener = new KeyBoardRelativeLayout.OnSoftKeyboardListener() {
        @Override
        public final void onKeyBoardHidden() {
            PCEditBottomUtil.this.keyboardShown = false;
            if (PCEditBottomUtil.this.eventListener != null) {
                PCEditBottomUtil.this.eventListener.onKeyboardHidden();
            }
        }

        @Override
        public final void onKeyBoardShown(int i) {
            PCEditBottomUtil.this.keyboardShown = true;
            if (PCEditBottomUtil.this.eventListener != null) {
                PCEditBottomUtil.this.eventListener.onKeyboardShown(i);
            }
        }
    };

    public interface EventListener {
        void onItemClick(View view);

        void onKeyboardHidden();

        void onKeyboardShown(int i);
    }

    /**
     * The same handler serves every bound button. The receiver tells them apart by the view passed
     * in.
     */
    @Override
    public void onClick(View view) {
        if (this.eventListener != null) {
            this.eventListener.onItemClick(view);
        }
    }

    public PCEditBottomUtil(Activity activity, KeyBoardRelativeLayout keyBoardLayout, EditBottomView editBottomView, EventListener eventListener) {
        this.activity = activity;
        this.eventListener = eventListener;
        this.editBottomView = editBottomView;
        // Replaces any listener already on the layout with this one.
        keyBoardLayout.setOnSoftKeyboardListener(this.keyboardListener);
    }

    /**
     * The emotion button is always bound. Topic, phone and cap buttons are bound only when their
     * flags are true, so unbound ones send no onItemClick.
     */
    public final void bindClickListeners(boolean bindTopic, boolean bindPhone, boolean bindCap) {
        this.editBottomView.getEmotionView().setOnClickListener(this);
        if (bindTopic) {
            this.editBottomView.getTopicView().setOnClickListener(this);
        }
        if (bindPhone) {
            this.editBottomView.getPhoneView().setOnClickListener(this);
        }
        if (bindCap) {
            this.editBottomView.getCapView().setOnClickListener(this);
        }
    }

    public final boolean isKeyboardShown() {
        return this.keyboardShown;
    }
}
