/*
 * Serves two H5 bridge actions from a lazily looked-up asset cache service. One returns cached
 * asset JSON for a requested version; the other returns whether amounts are hidden for the current
 * user. onPrepare registers both actions with the filter, which routes them to handleEvent. Each
 * handled call sends its result through the bridge and still returns whatever the superclass
 * handler decides.
 */
package com.alipay.android.fortune.service.asset;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.fortune.service.ServiceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class AssetUnityCachePlugin extends H5SimplePlugin {
    public static final String GET_ASSET_CACHE = "FortuneHome.getAssetsCache";
    public static final String GET_ASSET_HIDDEN = "FortuneHome.getAssetsHideStatus";
    private AssetUnityCacheService cacheService;
    
    private AssetUnityCacheService getCacheService() {
        // Looked up on first use and kept; a null lookup is retried on the next call.
        if(cacheService == null) {
            cacheService = (AssetUnityCacheService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AssetUnityCacheService.class.getName());
        }
        return cacheService;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if(GET_ASSET_CACHE.equals(event.getAction())) {
            ServiceLogger.debug("AssetUnityCachePlugin",GET_ASSET_CACHE);
            JSONObject params = event.getParam();
            if (params==null)
            {
              // A call with no parameter object gets a bridge error instead of a result.
              bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
              return true;
            }
            String version = params.getString("version");
            // An empty version is reported inside a normal result with assetError 2, not as a
            // bridge error.
            if (TextUtils.isEmpty(version)) {
                JSONObject result = new JSONObject();
                result.put("assetError", "2");
                result.put("assetMsg", "version is empty ");
                bridgeContext.sendBridgeResult(result);
                return true;
            }
            JSONObject result = new JSONObject();
            // assetInfo is an empty string when no user id is available and may be null when
            // nothing is stored for that version.
            result.put("assetInfo", getCacheService().getOriginAsset(version));
            bridgeContext.sendBridgeResult(result);
        }
        else if(GET_ASSET_HIDDEN.equals(event.getAction())) {
            ServiceLogger.debug("AssetUnityCachePlugin",GET_ASSET_HIDDEN);
            JSONObject result = new JSONObject();
            // The empty uid makes the service use the current user's id.
            result.put("isHide", getCacheService().isAssetHidden(""));
            bridgeContext.sendBridgeResult(result);
        }
        return super.handleEvent(event, bridgeContext);
    }
    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(GET_ASSET_CACHE);
        filter.addAction(GET_ASSET_HIDDEN);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

}
