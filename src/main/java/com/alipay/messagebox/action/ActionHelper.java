package com.alipay.messagebox.action;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.mmmbbbxxx.tracking.SchemaFailReportTask;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * @Description
 * 用于处理两种类型的action
 * 1：alipays scheme协议
 * 2：HTTP/HTTPS协议
 * 
 */
public final class ActionHelper {
    public ActionHelper() {
    }

    /**
     * 根据action url，进行跳转操作
     */
    public static boolean handleAction(String action, String templateCode, String msgId) {
        // Stays true for both recognized prefixes, even when the scheme service returns a non-zero
        // code or no H5 service is found; only the unrecognized branch sets it false.
        boolean f = true;
        LogCatUtil.info("MsgBoxApp_MsgboxActionHelper", "actionUrl is:"+action);
        if (action.startsWith("alipays")) {
            SchemeService schemeService = (SchemeService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            // A non-zero code from process counts as failure; the report task is handed to
            // ThreadHandler rather than run on this thread.
            int code = schemeService.process(Uri.parse(action));
            if (code == 0) {
                LogCatUtil.info("MsgBoxApp_MsgboxActionHelper", "after schemeServer.process");
            } else {
                ThreadHandler.getInstance().addMonitorTask(new SchemaFailReportTask(action, templateCode, msgId));
            }
        } else if (action.startsWith("http://") || action.startsWith("https://") ) {
            LogCatUtil.info("MsgBoxApp_MsgboxActionHelper", "h5 action url:"+action);
            String params = action;
            H5Service h5Service = (H5Service)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            if (h5Service == null) {
                LogCatUtil.info("MsgBoxApp_MsgboxActionHelper", "h5 service is null");
            } else {
                Bundle bundle = new Bundle();
                H5Bundle h5Bundle = new H5Bundle();
                // The H5 page reads its target URL from the "u" key; startPage is called with a
                // null first argument.
                bundle.putString("u",action);
                h5Bundle.setParams(bundle);
                h5Service.startPage(null, h5Bundle);
                LogCatUtil.info("MsgBoxApp_MsgboxActionHelper", "after H5,url :" + params);
            }

        }else {
            f = false;
            LogCatUtil.warn("MsgBoxApp_MsgboxActionHelper", "action url invalide, action = " + action);
        }

        return f;
    }
}
