/*
 * Builds a comment input bar from an inflated layout: an edit box, a send button, an emotion
 * toggle icon and an emotion panel sized to the default keyboard height. Clicks on the send button
 * and the emotion icon go through the single onClick, which switches between soft keyboard and
 * panel, hands the text to the SendCommentCallback and then clears it. A text watcher renders
 * emotion codes as spans and enables the send button only while the box has text. A global layout
 * listener scrolls this view so the edit box stays above the keyboard. setActivity should be
 * called before the panel is used, because panel changes do nothing without an Activity.
 */
package com.alipay.android.phone.publicplatform.common.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.publicsvc.common.R;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TLBaseSpanUtil;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

public class AUCommentWidgets extends AURelativeLayout implements View.OnClickListener {

    private static final String TAG = "AUCommentWidgets";
    private APEditText commentEditText;
    private TextView commentSendTv;
    private ImageView emotionLauncher;
    private FrameLayout emotionContainer;
    /**
     * Set by the click handlers when the panel is opened or closed; in the shown code it is read
     * only for the debug log.
     */
    private boolean isEmotionPanelShow = false;
    /**
     * On an emotion click while the panel is hidden, decides between just hiding the keyboard and
     * also showing the panel.
     */
    private boolean isKeyBoardShow = false;
    private SendCommentCallback sendCommentCallback;
    /**
     * Stored by setActivity; while it is null, setEmotionContainerStatus does nothing, so the
     * panel is neither shown nor hidden.
     */
    private Activity activity;
    /**
     * Stored by setSupportEmoji, which also applies it to the launcher's visibility.
     */
    private boolean supportEmoji = true;

    /**
     * Called from onClick with the edit box text as a plain String, before the box is cleared.
     */
    public interface SendCommentCallback {
        void onSendClick(String comment);
    }

    public AUCommentWidgets(Context context) {
        this(context, null);
    }

    public AUCommentWidgets(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; init inflates the layout into this view and wires the child
     * widgets.
     */
    public AUCommentWidgets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Makes the edit box focusable again, since the send path turns this off, and then moves focus
     * onto it. Clearing focus first lets requestFocus report a fresh focus gain even if the box
     * already had focus, so the focus listener in initWidget posts showSoftInput. The hint is only
     * logged, never applied.
     */
    private void activeKeyBoard(String hint) {
        LogCatUtil.debug(TAG, "activeKeyBoard， hint is: " + hint);
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.clearFocus();
        commentEditText.requestFocus();
    }

    /**
     * Adds a listener that runs on every layout pass of root for as long as the view lives,
     * comparing the root view height with the visible window frame to tell whether the keyboard is
     * up.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        //获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                        //若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            //计算root滚动高度，使scrollToView在可见区域
                            int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight + 20);
                        } else {
                            //键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    /**
     * Hides the soft input attached to the edit box's window; any exception is logged, not thrown.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Inflates the layout and attaches it to this view. If any of the four expected child views is
     * missing, it returns before wiring, so the widget gets neither listeners nor the keyboard
     * scroll behaviour.
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_commont_widgets, this, true);
        // 评论框
        commentEditText = (APEditText) findViewById(R.id.feed_detail_comment_edit);
        // 发送评论按钮
        commentSendTv = (TextView) findViewById(R.id.feed_detail_comment_submit);
        // 表情切换图标
        emotionLauncher = (ImageView) findViewById(R.id.feed_detail_comment_emotion);
        // 表情容器
        emotionContainer = (FrameLayout) findViewById(R.id.feed_detail_comment_emotion_container);
        if (commentEditText == null || commentSendTv == null || emotionLauncher == null
                || emotionContainer == null) {
            return;
        }
        initWidget();
        // This view is the scrolled root and the edit box is the view kept visible.
        controlKeyboardLayout(AUCommentWidgets.this, commentEditText);
    }

    /**
     * Registers this class as the click listener for all three views, builds and sizes the emotion
     * panel, and installs the focus and text listeners. The final emptiness check disables send
     * for a box that starts empty, because the watcher fires only on changes.
     */
    private void initWidget() {

        emotionLauncher.setOnClickListener(this);
        commentSendTv.setOnClickListener(this);
        commentEditText.setOnClickListener(this);

        // 创建表情控件
        EmotionsLayout emotionsView = new EmotionsLayout(getContext(), null,
                new EmotionsLayout.OnClickEmotionListener() {

                    @Override
                    public void onClick(EmotionModelVO emotionModel, String str,
                                        int operationEvent, int page, int idx) {
                        // k and m are the selection bounds; they are equal when there is only a
                        // caret.
                        int k = commentEditText.getSelectionStart();
                        int m = commentEditText.getSelectionEnd();
                        switch (operationEvent) {
                            // 选择 表情
                            case 1:
                                // Inserts the emotion text at the selection start; a selected
                                // range is kept, not replaced.
                                Editable editable = commentEditText.getText();
                                editable.insert(k, str);
                                break;
                            // 删除
                            case 2:
                                // Example: with text "ab" and 1..2 selected, the range is deleted,
                                // leaving "a", and the method returns. With the caret at 2 (k = m
                                // = 2), position 2 is handed to TLBaseSpanUtil.deleteElement. m >
                                // 0 skips deletion when the caret is at the very start.
                                if (str.equalsIgnoreCase("del")) {
                                    Editable temp = commentEditText.getText();
                                    if (temp != null && temp.length() > 0 && m > 0) {
                                        if (k != m) {
                                            // 选中的单元格删除
                                            temp.delete(k, m);
                                            return;
                                        }
                                        //删除表情文本处理
                                        TLBaseSpanUtil.deleteElement(temp, m);
                                    }
                                }
                                break;
                        }
                    }
                }, 1);
        emotionContainer.addView(emotionsView);

        // The cast requires the container's parent in the layout to be a LinearLayout; the panel
        // is given the height that KeyBoardUtil reports as the default keyboard height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emotionContainer
                .getLayoutParams();
        int keyboardHeight = KeyBoardUtil.getDefaultKeyBoardHeight(getContext());
        params.height = keyboardHeight;
        emotionContainer.setLayoutParams(params);
        // Only a focus gain acts: it posts showSoftInput to run 5 ms later instead of calling it
        // at once. A focus loss does nothing here.
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 监听edittext 获得焦点
                if (v instanceof APEditText) {
                    if (hasFocus) {
                        //显示键盘
                        commentEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(commentEditText,
                                        InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 5);

                    }

                }

            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //处理表情文本的显示
                TLBaseSpanUtil.parseEmotionEdit(getContext(), (Spannable) s, start, count,
                        commentEditText.getEmojiSize());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 评论框有内容时 激活发送按钮 无内容时 发送按钮灰色 不可点
                if (commentEditText.getText().toString().length() == 0) {
                    commentSendTv.setEnabled(false);
                } else {
                    commentSendTv.setEnabled(true);
                }
            }
        });

        if (TextUtils.isEmpty(commentEditText.getText())) {
            commentSendTv.setEnabled(false);
        }

    }

    // 激活软键盘 默认EditText获取焦点后主动唤起软键盘
    public void setActiveKeyBoard(String hint) {
        // The hint argument does not reach the edit box; setTextOnEdit sets the hint.
        activeKeyBoard(hint);
    }

    /**
     * 设置评论文本监听器
     */
    public void setSendCommentCallback(SendCommentCallback listener) {
        sendCommentCallback = listener;
    }

    public void setTextOnEdit(String hint) {
        // Changes only the hint shown while the box is empty; existing text is untouched.
        commentEditText.setHint(hint);
    }

    /**
     * 隐藏键盘，保留文字
     */
    public void hideKeyboardAndKeepText() {
        hideKeyBoard();
    }

    /**
     * Adjust-resize lets the window shrink when the keyboard opens. A null argument leaves the
     * stored activity unchanged.
     */
    public void setActivity(Activity tlCircleActivity) {
        if (tlCircleActivity != null) {
            this.activity = tlCircleActivity;
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onClick(View v) {
        // The whole handler is wrapped in catch Throwable, so any failure is logged and the rest
        // of that branch is skipped.
        try {
            int id = v.getId();
            if (id == R.id.feed_detail_comment_submit) {
                // Before sending, closes the panel if it is visible, otherwise hides the keyboard.
                if (emotionContainer.getVisibility() == View.VISIBLE) {
                    isEmotionPanelShow = false;
                    setEmotionContainerStatus(activity, false);
                } else {
                    hideKeyBoard();
                }

                // 发送 评论
                sendCommentCallback.onSendClick(commentEditText.getText().toString());
                //发送后清除文本内容
                if (commentEditText != null) {
                    // Focusability is turned off here and is restored by activeKeyBoard, which
                    // setActiveKeyBoard and setSupportEmoji both call. Clearing the text also
                    // triggers afterTextChanged, which disables send again.
                    commentEditText.setFocusable(false);
                    commentEditText.setFocusableInTouchMode(false);
                    commentEditText.setClickable(false);
                    commentEditText.getText().clear();
                }
                commentSendTv.setEnabled(false);
            } else if (id == R.id.feed_detail_comment_emotion) {

                //表情面板状态
                if (emotionContainer.getVisibility() == View.VISIBLE) {
                    // Panel visible: refocuses the edit box to raise the keyboard and turns
                    // adjust-resize back on through KeyBoardUtil.
                    isEmotionPanelShow = false;
                    // 弹出软键盘
                    activeKeyBoard(commentEditText.getHint().toString());
                    KeyBoardUtil.setSoftInputAdjustResize(activity, true);
                } else {
                    //键盘
                    if (isKeyBoardShow) {
                        hideKeyBoard();
                    } else {
                        // 显示表情面板
                        setEmotionContainerStatus(activity, true);
                        hideKeyBoard();
                    }
                    isEmotionPanelShow = true;
                }

            }
            LogCatUtil.debug(TAG, "value if isEmotionPanelShow is: " + isEmotionPanelShow);
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    /**
     * Does nothing without an activity. Showing switches adjust-resize off before the panel
     * appears; hiding switches it back on after the panel is gone. The launcher icon flips between
     * the keyboard and expression images to match.
     */
    private void setEmotionContainerStatus(Activity activity, boolean isShow) {
        if (activity != null) {
            LogCatUtil.debug(TAG, "setEmotionContainerStatus: " + isShow);
            if (isShow) {
                KeyBoardUtil.setSoftInputAdjustResize(activity, false);
                emotionContainer.setVisibility(VISIBLE);
                emotionLauncher.setImageResource(R.drawable.keyboard);
            } else {
                emotionContainer.setVisibility(GONE);
                emotionLauncher.setImageResource(R.drawable.expression_normal);
                KeyBoardUtil.setSoftInputAdjustResize(activity, true);
            }
        }
    }

    /**
     * Besides toggling the launcher, it always focuses the edit box through activeKeyBoard, which
     * opens the keyboard by way of the focus listener.
     */
    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
        if (emotionLauncher != null) {
            emotionLauncher.setVisibility(this.supportEmoji ? View.VISIBLE : View.GONE);
        }
        activeKeyBoard("");
    }
}
