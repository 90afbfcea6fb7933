/*
 * Binds a plain text chat message and its optional translation strip onto a recycled template
 * view. refresh sets the upload state, then updateTailStatus picks one of three strip states
 * (translation in progress, translation shown, hidden), then re-parses the message text into spans
 * and fills the translated text. The strip's app layout width is shared state between the two: the
 * in-progress state may widen it after layout, and the shown state resets it to WRAP_CONTENT. The
 * three span listeners come in through the constructor and are passed to every span parse.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1;
import com.alipay.mobile.chatapp.span.ChatSpanUtil;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.chatapp.util.TranslateManager;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;

import java.util.Map;

/**
 * Chat msg view holder template 1.
 */
public class ChatMsgBinderTemplate1 extends ChatMsgBinder<ChatMsgTemplate1> {
    /**
     * Handed to ChatSpanUtil for both the message text and the translated text, together with the
     * two listeners below.
     */
    private ClickableSpanListener textSpanListener;
    private ClickableSpanListener linkSpanListener;
    private SWebClickableSpanListener webSpanListener;


    public ChatMsgBinderTemplate1(ClickableSpanListener textSpanListener,
            ClickableSpanListener linkSpanListener,
            SWebClickableSpanListener webSpanListener) {
        this.textSpanListener = textSpanListener;
        this.linkSpanListener = linkSpanListener;
        this.webSpanListener = webSpanListener;
    }

    @Override
    public View getContentView() {
        return templateView.msgText;
    }

    /**
     * The position is stored as the translate layout's tag, so one shared click or long-click
     * listener can tell which list item was touched.
     */
    public void setListenerAndTag(View.OnClickListener clickListener, View.OnLongClickListener longClickListener, int position) {
        templateView.translateLayout.setOnClickListener(clickListener);
        templateView.translateLayout.setOnLongClickListener(longClickListener);
        templateView.translateLayout.setTag(position);
    }

    /**
     * Changes the existing layout params in place and asks for a new layout. If the view has no
     * params yet, the call does nothing.
     */
    void requestAppLayout(int width) {
        if (templateView.appLayout.getLayoutParams() != null) {
            templateView.appLayout.getLayoutParams().width = width;
            templateView.appLayout.requestLayout();
        }
    }

    @Override
    public void refresh(int position) {
        super.setUploadState();
        updateTailStatus();
        // Spans are rebuilt only when the text on screen differs from the message body. A recycled
        // view that already shows the same text is not parsed again.
        if (!TextUtils.equals(templateView.msgText.getText().toString(), wrapperItem.chatMsgTemplateData.m)) {
            Map<String, Object> attr = AppLaunchUtil.getCardReportMap(wrapperItem);
            ChatSpanUtil.parseAll(templateView.getContext(), templateView.msgText, wrapperItem.chatMsgTemplateData.m,
                    attr, false, textSpanListener, linkSpanListener, webSpanListener, wrapperItem.record.side == 0);
        }
        // The strip is kept when a translation result is flagged "Y" or one is still in progress.
        // In the in-progress-only case nothing is filled here, so the strip stays as
        // updateTailStatus left it: visible, with the text and line hidden.
        if ((wrapperItem.chatMsgTemplateData.textInfo != null
                && "Y".equals(wrapperItem.chatMsgTemplateData.textInfo.showTranslateResult)) ||
                TranslateManager.getInstance().isTranslateFlying(wrapperItem.record.clientMsgId)) {
            if (wrapperItem.chatMsgTemplateData.textInfo != null
                    && "Y".equals(wrapperItem.chatMsgTemplateData.textInfo.showTranslateResult)) {
                ChatSpanUtil.preTranslate(templateView.translateText, wrapperItem.chatMsgTemplateData.getTranslateResult());
                ChatSpanUtil.parseTranslate(templateView.getContext(), templateView.translateText, templateView.translateLine,
                        wrapperItem.chatMsgTemplateData.getTranslateResult(), templateView.translateLayout, textSpanListener, linkSpanListener, webSpanListener);
            }
        } else {
            // Clearing the text as well as hiding the strip keeps a recycled view from showing an
            // older message's translation later.
            templateView.translateText.setText("");
            templateView.translateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the translation text is filled in refresh. The order of its branches
     * matters: an in-progress translation wins over an earlier "Y" result.
     */
    private void updateTailStatus() {
        if (TranslateManager.getInstance().isTranslateFlying(wrapperItem.record.clientMsgId)) {
            templateView.translateLayout.setVisibility(View.VISIBLE);
            templateView.translateText.setVisibility(View.GONE);
            templateView.translateLine.setVisibility(View.GONE);
            ImgResLoadUtil.loadResSync(templateView.appIcon, R.drawable.ic_translating);
            templateView.appNameText.setText(templateView.getResources().getString(R.string.translating));
            // once measured, widen the app layout to the message text width minus padding
            templateView.appLayout.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after layout, when msgText has a real width. Example: a 300 px
                    // message at density 2 makes 18 px of padding, so bubbleWidth is 282; an app
                    // layout 200 px wide is widened to 282, and one 300 px wide is left alone.
                    int textPadding = dp2px(9);
                    int bubbleWidth = templateView.msgText.getWidth() - textPadding;
                    if (bubbleWidth > templateView.appLayout.getWidth()) {
                        requestAppLayout(bubbleWidth);
                    }
                }
            });
        } else if (wrapperItem.chatMsgTemplateData.textInfo != null
                && TextUtils.equals("Y", wrapperItem.chatMsgTemplateData.textInfo.showTranslateResult)) {
            templateView.translateLayout.setVisibility(View.VISIBLE);
            // Undoes any widening left by the in-progress state, which may have run for this
            // recycled view.
            requestAppLayout(ViewGroup.LayoutParams.WRAP_CONTENT);
            ImgResLoadUtil.loadResSync(templateView.appIcon, R.drawable.ic_translate_over);
            // With no channel name the label is cleared, so a recycled view does not keep an older
            // name.
            if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.textInfo.translateChannel)) {
                templateView.appNameText.setText("");
            } else {
                templateView.appNameText.setText(wrapperItem.chatMsgTemplateData.textInfo.translateChannel);
            }
        } else {
            templateView.translateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 9 dp is 27 px at density 3, and 13.5 rounds to 14
     * px at density 1.5.
     */
    private int dp2px(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, templateView.getContext().getResources().getDisplayMetrics()));
    }
}
