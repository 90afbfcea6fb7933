/*
 * Handles biz messages by reading their startToken. For message 0 it replays the after-callback of
 * each H5BizServiceAdvice registered on the BaseFragmentActivity.finish() pointcut, passing the
 * app mapped to that token; other message codes are ignored.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.os.Bundle;
import android.os.Message;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.liteprocess.nebulax.BizHandler;
import com.alipay.mobile.nebulacore.biz.H5BizServiceAdvice;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;

import java.util.List;

public class MainActivityShadowHandler implements BizHandler {
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        long startToken = BundleUtils.getLong(data, "startToken");

        switch (msg.what) {
            case 0:
                handleStartBizPointCutLegacy(startToken);
                break;

            default:
                break;
        }
    }

    /**
     * The application argument is null when no registered app carries startToken. A null advice
     * list skips the replay, and advices of other types on the same pointcut are not invoked.
     */
    private void handleStartBizPointCutLegacy(long startToken) {
        String interceptString = "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.finish()";
        List<Advice> advices = FrameworkPointCutManager.getInstance().getAdviceOnPointCut(interceptString);
        if (advices != null) {
            for (Advice advice : advices) {
                if (advice instanceof H5BizServiceAdvice) {
                    advice.onCallAfter(interceptString, H5ApplicationDelegate.getApplication(startToken), null);
                }
            }
        }
    }
}
