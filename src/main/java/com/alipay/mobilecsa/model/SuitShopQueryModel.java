package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.model.BaseShopInfo;
import com.alipay.mobilecsa.common.service.rpc.request.SuitShopQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.SuitShopQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

import java.util.ArrayList;
import java.util.List;

/**
 * The other shops where an item can be used, page by page: each run asks for the next page and
 * leaves that page's shops, the total and whether more follow in the public fields.
 */
public class SuitShopQueryModel extends BaseRpcModel<ShopService, SuitShopQueryResponse, SuitShopQueryRequest> {
    private static final int PAGE_SIZE = 20;

    public int totalCount;
    public List<BaseShopInfo> shopList = new ArrayList<BaseShopInfo>();
    public boolean hasMore;

    public SuitShopQueryModel(String shopId, String itemId, double longitude, double latitude) {
        super(ShopService.class, new SuitShopQueryRequest());
        mRequest.shopId = shopId;
        mRequest.itemId = itemId;
        mRequest.longitude = longitude;
        mRequest.latitude = latitude;
        mRequest.pageNo = 1;
        mRequest.pageSize = PAGE_SIZE;
    }

    @Override
    protected SuitShopQueryResponse requestData(ShopService service) {
        SuitShopQueryResponse response = service.querySuitShop(mRequest);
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
