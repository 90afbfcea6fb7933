/*
 * Tracks whether the publish editor shows nothing, the soft keyboard, or the emotion panel, held
 * in editState as 0, 1 or 2. Keyboard callbacks and toggleEmotion change the state. refreshState
 * then turns it into the window's soft-input adjust mode, the tip visibility, the emotion button
 * image and the panel visibility. Touching the edit text while the panel is open switches back
 * toward the keyboard.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;

public class PCEMontionUtil {
    protected APTextView tipView;
    protected APEditText editText;
    protected Activity activity;
    protected EmotionsLayout emotionsLayout;
    protected EditBottomView editBottomView;
    /**
     * 0: no panel and no keyboard. 1: keyboard mode with the tip shown. 2: emotion panel shown.
     * Other values make refreshState and toggleEmotion do nothing.
     */
    public int editState = 0;
    protected APFrameLayout emotionContainer;
    protected KeyBoardRelativeLayout.OnSoftKeyboardListener keyboardListener;
    /**
     * Set on the bottom view itself, so a tap on the bar outside its buttons only writes a log
     * line.
     */
    private View.OnClickListener blankClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            SocialLogger.info("tm_TLEMontionUtil", "你点到空白区域了");
        }
    };

    private PCEMontionUtil(Activity activity, EmotionsLayout emotionsLayout, APFrameLayout emotionContainer, APEditText editText, EditBottomView editBottomView, int height) {
        this.activity = activity;
        this.emotionsLayout = emotionsLayout;
        this.emotionContainer = emotionContainer;
        this.editText = editText;
        this.editBottomView = editBottomView;
        this.editBottomView.setOnClickListener(this.blankClickListener);
        this.keyboardListener = null;
        // The container's layout params must be RelativeLayout params or this cast throws. Its
        // height is fixed here to the caller's value.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emotionContainer.getLayoutParams();
        layoutParams.height = height;
        this.emotionContainer.setLayoutParams(layoutParams);
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Only in panel mode does a touch move the state to 1, restore the adjust mode and
                // request the keyboard through hideInput.
                if (PCEMontionUtil.this.editState == 2) {
                    PCEMontionUtil.this.editState = 1;
                    PCUtilz.setSoftInputAdjust(PCEMontionUtil.this.activity, true);
                    PCEMontionUtil.this.hideInput();
                }
                // Returns false so the EditText still handles the touch (cursor placement, focus)
                // after the state change.
                return false;
            }
        });
    }

    public PCEMontionUtil(Activity activity, EmotionsLayout emotionsLayout, APFrameLayout emotionContainer, APEditText editText,
            EditBottomView editBottomView, int height, byte reserved) {
        this(activity, emotionsLayout, emotionContainer, editText, editBottomView, height);
    }

    /**
     * Hides the tip when showTip is false. The emotion button is always made visible. Its image
     * flag is the inverse of emotionMode, so panel mode gets the opposite image from the other
     * states.
     */
    private void updateEmotionView(boolean showTip, boolean emotionMode) {
        boolean tipVisible = true;
        if (this.tipView != null) {
            APTextView textView = this.tipView;
            if (!showTip) {
                tipVisible = false;
            }
            textView.setVisibility(tipVisible ? 0 : 8);
        }
        this.editBottomView.getEmotionView().setVisibility(View.VISIBLE);
        EditBottomView bottomView = this.editBottomView;
        bottomView.setEmotionImage(!emotionMode);
    }

    /**
     * Any state becomes 1 here, including 2, so the panel closes when the keyboard appears. The
     * outer listener is notified afterwards.
     */
    public final void onKeyboardShown(int i) {
        SocialLogger.info("tm_TLEMontionUtil", "键盘展示 mEditState = " + this.editState);
        this.editState = 1;
        refreshState();
        PCUtilz.setSoftInputAdjust(this.activity, true);
        if (this.keyboardListener != null) {
            this.keyboardListener.onKeyBoardShown(i);
        }
    }

    public final void setTipView(APTextView tipView) {
        this.tipView = tipView;
    }

    /**
     * True in states 0 and 1. Only the open panel counts as non-keyboard mode.
     */
    public final boolean isKeyboardMode() {
        return this.editState != 2;
    }

    /**
     * State 0 and state 1 both hide the panel and keep the adjust mode on; they differ only in
     * whether the tip shows. State 2 turns the adjust mode off before showing the panel.
     */
    public final void refreshState() {
        SocialLogger.info("tm_PCEMontionUtil", "刷新表情展示 mEditState = " + this.editState);
        switch (this.editState) {
            case 0:
                PCUtilz.setSoftInputAdjust(this.activity, true);
                updateEmotionView(false, false);
                this.emotionContainer.setVisibility(View.GONE);
                return;
            case 1:
                PCUtilz.setSoftInputAdjust(this.activity, true);
                updateEmotionView(true, false);
                this.emotionContainer.setVisibility(View.GONE);
                return;
            case 2:
                PCUtilz.setSoftInputAdjust(this.activity, false);
                updateEmotionView(true, true);
                this.emotionContainer.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    public final void onKeyboardHide() {
        SocialLogger.info("tm_TLEMontionUtil", "键盘隐藏 mEditState = " + this.editState);
        // Only state 1 drops to 0. In state 2 the panel stays open while the keyboard hides.
        if (this.editState == 1) {
            this.editState = 0;
        }
        PCUtilz.setSoftInputAdjust(this.activity, true);
        refreshState();
        if (this.keyboardListener != null) {
            this.keyboardListener.onKeyBoardHidden();
        }
    }

    /**
     * From 0 or 1 it opens the panel. From 2 it asks for the keyboard and sets state 1.
     */
    public final void toggleEmotion() {
        switch (this.editState) {
            case 0:
            case 1:
                // The adjust mode is switched off before the keyboard is hidden and the panel
                // appears.
                PCUtilz.setSoftInputAdjust(this.activity, false);
                PCUtilz.hideKeyboard(this.activity, this.editText);
                this.editState = 2;
                refreshState();
                PCBurryAgent.logEmotionClick();
                return;
            // Views are not refreshed in this branch. They change on the next refreshState call,
            // which onKeyboardShown and onKeyboardHide both make.
            case 2:
                PCUtilz.setSoftInputAdjust(this.activity, true);
                hideInput();
                this.editState = 1;
                return;
            default:
                return;
        }
    }

    public final void hideInput() {
        PCUtilz.showKeyboard(this.activity, this.editText);
    }
}
