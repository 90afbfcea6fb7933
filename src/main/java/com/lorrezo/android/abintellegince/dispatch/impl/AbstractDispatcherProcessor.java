/*
 * Template for dispatchers: process times the call, delegates to the subclass's doProcess, stores
 * the status on the context as dispatchResult and then emits a finishing behaviour event through
 * endBehvirLog. Any Throwable from doProcess is logged and turned into the default 404, so
 * subclass failures never leave process and the event is still reported.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import android.os.SystemClock;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.abintellegince.dispatch.DispatchProcessor;
import com.lorrezo.android.abintellegince.model.PageDispathContext;
import com.lorrezo.android.abintellegince.utillhelp.EventReport;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDispatcherProcessor implements DispatchProcessor {

    private static final String TAG = "AbstractDispatcherProcessor";

    public AbstractDispatcherProcessor() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Subclass hook that performs the actual jump and returns its status; it may throw, since
     * process catches everything.
     */
    protected abstract int doProcess(PageDispathContext pageDispathContext);

    /**
     * 结束一条跳转日志
     * @param pageDispathContext
     */
    protected void endBehvirLog(PageDispathContext pageDispathContext) {
        // Builds the event payload: uid, pageId and pageUrl are always set, while bizConfigCode,
        // topic and configItemName are added only when non-empty. It reads url and logContext
        // without null checks, so both must be set on the context.
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("uid", LoggerFactory.getLogContext().getUserId());
        arg.put("pageId", pageDispathContext.pageId);
        arg.put("pageUrl", pageDispathContext.url.toString());
        if (!StringUtils.isEmpty(pageDispathContext.logContext.bizConfigCode)) {
            arg.put("bizConfigCode", pageDispathContext.logContext.bizConfigCode);
        }
        if (!StringUtils.isEmpty(pageDispathContext.logContext.topic)) {
            arg.put("topic", pageDispathContext.logContext.topic);
        }
        if (!StringUtils.isEmpty(pageDispathContext.logContext.configItemName)) {
            arg.put("configItemName", pageDispathContext.logContext.configItemName);
        }
        EventReport.behavorEvent("UC-APDR-FINISHROUTE-20160530-3", "finishSystemJump", arg);
    }

    @Override
    public int process(PageDispathContext pageDispathContext) {
        long start = SystemClock.currentThreadTimeMillis();
        PageRouterLogUtil.debug(TAG, "start process page+" + pageDispathContext.pageId);
        // Kept if doProcess throws; for example, a ClassCastException in a subclass leaves result
        // at 404.
        int result = 404;
        try {
            result = doProcess(pageDispathContext);
        } catch (Throwable e) {
            PageRouterLogUtil.error(TAG, "start process page+" + pageDispathContext.pageId, e);
        }
        // Stored before endBehvirLog so the context already holds the status when the event is
        // sent. endBehvirLog runs outside the try, so an exception it throws propagates to the
        // caller.
        pageDispathContext.dispatchResult = result;
        endBehvirLog(pageDispathContext);
        long end = SystemClock.currentThreadTimeMillis() - start;
        PageRouterLogUtil.debug(TAG, "end process page=" + pageDispathContext.pageId + " time cost" + end);
        return result;
    }

}
