/*
 * Keeps an emotion panel and the soft keyboard from showing together under a chat edit box. It
 * uses editState as a small state machine: 0 means neither is shown, 1 the keyboard and 2 the
 * emotion panel. The emotion button, a touch on the edit box, and the keyboard shown and hidden
 * callbacks of KeyBoardRelativeLayout each change editState. Most of them then call
 * refreshEmontionView, which sets the button image, the panel's visibility and whether the window
 * resizes or pans. A static helper also deletes the character or whole image span before a given
 * offset in an Editable.
 */
package com.alipay.mobile.chatapp.util;

import android.app.Activity;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;

public class ChatEMontionUtil {
    protected Activity                           activity;
    protected KeyBoardRelativeLayout             keyBoardLayout;
    protected EmotionsLayout                     emotionsLayout;
    protected APFrameLayout                          emotionContainer;
    protected APEditText                         editText;
    protected APRelativeLayout                       emotionLayoutContainer;
    protected APImageView                            emotionButton;
    // 0: 初始状态, 1: 键盘, 2: 表情面板
    public    int                                editState                      = 0;

    /**
     * Wires every listener, so the helper is active as soon as it is built. The activity,
     * keyBoardLayout, emotionContainer, editText, emotionLayoutContainer and emotionButton are all
     * dereferenced here. editState starts at 0, but no refresh happens until a listener fires.
     */
    public ChatEMontionUtil(Activity activity, KeyBoardRelativeLayout keyBoardLayout,
                            EmotionsLayout emotionsLayout, APFrameLayout emotionContainer, APEditText editText,
                            APRelativeLayout emotionLayoutContainer, APImageView emotionButton) {
        this.activity = activity;
        this.emotionsLayout = emotionsLayout;
        this.emotionContainer = emotionContainer;
        this.editText = editText;
        this.emotionLayoutContainer = emotionLayoutContainer;
        this.emotionButton = emotionButton;
        this.keyBoardLayout = keyBoardLayout;
        this.keyBoardLayout.setOnSoftKeyboardListener(softKeyboardListener);

        emotionButton.setOnClickListener(emotionToggleListener);
        emotionLayoutContainer.setOnClickListener(blankClickListener);

        // The cast requires emotionContainer to sit in a RelativeLayout. The panel is given the
        // default keyboard height, so it takes the height the keyboard would.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emotionContainer.getLayoutParams();
        layoutParams.height = KeyBoardUtil.getDefaultKeyBoardHeight(activity);
        emotionContainer.setLayoutParams(layoutParams);

        this.editText.setOnTouchListener(new View.OnTouchListener() {

                                             @Override
                                             public boolean onTouch(View v, MotionEvent event) {
                                                 // Touching the edit box while the panel is open
                                                 // switches to the keyboard. Returning false lets the
                                                 // EditText still handle the touch itself.
                                                 if (editState == 2) {
                                                     editState = 1;
                                                     KeyBoardUtil.setSoftInputAdjustResize(ChatEMontionUtil.this.activity, true);
                                                     showSoftInput();
                                                     refreshEmontionView();
                                                 }
                                                 return false;
                                             }
                                         });
    }

    private KeyBoardRelativeLayout.OnSoftKeyboardListener softKeyboardListener = new KeyBoardRelativeLayout.OnSoftKeyboardListener() {
                                                                                    @Override
                                                                                    public void onKeyBoardShown(int height) {
                                                                                        LogCatLog.i("ChatEMontionUtil",
                                                                                            "键盘展示 mEditState = "
                                                                                                    + editState);
                                                                                        // Any keyboard appearance means state 1, even if the
                                                                                        // panel was open; the refresh then hides the panel.
                                                                                        editState = 1;
                                                                                        refreshEmontionView();
                                                                                        KeyBoardUtil.setSoftInputAdjustResize(activity, true);
                                                                                    }

                                                                                    @Override
                                                                                    public void onKeyBoardHidden() {
                                                                                        LogCatLog.i("ChatEMontionUtil",
                                                                                            "键盘隐藏 mEditState = "
                                                                                                    + editState);

                                                                                        // Only state 1 drops to 0. When the keyboard hides
                                                                                        // because the emotion button opened the panel, state
                                                                                        // 2 stays and the panel is kept.
                                                                                        if (editState == 1) {
                                                                                            editState = 0;

                                                                                        }
                                                                                        // Resize is set first and the refresh runs after it;
                                                                                        // in state 2 the refresh switches back to pan, so
                                                                                        // the final mode matches the state.
                                                                                        KeyBoardUtil.setSoftInputAdjustResize(activity, true);
                                                                                        refreshEmontionView();
                                                                                    }
                                                                                };

    private View.OnClickListener     emotionToggleListener          = new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            switch (editState) {
                                                                                case 0:
                                                                                case 1:
                                                                                    // From state 0 or 1, pan mode is set before the
                                                                                    // keyboard is hidden. State becomes 2 only after the
                                                                                    // hide call, so even if onKeyBoardHidden runs in
                                                                                    // between and drops 1 to 0, the state ends at 2.
                                                                                    KeyBoardUtil.setSoftInputAdjustResize(activity, false);
                                                                                    hideViewKeyBoard();
                                                                                    editState = 2;
                                                                                    refreshEmontionView();
                                                                                    break;
                                                                                case 2:
                                                                                    // From state 2, the state becomes 1 but no refresh
                                                                                    // is made here. The panel is hidden by the refresh
                                                                                    // in onKeyBoardShown once the keyboard appears.
                                                                                    KeyBoardUtil.setSoftInputAdjustResize(activity, true);
                                                                                    showSoftInput();
                                                                                    editState = 1;
                                                                                    break;
                                                                            }
                                                                        }
                                                                    };

    /**
     * Setting a click listener makes the container clickable, so taps on its blank area are
     * consumed here and only logged.
     */
    private View.OnClickListener     blankClickListener             = new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            LogCatLog.i("ChatEMontionUtil",
                                                                                "你点到空白区域了");
                                                                        }
                                                                    };

    /**
     * Each state also resets the soft input mode: resize for 0 and 1, pan for 2. A value other
     * than 0, 1 or 2 changes nothing.
     */
    public void refreshEmontionView() {
        LogCatLog.i("ChatEMontionUtil", "刷新表情展示 mEditState = " + editState);
        switch (editState) {
            case 0:
                KeyBoardUtil.setSoftInputAdjustResize(activity, true);
                emotionsButtonV(false, false);
                emotionContainer.setVisibility(View.GONE);
                break;
            case 1:
                KeyBoardUtil.setSoftInputAdjustResize(activity, true);
                emotionsButtonV(true, false);
                emotionContainer.setVisibility(View.GONE);
                break;
            case 2:
                KeyBoardUtil.setSoftInputAdjustResize(activity, false);
                emotionsButtonV(true, true);
                emotionContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * add selects the panel-open look: the pressed image and a keyboard content description, since
     * the next tap returns to the keyboard. Otherwise the button gets the normal selector and an
     * emotion description.
     */
    private void emotionsButtonV(boolean visible, final boolean add) {
        emotionLayoutContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        emotionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        emotionButton.setImageResource(add ? R.drawable.expression_pressed
            : R.drawable.expression_selector);
        emotionButton.setContentDescription(activity.getString(add ? R.string.desc_keyboard
            : R.string.desc_emotion));
    }

    public void hideViewKeyBoard() {
        KeyBoardUtil.hideKeyBoard(activity, editText);
    }

    public void showSoftInput() {
        KeyBoardUtil.showSoftInput(activity, editText, 5);
    }

    /**
     * Deletes backwards from offset keyCode in place and returns the same Editable. If an
     * ImageSpan ends exactly at keyCode the whole span is removed, otherwise one character is.
     * keyCode must lie between 1 and the text length. For example, with a span over 2 to 8,
     * keyCode 8 deletes 2 to 8; keyCode 3, with no span ending there, deletes 2 to 3.
     */
    public static Editable deleteElement(Editable editable, int keyCode) {
        int currentPosition = 0;
        int subScript = 0;
        int delPosition = keyCode;
        ImageSpan li = null;
        // Only spans touching 0 to keyCode are fetched; a span starting after keyCode is ignored.
        ImageSpan[] els = editable.getSpans(0, keyCode, ImageSpan.class);
        if (els.length > 0) {
            // Scans the fetched spans from the end of the array and stops at the first whose end
            // equals keyCode. If none match, currentPosition keeps the end of els[0], which is not
            // keyCode.
            for (subScript = els.length - 1; subScript >= 0; subScript--) {// 寻找到第一个表情
                li = els[subScript];
                currentPosition = editable.getSpanEnd(li);
                if (currentPosition == keyCode) {
                    delPosition = currentPosition;
                    break;
                }
            }
            // Checked again after the loop because falling through without a match leaves li as
            // els[0], whose range must not be deleted.
            if (currentPosition == keyCode) {
                int startFrom = editable.getSpanStart(li);
                editable.delete(startFrom, delPosition);
            } else {
                editable.delete(keyCode - 1, keyCode);
            }
        } else {
            editable.delete(keyCode - 1, keyCode);
        }
        return editable;
    }
}
