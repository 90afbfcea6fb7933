/*
 * Hosts one MistItem inside a FrameLayout and adds its rendered view as a child. load resolves the
 * template content and builds the item through doLoad, then render adds the item's view. The
 * content comes from the upper-cased config entry when it is non-empty; otherwise a debug dev
 * template, then the caller's default, is used. The async variant builds on an urgent executor and
 * posts render back to the view's thread. In debug builds a local broadcast receiver, registered
 * only while attached, reloads the view when an update names this template.
 */
package com.lorrezo.android.o2ohome.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.storage.TemplateLoadUtil;

import java.util.Map;

public class StaticTemplateView extends FrameLayout {

    MistItem mistItem;
    /**
     * Tag used until initTemplate sets another; it keys the dev template, config entry and
     * broadcast match.
     */
    String   templateTAG = "home_default_static";
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to broadcasts whose "template_name" is "LORREZO@" plus this tag, the same
            // key doLoad uses for the dev template.
            if (("LORREZO@" + StaticTemplateView.this.templateTAG).equals(intent.getStringExtra("template_name"))) {
                StaticTemplateView.this.removeAllViews();
                // Reloads with empty default content and empty data, so the dev template or config
                // entry must supply the content.
                StaticTemplateView.this.load("", new JSONObject());
            }
        }
    };

    public StaticTemplateView(Context context) {
        super(context);
    }

    public StaticTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void doLoad(String defaultContent, JSONObject data) {
        O2OEnv o2OEnv = HomeBlockDealer.getBlockConfig();
        if (CommonUtils.isDebug) {
            Template template = TemplateLoadUtil.readDevTemplate(AlipayApplication.getInstance()
                    .getApplicationContext(), "LORREZO@" + templateTAG);
            if (template != null) {
                // A debug dev template replaces the caller's default, but a non-empty config value
                // below still overrides it.
                defaultContent = (String) template.data;
            }
        }
        //configService中的模板
        ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
        String configTemplate = configService.getConfig(templateTAG.toUpperCase());
        String template = !TextUtils.isEmpty(configTemplate) ? configTemplate : defaultContent;
        MistTemplateModelImpl model = MistTemplateModelImpl.createFromContent(o2OEnv, templateTAG, "{}", JSON
                .parseObject(template));
        // Builds a plain MistItem with this view's context.
        MistItem mistItem = new MistItem(getContext(), o2OEnv, model, data);
        mistItem.buildDisplayNode();
        // The earlier item is replaced without being cleared.
        this.mistItem = mistItem;
    }

    public void initTemplate(String templateTAG) {
        this.templateTAG = templateTAG;
    }

    public void load(final String defaultContent, final JSONObject data) {
        load(defaultContent, data, false);
    }

    /**
     * When asyncLoad is true, doLoad runs on the urgent executor and render is posted to the
     * view's message queue, so addView does not run on the worker thread.
     */
    public void load(final String defaultContent, final JSONObject data, boolean asyncLoad) {
        if (asyncLoad) {
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public void run() {
                    doLoad(defaultContent, data);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            render();
                        }
                    });
                }
            });
        } else {
            doLoad(defaultContent, data);
            render();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (CommonUtils.isDebug) {
            // Registration happens only in debug builds, and onDetachedFromWindow unregisters
            // under the same condition, keeping the two calls paired.
            IntentFilter filter = new IntentFilter("com.alipay.lorrezo.mist.update");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (CommonUtils.isDebug) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
        }
    }

    public void render() {
        // Expects mistItem to have been set by doLoad or setMistItem. The rendered view is
        // appended, so callers remove old children first, as the receiver and applyAttribute do.
        View view = mistItem.renderConvertView(getContext(), this, null, 0L);
        if (view != null) {
            addView(view);
        }
    }

    public void setMistItem(MistItem mistItem) {
        // The outgoing item is cleared before the field takes the new one.
        if (this.mistItem != null) {
            this.mistItem.clear();
        }
        this.mistItem = mistItem;
    }

    public void updateData(Map data) {
        // Data sent before any item exists is dropped; otherwise it goes to the item's
        // postUpdateState.
        if (mistItem != null) {
            mistItem.postUpdateState(data);
        }
    }
}
