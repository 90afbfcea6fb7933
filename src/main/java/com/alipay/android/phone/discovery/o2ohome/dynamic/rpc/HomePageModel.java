/*
 * Drives the home page RPC. setRequest fills a reusable HomePageReq from a location, the cached
 * block digests and a page switch type. requestData then sends it, converts the reply into
 * MainPageData and copies the sent coordinates and a trace id onto the result. setRequest must run
 * before any request, because requestData reads mRequest directly. When the server reports an open
 * city, its city id is written back into mRequest, so a repeated request carries the switched
 * city.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.PageNameCacheHelper;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.LocationCityMgr;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageReq;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.HomePageDynamicReponse;
import com.alipay.mobilecsa.common.service.rpc.service.HomePageService;

import java.util.Map;

public class HomePageModel extends BaseRpcModel<HomePageService, MainPageData, HomePageReq> {

    boolean hasContent = false;

    public HomePageModel() {

        // No request is passed here; setRequest creates it lazily on first use.
        super(HomePageService.class, null, true);
    }

    public String getPageName(int type, String adCode) {
        String pageName = null;
        // Only switch type 2 looks up a cached page name; any other type leaves pageName null.
        if (type == 2) {
            pageName = PageNameCacheHelper.getInstance().getRequestPageName(adCode);
        }
        return pageName;
    }

    @Override
    public HomePageReq getRequest() {
        return mRequest;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        // The flow tip is shown on an empty result only while the page has no content displayed
        // yet, as reported through setHasContent.
        config.showFlowTipOnEmpty = !hasContent;
        config.flowTipHolderViewId = R.id.gwParent;
        config.exceptionMode = "exception_no_spanner_overflow_on_content";
        return config;
    }

    @Override
    protected MainPageData requestData(HomePageService service) {
        // The history is read again on every call, so a request reused across calls always sends
        // the current history.
        mRequest.historyCity = PageNameCacheHelper.getInstance().getHistory();
        HomePageDynamicReponse reponse = service.getDynamicHomeDetail(mRequest);
        MainPageData response = null;
        if (reponse != null) {
            onUeoRpcDone();

            response = MainPageData.convert(reponse);
            //保存经纬度
            response.longitude = mRequest.x;
            response.latitude = mRequest.y;
            response.clientRpcId = getTraceId(service);

            //切换成功的城市
            String cityCode = "";
            // The city id is taken only when the city is open and cityInfo exists; an empty id
            // leaves mRequest.cityId as it was.
            if (reponse.cityOpen && reponse.cityInfo != null) {
                cityCode = reponse.cityInfo.cityId;
            }
            if (!TextUtils.isEmpty(cityCode)) {
                mRequest.cityId = cityCode;
            }
        }
        return response;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public void setRequest(LocationCityMgr.Location location, Map<String, String> cacheBlocks, int pageSwitchType) {
        // The request object is kept between calls, and any field not set here, such as
        // historyCity, keeps its last value until requestData fills it.
        if (mRequest == null) {
            mRequest = new HomePageReq();
        }

        int netType = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());

        mRequest.network = String.valueOf(netType);
        mRequest.cityId = location.adCode;
        // x carries the longitude and y the latitude, matching how requestData copies them back
        // onto the response.
        mRequest.x = location.longitude;
        mRequest.y = location.latitude;
        mRequest.businessAreaId = location.bizAreaId;
        mRequest.systemType = "android";
        mRequest.blockMd5s = cacheBlocks;
        mRequest.pageName = getPageName(pageSwitchType, location.adCode);
    }
}
