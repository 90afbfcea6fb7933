/*
 * Screen for editing a group announcement. initView reads the group id, user type and current
 * announcement from the launching intent, takes a character limit from SocialConfigManager, then
 * sets up the editor, title bar and emotion panel. The listener classes GroupAnnounEditActivity$2
 * to $6 drive typing, leaving and publishing. Publishing ends in releaseGroupAnnouncement, which
 * sends the text over RPC, updates the chat service and returns the new text to the caller with
 * RESULT_OK. Back-key and resume handling keep the emotion panel in step through
 * emotionUtil.editState.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.ChatMsgBaseActivity;
import com.alipay.mobile.chatapp.util.ChatEMontionUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.NoticeReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_group_announcement")
public class GroupAnnounEditActivity extends SocialBaseActivity {

    @ViewById(resName = "group_annouce_title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "input_announce_over_tips")
    protected APTextView overTipsView;

    @ViewById(resName = "input_announce_edit")
    protected APEditText editText;

    @ViewById(resName = "emotion_button_rl")
    protected APRelativeLayout emotionButtonLayout;

    @ViewById(resName = "emotion_button")
    protected APImageView emotionButton;

    @ViewById
    protected APFrameLayout emotionContent;

    @ViewById(resName = "group_announce_root_view")
    protected KeyBoardRelativeLayout rootView;

    private String groupId;
    private String userType;
    private EmotionsLayout emotionsLayout;
    private ChatEMontionUtil emotionUtil;
    private TraceLogger logger;

    /**
     * Text the screen opened with. The back button and the publish-enable rule compare against it,
     * and it takes the published text after a successful request.
     */
    String groupAnnouncement;
   
    /**
     * Limit for both typed text and emotion inserts. initView replaces this default with the
     * configured value.
     */
    int mMaxInputNum = 250;



    @AfterViews
    public final void initView() {
        logger = LoggerFactory.getTraceLogger();
        Intent intent = getIntent();
        // With no intent there is nothing to edit, so the screen is left before any view is set
        // up.
        if (null == intent) {
            onBackPressed();
            return;
        }

        groupAnnouncement = intent.getStringExtra("groupannouncement");
        groupId = intent.getStringExtra("groupid");
        userType = intent.getStringExtra("mUserType");

        mMaxInputNum = SocialConfigManager.getInstance().getInt("announcementNumber", 250);

        // A zero or negative configured limit would leave the length filter accepting no input, so
        // it falls back to 250.
        mMaxInputNum = mMaxInputNum <= 0 ? 250 : mMaxInputNum;
        logger.info("SocialSdk_chatapp_SCM", "从Config中获取最大可输入字符数为：mMaxInputNum = " + mMaxInputNum);
        
        // Order matters. The editor filter needs the final limit. initTitleBar runs after
        // initEditText, so its disabling of the publish button overrides whatever the text watcher
        // decided when setText ran.
        initEditText();
        initTitleBar();
        initEmotion();
        
        // After 200 ms the editor takes focus and the soft keyboard is requested. The null check
        // covers editText being unset when the runnable runs.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                APEditText searchEdit = editText;
                if (searchEdit != null) {
                    searchEdit.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT, null);
                }
            }
        }, 200);
    }

    private void initEditText() {
        editText.addTextChangedListener(new GroupAnnounEditActivity$2(this));
        
        // The watcher and the length filter are both installed before setText. So the watcher also
        // runs for the initial text, and an initial announcement longer than mMaxInputNum is cut
        // to that length.
        InputFilter[] filters={new InputFilter.LengthFilter(mMaxInputNum)};
        editText.setFilters(filters);
        editText.setText(groupAnnouncement);
        if(!TextUtils.isEmpty(groupAnnouncement)){
            editText.setSelection(groupAnnouncement.length());
        }
    }

    private void initTitleBar() {
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getString(R.string.announcement));
        TitlebarGenericButtonUtil.setGenericButtonBg(titleBar, R.drawable.blue_button_selector);
        titleBar.setTitleText(getString(R.string.group_announcement_title_edit));

        titleBar.setBackButtonListener(new GroupAnnounEditActivity$3(this));

        titleBar.setGenericButtonListener(new GroupAnnounEditActivity$4(this));

        // The button starts disabled whatever the initial text, so nothing can be published until
        // the text changes and the watcher re-evaluates it.
        titleBar.getGenericButton().setEnabled(false);
    }

    private void initEmotion() {
        emotionsLayout = new EmotionsLayout(this, null, new OnEmotionClick(), 1);
        emotionContent.addView(emotionsLayout);

        emotionUtil = new ChatEMontionUtil(this, rootView, emotionsLayout, emotionContent, editText,
                emotionButtonLayout, emotionButton);
        emotionUtil.refreshEmontionView();
    }
    
    /**
     * Receives taps from the emotion panel. Type 1 inserts emotionDesc at the selection start
     * without replacing a selection. Type 2 with "del" (any case) deletes. Other types are
     * ignored.
     */
    public class OnEmotionClick implements EmotionsLayout.OnClickEmotionListener {
        @Override
        public void onClick(EmotionModelVO emotion, String emotionDesc, int emotionType, int x, int y) {
            int index = editText.getSelectionStart();
            int index2 = editText.getSelectionEnd();
            switch (emotionType) {
                case 1: {
                    int remaining = mMaxInputNum - editText.getText().length();
                    // An emotion is inserted whole or not at all. With limit 250, length 245 and a
                    // 6-character emotionDesc, remaining is 5, so nothing is inserted instead of
                    // the length filter cutting it short.
                    if (remaining >= emotionDesc.length()) {
                        editText.getText().insert(index, emotionDesc);
                    }
                    break;
                }
                case 2: {
                    if (emotionDesc.equalsIgnoreCase("del")) {
                        Editable edittable = editText.getText();
                        if (edittable.length() > 0) {
                            // Nothing is deleted when the cursor sits at 0 with no selection.
                            if (index2 > 0 ) {
                                if (index != index2) {
                                    // A selected range is removed as a whole. With a bare cursor,
                                    // the deletion is left to ChatEMontionUtil.deleteElement at
                                    // that position.
                                    edittable.delete(index, index2);
                                } else {
                                    index = index2;
                                    ChatEMontionUtil.deleteElement(edittable, index);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets emotionUtil back to state 0 and refreshes it; used on back and on resume to close the
     * panel.
     */
    private void resetEmotionView() {
        emotionUtil.editState = 0;
        emotionUtil.refreshEmontionView();
    }

    /**
     * Runs on a worker thread through GroupAnnounEditActivity_. The caller shows the progress
     * dialog first, and this method dismisses it once the RPC returns or throws RpcException.
     */
    @Background
    public void releaseGroupAnnouncement(String content) {
        try {
            RpcService service = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            DisGroupRpcService discussionRpcService = service.getRpcProxy(DisGroupRpcService.class);
            NoticeReq input = new NoticeReq();
            input.content = content;
            input.groupId = groupId;
            CommonResult resultVo = discussionRpcService.publicNotice(input);
            dismissProgressDialog();
            // A null result or any result code other than 100 is a failure. The toast shows the
            // server's resultDesc when a result exists, or a generic failure string otherwise, and
            // the screen stays open.
            if (resultVo == null || resultVo.resultCode != 100) {
                toast(resultVo != null ? resultVo.resultDesc : getString(R.string.operator_fail),
                        Toast.LENGTH_SHORT);
                return;
            }
            
            // A published announcement sets currentChatId to the user id and group id joined by an
            // underscore; clearing the announcement sets it to null.
            if(!TextUtils.isEmpty(content)) {
                ChatMsgBaseActivity.currentChatId = BaseHelperUtil.obtainUserId() + "_" + groupId;
            } else {
                ChatMsgBaseActivity.currentChatId = null;
            }
            
            groupAnnouncement = content;
            toast(getString(R.string.announcement_success), Toast.LENGTH_SHORT);

            SocialSdkChatService chatService = AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(SocialSdkChatService.class.getName());
            chatService.setGroupAnnounceInfo(userType, groupId, groupAnnouncement, true);
            
            // The caller gets the published text (empty when cleared) under the same
            // "groupannouncement" key this screen read at start.
            Intent intent = new Intent();
            intent.putExtra("groupannouncement", groupAnnouncement);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (RpcException e) {
            // The dialog is dismissed and the error logged before rethrowing;
            // GroupAnnounEditActivity_ passes the exception to the default uncaught-exception
            // handler.
            dismissProgressDialog();

            logger.error("socialsdk_chatapp", e);
            throw e;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // state 2: the emotion panel is open
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (emotionUtil != null) && emotionUtil.editState == 2) {
            resetEmotionView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning to the screen, the panel is reset unless it is open (state 2), in which
        // case it is left as it is.
        if (emotionUtil != null && emotionUtil.editState != 2) {
            resetEmotionView();
        }
    }

}
