/*
 * Builds and shows notice dialogs with confirm and close buttons. createNoticeDialog is the common
 * path and createSimpleNoticeDialog a shorthand for it. showUpdateNotice posts an update prompt to
 * the UI thread whose buttons both finish the activity, with the confirm button also opening an
 * update page.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

/**
 * @description: 弹框
 */
public final class NoticeDialogUtil {

    /**
     * context must be an Activity, since it is cast for the isFinishing check. Returns null
     * without showing anything when that activity is finishing or tipMsg is blank.
     */
    public static APNoticePopDialog createNoticeDialog(Context context, APNoticePopDialog.OnClickPositiveListener onPositiveListener, APNoticePopDialog.OnClickNegativeListener onNegativeListener, String tipMsg, boolean cancelable) {
        APNoticePopDialog noticeDialog = null;
        if (!((Activity)context).isFinishing() && !StringUtils.isBlank(tipMsg)) {
            noticeDialog = new APNoticePopDialog(context, "", tipMsg, context.getString(R.string.alipass_ok), context.getString(R.string.alipass_close));
            noticeDialog.setPositiveListener(onPositiveListener);
            noticeDialog.setNegativeListener(onNegativeListener);

            // Back is always blocked; the cancelable argument only decides whether a touch outside
            // closes the dialog.
            noticeDialog.setCancelable(false);
            noticeDialog.setCanceledOnTouchOutside(cancelable);
            noticeDialog.show();
        }
        return noticeDialog;
    }

    /**
     * 显示可点击外部关闭的提示弹窗
     */
    public static APNoticePopDialog createSimpleNoticeDialog(Context context, APNoticePopDialog.OnClickPositiveListener onPositiveListener, String tipMsg) {
        // Passes no negative listener and lets a touch outside close the dialog.
        return createNoticeDialog(context, onPositiveListener, null, tipMsg, true);
    }

    public static void showUpdateNotice(final Activity activity, final String message) {
        // A null or finishing activity makes this a no-op, and the caller gets no sign the prompt
        // was skipped.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may start finishing between posting and
                    // running.
                    if (activity != null && !activity.isFinishing()) {
                        APNoticePopDialog updateDialog = new APNoticePopDialog(activity, "", message, activity.getString(R.string.alipass_update), activity.getString(R.string.alipass_close));

                        updateDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                activity.finish();
                                AlipassHelper.openH5Page("https://download.example/?nojump=true&from=alipass", true);
                            }
                        });
                        updateDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick() {
                                activity.finish();
                            }
                        });
                        // 设置 Cancelable 为 false，使点返回键不会关掉弹框
                        updateDialog.setCancelable(false);
                        // 设置点击弹框外部不消失弹框
                        updateDialog.setCanceledOnTouchOutside(false);
                        updateDialog.show();
                    }
                }
            });
        }
    }
}
