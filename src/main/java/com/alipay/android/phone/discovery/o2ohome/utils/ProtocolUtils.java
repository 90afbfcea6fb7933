/*
 * Queries whether the user has signed a publishing protocol and shows a dialog asking them to
 * accept it. The answer is kept under one key in both SharedPreferences and a disk cache.
 * queryProtocol runs a query RPC whose success handler records the signed flag, calls
 * OnQueryLoaded only when the flag is false, and then marks that a query was done. showDialog
 * builds the dialog, and its positive button sends the sign RPC unless the disk cache already
 * reads "true". A single lazily created instance holds both RPC executors, and onDestroy releases
 * them.
 */
package com.alipay.android.phone.discovery.o2ohome.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.ProtocolQueryModel;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.ProtocolRpcModel;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.titlebar.KbProtocolDialog;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentUserDetailRpcResp;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ProtocolUtils {

    /**
     * Link target placed into the dialog message as an HTML anchor.
     */
    private final String pageUrl = "https://protocol.example/index.html";

    /**
     * The same key is written to both SharedPreferences and DiskCacheHelper, but showDialog reads
     * only the disk cache copy.
     */
    private static String showedProtocolKey = "ShowedProtocolForPublish";

    private RpcExecutor publishExecutor;
    private RpcExecutor queryExecutor;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ProtocolUtils instance;

    public static ProtocolUtils getInstance(){
        if (instance == null){
            instance = new ProtocolUtils();
        }
        return instance;
    }

    /**
     * Listeners are cleared first so that a pending RPC result no longer reaches callbacks holding
     * the activity and preferences. The executors are then nulled so the next query or dialog
     * builds new ones.
     */
    public void onDestroy(){
        if (publishExecutor != null){
            publishExecutor.clearListener();
            publishExecutor = null;
        }

        if (queryExecutor != null){
            queryExecutor.clearListener();
            queryExecutor = null;
        }
    }

    public void queryProtocol(final APSharedPreferences sp, final Activity activity, final OnQueryLoaded onQueryLoaded){
        // Each call replaces the previous executor after clearing its listener.
        if (queryExecutor != null){
            queryExecutor.clearListener();
        }
        queryExecutor = new RpcExecutor(new ProtocolQueryModel(), activity);
        queryExecutor.setNeedThrowFlowLimit(false);
        queryExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean isCache) {
                // When the result is another type or commentUser is null, the flag is left
                // unchanged, but HasQueredProrocol is still set below.
                if ((result instanceof CommentUserDetailRpcResp) && ((CommentUserDetailRpcResp) result).commentUser != null) {
                    if (((CommentUserDetailRpcResp) result).commentUser.signProtocol){
                        sp.putBoolean(showedProtocolKey, true);
                        sp.apply();
                        DiskCacheHelper.writeToDisk("true", showedProtocolKey);
                    } else if (!((CommentUserDetailRpcResp) result).commentUser.signProtocol){
                        sp.putBoolean(showedProtocolKey, false);
                        sp.apply();
                        DiskCacheHelper.writeToDisk("false", showedProtocolKey);
                        onQueryLoaded.onLoad();
                    }
                }
                // Set on every success, including responses without commentUser, so it records
                // that a query finished rather than its outcome.
                sp.putBoolean("HasQueredProrocol", true);
                sp.apply();
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int code, String msg) {
                // Gateway errors are only logged, and onFailed does nothing, so neither path
                // writes preferences or calls onLoad.
                LoggerFactory.getTraceLogger().warn("ProtocolUtils", msg);
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String operationType, String errorCode,
                                    boolean netCode) {

            }
        });
        queryExecutor.run();
    }

    /**
     * Returns null and builds nothing when activity is null or finishing. msg is a format string
     * whose first %s receives the link HTML: "Agree %s" becomes "Agree &nbsp;<a
     * href='url'>label</a>" before HTML parsing.
     */
    public KbProtocolDialog showDialog(final Activity activity, String title, String msg, final ExposeListener exposeListener, final String okBtn, final String cancelBtn){
        KbProtocolDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            dialog = new KbProtocolDialog(activity, title, msg, cancelBtn, okBtn, true);

            //拦截掉重复点击
            dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    // isFastClick drops rapid repeat taps, and the activity is checked again
                    // because it may have finished while the dialog was open.
                    if (!CommonUtils.isFastClick()) {
                        if (activity != null && !activity.isFinishing()){
                            if (exposeListener != null){
                                exposeListener.afterPositiveClick();
                            }
                            // The sign RPC is skipped only when the cached value is "true",
                            // ignoring case, so a missing value counts as unsigned. No listener is
                            // set on it, and each unsigned tap replaces publishExecutor.
                            if (!"true".equalsIgnoreCase(DiskCacheHelper.readFromCache(String.class, showedProtocolKey))){
                                publishExecutor = new RpcExecutor(new ProtocolRpcModel(), activity);
                                publishExecutor.setNeedThrowFlowLimit(false);
                                publishExecutor.run();
                            }
                        }
                    }
                }
            });

            //拦截掉重复点击
            dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    if (!CommonUtils.isFastClick()) {
                        if (activity != null && !activity.isFinishing()){
                            if (exposeListener != null){
                                exposeListener.afterNegativeClick();
                            }
                        }
                    }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (exposeListener != null){
                        exposeListener.exposedOpenDialog(dialog);
                    }
                }
            });

            // The cancel flags are set after show(), and from then on back presses and outside
            // taps do not dismiss the dialog.
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            //支持点击连接
            dialog.getMsg().setVisibility(View.VISIBLE);
            // A non-breaking space separates the message text from the anchor, whose label comes
            // from the kb_protocol string resource.
            StringBuilder link = new StringBuilder();
            link.append("&nbsp;");
            link.append("<a href=").append("'").append(pageUrl).append("'").append(">").append(activity.getString(R.string.kb_protocol)).append("</a>");

            // The custom movement method lets link spans get taps while it consumes ACTION_DOWN
            // itself.
            dialog.getMsg().setMovementMethod(new CommentLinkMovementMethod());
            // The cast assumes that fromHtml returns an object that is also Spannable.
            Spannable htmlContent = (Spannable) Html.fromHtml(String.format(msg, link.toString()));
            dialog.getMsg().setText(htmlContent);

            CharSequence text = dialog.getMsg().getText();
            // 使用循环找出其中连接并设置样式
            URLSpan[] spans = htmlContent.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Removes every span from the copy, including the default URLSpans and any HTML
            // formatting. Each link is then re-added as UrlSpan, so it uses the custom colour and
            // opens through executeUrl.
            ssb.clearSpans();
            for (URLSpan span : spans) {
                UrlSpan myURLSpan = new UrlSpan(span.getURL());
                // With EXCLUSIVE_INCLUSIVE, text inserted at the end of a link extends the span
                // but text inserted at its start does not.
                ssb.setSpan(myURLSpan, htmlContent.getSpanStart(span), htmlContent.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            dialog.getMsg().setText(ssb);
        }
        return dialog;
    }

    /**
     * 按下事件直接消费，其余交给LinkMovementMethod处理
     */
    private static class CommentLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget,
                                    Spannable buffer, MotionEvent event) {
            // ACTION_DOWN is consumed without reaching LinkMovementMethod. Later events go to
            // super, which calls the span's onClick on ACTION_UP.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * 无下划线的蓝色链接，点击时打开url
     */
    private static class UrlSpan extends ClickableSpan {
        /**
         * URL taken from the parsed anchor and opened on tap through AlipayUtils.executeUrl.
         */
        private String url;
        public UrlSpan(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View widget) {
            AlipayUtils.executeUrl(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Fixed link colour with the underline turned off, applied whenever the span is drawn.
            ds.setColor(Color.parseColor("#108ee9"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Called only when a query succeeds and reports the protocol as unsigned.
     */
    public interface OnQueryLoaded{
        void onLoad();
    }

    /**
     * exposedOpenDialog fires from onShow. The click callbacks run only after the fast-click and
     * activity checks pass, and afterPositiveClick runs before the sign RPC starts.
     */
    public interface ExposeListener{
        void exposedOpenDialog(DialogInterface dialog);
        void afterPositiveClick();
        void afterNegativeClick();
    }

}
