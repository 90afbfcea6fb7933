/*
 * Shows the text transcription of one voice chat message passed in the launching intent, either
 * from a transcript already stored in the message's template data or by registering a listener
 * with the transform service that streams partial results. Chunks from speechCallback go through
 * onConvertReceived, which fills resultText and, once a chunk is marked finished, sets
 * resultFinished and hands non-empty text to saveResultData. saveResultData writes the text back
 * into the stored message for the conversation kind given by userType, marks its audio as played
 * and refreshes the recent session entry. resultFinished is the shared switch: it silences late
 * callbacks, lets a tap on the scroll view close the screen and enables the copy menu.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.JsonUtil;
import com.alipay.mobile.chatapp.view.ClickedScrollView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MessageMediaState;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are bound by resource name before afterViews runs, since afterViews uses
 * them at once.
 */
@EActivity(resName = "layout_voice_to_text")
public class VoiceToTextActivity extends SocialBaseActivity implements View.OnClickListener, View.OnLongClickListener{

    @ViewById(resName = "tv_result")
    protected APTextView resultText;

    @ViewById(resName = "progress_bar")
    protected View progressBar;

    @ViewById(resName = "tv_cancel")
    protected APTextView cancelText;

    @ViewById(resName = "failed_tips")
    protected View failedTips;

    @ViewById(resName = "scroll_view")
    protected ClickedScrollView scrollView;
    /**
     * Created on the first long press after the result is final and reused for later ones.
     */
    private SingleChoiceContextMenu contextMenu;
    /**
     * Looked up in afterViews; if the lookup fails the activity finishes there, so the later code
     * that reaches it runs with it set.
     */
    private BeehiveTransformService transformService;
    private ChatMsgObj message;
    /**
     * userId is both the key for the per-user DAO caches and the second half of the recent session
     * key.
     */
    private String userId;
    /**
     * Selects the message store in saveResultData: "1", "2", "3" and "5" each map to their own
     * DAO, any other value saves nothing.
     */
    private String userType;
    /**
     * Set only when a transcript is requested from the service; onDestroy unregisters only when it
     * is non-empty, so the cached-transcript path never unregisters.
     */
    private String voiceKey;
    /**
     * Set once the transcript is final, whether from cache or from the last chunk, and never
     * cleared.
     */
    private boolean resultFinished;
    /**
     * Taken in afterViews and used only to log the total conversion time when the final chunk
     * arrives.
     */
    private long startTime;
    /**
     * 标记已读
     */
    private boolean markAsRead(ChatMsgObj chatMsg){
        // Parses mediaState, changes audioState from 0 to 1 and writes the JSON back, returning
        // true only then; an empty mediaState or a state already 1 leaves the message as it was
        // and returns false.
        boolean updated = false;
        if (!StringUtils.isEmpty(chatMsg.mediaState)) {
            MessageMediaState mediaState = JsonUtil.jsonToObject(chatMsg.mediaState, MessageMediaState.class);
            if (mediaState.audioState == 0) {
                mediaState.audioState = 1;
                chatMsg.mediaState = JSON.toJSONString(mediaState);
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Hides the cancel button and spinner and shows the failure tip; the subclass reposts it to
     * the UI thread.
     */
    @UiThread
    public void onConvertFail() {
        cancelText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        failedTips.setVisibility(View.VISIBLE);
    }

    @UiThread
    public void onConvertReceived(final SpeedToTextRpcResult result) {
        // Each chunk replaces the shown text rather than appending to it, so each chunk must carry
        // the whole transcript so far.
        resultText.setText(result.result);
        // Posting delays the scroll until the new text has been laid out; scrolling at once would
        // use the old content height.
        resultText.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Only a final chunk completes the flow, and only while the activity is not finishing; an
        // empty final text is shown as a failure and nothing is saved.
        if (result.isFinished && !isFinishing()) {
            LogCatLog.i("SocialSdk_PersonalBase", "转换总耗时" + (System.currentTimeMillis() - startTime));
            resultFinished = true;
            cancelText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (TextUtils.isEmpty(result.result)) {
                onConvertFail();
            } else {
                saveResultData(result.result);
            }
        }
    }

    /**
     * The subclass runs this off the UI thread. Each branch reloads the stored message by
     * clientMsgId rather than using the intent copy, sets chineseSense inside its template JSON,
     * marks it played and writes it back.
     */
    @Background
    public void saveResultData(String res) {
        boolean updated = false;
        if (TextUtils.equals(userType, "1")) {
            ChatMsgDaoOp chatMsgDaoOp = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, userId);
            ChatMsgObj chatMsgObj = chatMsgDaoOp.queryMessage(message.clientMsgId);
            VoiceMediaInfo voiceMediaInfo = JSONObject.parseObject(chatMsgObj.templateData,VoiceMediaInfo.class);
            voiceMediaInfo.chineseSense = res;
            chatMsgObj.templateData = JSON.toJSONString(voiceMediaInfo);

            updated = markAsRead(chatMsgObj);
            chatMsgDaoOp.updateSingleMessage(chatMsgObj, true);
        } else if (TextUtils.equals(userType, "2")) {
            GroupChatMsgDaoOp groupChatMsgDaoOp = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, userId);
            GroupChatMsgObj chatMsgObj = groupChatMsgDaoOp.queryMessage(message.clientMsgId);
            VoiceMediaInfo voiceMediaInfo = JSONObject.parseObject(chatMsgObj.templateData,VoiceMediaInfo.class);
            voiceMediaInfo.chineseSense = res;
            chatMsgObj.templateData = JSON.toJSONString(voiceMediaInfo);

            updated = markAsRead(chatMsgObj);
            groupChatMsgDaoOp.updateSingleMessage(chatMsgObj, true);
        } else if (TextUtils.equals(userType, "3")) {
            DiscussionChatMsgDaoOp discussionChatMsgDaoOp = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, userId);
            GroupChatMsgObj chatMsgObj = discussionChatMsgDaoOp.queryMessage(message.clientMsgId);
            VoiceMediaInfo voiceMediaInfo = JSONObject.parseObject(chatMsgObj.templateData,VoiceMediaInfo.class);
            voiceMediaInfo.chineseSense = res;
            chatMsgObj.templateData = JSON.toJSONString(voiceMediaInfo);

            updated = markAsRead(chatMsgObj);
            discussionChatMsgDaoOp.updateSingleMessage(chatMsgObj, true);
        } else if (TextUtils.equals(userType, "5")) {
            PrivateMessagesDaoOp pmsgMgr = UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, userId);
            ChatMsgObj chatMsgObj = pmsgMgr.queryMessage(message.clientMsgId);
            VoiceMediaInfo voiceMediaInfo = JSONObject.parseObject(chatMsgObj.templateData,VoiceMediaInfo.class);
            voiceMediaInfo.chineseSense = res;
            chatMsgObj.templateData = JSON.toJSONString(voiceMediaInfo);

            updated = markAsRead(chatMsgObj);
            pmsgMgr.updateSingleMessage(chatMsgObj, true);
        }
        // Only a change of audio state refreshes the recent session, keyed as the item type for
        // userType, an underscore, then userId; types "5" and "3" use the discussion session
        // store, the others the regular one.
        if (updated) {
            if (TextUtils.equals(userType, "5") || TextUtils.equals(userType, "3")) {
                DiscussionRecentSessionDaoOp sessionDaoOp = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
                sessionDaoOp.updateLastVoiceState(RecentSession.getItemType(userType) + "_" + userId);
            } else {
                RecentSessionDaoOp sessionDaoOp1 = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
                sessionDaoOp1.updateLastVoiceState(RecentSession.getItemType(userType) + "_" + userId);
            }
        }

    }

    /**
     * Every callback is ignored once resultFinished is set, so a late failure cannot replace a
     * finished transcript with the failure tip.
     */
    private SpeechToTextCallBack speechCallback = new SpeechToTextCallBack() {
        @Override
        public void onFail(SpeedToTextRpcResult result) {
            if (!resultFinished) {
                LogCatLog.i("SocialSdk_PersonalBase", "语音转文字，onFail " + result);
                onConvertFail();
            }
        }

        @Override
        public void onSuccess(SpeedToTextRpcResult result) {
            if (!resultFinished) {
                LogCatLog.i("SocialSdk_PersonalBase", "语音转文字分片 " + result.result
                        + "\n是否结束?" + result.isFinished);
                onConvertReceived(result);
            }
        }

        @Override
        public void onException(Exception e, RpcTask result) {
            if (!resultFinished) {
                LogCatLog.i("SocialSdk_PersonalBase", "语音转文字，onException " + e);
                onConvertFail();
            }
        }
    };

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The subclass calls this after binding the views.
     */
    @AfterViews
    public final void afterViews(){
        Intent intent = getIntent();
        startTime = System.currentTimeMillis();
        transformService = (BeehiveTransformService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(BeehiveTransformService.class.getName());
        // Without an intent or the transform service nothing can be shown, so the screen closes at
        // once.
        if(null == intent || transformService == null){
            finish();
            return;
        }
        message = (ChatMsgObj) intent.getSerializableExtra("chatMessage");
        userId = intent.getStringExtra("userId");
        userType = intent.getStringExtra("userType");

        // Only template codes "12" and "712" are converted; a missing message or an empty userId
        // also closes the screen.
        if(null == message || (!"12".equals(message.templateCode) && !"712".equals(message.templateCode)) || TextUtils.isEmpty(userId)){
            finish();
            return;
        }

        // Cancel always closes; the scroll view and failure tip go through onClick, where the
        // scroll view closes only after the result is final.
        cancelText.setOnClickListener(finishClickListener);
        scrollView.setClickedListener(this);
        findViewById(R.id.failed_tips).setOnClickListener(this);

        // A chineseSense already stored in templateData is shown directly and marks the result
        // final without contacting the service.
        VoiceMediaInfo voiceMediaInfo = JSONObject.parseObject(message.templateData,VoiceMediaInfo.class);
        // 本地缓存优先
        if (!TextUtils.isEmpty(voiceMediaInfo.chineseSense)) {
            resultText.setText(voiceMediaInfo.chineseSense);
            resultFinished = true;
            cancelText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // The voice key from the media info identifies the audio for the service; registering
            // with channel "SEARCH-VTT" and format "silk" starts the chunk stream into
            // speechCallback.
            voiceKey = voiceMediaInfo.getV();
            transformService.registerSpeechToTextListener("SEARCH-VTT", "silk",
                    voiceKey, speechCallback);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the scroll view while conversion is running is ignored so it cannot abort the
        // wait; a tap on any other view routed here, such as the failure tip, closes at once.
        if (view == scrollView && resultFinished) {
            finish();
        } else if (view != scrollView) {
            finish();
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // speechCallback is assigned at construction, so in practice voiceKey alone decides
        // whether a listener was registered and needs removing.
        if (speechCallback != null && !TextUtils.isEmpty(voiceKey)) {
            transformService.unregisterSpeechToTextListener("SEARCH-VTT", voiceKey);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The copy menu is offered only for a final transcript; true is returned in every case, so
        // the long press is consumed even when no menu appears.
        if (resultFinished) {
            if (contextMenu == null) {
                contextMenu = new SingleChoiceContextMenu(this);
            }
            List<SingleChoiceContextMenu.MenuItem> menuList = new ArrayList<SingleChoiceContextMenu.MenuItem>();
            SingleChoiceContextMenu.MenuItem menuItem = new SingleChoiceContextMenu.MenuItem();
            // With a single item the selected index is not checked; any choice copies the whole
            // shown text.
            menuItem.mItemId = 1;
            menuItem.mItemText = getString(R.string.copy);
            menuList.add(menuItem);
            contextMenu.showDialog(null, menuList, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
                @Override
                public void onItemClick(int which) {
                    String data = resultText.getText().toString();
                    // From Honeycomb on, the content ClipboardManager takes a plain-text ClipData;
                    // older levels use the text ClipboardManager's setText.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, data);
                        cm.setPrimaryClip(clip);
                    } else{
                        android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                        cm.setText(data);
                    }
                }
            });
        }

        return true;
    }
}
