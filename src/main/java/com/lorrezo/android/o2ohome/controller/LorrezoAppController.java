/*
 * Decides whether a promotion block for the app is shown: it stays hidden while the app is
 * installed, or for 30 days after the user closes it. The closeLorrezoApp action stores the close
 * flag and time as strings through O2OHomeHelper and hides the block at once. initialState reads
 * them back on the next build.
 */
package com.lorrezo.android.o2ohome.controller;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.util.O2OHomeHelper;

import java.util.Collections;

public class LorrezoAppController extends O2OItemController {

    public LorrezoAppController(MistItem mistItem) {
        super(mistItem);
        registerAction(new CloseLorrezoAppAction());
    }

    /**
     * Returns 0 for empty or unparseable text, logging the parse error. A missing close time
     * therefore counts as a close at the epoch.
     */
    private final static long parseLongSafe(String text) {
        long result = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                result = Long.parseLong(text);
            } catch (Exception e) {
                O2OLog.getInstance().error("longValue", e);
            }
        }
        return result;
    }

    @Override
    public void initialState(TemplateObject model) {
        super.initialState(model);
        boolean close = Boolean.parseBoolean(O2OHomeHelper.getSpValue("kO2OIndexStoreKeyClose"));
        long closeTime = parseLongSafe(O2OHomeHelper.getSpValue("kO2OIndexStoreKeyCloseTime"));
        long currentTimeMillis = System.currentTimeMillis();
        //关闭状态已过期(超过30天)或未关闭时删除sp
        boolean isInstalled = O2OHomeHelper.isLorrezoAppInstalled();
        // 2,592,000,000 ms is 30 days (30 × 86,400,000). A close 10 days ago keeps the block
        // hidden; a close 31 days ago counts as expired.
        boolean hadClosedToday = close && (currentTimeMillis - closeTime < 2592000000L);
        if (!hadClosedToday) {
            // Expired or absent close records are deleted, so the next close starts fresh.
            O2OHomeHelper.removeSpValue("kO2OIndexStoreKeyClose");
            O2OHomeHelper.removeSpValue("kO2OIndexStoreKeyCloseTime");
        }
        model.put("show", !hadClosedToday && !isInstalled);
    }

    public class CloseLorrezoAppAction implements NodeAction {
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            O2OHomeHelper.setSpValue("kO2OIndexStoreKeyClose", "true");
            O2OHomeHelper.setSpValue("kO2OIndexStoreKeyCloseTime", String.valueOf(System.currentTimeMillis()));
            // Hides the block at once, without waiting for the next initialState.
            updateState(Collections.singletonMap("show", false));
        }

        @Override
        public String name() {
            return "closeLorrezoApp";
        }
    }
}
