package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.model.BaseShopInfo;
import com.alipay.mobilecsa.common.service.rpc.request.ShopListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.share.BaseShopInfoListResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

import java.util.ArrayList;
import java.util.List;

/**
 * The branch shops of a shop, page by page: each run asks for the next page and leaves that
 * page's shops, the total and whether more follow in the public fields.
 */
public class ShopInfoListModel extends BaseRpcModel<ShopService, BaseShopInfoListResponse, ShopListQueryRequest> {
    private static final int PAGE_SIZE = 20;

    public int totalCount;
    public List<BaseShopInfo> shopList = new ArrayList<BaseShopInfo>();
    public boolean hasMore;

    public ShopInfoListModel(String shopId, double longitude, double latitude, String cityId, String brandId, String partnerId) {
        super(ShopService.class, new ShopListQueryRequest());
        mRequest.shopId = shopId;
        mRequest.longitude = longitude;
        mRequest.latitude = latitude;
        mRequest.cityId = cityId;
        mRequest.brandId = brandId;
        mRequest.partnerId = partnerId;
        mRequest.pageNo = 1;
        mRequest.pageSize = PAGE_SIZE;
    }

    @Override
    protected BaseShopInfoListResponse requestData(ShopService service) {
        BaseShopInfoListResponse response = service.queryShopList(mRequest);
        shopList = new ArrayList<BaseShopInfo>();
        if (response != null) {
            totalCount = response.totalCount;
            hasMore = response.hasMore;
            if (response.shopList != null) {
                shopList.addAll(response.shopList);
            }
            mRequest.pageNo++;
        }
        return response;
    }
}
