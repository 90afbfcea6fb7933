/*
 * Manages agreement to the comment guidelines: a shared singleton queries whether the user has
 * signed, records that flag, and shows a non-cancelable notice dialog whose message embeds a
 * clickable guideline link. queryProtocol stores the signed flag under one key in both
 * SharedPreferences and the disk cache. The dialog's positive button reads the disk-cache entry
 * and fires a sync RPC unless it is "true", while the negative button finishes the activity.
 * Executors are kept in fields so onDestroy can detach their listeners, and the link is rendered
 * by swapping Html's URLSpans for a custom span and touch handler.
 */
package com.alipay.android.phone.o2o.comment.publish.util;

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

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.o2o.comment.publish.model.CommentProtocolQueryModel;
import com.alipay.android.phone.o2o.comment.publish.model.CommentProtocolRpcModel;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentUserDetailRpcResp;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 点评规范工具类
 * 单例模式
 */
public class CommentProtocolUtils {
    private static CommentProtocolUtils instance;
    /**
     * One key serves both the SharedPreferences boolean and the disk-cache string; showDialog
     * reads only the disk-cache copy.
     */
    private static String showedProtocolKey = "ShowedProtocolForPublish";
    /**
     * Target of the link that showDialog inserts into the dialog message.
     */
    private String protocolUrl = "https://render.example/p/f/fd-jeqn9545/index.html";

    RpcExecutor mProtocolSyncExecutor;
    RpcExecutor mProtocolQueryExecutor;

    CommentProtocolRpcModel mRpcModel = new CommentProtocolRpcModel();

    private CommentProtocolUtils() {
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return it, so the
     * executor fields are shared by every caller.
     */
    public static CommentProtocolUtils getInstance() {
        if (instance == null) {
            instance = new CommentProtocolUtils();
        }

        return instance;
    }

    /**
     * Clearing listeners keeps a response that arrives later from reaching callbacks once the
     * screen is gone.
     */
    public void onDestroy() {
        if (mProtocolSyncExecutor != null) {
            mProtocolSyncExecutor.clearListener();
            mProtocolSyncExecutor = null;
        }
        if (mProtocolQueryExecutor != null) {
            mProtocolQueryExecutor.clearListener();
            mProtocolQueryExecutor = null;
        }
    }

    /**
     * 查询点评规范协议状态，写入sharedPreference和本地文件
     *
     * @param sp
     */
    public void queryProtocol(final APSharedPreferences sp, final Activity activity) {
        //查询没有被限流
        mProtocolQueryExecutor = new RpcExecutor(new CommentProtocolQueryModel(), activity);
        mProtocolQueryExecutor.setNeedThrowFlowLimit(false);
        mProtocolQueryExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            // A plain failure is ignored and leaves any previously stored flag unchanged; only a
            // gateway exception is logged.
            @Override
            public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {

            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                LoggerFactory.getTraceLogger().warn("CommentProtocolUtils", s);
            }

            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                // Only a CommentUserDetailRpcResp with a non-null commentUser updates the flag;
                // any other payload leaves both stores untouched.
                if (o instanceof CommentUserDetailRpcResp) {
                    if (((CommentUserDetailRpcResp) o).commentUser == null) {
                        return;
                    }
                    // The same "true" or "false" goes to preferences and to the disk cache, so the
                    // dialog's check and any preference reader agree.
                    if (((CommentUserDetailRpcResp) o).commentUser.signProtocol) {
                        sp.putBoolean(showedProtocolKey, true);
                        sp.commit();
                        DiskCacheHelper.writeToDisk("true", showedProtocolKey);
                    } else if (!((CommentUserDetailRpcResp) o).commentUser.signProtocol) {
                        sp.putBoolean(showedProtocolKey, false);
                        sp.commit();
                        DiskCacheHelper.writeToDisk("false", showedProtocolKey);
                    }
                }

            }
        });
        mProtocolQueryExecutor.run();
    }

    /*
     * 弹出点评规范弹窗；同意时若本地未标记已签署则同步协议，拒绝时关闭页面
     */
    public AUNoticeDialog showDialog(final Activity activity, String title, String message, final ExposeListener exposeListener, String leftText, String rightText) {
        AUNoticeDialog dialog = null;
        // Returns null without showing anything when the activity is missing or finishing, so
        // callers must null-check the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        dialog = new AUNoticeDialog(activity
                , title //标题
                , message //弹框信息
                , rightText   //Button文字
                , leftText
                , true);
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                //按钮双击拦截
                if (CommonUtils.isFastClick()) return;
                if (activity != null && !activity.isFinishing()) {
                    //点击log
                    if (exposeListener != null) {
                        exposeListener.afterPositiveClick();
                    }
                    // A missing cache entry counts as not signed, so the sync RPC runs; it has no
                    // listener, so its outcome is not observed and the stored flag is not updated
                    // here.
                    String protocol = DiskCacheHelper.readFromCache(String.class, showedProtocolKey);
                    if (!"true".equalsIgnoreCase(protocol)) {
                        mProtocolSyncExecutor = new RpcExecutor(new CommentProtocolRpcModel(), activity);
                        mProtocolSyncExecutor.setNeedThrowFlowLimit(false);
                        mProtocolSyncExecutor.run();
                    }

                }
            }
        });
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                //按钮双击拦截
                if (CommonUtils.isFastClick()) return;
                //点击log
                if (activity != null && !activity.isFinishing()) {
                    if (exposeListener != null) {
                        exposeListener.afterNegativeClick();
                    }
                    // Declining ends the calling activity.
                    activity.finish();
                }
            }
        });
        // Registered before show, so the exposure callback fires for this first display.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (exposeListener != null) {
                    exposeListener.exposedOpenDialog(dialog);
                }
            }
        });
        dialog.show();
        // Back presses and outside taps do not dismiss the dialog, which leaves the two buttons as
        // the user's way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getMsg().setVisibility(View.VISIBLE);

        StringBuilder linkSb = new StringBuilder();
        linkSb.append("&nbsp;");
        linkSb.append("<a href='").append(protocolUrl).append("'>").append(activity.getString(R.string.comment_protocol)).append("</a>");
        String linkStr = linkSb.toString();

        dialog.getMsg().setMovementMethod(new CommentLinkMovementMethod());
        // message must contain a %s where the link goes; for example "Read %s first" becomes "Read
        // &nbsp;<a href='…'>name</a> first", and Html parsing turns that into text carrying one
        // URLSpan.
        Spannable s = (Spannable) Html.fromHtml(String.format(message, linkStr));
        dialog.getMsg().setText(s);
        CharSequence text = dialog.getMsg().getText();

        //Note that html.fromhtml(..) automatically creates a URLSpan, so we will try to retrieve all of it.
        int end = text.length();
        // Spans are read from s while ssb copies the TextView's text; the offsets carry over
        // because both hold the same characters.
        URLSpan[] spans = s.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        //Clear the default URLSpans
        ssb.clearSpans();
        // clearSpans removed every span, not only URLSpans, so bold or other HTML styling in
        // message is lost; each URL range is then covered again by a UrlSpan.
        for (final URLSpan span : spans) {
            UrlSpan my = new UrlSpan(span.getURL());
            ssb.setSpan(my, s.getSpanStart(span), s.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        dialog.getMsg().setText(ssb);
        return dialog;
    }

    public interface ExposeListener {
        void exposedOpenDialog(DialogInterface dialog);

        void afterPositiveClick();

        void afterNegativeClick();
    }

    /**
     * Opens its URL through executeUrl and draws the link in colour #108ee9 without underline,
     * replacing the default URLSpan look and action.
     */
    private static class UrlSpan extends ClickableSpan {
        private String url;

        public UrlSpan(String url) {
            this.url = url;
        }

        //The function onClick(View widget) is what gets called when user clicks on the link.
        @Override
        public void onClick(View widget) {
            AlipayUtils.executeUrl(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#108ee9"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Swallows ACTION_DOWN by returning true without calling LinkMovementMethod, so the press does
     * not start its link selection; the ACTION_UP that follows still reaches super, which fires
     * the span's onClick.
     */
    private static class CommentLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            } else {
                return super.onTouchEvent(widget, buffer, event);
            }
        }
    }
}
