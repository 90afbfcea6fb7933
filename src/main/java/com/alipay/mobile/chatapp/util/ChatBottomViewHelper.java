/*
 * Drives the chat screen's bottom area through numbered stages. Each stage sets which of the input
 * row, stage view, emotion panel, extra tool view and emotion switch button are shown, and whether
 * the window pans or resizes for the soft keyboard. Callers move between stages with
 * setChatBottomStage. The emotion panel is built lazily the first time stage 3 is entered, and a
 * package id set at any time is applied to it once it exists. The activity's initChatBottomView
 * runs before stages 2, 3 and 7 touch their views.
 */
package com.alipay.mobile.chatapp.util;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.ChatMsgBaseActivity;
import com.alipay.mobile.chatapp.ui.MsgActivityHelper;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;

public class ChatBottomViewHelper {
    private ChatMsgBaseActivity activity;

    /**
     * 表情面板容器
     */
    public APFrameLayout          emotionContainer;

    public ChatStageView  stageView;

    public View           extraView;
    private View bottomView;

    public EmotionsLayout emotionsLayout;

    private APImageView      switchButton;

    /**
     * 当前状态
     */
    public int                    chatBottomStage = 1;

    private TraceLogger           logger;

    /**
     * Kept so that a package chosen before the panel exists can still be selected when stage 3
     * builds it. A null or empty id pushes no selection.
     */
    private String                emotionPackageId;

    private MsgActivityHelper     msgActivityHelper;

    public ChatBottomViewHelper(APFrameLayout emotionContainer, ChatStageView stageView, View bottomView,
                                APImageView switchButton, View extraView, ChatMsgBaseActivity activity,
                                MsgActivityHelper msgActivityHelper) {
        this.activity = activity;
        this.emotionContainer = emotionContainer;
        this.stageView = stageView;
        this.bottomView = bottomView;
        this.switchButton = switchButton;
        this.extraView = extraView;
        this.msgActivityHelper = msgActivityHelper;
        this.logger = LoggerFactory.getTraceLogger();

        // The stage passed equals the initial chatBottomStage, so this call returns at once and
        // the constructor changes no views. The first real layout comes from the caller's first
        // call with a different stage.
        setChatBottomStage(chatBottomStage, null);
    }

    public void setChatBottomStage(int stage, ChatMsgSpManager.ChatState chatState) {
        // A repeated stage returns here even if chatState differs, so a fireMode change alone does
        // not redraw the button image.
        if (chatBottomStage == stage) {
            return;
        }
        chatBottomStage = stage;

        logger.error("SocialSdk_chatapp", " change state to " + chatBottomStage);
        // Stages 2 and 3 select pan mode, so the window shifts rather than resizes while they are
        // shown. All other stages select resize mode.
        switch (stage) {
            case 2:
                // 初始化
                activity.initChatBottomView();

                // 设置固定面板
                setSoftInputAdjustResize(false);

                // 显示输入布局
                bottomView.setVisibility(View.VISIBLE);

                // 显示stageView和表情按钮，隐藏表情栏以及扩展工具
                if (emotionContainer != null) {
                    // These four views change only when emotionContainer is non-null, while
                    // bottomView changes regardless.
                    emotionContainer.setVisibility(View.GONE);
                    stageView.setVisibility(View.VISIBLE);
                    switchButton.setVisibility(View.VISIBLE);
                    extraView.setVisibility(View.GONE);
                }

                // 切换表情button背景
                int stage_img = R.drawable.expression_selector;
                // fireMode picks the alternative drawable. A null chatState, as passed by the
                // constructor, counts as not in fire mode.
                if (chatState != null && chatState.fireMode) {
                    stage_img = R.drawable.expression_fire_mode_selector;
                } else {
                    stage_img = R.drawable.expression_selector;
                }
                switchButton.setImageResource(stage_img);
                break;

            // 表情
            case 3:
                // 初始化
                activity.initChatBottomView();

                // 设置固定面板
                setSoftInputAdjustResize(false);

                // 显示输入布局
                bottomView.setVisibility(View.VISIBLE);

                // Builds and attaches the panel on the first entry to stage 3; later entries reuse
                // it.
                getEmotionsLayout();

                // Reapplied each time the panel opens, so a setEmotionPackageId made before the
                // panel existed still takes effect.
                if(!TextUtils.isEmpty(emotionPackageId)){
                    emotionsLayout.setSelectedPackage(emotionPackageId);
                }


                if (emotionContainer != null) {
                    // 显示表情栏
                    emotionContainer.setVisibility(View.VISIBLE);
                    stageView.setVisibility(View.GONE);

                    // 隐藏扩展栏
                    extraView.setVisibility(View.GONE);
                }

                // 切换表情button背景
                int expression_img = R.drawable.expression_pressed;
                if (chatState != null && chatState.fireMode) {
                    expression_img = R.drawable.expression_pressed_fire;
                } else {
                    expression_img = R.drawable.expression_pressed;
                }
                // The switch button keeps whatever visibility it had before. Only its image
                // changes, loaded through ImgResLoadUtil rather than setImageResource.
                ImgResLoadUtil.loadResSync(switchButton, expression_img);
                break;

            // Keyboard input stage: resize mode, with only the input row visible; the switch
            // button is hidden as well.
            case 4:
                setSoftInputAdjustResize(true);

                // 显示输入布局
                bottomView.setVisibility(View.VISIBLE);

                // 隐藏扩展工具、表情栏以及表情按钮
                if (emotionContainer != null) {
                    emotionContainer.setVisibility(View.GONE);
                    stageView.setVisibility(View.GONE);
                    switchButton.setVisibility(View.GONE);
                    extraView.setVisibility(View.GONE);
                }
                break;

            // Hides the whole bottom area, including the input row.
            case 6:
                setSoftInputAdjustResize(true);

                // 隐藏输入布局
                bottomView.setVisibility(View.GONE);

                if (emotionContainer != null) {
                    emotionContainer.setVisibility(View.GONE);
                    stageView.setVisibility(View.GONE);
                    switchButton.setVisibility(View.GONE);
                    extraView.setVisibility(View.GONE);
                }
                break;

            // Shows only the extra tool view; the input row is hidden.
            case 7:
                // 初始化
                activity.initChatBottomView();

                setSoftInputAdjustResize(true);

                // 隐藏输入布局
                bottomView.setVisibility(View.GONE);

                // 隐藏表情栏和表情按钮，显示扩展
                if (emotionContainer != null) {
                    emotionContainer.setVisibility(View.GONE);
                    stageView.setVisibility(View.GONE);
                    switchButton.setVisibility(View.GONE);
                    extraView.setVisibility(View.VISIBLE);
                }
                break;

            // Covers stage 1 and any stage number without its own case: the input row and switch
            // button are visible and all panels are hidden. Here the switch button is shown
            // outside the null check, unlike in the other cases.
            default:
                setSoftInputAdjustResize(true);

                // 显示输入布局
                bottomView.setVisibility(View.VISIBLE);

                // 隐藏扩展工具以及表情栏
                if (emotionContainer != null) {
                    emotionContainer.setVisibility(View.GONE);
                    stageView.setVisibility(View.GONE);
                    extraView.setVisibility(View.GONE);
                }

                // 显示表情按钮
                switchButton.setVisibility(View.VISIBLE);
                // 切换表情button背景
                int sdefault_img = R.drawable.expression_selector;
                if (chatState != null && chatState.fireMode) {
                    sdefault_img = R.drawable.expression_fire_mode_selector;
                } else {
                    sdefault_img = R.drawable.expression_selector;
                }
                switchButton.setImageResource(sdefault_img);
                break;
        }
    }

    public String getEmotionPackageId() {
        return emotionPackageId;
    }

    /**
     * @param emotionPackageId the emotionPackageId to set
     */
    public void setEmotionPackageId(String emotionPackageId) {
        // Stored first so that stage 3 can reapply it. If the panel already exists, the selection
        // changes at once.
        this.emotionPackageId = emotionPackageId;
        if(this.emotionsLayout != null){
            this.emotionsLayout.setSelectedPackage(this.emotionPackageId);
        }
    }

    /**
     * Creates the panel once, with a click listener bound to msgActivityHelper, and adds it to
     * emotionContainer. The field then serves all later calls.
     */
    private EmotionsLayout getEmotionsLayout() {
        if (emotionsLayout == null) {
            // add small emotion face
            emotionsLayout = new EmotionsLayout(activity, null, msgActivityHelper.new EmotionClickListener(),
                0, activity.createStageAppBundle(""));
            emotionContainer.addView(emotionsLayout);
            logger.debug("SocialSdk_chatapp", "add Emotion layout");
        }
        return emotionsLayout;
    }

    /**
     * Both modes keep SOFT_INPUT_STATE_ALWAYS_HIDDEN. True selects ADJUST_RESIZE, so the layout
     * shrinks above the keyboard; false selects ADJUST_PAN, so the window shifts instead.
     */
    public void setSoftInputAdjustResize(boolean resize) {
        LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", " setSoftInputAdjustResize " + resize);
        if (resize) {
            activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
