/*
 * Drives a home-page template section. The controller seeds the template state with a persisted
 * opened flag, the top bar height, the cached location and a switch for looping animations. It
 * then registers three template actions that either update that state or move a view. The sensor
 * action stores its renderer on the view under the controller_receiver tag, which is where
 * SensorImageView finds it to pause and resume it.
 */
package com.lorrezo.android.o2ohome.twin1111;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.HomeStateHolder;
import com.lorrezo.android.o2ohome.controller.CategorySloganController;

import java.util.Map;

public class Main1111Controller extends CategorySloganController {
    /**
     * Last bar height pushed into state, in raw units; checkBarHeight compares against it so state
     * is only updated when the height changes.
     */
    private int topBarHeight;
    public Main1111Controller(MistItem context) {
        super(context);

        this.registerAction(new CheckBarHeightAction());
        this.registerAction(new SensorAction());
        this.registerAction(new Open1111EndAction());
    }
    @Override
    public void initialState(TemplateObject state) {
        super.initialState(state);
        this.topBarHeight = HomeStateHolder.topBarHeight;
        SharedCacheHelper sharedCacheHelper = new SharedCacheHelper("main1111");
        // The flag lives in the main1111 shared cache, so it survives restarts; it reads false
        // until opened1111 has fired once.
        state.put("hasOpen1111", sharedCacheHelper.getBoolean("open1111", false));
        // A height of 0 or less puts no _top_bar_height key into state; the key first appears when
        // checkBarHeight sees a different value.
        if(topBarHeight > 0) {
            // Divided by screen density, e.g. 72 px at density 3 gives 24.
            state.put("_top_bar_height", topBarHeight / HomeStateHolder.density);
        }
        state.put("location", LbsHelper.getCacheLbs(false));

        String loopConfig = ((ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class)).getConfig("O2O_lottie_loop_downgrade");
        // Looping animations are turned off only when the config key holds any non-empty value and
        // the device counts as low end; every other case stores false explicitly.
        if(!TextUtils.isEmpty(loopConfig) &&  AlipayUtils.isLowEndDevice()) {
            O2OLog.getInstance().debug("MIST-Home", "stop lottie on low end device.");
            state.put("NO_Loop_LOTTIE", true);
        } else {
            state.put("NO_Loop_LOTTIE", false);
        }
    }
    public class SensorAction implements NodeAction {

        @Override
        public String name() {
            return "onSensor";
        }

        @Override
        public void invoke(final NodeEvent nodeEvent, String s, Object o) {
            Map map = (Map)o;
            // Roll and pitch weights from the event payload are scaled by density, so the same
            // payload yields larger pixel offsets on denser screens.
            final float rollFactor = ((Number)map.get("roll")).floatValue() * HomeStateHolder.density;
            final float pitchFactor = ((Number)map.get("pitch")).floatValue() * HomeStateHolder.density;
            Number number = (Number) map.get("period");
            // The product becomes the sampling period handed to SensorManager, which reads it in
            // microseconds; a period of 20 becomes 20000 µs.
            final int period = number.intValue() * 1000;
            final View view = nodeEvent.view;
            Object tag = view.getTag(R.id.controller_receiver);
            // The first call on a view creates, starts and tags a renderer; the factors captured
            // by its listener stay fixed after that, and later calls change only the period.
            if(tag == null) {
                SensorRenderer sensorRenderer = new SensorRenderer();
                sensorRenderer.setSensorParam(period);
                view.setTag(R.id.controller_receiver, sensorRenderer);

                sensorRenderer.setOnChangedListener(new SensorRenderer.OnChangedListener() {
                    @Override
                    public void onChanged(double roll, double pitch) {
                        final float translationXTemp = SensorRenderer.angleToTranslation(roll, rollFactor);
                        final float translationYTemp = SensorRenderer.angleToTranslation(pitch, pitchFactor);
                        // Float.compare gives 0 against NaN only for NaN, so the view moves only
                        // when both offsets are real numbers; otherwise the reading is logged and
                        // the view stays put.
                        if(Float.compare(translationXTemp, Float.NaN) !=0 && Float.compare(translationYTemp, Float.NaN) !=0) {
                            nodeEvent.view.setTranslationX(Math.round(translationXTemp));
                            nodeEvent.view.setTranslationY(Math.round(translationYTemp));
                        } else {
                            O2OLog.getInstance().error("Main1212", "onSensorChanged invalid translation" + translationXTemp + "," + translationYTemp);
                        }
                    }
                });
                sensorRenderer.start();
            } else if(tag instanceof SensorRenderer) {
                SensorRenderer sensorRenderer = (SensorRenderer) tag;
                sensorRenderer.setSensorParam(period);
                // Stopping and starting again re-registers the listener so the new period takes
                // effect.
                sensorRenderer.stop();
                sensorRenderer.start();
            }
        }
    }

    public class Open1111EndAction implements NodeAction {

        @Override
        public String name() {
            return "opened1111";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            SharedCacheHelper sharedCacheHelper = new SharedCacheHelper("main1111");
            // Persisting before updateState means the flag is already true the next time
            // initialState reads it.
            sharedCacheHelper.setBoolean("open1111", true);
            final TemplateObject stateTemp = new TemplateObject();
            stateTemp.put("hasOpen1111", true);
            updateState(stateTemp);
        }
    }

    public class CheckBarHeightAction implements NodeAction {
        @Override
        public String name() {
            return "checkBarHeight";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            int topBarHeightTemp = HomeStateHolder.topBarHeight;
            // Skipping unchanged heights avoids a state update on every check.
            if(topBarHeight != topBarHeightTemp) {
                topBarHeight = topBarHeightTemp;
                final TemplateObject stateTemp = new TemplateObject();
                stateTemp.put("_top_bar_height", topBarHeight / HomeStateHolder.density);
                updateState(stateTemp);
            }
        }
    }
}
