/*
 * A text input screen with an emotion panel. The caller passes sendBtnName, hint, key and
 * maxlength as intent extras and puts an OnSendBtnClickListener into the static map under that
 * key; Send hands the text to the listener and closes the screen. The emotion panel is sized to
 * the keyboard height. EmotionsRunnable and the keyboard shown/hidden callbacks switch between
 * panel and keyboard so only one is up. Back, taps on the empty background and Send all call
 * finish, which hides the keyboard first, and onDestroy removes the map entry for the key.
 */
package com.alipay.mobile.emotion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.beehive.compositeui.common.KeyBoardRelativeLayout;
import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.util.OnSendBtnClickListener;
import com.alipay.mobile.emotion.util.TLBaseSpanUtil;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情输入界面替代
 */
@EActivity(resName = "emotion_input")
public class EmotionInputActivity extends BaseActivity implements View.OnClickListener, KeyBoardRelativeLayout.OnSoftKeyboardListener {

    /**
     * Shared across instances. The caller puts the listener in under the same key it passes as the
     * "key" extra, and onDestroy removes it so entries do not outlive the screen.
     */
    public static Map<String, OnSendBtnClickListener> sendBtnClickListenerMap = new HashMap<String, OnSendBtnClickListener>();
    private String             key;
    @ViewById(resName = "tl_main")
    protected KeyBoardRelativeLayout        mTlMainView;
    @ViewById(resName = "tl_reply_emotion")
    protected APImageView        mEmotionIcon;
    @ViewById(resName = "sendBtn")
    protected APTextView         mSendBtn;
    @ViewById(resName = "tl_reply_edit")
    protected APEditText         mRepayEdit;
    @ViewById(resName = "emotionContent")
    protected APFrameLayout      mEmotionContent;
    private EmotionsLayout       mEmotionsLayout;
    /**
     * Set when the emotion icon is tapped while the keyboard is up; onKeyBoardHidden then shows
     * the panel and clears it.
     */
    private boolean              mNeedShowExpressionView;
    private boolean              mIsKeyBoardShown;
    /**
     * Starts at the default keyboard height and is compared with each reported height in
     * onKeyBoardShown.
     */
    private int                  mCurrentKeyBoardHeight;
    /**
     * One shared runnable: each toggle removes pending posts before posting again, so only the
     * latest requested state is applied.
     */
    private EmotionsRunnable     mEmotionsRunnable         = new EmotionsRunnable();
    private Handler              mHandler                  = new Handler();
    private String               mSendBtnName;
    private String               mHint;
    /**
     * 0, also the default when the extra is missing, means no length filter is installed.
     */
    private int                  maxlength;

    private void goneEmotionLayout() {
        if (mEmotionContent.getVisibility() == View.VISIBLE) {
            setEmotionLayout(false);
        }
    }

    /**
     * The panel's height is set to the default keyboard height so that swapping panel and keyboard
     * keeps the input bar in place.
     */
    private void initEmotionLayout() {
        mEmotionsLayout = new EmotionsLayout(this,
            null, new OnEmotionClick(), 1);
        mEmotionContent.addView(mEmotionsLayout);

        mEmotionIcon.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmotionContent
            .getLayoutParams();

        mCurrentKeyBoardHeight = KeyBoardUtil.getDefaultKeyBoardHeight(this);
        params.height = mCurrentKeyBoardHeight;
        mEmotionContent.setLayoutParams(params);
    }

    private void initParams() {
        Intent intent = getIntent();
        mSendBtnName = intent.getStringExtra("sendBtnName");
        mHint = intent.getStringExtra("hint");
        key = intent.getStringExtra("key");
        // A missing extra gives 0, which leaves the text unlimited.
        maxlength = intent.getIntExtra("maxlength", 0);
    }

    private void resetHeightEmotionLayout(int keyBoardHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmotionContent
            .getLayoutParams();
        params.height = keyBoardHeight;
        mEmotionContent.setLayoutParams(params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        // Back is handled here, before onBackPressed is reached; only the first event is acted on,
        // not auto-repeats.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            // 代替返回键处理，关闭键盘输入框及表情框
            finish();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }
    
    @Override
    public void finish() {
        // Hides the keyboard before closing so it does not stay over the previous screen.
        KeyBoardUtil.hideKeyBoard(this, mRepayEdit);
        super.finish();
    }

    @AfterViews
    protected void init() {
        initParams();

        mEmotionIcon.setOnClickListener(this);
        mEmotionIcon.setVisibility(View.GONE);
        mSendBtn.setOnClickListener(this);

        mTlMainView.setOnSoftKeyboardListener(this);
        initEmotionLayout();

        // The LengthFilter replaces any filters the edit text already had; for example maxlength
        // 20 stops input at 20 characters.
        if (maxlength > 0) {
            mRepayEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    maxlength) });
        }

        mRepayEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touching the text field brings the keyboard back, so the icon returns to the
                // emotion image.
                mEmotionIcon
                        .setImageResource(R.drawable.icon_basic_emotion);
                return false;
            }
        });

        mRepayEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (v instanceof APEditText) {
                    // 输入框获取焦点
                    if (hasFocus) {
                        // Opens the keyboard shortly after focus arrives, since the window starts
                        // with the soft input forced hidden.
                        mRepayEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) EmotionInputActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(mRepayEdit,
                                    InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 5);
                    }
                }
            }
        });

        mRepayEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An EditText's text is an Editable, so the cast holds. Only the changed range,
                // start to start+count, is re-parsed into emotion spans.
                Spannable span = (Spannable) s;
                TLBaseSpanUtil
                    .parseEmotionEdit(EmotionInputActivity.this,
                        span, start, count,
                        mRepayEdit.getEmojiSize());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the text has non-whitespace content; for example "  "
                // leaves it disabled.
                if (mRepayEdit.getText().toString().trim().length() == 0)
                    mSendBtn.setEnabled(false);
                else
                    mSendBtn.setEnabled(true);
            }
        });
        
        // Taps on the background that no child consumes close the screen.
        mTlMainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击父布局的空白处关闭页面
                finish();
            }
        });
        
        if(!TextUtils.isEmpty(mSendBtnName))
            mSendBtn.setText(mSendBtnName);
        if(!TextUtils.isEmpty(mHint))
            mRepayEdit.setHint(mHint);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == mSendBtn) {
            // With no listener under the key, Send just closes the screen. The text is passed
            // untrimmed.
            OnSendBtnClickListener onSendBtnClickListener = sendBtnClickListenerMap.get(key);
            if(onSendBtnClickListener != null){
                String text = mRepayEdit.getText().toString();
                onSendBtnClickListener.onClick(text);
                LoggerFactory.getTraceLogger().info("emotion", "emotion input result:" + text);
            }
            finish();
        } else if (view == mEmotionIcon) {
            // Panel open: switch to the keyboard and hide the panel 150 ms later. Panel closed
            // while the keyboard is up: defer showing it to onKeyBoardHidden. Otherwise show it at
            // once. In both cases the runnable later makes the panel's visibility match the wanted
            // state.
            if (mEmotionContent.getVisibility() == View.VISIBLE) {
                KeyBoardUtil.setSoftInputAdjustResize(this, true);
                KeyBoardUtil.showKeyBoard(this, mRepayEdit);

                mEmotionsRunnable.setVisiable(false);

                mHandler.removeCallbacks(mEmotionsRunnable);

                mHandler.postDelayed(mEmotionsRunnable, 150);
            } else {
                if (mIsKeyBoardShown) {
                    mNeedShowExpressionView = true;
                } else {
                    setEmotionLayout(true);
                    mNeedShowExpressionView = false;
                }

                KeyBoardUtil.hideKeyBoard(this, mRepayEdit);
                mIsKeyBoardShown = false;

                mEmotionsRunnable.setVisiable(true);

                mHandler.removeCallbacks(mEmotionsRunnable);

                mHandler.postDelayed(mEmotionsRunnable, 150);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window starts with the keyboard hidden and resizes for it once it appears.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onDestroy() {
        // Removes this screen's send listener from the shared map before the base teardown.
        sendBtnClickListenerMap.remove(key);
        super.onDestroy();
    }

    @Override
    public void onKeyBoardHidden() {
        mIsKeyBoardShown = false;

        if (mNeedShowExpressionView) {
            setEmotionLayout(true);
            mNeedShowExpressionView = false;
        }
    }

    @Override
    public void onKeyBoardShown(int keyboardHeight) {
        // Reported heights under 150 are not treated as the keyboard opening, so the panel stays
        // as it is.
        if (keyboardHeight >= 150) {
            goneEmotionLayout();
            mIsKeyBoardShown = true;
        }
        // Resizes the panel to the new keyboard height and stores that height through
        // KeyBoardUtil.
        if (mCurrentKeyBoardHeight != keyboardHeight) {
            resetHeightEmotionLayout(keyboardHeight);
            KeyBoardUtil.setConfigKeyBoardHeight(keyboardHeight);
        }
    }

    /**
     * While the panel shows, adjust-resize is turned off on the current top activity so the window
     * does not shrink; hiding the panel turns it back on. The icon shows a keyboard while the
     * panel is open.
     */
    public void setEmotionLayout(boolean show) {
        if (show) {
            KeyBoardUtil.setSoftInputAdjustResize(
                LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getTopActivity().get(),
                false);
            mEmotionIcon.setImageResource(R.drawable.keyboard);
            mEmotionContent.setVisibility(View.VISIBLE);
        } else {
            mEmotionContent.setVisibility(View.GONE);
            mEmotionIcon.setImageResource(R.drawable.icon_basic_emotion);
            KeyBoardUtil.setSoftInputAdjustResize(
                LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getTopActivity().get(),
                true);
        }
    }

    /**
     * Applies the requested visibility only if it differs from the current one, so a repeated post
     * changes nothing.
     */
    private class EmotionsRunnable implements Runnable {
        boolean visiable = false;

        @Override
        public void run() {
            boolean isShowed = mEmotionContent.getVisibility() == View.VISIBLE;
            if (visiable != isShowed)
                setEmotionLayout(visiable);
        }

        public void setVisiable(boolean visiable) {
            this.visiable = visiable;
        }
    }

    private class OnEmotionClick implements
            EmotionsLayout.OnClickEmotionListener {

        @Override
        public void onClick(EmotionModelVO vo, String thumb, int type,
                            int imageWidth, int imageHeight) {
            // Type 1 inserts the thumb text at the selection start without replacing a selection.
            // Type 2 with "del" deletes the selection, or one element before the cursor; nothing
            // happens when the text is empty or the cursor is at 0. Other types are ignored.
            int start = mRepayEdit.getSelectionStart();
            int end = mRepayEdit.getSelectionEnd();
            switch (type) {
                // 插入表情
                case 1:
                    mRepayEdit.getText().insert(start, thumb);
                    break;

                // 删除
                case 2:
                    if (thumb.equalsIgnoreCase("del")) {
                        Editable editable = mRepayEdit.getText();
                        int len = editable.length();
                        if (len > 0 && end > 0) {
                            if (start != end)
                                editable.delete(start, end);
                            else
                                TLBaseSpanUtil.deleteElement(editable, end);
                        }
                    }
                    break;
            }
        }
    }
}
