/*
 * Shows one chat text message in a dialog whose SelectableTextView lets the user pick part of the
 * text, then copy it, select all, add it to favorites or forward it. The owning
 * ChatMsgBaseActivity, passed in at construction, supplies the chat id, chat type, clipboard,
 * toasts and favorite service. show() must run first, because it triggers onCreate, and only then
 * can showDialog parse the text into selectableText. Taps on the frame or the text and the back
 * key clear an active selection first, and close the dialog only when there is no selection. The
 * buttons on the selection toolbar go to ToolWindowClickListener.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.chatapp.span.ChatSpanUtil;
import com.alipay.mobile.chatapp.view.SelectableTextView;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMsgTextWatchDialog extends APDialog implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Owner activity whose chat id, chat type, clipboard, toast and favorite service are used by
     * the toolbar actions.
     */
    ChatMsgBaseActivity baseActivity;
    /**
     * This listener and the two below are handed unchanged to ChatSpanUtil.parseAll in showDialog.
     */
    ClickableSpanListener clickableSpanListener;
    private APFrameLayout mainLayout;
    /**
     * Set by showDialog. The collect action reads its record's clientMsgId and its account, so it
     * relies on showDialog having run first.
     */
    ChatMsgWrapperItem chatMsgItem;
    /**
     * Assigned in onCreate, so it stays null until the dialog has been shown once.
     */
    SelectableTextView selectableText;
    ClickableSpanListener spanClickListener;
    SWebClickableSpanListener webClickableSpanListener;

    /**
     * Handles the selection toolbar's buttons by view id. Copy, collect and forward only clear the
     * selection when it is empty, and otherwise clear it after acting. Select all leaves the
     * selection in place.
     */
    static class ToolWindowClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect quickRedirect;
        final ChatMsgTextWatchDialog this$0;

        /**
         * Receives the outcome of a forward. Only success gives feedback, a toast with the
         * had_send string. Cancel does nothing, and onTargetSelected returns false without going
         * through PatchProxy.
         */
        static class ForwardResultHandler implements SocialSdkShareService.ShareResultHandler {
            public static ChangeQuickRedirect quickRedirect;
            final ToolWindowClickListener this$1;

            ForwardResultHandler(ToolWindowClickListener this$1) {
                this.this$1 = this$1;
            }

            @Override
            public boolean onTargetSelected(Activity activity, Bundle forwardInfo) {
                return false;
            }

            @Override
            public void onShareSucceed(Bundle succeedChannels) {
                if (!PatchProxy.proxy(new Object[]{succeedChannels}, this, quickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    this.this$1.this$0.baseActivity.toast(this.this$1.this$0.baseActivity.getString(R.string.had_send), 0);
                }
            }

            @Override
            public void onShareCanceled(Bundle canceledChannels) {
            }
        }

        ToolWindowClickListener(ChatMsgTextWatchDialog this$0) {
            this.this$0 = this$0;
        }

        @Override
        public void onClick(View view) {
            Map<String, String> param;
            List<Map<String, String>> list;
            if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                if (view.getId() == R.id.tv_copy) {
                    // Each branch logs its SPM click before checking the selection, so taps with
                    // nothing selected are still counted.
                    SpmLogger.spmClick("a21.b7313.c17629.d31599", null, null, null, null);
                    if (TextUtils.isEmpty(this.this$0.selectableText.getSelectedText())) {
                        this.this$0.selectableText.clearSelectedText();
                        return;
                    }
                    // The copy only happens for a non-empty selection. The toast is shown after
                    // the selection has been cleared.
                    this.this$0.baseActivity.copy2Clipboard(this.this$0.selectableText.getSelectedText());
                    this.this$0.selectableText.clearSelectedText();
                    this.this$0.baseActivity.toast(this.this$0.baseActivity.getString(R.string.had_copy), 0);
                } else if (view.getId() == R.id.tv_select_all) {
                    SpmLogger.spmClick("a21.b7313.c17629.d31600", null, null, null, null);
                    this.this$0.selectableText.selectAll();
                } else if (view.getId() == R.id.tv_collect) {
                    SpmLogger.spmClick("a21.b7313.c17629.d31602", null, null, null, null);
                    if (TextUtils.isEmpty(this.this$0.selectableText.getSelectedText())) {
                        this.this$0.selectableText.clearSelectedText();
                        return;
                    }
                    // Builds a one-entry favorite list that describes the selected text as a TEXT
                    // item.
                    list = new ArrayList<>();
                    param = new HashMap<>();
                    param.put("type", "TEXT");
                    // identify combines the message's clientMsgId with the current time in
                    // milliseconds, so collecting the same message twice gives different values.
                    param.put("identify", this.this$0.chatMsgItem.record.clientMsgId + System.currentTimeMillis());
                    param.put("m", this.this$0.selectableText.getSelectedText());
                    param.put("uid", this.this$0.chatMsgItem.account.userId);
                    param.put("logId", this.this$0.chatMsgItem.account.getLoginId());
                    param.put("gid", this.this$0.baseActivity.chatId);
                    // fromSource is null for any chat type other than 1, 2 and 3.
                    param.put("fromSource", ChatMsgTextWatchDialog.getCollectFromSource(this.this$0.baseActivity.chatType));
                    list.add(param);
                    this.this$0.baseActivity.getFavoriteService().addToFavorite(this.this$0.baseActivity, list);
                    this.this$0.selectableText.clearSelectedText();
                } else if (view.getId() == R.id.tv_transmit) {
                    SpmLogger.spmClick("a21.b7313.c17629.d31601", null, null, null, null);
                    if (TextUtils.isEmpty(this.this$0.selectableText.getSelectedText())) {
                        this.this$0.selectableText.clearSelectedText();
                        return;
                    }
                    // The share service is looked up by interface name from the application
                    // context on every forward.
                    SocialSdkShareService service = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
                    ChatMsgObj chatMsgObj = new ChatMsgObj();
                    // The forwarded message is a new ChatMsgObj that carries only the selected
                    // text, once as the m field of its JSON template data and once as bizMemo.
                    chatMsgObj.templateCode = "11";
                    ChatMsgTemplateData chatMsgTemplateData = new ChatMsgTemplateData();
                    chatMsgTemplateData.m = this.this$0.selectableText.getSelectedText();
                    chatMsgObj.templateData = JSON.toJSONString(chatMsgTemplateData);
                    chatMsgObj.bizMemo = this.this$0.selectableText.getSelectedText();
                    ArrayList<ChatMsgObj> messages = new ArrayList<>();
                    messages.add(chatMsgObj);
                    Bundle bundle = new Bundle();
                    // The bundle carries actionType 1 and a one-element message list under
                    // forwardMessages.
                    bundle.putInt("actionType", 1);
                    bundle.putSerializable("forwardMessages", messages);
                    // The selection is cleared right after the forward request is made, not when
                    // the result handler is called.
                    service.forwardMessageFromChat(bundle, new ForwardResultHandler(this));
                    this.this$0.selectableText.clearSelectedText();
                }
            }
        }
    }

    /**
     * Only applies the dialog style and stores the activity. The views are created later, in
     * onCreate.
     */
    public ChatMsgTextWatchDialog(ChatMsgBaseActivity baseActivity) {
        super(baseActivity, R.style.ChatMsgTextWatchDialog);
        this.baseActivity = baseActivity;
    }

    // Maps the chat type to the source name used for favorites.
    /** Shows the message's text, parsed with the page's span listeners as the chat list parses it. */
    public void showDialog(View view, ChatMsgWrapperItem item, Map<String, Object> originMap) {
        this.chatMsgItem = item;
        // show() comes before parseAll because the first show runs onCreate, which creates
        // selectableText. Parsing earlier would find it null.
        show();
        // The last argument is true only when the record's side is 0.
        ChatSpanUtil.parseAll(getContext(), selectableText, item.chatMsgTemplateData.m, originMap, false,
                clickableSpanListener, spanClickListener, webClickableSpanListener, item.record.side == 0);
    }

    /**
     * Returns PERSON, GROUP or CHATROOM for chat types 1, 2 and 3, and null for any other value,
     * including null. For example, type 2 gives GROUP.
     */
    static String getCollectFromSource(String chatType) {
        // The method is static, so PatchProxy gets a null target and the static flag set to true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatType}, null, quickRedirect, true, "getCollectFromSource(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "1".equals(chatType) ? "PERSON" : "2".equals(chatType) ? "GROUP" : "3".equals(chatType) ? "CHATROOM" : null;
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
            // Page tracking ends here. Since Dialog.cancel also goes through dismiss, a back press
            // that closes the dialog logs the page end as well.
            TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b7313", this, "SocialChat", null);
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            // A non-selectable view or a null selection lets back close the dialog. Otherwise back
            // only clears the selection, and this includes an empty but non-null selection.
            if (!this.selectableText.getSelectable() || this.selectableText.getSelectedText() == null) {
                super.onBackPressed();
            } else {
                this.selectableText.clearSelectedText();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // Same rule as back: a tap on the frame or the text first clears a selection, and only
            // a tap with none closes the dialog.
            if (!this.selectableText.getSelectable() || this.selectableText.getSelectedText() == null) {
                dismiss();
            } else {
                this.selectableText.clearSelectedText();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // The layout is inflated here, not in the constructor, so selectableText and
            // mainLayout exist only after the dialog is first shown.
            super.onCreate(bundle);
            setContentView(R.layout.chat_msg_text_watch_layout);
            this.selectableText = (SelectableTextView) findViewById(R.id.tv_dialog_watch);
            this.mainLayout = (APFrameLayout) findViewById(R.id.fl_dialog_main);
            // The outer frame and the text share this dialog's click handler, while the selection
            // toolbar gets its own ToolWindowClickListener.
            this.mainLayout.setOnClickListener(this);
            this.selectableText.setOnClickListener(this);
            this.selectableText.setOnToolWindowClickListener(new ToolWindowClickListener(this));
        }
    }
}
