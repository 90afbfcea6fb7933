package com.alipay.transfer.api;

import android.app.Activity;

import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.transfer.utils.TFShareWithCopyMgrImpl;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferProgressRunnable;
import com.alipay.transfer.utils.TransferUtil;
import com.alipay.transfer.utils.WeiXinShareUtil;

/**
 * The share manager a page calls for a transfer: it keeps the transfer's order id and, asked to
 * show the share pad, sets up the manager's work (host page, its dialogs, WeiXin) and runs the
 * progress query off the main thread; the query's answer builds the text the pad shares.
 */
public class TFShareWithCopyMgr {

    private static final String TAG = "TFShareWithCopyMgr";

    private final TFShareWithCopyMgrImpl impl = new TFShareWithCopyMgrImpl();

    private String orderId;

    public void initWithOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void showSharePadFromController(Activity activity) {
        if (activity == null) {
            TransferLog.logWarn(TAG, "no activity, not show share pad");
            return;
        }
        impl.activity = activity;
        impl.dialogHelper = new DialogHelper(activity);
        impl.weiXinShareUtil = new WeiXinShareUtil(activity);
        impl.weiXinInstalled = impl.weiXinShareUtil.isWeiXinInstalled();
        TaskScheduleService taskScheduleService = TransferUtil.findService(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT)
                .execute(new TransferProgressRunnable(impl, orderId));
    }
}
