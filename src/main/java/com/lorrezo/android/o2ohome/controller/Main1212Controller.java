/*
 * Extends the category controller for a promotion page. initialState adds whether an earlier
 * promotion was opened and a top bar height in dp. It also adds a flag that turns off looping
 * Lottie animations on low-end devices when a remote config value is set. The controller registers
 * its own scroll action for the red bar. It also registers a showMaya action, which opens a link
 * either as a Maya overlay on the current activity or through the general URL handler.
 */
package com.lorrezo.android.o2ohome.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.koubei.statusbar.StatusBarCompat;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.HomeStateHolder;

import java.util.Map;

public class Main1212Controller extends CategoryController{

    public Main1212Controller(MistItem mistItem) {
        super(mistItem);
        registerAction(new OnScrollChangedAction());// 滚动回调,红条移动
        registerAction(new ShowMayaMaskAction());//点击菜单打开maya
    }

    @Override
    public void initialState(TemplateObject model) {
        super.initialState(model);
        //兼容1111, 是否已经开通
        SharedCacheHelper prefs = new SharedCacheHelper("main1111");
        // Reads the flag from the main1111 shared cache; it defaults to false when never written.
        boolean has1111 = prefs.getBoolean("open1111", false);
        model.put("hasOpen1111", has1111);

        //top bar高度
        this.mistItem.getBizData();
        int statusBarHeightPx = StatusBarCompat.getStatusBarHeight(AlipayApplication.getInstance().getApplicationContext());
        // Status bar pixels are turned into dp and 48 dp is added. Example: 72 px at density 3
        // gives 24 + 48 = 72.
        model.put("_top_bar_height", Math.round(statusBarHeightPx / HomeStateHolder.density) + 48);

        //兼容大促流量，低端机降级
        String downgrade = ((ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class)).getConfig("O2O_lottie_loop_downgrade");
        // Any non-empty config value enables the downgrade, but only on devices AlipayUtils
        // reports as low-end. Every other case stores false explicitly.
        if (!TextUtils.isEmpty(downgrade) && AlipayUtils.isLowEndDevice()) {
            O2OLog.getInstance().debug("MIST-Home", "stop lottie on low end device.");
            model.put("NO_Loop_LOTTIE", true);
        } else {
            model.put("NO_Loop_LOTTIE", false);
        }
    }

    private class ShowMayaMaskAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String s, Object o) {
            Map<String, Object> fields = (Map<String, Object>) o;
            String jumpURL = (String) fields.get("jumpUrl");
            String actionType = (String) fields.get("actionType");
            if (StringUtils.isEmpty(jumpURL)) {
                return;
            }
            // Only the exact actionType modal opens the overlay, and the view's context must be an
            // Activity for this cast to hold. Any other or missing type goes to executeUrl.
            if (StringUtils.equals(actionType, "modal")) {
                View v = event.view;
                Activity activity = (Activity) v.getContext();
                Maya.getInstance().addMayaView(activity, jumpURL, true, null);

            } else  {
                AlipayUtils.executeUrl(jumpURL);
            }
        }

        @Override
        public String name() {
            return "showMaya";
        }
    }

    /**
     * Same computation as in CategoryController: the bar shifts by redBarScrollRange dp scaled by
     * the fraction of the horizontal scroll range covered.
     */
    private class OnScrollChangedAction implements NodeAction{
        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            Map<String, Object> params = (Map<String, Object>) data;
            float totalWidth = ((Number) params.get("totalWidth")).floatValue() * HomeStateHolder.density;
            float redBarStillPosition = ((Number) params.get("redBarScrollRange")).intValue() * HomeStateHolder.density;
            float totalScrollRange = totalWidth - event.view.getWidth();
            float scrollableWidth = event.view.getScrollX() * 1.0f / totalScrollRange;
            float redBarTranslationX =  redBarStillPosition * scrollableWidth;
            View redBarView = mistItem.getViewById("redBar");
            if(null == redBarView){
                return;
            }
            redBarView.setTranslationX((int)redBarTranslationX);
        }

        @Override
        public String name() {
            return "onScrollChanged";
        }
    }
}
