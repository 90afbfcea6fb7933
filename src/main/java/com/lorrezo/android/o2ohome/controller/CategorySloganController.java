/*
 * Decides, for each category entry, whether its slogan is shown, and hides one-time or daily
 * slogans once the template reports that they have disappeared. initialState resolves a city id,
 * from cityInfo in the biz data or else the current city code. It then builds sloganStates, a map
 * from list index to visibility. The checkSloganDisappear action records the slogan as shown in
 * per-user SharedPreferences through SloganCache. It then flips that index to false and pushes the
 * map back into state after 500 ms. The cityId field is shared by both steps, so the action relies
 * on initialState having set it.
 */
package com.lorrezo.android.o2ohome.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CategorySloganController extends RedirectToMiniAppController{
    /**
     * Set in initialState and read by DisappearAction. SloganCache keys include it, so the same
     * slogan is tracked separately for each city.
     */
    private String cityId = "";

    /**
     * Show types: STABLE always shows. DYNAMIC_DAY hides until more than a day has passed since it
     * was shown. DYNAMIC_ONCE, like any other non-STABLE type, stays hidden for good once shown.
     */
    protected static final String STABLE = "STABLE";
    protected static final String DYNAMIC_ONCE = "DYNAMIC_ONCE";
    protected static final String DYNAMIC_DAY = "DYNAMIC_DAY";

    public CategorySloganController(MistItem mistItem) {
        super(mistItem);
        registerAction(new DisappearAction());
    }

    @Override
    public void initialState(TemplateObject model) {
        super.initialState(model);

        Object bizData = mistItem.getBizData();
        // Precondition: the biz data must be a fastjson JSONObject, or this cast throws
        // ClassCastException.
        JSONObject data = (JSONObject)bizData;

        CityInfo cityInfo = (CityInfo)data.get("cityInfo");
        if (cityInfo != null){
            cityId = cityInfo.cityId;
        }else{
            cityId = LbsHelper.getCurrentCityCode();
        }
        JSONArray cateList;
        // menus takes priority over cateList. If the chosen key holds no array, cateList is null
        // and sloganStates is not put at all.
        if (data.containsKey("menus")) {
            cateList = data.getJSONArray("menus");
        } else {
            cateList = data.getJSONArray("cateList");
        }
        if (cateList != null){
            Map<Integer,Boolean> states = new HashMap<>();
            int size = cateList.size();
            for (int i = 0; i < size; i++) {
                boolean show = true;
                JSONObject cate = cateList.getJSONObject(i);
                // Only entries with a slogan key get a state. Those lacking sloganId or
                // sloganShowType stay true. Example: three entries where only index 1 has a
                // slogan, of type DYNAMIC_ONCE and already shown, yield {1=false}.
                if (cate.containsKey("slogan")){
                    String sloganId = cate.getString("sloganId");
                    String sloganShowType = cate.getString("sloganShowType");
                    if (!TextUtils.isEmpty(sloganId) && !TextUtils.isEmpty(sloganShowType)){
                        show = SloganCache.needShow(cityId, sloganId, sloganShowType);
                    }
                    states.put(i,show);
                }

            }
            model.put("sloganStates",states);
        }

    }

    private class DisappearAction implements NodeAction{

        @Override
        public void invoke(NodeEvent event, String name, Object data) {

            Map<String, Object> params = (Map<String, Object>) data;
            String sloganId = (String)params.get("sloganId");
            String sloganShowType = (String)params.get("sloganShowType");
            O2OLog.getInstance().debug("testlong","checkSloganDisappear "+sloganId+","+sloganShowType);
            if (TextUtils.isEmpty(sloganId) || TextUtils.isEmpty(sloganShowType)){
                return;
            }
            //非固定展示的类型,记录已展示并更新列表
            if (DYNAMIC_ONCE.equals(sloganShowType) || DYNAMIC_DAY.equals(sloganShowType)){
                // _index names the map key to flip and matches the list positions written by
                // initialState.
                int index = (int)params.get("_index");
                SloganCache.setSloganHasShow(cityId, sloganId);
                // The map taken from current state is changed in place and sent again. _token gets
                // a fresh elapsedRealtime value each time, so each update differs from the last
                // even when the map is unchanged.
                Map<Integer,Boolean> sloganStates = (Map<Integer,Boolean>)mistItem.getState().getValueAt("sloganStates");
                sloganStates.put(index,false);
                final TemplateObject update = new TemplateObject();
                update.put("sloganStates", sloganStates);
                update.put("_token", SystemClock.elapsedRealtime());
                // Posting 500 ms later on the view keeps the slogan visible for that time before
                // the state change hides it.
                event.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateState(update);
                    }
                }, 500);


            }


        }

        @Override
        public String name() {
            return "checkSloganDisappear";
        }
    }

    /**
     * Stores which slogans have been shown, in one preference file per user id. The key is built
     * from slogan id and city id, and a companion key ending in _time holds the moment of showing.
     */
    public static class SloganCache {

        private static SharedPreferences getPreferences() {
            return AlipayApplication.getInstance().getApplicationContext().getSharedPreferences(
                    "O2OHome.BlockCache.sMainCacheTag" + GlobalConfigHelper.getCurUserId(),
                    Context.MODE_PRIVATE);
        }

        /**
         * Returns true for STABLE, and for any slogan without a shown flag. With the flag set,
         * DYNAMIC_DAY shows again only after the day has passed, clearing its record; every other
         * type stays hidden.
         */
        public static boolean needShow(String cityId, String sloganId, String sloganType){
            if (STABLE.equals(sloganType)){
                return true;
            }
            String key = String.format("O2OHome_Category_Slogan_Cache_%s_%s", sloganId, cityId);
            SharedPreferences sSharedPreferences = getPreferences();
            if (sSharedPreferences.getBoolean(key, false)) {
                //判断类型为隔天显示,非隔天显示的类型
                if (DYNAMIC_DAY.equals(sloganType)){
                    long savedTime = sSharedPreferences.getLong(key+"_time", 0);
                    // Uses wall-clock time, the same clock setSloganHasShow stores. After more
                    // than 86,400,000 ms both keys are cleared and the slogan shows again.
                    if (System.currentTimeMillis() - savedTime > TimeUnit.DAYS.toMillis(1)){
                        //超过1天,移除缓存,重新显示
                        O2OLog.getInstance().debug("testlong","elapsed "+(System.currentTimeMillis()-savedTime));
                        sSharedPreferences.edit().remove(key).remove(key+"_time").apply();
                        return true;
                    }else{
                        return false;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Writes the flag and the current wall-clock time together in one apply call; needShow
         * later compares that time against the clock.
         */
        public static void setSloganHasShow(String cityId,String sloganId){
            String key = String.format("O2OHome_Category_Slogan_Cache_%s_%s", sloganId,cityId);
            SharedPreferences sSharedPreferences = getPreferences();
            SharedPreferences.Editor spEditor = sSharedPreferences.edit();
            spEditor.putBoolean(key, true);
            spEditor.putLong(key+"_time",System.currentTimeMillis());
            spEditor.apply();
        }
    }
}
