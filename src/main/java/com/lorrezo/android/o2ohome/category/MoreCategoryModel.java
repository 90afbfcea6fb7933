/*
 * Builds the category request from the cached location and sends it through the category service
 * together with the id and md5 of every cached block.
 */
package com.lorrezo.android.o2ohome.category;

import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.category.CategoryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse;
import com.alipay.mobilecsa.common.service.rpc.service.CsaCategoryService;

public class MoreCategoryModel extends BaseRpcModel<CsaCategoryService, DynamicBlockReponse, CategoryRequest> {
    /**
     * Filled once in the constructor with city code, system type and coordinates, so the location
     * is the one cached when the model was created; only the md5 list changes between requests.
     */
    CategoryRequest mRequest = new CategoryRequest();

    public MoreCategoryModel() {
        super(CsaCategoryService.class, null);
        LbsHelper.KBLbsInfo lbsInfo = LbsHelper.getCacheLbs();
        mRequest.cityId = lbsInfo.adCode;
        mRequest.systemType = "android";
        mRequest.x = lbsInfo.longitude;
        mRequest.y = lbsInfo.latitude;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        config.exceptionMode = "exception_all";
        config.contentMode = "content_not_exist";
        config.cacheMode = CacheMode.NONE;
        return config;
    }

    @Override
    protected DynamicBlockReponse requestData(CsaCategoryService rpcService) {
        mRequest.md5InfoList = CategoryMd5.getCacheMd5();
        return rpcService.queryAllCategory(mRequest);
    }
}
