/*
 * Holds per-page state for building operation views: a context, an inflater, a main-thread
 * Handler, plus the background color and activity copied from OperationRegistry at construction.
 * The dynamic code service is held statically and shared. Runnables such as QrImageRunnable and
 * BarcodeImageRunnable return their results to the UI through postToMainThread and log through the
 * package-visible logger. It also attaches a long-press copy dialog to text views and wraps app
 * operations in a click listener that delegates to PassFieldActionHandler.
 * OperationApi.refreshOperationRegion must fill OperationRegistry before a factory is built.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.api.CreateDynamicCodeService;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.Operation;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 详情页Operation控件创建工厂，主要用途：<br/>
 * 1. 创建"文字码"、"图片"等展示"UI项" 2. 绑定交互行为到展示类型的UI项
 */
public class OperationViewFactory {

    /**
     * Package-visible so the image runnables can log through factory.logger.
     */
    AppLogger logger = AppLogger.getLogger(OperationViewFactory.class);

    LayoutInflater layoutInflater;
    Context context;
    int bgColor;
    ActivityApplication activityApplication;

    private Handler mainHandler;
    /**
     * Shared by every factory; each constructor overwrites it with the registry's current service.
     */
    static CreateDynamicCodeService sharedDynamicCodeService;
    private static TaskScheduleService taskScheduleService;
    static {
        MicroApplicationContext microApplicationContext = AlipassHelper.getMicroApplicationContext2();
        taskScheduleService = microApplicationContext == null ? null
                : (TaskScheduleService) microApplicationContext
                        .findServiceByInterface(TaskScheduleService.class.getName());
    }

    /**
     * 绑定长按复制功能（静态）
     */
    public static void bindLongClickCopy(final TextView textView) {
        if (textView == null)
            return;
        final Context context = textView.getContext();
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<String> items = new ArrayList<String>();
                // The dialog has a single item, so any clicked position means copy.
                items.add("复制");
                final AUListDialog dialog = new AUListDialog(context, items);
                dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (textView.getText() != null) {

                            String code = "";
                            if (textView != null) {
                                // A raw value stored as a tag under id_original_text takes
                                // precedence, so a formatted display still copies the underlying
                                // code. The displayed text is used when the tag is absent, not a
                                // String, or empty.
                                Object original = textView.getTag(R.id.id_original_text);
                                if (original instanceof String) {
                                    code = (String) original;
                                }
                            }
                            if (TextUtils.isEmpty(code)) {
                                code = textView.getText().toString();
                            }
                            try {
                                // Before Honeycomb the legacy text clipboard is used; newer
                                // versions store a plain ClipData that uses the code as both label
                                // and text.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(code);
                                } else {
                                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    android.content.ClipData clip = android.content.ClipData.newPlainText(code, code);
                                    clipboard.setPrimaryClip(clip);
                                }
                                SimpleToast.makeToast(context, 0, "复制成功", 1)
                                        .show();
                            } catch (Exception e) {
                                // A clipboard failure is only logged, and no success toast is shown.
                                LoggerFactory.getTraceLogger().debug("bindLongClickCopy:exception", e.getMessage());
                            }
                        }
                        // The dialog closes whether or not anything was copied.
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * 从资源线程池（RPC）中获得一个线程执行
     */
    static void executeRpcTask(Runnable runnable) {
        // The task runs on the RPC executor. If no scheduling service or executor is available, the
        // runnable is dropped without running.
        if (taskScheduleService == null) {
            return;
        }
        // An executor is requested on every call; a null result also drops the task.
        ThreadPoolExecutor rpcExecutor = taskScheduleService
                .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (rpcExecutor != null) {
            rpcExecutor.execute(runnable);
        }
    }

    /**
     * 到主线程中执行
     */
    final void postToMainThread(Runnable runnable) {
        // Works from any thread, because the handler is bound to the context's main looper in the
        // constructor.
        mainHandler.post(runnable);
    }

    public OperationViewFactory(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        mainHandler = new Handler(context.getMainLooper());

        this.activityApplication = OperationRegistry.activityApp;
        sharedDynamicCodeService = OperationRegistry.dynamicCodeService;
        // Reading the model here requires OperationRegistry.viewModel to be set already.
        this.bgColor = OperationRegistry.viewModel.bgColor;
    }

    /**
     * 处理OperationApp的点击事件
     */
    protected final class OperationAppClickListener implements View.OnClickListener {
        PassFieldActionHandler clickDelegate;

        public OperationAppClickListener(Operation.OperationApp operationApp) {
            // The delegate is built once with the app id, launch and download values; a null
            // message, which isValidOperation rejects, would fail here.
            Operation.OperationApp.MessageApp messageApp = operationApp.getMessage();
            clickDelegate = new PassFieldActionHandler(context, "app",
                    messageApp.getAndroid_appid(), messageApp.getAndroid_launch(),
                    messageApp.getAndroid_download(), activityApplication);
        }

        @Override
        public void onClick(View view) {
            clickDelegate.onClick(view);
        }
    }
}
