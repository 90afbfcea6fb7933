/*
 * Loads pages of collected shops through queryCollectShopListByPage. The constructor seeds the
 * page size, client version, template version and parameters, and system type. Before each fetch,
 * callers use setRequestParams to set the location, city, last object id, and whether a title bar
 * loading indicator is shown. getRpcRunConfig reads that flag, which ties the loading style and
 * the empty-result tip together.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.model;

import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.CollectShopPageRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.CollectShopPageResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CollectShopService;

/**
 * 收藏列表model
 *
 */
public class CollectListModel extends BaseRpcModel<CollectShopService, CollectShopPageResponse, CollectShopPageRequest> {

    /**
     * Page size sent with every request.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Set only by setRequestParams. It stays false until then, which gives silent loading.
     */
    private boolean titleBarLoading;


    public CollectListModel() {
        super(CollectShopService.class, new CollectShopPageRequest());
        initDefualtRequestParams();
    }

    @Override
    public CollectShopPageRequest getRequest() {
        return mRequest;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // When titleBarLoading is true, a title bar indicator and an empty-result tip are shown.
        // When it is false, there is no indicator and no tip.
        config.loadingMode = this.titleBarLoading ? LoadingMode.TITLEBAR_LOADING : LoadingMode.SILENT;
        config.showFlowTipOnEmpty = this.titleBarLoading;
        config.cacheMode = CacheMode.NONE;
        return config;
    }

    /**
     * Public, so it can be called again to restore the defaults. It does not touch x, y, cityId or
     * lastObjectId.
     */
    public void initDefualtRequestParams() {
        mRequest.pageSize = PAGE_SIZE;
        mRequest.clientVersion = AlipayUtils.getClientVersion();
        mRequest.tplVersion = BlockSystemUtils.TEMPLATE_VERSION;
        mRequest.templateParams = BlockSystemUtils.TEMPLATE_PARAMS;
        mRequest.systemType = "android";
    }

    @Override
    protected CollectShopPageResponse requestData(CollectShopService collectShopService) {
        return collectShopService.queryCollectShopListByPage(mRequest);
    }

    /**
     * Longitude goes into x and latitude into y. The loading flag set here stays in effect for
     * later runs until the next call.
     */
    public void setRequestParams(double longitude, double latitude, String cityId, String lastObjectId, boolean usedTitleBarLoading) {
        mRequest.x = longitude;
        mRequest.y = latitude;
        mRequest.cityId = cityId;
        mRequest.lastObjectId = lastObjectId;
        this.titleBarLoading = usedTitleBarLoading;

    }

}
