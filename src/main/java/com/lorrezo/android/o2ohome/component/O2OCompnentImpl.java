/*
 * Builds a Mist item from the "layout" style that a display node hands to this addon, and renders
 * it inside a StaticTemplateView. handleStyle reads the template name, data and optional initial
 * state, then picks the template content. Configured content for the upper-cased name is
 * preferred; in debug builds a dev template is used otherwise; failing both, an in-memory preset
 * or a static "sContent" field is used. handleStyle then builds a ComponentMistItem under the
 * node's parent item and keeps it in a field. applyAttribute later hands the name and that item to
 * the view and renders it, and destroy clears it.
 */
package com.lorrezo.android.o2ohome.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_BIG_BUY_TIME;
import com.alipay.android.phone.discovery.o2ohome.mist.HOME_DINING_DISCOUNT_TIME;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.ReflectUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.storage.TemplateLoadUtil;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class O2OCompnentImpl extends AbsAddonStub {
    /**
     * Item built by the latest handled "layout" style; null until then. It is cleared when a newer
     * item replaces it and in destroy.
     */
    MistItem mistItem;

    /**
     * The layout's "name": used as the dev template key (with a "LORREZO@" prefix), as the
     * upper-cased config key and as the suffix of the preset class name.
     */
    String templateTAG;

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        // The cast relies on the view having come from createView, which always makes a
        // StaticTemplateView.
        StaticTemplateView templateView = (StaticTemplateView) view;
        templateView.initTemplate(templateTAG);
        // setMistItem clears whatever item the view held before taking this one.
        templateView.setMistItem(mistItem);
        // With no handled layout style, the item is null and the view is left empty.
        if (mistItem != null) {
            // render appends with addView, so old children are removed first; a reused view would
            // otherwise stack one rendering on another.
            templateView.removeAllViews();
            O2OLog.getInstance().debug("O2OCompnentImpl", templateTAG + " applyAttribute render. ");
            templateView.render();
        }
    }

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        return new StaticTemplateView(context);
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        if (mistItem != null) {
            mistItem.clear();
        }
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        // No attribute is consumed here; only styles carry template input.
        return false;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        // Only a Map under the "layout" style is acted on, and only when it has both "name" and
        // "data"; "initialState" is optional and yields null when absent.
        if ("layout".equals(name) && value instanceof Map) {
            Map layoutInfo = (Map) value;
            if (layoutInfo.containsKey("name") && layoutInfo.containsKey("data")) {
                templateTAG = layoutInfo.get("name").toString();
                Object data = layoutInfo.get("data");
                Map initialState = (Map) layoutInfo.get("initialState");
                O2OEnv o2OEnv = HomeBlockDealer.getBlockConfig();
                String template = null;
                // Content precedence: the debug dev template is read first, then a non-empty
                // config value replaces it, and presets are tried only if both left template null.
                if (CommonUtils.isDebug) {
                    Template debugTemplate = TemplateLoadUtil.readDevTemplate(AlipayApplication.getInstance()
                            .getApplicationContext(), "LORREZO@" + templateTAG);
                    if (debugTemplate != null) {
                        template = (String) debugTemplate.data;
                    }
                }
                //configService中的模板
                ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
                String configTemplate = configService.getConfig(templateTAG.toUpperCase());
                // Example: for name "home_big_buy_time" the config key is "HOME_BIG_BUY_TIME", and
                // any non-empty value there wins even over a debug dev template.
                if (!TextUtils.isEmpty(configTemplate)) {
                    template = configTemplate;
                }
                //预设
                if (template == null) {
                    try {
                        // Example: "home_big_buy_time" gives the fully qualified name of the
                        // imported HOME_BIG_BUY_TIME class, which is a key in presetContents, so
                        // that string is used without reflection.
                        String clazzName = "com.alipay.android.phone.discovery.o2ohome.mist." + templateTAG.toUpperCase();
                        template = O2OCompnentImpl.presetContents.get(clazzName);
                        if (template == null) {
                            // Names without a preset entry fall back to a static "sContent" field
                            // read from the class by reflection.
                            template = (String) ReflectUtils.getDeclaredValue(Class.forName(clazzName), "sContent");
                        }
                        if (CommonUtils.isDebug && template != null) {
                            O2OLog.getInstance().debug("O2OComponent", "obtain template content from presets. " + template);
                        }
                    } catch (Throwable throwable) {
                        O2OLog.getInstance().error("O2OComponent", throwable);
                    }
                }

                MistTemplateModelImpl model = MistTemplateModelImpl.createFromContent(o2OEnv, templateTAG, "{}", JSON
                        .parseObject(template));
                // The new item hangs under the item of this node's Mist context and gets the
                // layout's data object as given.
                ComponentMistItem mistItem = new ComponentMistItem(getDisplayNode().getMistContext().item, model, data);
                if (initialState != null) {
                    // Initial state is applied before buildDisplayNode, so the first build already
                    // sees it.
                    mistItem.updateState(initialState);
                }
                mistItem.buildDisplayNode();
                // The previous item is cleared only after the new one is built, then replaced.
                if (this.mistItem != null) {
                    this.mistItem.clear();
                }
                this.mistItem = mistItem;
            }
        }
        // Returns false in every case, including when an item was built.
        return false;
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayAddonNode) {
        // Views are reported reusable, which is why applyAttribute empties the view before
        // rendering.
        return true;
    }

    /**
     * Preset template JSON (layout, controller and styles), keyed by the fully qualified name of
     * each preset class, and checked before the reflective lookup.
     */
    private static final Map<String, String> presetContents = new HashMap<String, String>() {{
        put(HOME_BIG_BUY_TIME.class.getName(),
                "{\"layout\":{\"backing-view\":\"com.lorrezo.android.o2ohome.view.CountDownContainer\",\"children\":[{\"children\":[{\"style\":{\"text\":\"${state.time.substring(0, 2)}\"},\"type\":\"text\",\"class\":\"time_digit\"},{\"type\":\"text\",\"class\":\"dot_node\"},{\"style\":{\"text\":\"${state.time.substring(3, 5)}\"},\"type\":\"text\",\"class\":\"time_digit\"},{\"type\":\"text\",\"class\":\"dot_node\"},{\"style\":{\"text\":\"${state.time.substring(6, 8)}\"},\"type\":\"text\",\"class\":\"time_digit\"}],\"style\":{\"background-color\":\"#ffffff\",\"margin-left\":5,\"align-items\":\"center\"},\"gone\":\"${!showCountdown}\"},{\"style\":{\"align-self\":\"end\",\"margin-left\":5,\"color\":\"#999999\",\"font-size\":12,\"text\":\"${subtitle}\",\"margin-bottom\":2},\"type\":\"text\",\"gone\":\"${subtitle.length == 0}\"}],\"on-display-once\":{\"CountDownAction\":{\"gmtEnd\":\"${gmtEnd.longValue()}\",\"gmtStart\":\"${gmtStart.longValue()}\"}},\"style\":{\"height\":25},\"vars\":[{\"showCountdown\":\"${state.status == 'started' && startDesc.length == 0}\"},{\"subtitle\":\"${showCountdown ? '' : state.status == 'started' ? startDesc : state.status == 'stoped' ? endDesc : state.status == 'not_started' ? '\u8ddd\u5f00\u62a2' + state.time : null}\"}]},\"controller\":\"com.lorrezo.android.o2ohome.controller.BigBuyTimeController\",\"styles\":{\"dot_node\":{\"margin-left\":2,\"color\":\"#888888\",\"font-size\":9,\"text\":\":\",\"margin-right\":2},\"time_digit\":{\"background-color\":\"#3f3f3f\",\"color\":\"white\",\"width\":14,\"font-size\":10,\"border-width\":1,\"border-color\":\"#3f3f3f\",\"alignment\":\"center\",\"height\":14,\"corner-radius\":2}}}");
        put(HOME_DINING_DISCOUNT_TIME.class.getName(),
                "{\"layout\":{\"children\":[{\"children\":[{\"style\":{\"color\":\"${alphaMainColor}\",\"font-size\":12,\"id\":\"status\",\"text\":\"${tips[statusIndex]}\",\"margin-bottom\":6},\"type\":\"text\"},{\"children\":[{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[1]}\"},\"id\":\"hour\",\"vars\":{\"below9\":\"${state.time[1] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\":\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[2]}\"},\"id\":\"minute\",\"vars\":{\"below9\":\"${state.time[2] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\":\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${below9}${state.time[3]}\"},\"id\":\"second\",\"vars\":{\"below9\":\"${state.time[3] < 9 ? '0' : ''}\"},\"type\":\"text\",\"class\":\"digit\"},{\"style\":{\"color\":\"${mainColor}\",\"text\":\".\"},\"type\":\"text\",\"class\":\"dot\"},{\"style\":{\"background-color\":\"${mainColor}\",\"text\":\"${state.time[4] / 100 + ''}\"},\"id\":\"microSecond\",\"type\":\"text\",\"class\":\"digit\"},{\"backing-view\":\"com.lorrezo.android.o2ohome.view.DiningCountdownView\",\"on-display-once\":{\"CountDownAction\":{\"gmtEnd\":\"${gmtEnd}\",\"gmtStart\":\"${gmtStart}\"}},\"style\":{\"fixed\":true}}],\"style\":{\"margin-left\":\"auto\",\"align-items\":\"center\",\"direction\":\"horizontal\"}}],\"style\":{\"margin-left\":\"auto\",\"justify-content\":\"center\",\"align-items\":\"end\",\"direction\":\"vertical\"}}],\"style\":{\"width\":80,\"height\":60},\"vars\":[{\"moreThanHalf\":\"${state.time[1] > 0 || state.time[2] > 30}\"},{\"statusIndex\":\"${state.status == 'not_started' ? (moreThanHalf ? 0 : 1) : (state.status == 'started' ? 2 : 3)}\",\"tips\":[\"\u5373\u5c06\u5f00\u62a2\",\"\u8ddd\u5f00\u62a2\u8fd8\u6709\",\"\u9650\u65f6\u75af\u62a2\u4e2d\",\"\u672c\u573a\u5df2\u7ed3\u675f\"]},{}]},\"controller\":\"com.lorrezo.android.o2ohome.controller.DiningCountDownController\",\"styles\":{\"dot\":{\"margin-left\":2,\"font-size\":9,\"margin-right\":2},\"digit\":{\"color\":\"white\",\"width\":16,\"font-size\":11,\"alignment\":\"center\",\"height\":16,\"corner-radius\":2}},\"state\":{\"time\":[],\"status\":\"\"}}");
    }};
}
