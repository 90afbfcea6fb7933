/*
 * Exposes a point-of-interest picker to H5 pages through the bridge action beehiveGetPOI.
 * onPrepare registers the action, handleEvent routes it to getPOI, and getPOI turns the page's
 * parameters into a Bundle for PoiSelectService. It then opens either the map picker or the other
 * picker, and the listener answers the page once the user picks a POI, cancels or chooses to hide
 * the location.
 */
package com.alipay.mobile.beehive.poiselect.service.Impl;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.util.SpmUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.Map;
import java.util.Set;

public class H5POIPickPlugin extends H5SimplePlugin {
	public static final String GET_POI = "beehiveGetPOI";

	public static final String TAG = "H5POIPickPlugin";
	
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Registers the one action that handleEvent accepts.
        filter.addAction(GET_POI);
    }
    
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (GET_POI.equals(action)) {
        	getPOI(event, context);
            // Returns true when the action was handled; any other action returns false.
            return true;
        }
        return false;
    }
    
    private void getPOI(H5Event event, final H5BridgeContext context) {
    	JSONObject param = event.getParam();
    	// A missing parameter object is rejected with INVALID_PARAM before any picker opens.
    	if (param == null) {
    		context.sendError(event, H5Event.Error.INVALID_PARAM);
			return;
    	}
    	Bundle extra = new Bundle();
    	Set<Map.Entry<String,Object>> entrySet = param.entrySet();
    	for (Map.Entry<String, Object> entry : entrySet) {
    		String key = entry.getKey();
    		// Only the keys listed below are copied, and unknown keys are dropped; latitude,
    		// longitude and radius are stored only when their value is non-null.
    		switch (key) {
			case "mode":
			case "presetPOI":
			case "sendBtnText":
			case "title":
			case "city":
			case "appKey":
			case "locatePOI":
			case "keyword":
			case "searchHint":
			case "poiType":
				extra.putString(key, param.getString(key));
				break;
			case "latitude":
			case "longitude":
				if (param.get(key) != null) {
					extra.putDouble(key, param.getDouble(key));
				}
				break;
			case "radius":
				if (param.get(key) != null) {
					extra.putInt(key, param.getInteger(key));
				}
				break;
			case "showTab":
			case "needReGeocode":
			case "isShowConfirmSelectBtn":
			case "isNeedScreenShot":
			case "showPoiActions":
			case "showPoiDistance":
				// getBooleanValue turns a null value into false, so a boolean key that is present
				// but null still goes into the Bundle as false.
				extra.putBoolean(key, param.getBooleanValue(key));
				break;
				
			// Two keys are renamed on the way in, so the picker reads show_hide_location and
			// show_located_city instead of the page's names.
			case "showHideLocation":
				extra.putBoolean("show_hide_location", param.getBooleanValue(key));
				break;

			case "showLocatedCity":
				extra.putBoolean("show_located_city", param.getBooleanValue(key));
				break;
			}
    	}
    	
    	SpmUtils.addSourceByH5Event(event, extra);
    	String mode = "default";
    	// Only the exact string "default" selects the map picker; a missing mode keeps it, while
    	// mode "list" or an explicit null mode goes to startPoiSelect.
    	if (param.containsKey("mode")) {
    		mode = param.getString("mode");
    	}

    	PoiSelectService poiSelectService = (PoiSelectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
    	OnMapPoiSelectedListener callback = new OnMapPoiSelectedListener() {

			@Override
			public final void onPoiSelected(PoiItemExt poiItemExt) {
				// A null selection sends no reply to the page.
				if (poiItemExt != null) {
					context.sendBridgeResult(poiItemExt.toJSONObject());
				}
			}

			@Override
			public final void onPoiSelectCancel() {
					// Cancellation reaches the page as error code 11.
					context.sendError(11, "用户取消操作");
			}
			
			@Override
			public void onHideLocationSelected() {
                // An empty object tells the page that hiding the location was chosen, with no POI
                // data.
                context.sendBridgeResult(new JSONObject());
            }
		};
		
    	if ("default".equals(mode)) {
    		poiSelectService.startMapPoiSelect(extra, callback);
    	} else {
    		poiSelectService.startPoiSelect(extra, callback);
        }
    }
    
}
