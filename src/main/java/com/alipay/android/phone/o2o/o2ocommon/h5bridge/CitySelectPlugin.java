/*
 * Serves two H5 bridge actions. One opens a native city picker and sends the picked city back
 * through the bridge when the picker reports it; the other answers at once with the current city
 * from a location service. The picker service is looked up on first use, kept in a field for later
 * calls and destroyed on release, while the location service is looked up on every request.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OCitySelectService;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

/**
 * 城市选择插件
 * <p/>
 * Func:
 * 1.选城市页面
 * 2.获取口碑业务指定的城市信息
 */

public class CitySelectPlugin implements O2OJSPlugin {


    private O2OCitySelectService citySelectService;

    @Override
    public boolean supportAction(String action) {
        return "openCitySelectPage".equals(action) || "getKBCityInfo".equals(action);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        final String action = event.getAction();
        if ("openCitySelectPage".equals(action)) { //打开城市选择页面
            if (citySelectService == null) {
                // Looked up lazily and cached; onRelease clears it, so the next open looks it up
                // again.
                citySelectService = (O2OCitySelectService) AlipayUtils.getExtServiceByInterface(O2OCitySelectService.class);
            }
            if (citySelectService != null) {
                // The callback answers the bridge context of this request. If the service cannot
                // be found, no callback is set and the page gets no result for this call.
                citySelectService.setCallBack(new O2OCitySelectService.Callback() {
                    @Override
                    public void onCitySelected(CityVO cityVO) {
                        context.sendBridgeResult(cityToJson(cityVO));
                    }
                });
                String citySource = "";
                boolean filterOversea = false;
                JSONObject param = event.getParam();
                if (param != null) {
                    citySource = param.getString("bizSource");
                    // fastjson returns false for a missing key, so the flag defaults to false; it
                    // is passed to showActivity as its third argument.
                    filterOversea = param.getBooleanValue("selectedOversea");
                }
                // A missing or empty bizSource falls back to the source name js.
                if (TextUtils.isEmpty(citySource)) {
                    citySource = "js";
                }
                citySelectService.showActivity(event.getActivity(), citySource, filterOversea);
            }

        } else if ("getKBCityInfo".equals(action)) {//获取指定的口碑城市信息
            // Sent even when the service or city is missing, so the page then receives an empty
            // object rather than no reply.
            JSONObject param = new JSONObject();
            O2oLorrezoService lorrezoService = (O2oLorrezoService) AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
            if (lorrezoService != null) {
                CityVO cityVO = lorrezoService.getCurrentCity(true);
                if (cityVO != null) {
                    param.put("city", cityVO.city);
                    param.put("adCode", cityVO.adCode);
                    param.put("cityCode", lorrezoService.getCityCode(cityVO));
                }
            }
            context.sendBridgeResult(param);
        }
        // Reports every action as handled, whether or not a service was found.
        return true;
    }

    /**
     * 选中的城市转为返回给H5的结果，未选中时adCode为空串
     */
    private JSONObject cityToJson(CityVO cityVO) {
        JSONObject result = new JSONObject();
        if (cityVO != null) {
            result.put("province", cityVO.province);
            result.put("city", cityVO.city);
            result.put("pinyin", cityVO.pinyin);
            result.put("adCode", cityVO.adCode);
            result.put("isMainLand", cityVO.isMainLand);
            result.put("bizmap", cityVO.bizmap);
            result.put("areaLevel", cityVO.areaLevel);
            result.put("enName", cityVO.enName);
        } else {
            result.put("adCode", "");
        }
        return result;
    }


    @Override
    public void onRelease() {
        if (citySelectService != null) {
            citySelectService.destroy();
            citySelectService = null;
        }
    }

    @Override
    public void register(H5EventFilter filter) {
        filter.addAction("openCitySelectPage");
        filter.addAction("getKBCityInfo");
    }
}
