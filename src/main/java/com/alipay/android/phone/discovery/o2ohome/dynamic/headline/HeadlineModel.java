/*
 * Builds and sends a content-list query and turns its reply into a ShopAreaData. The constructor
 * fixes the page and system type. Chained setters fill the location, label and option fields of
 * the shared request before the model runs. requestData then copies the reply's status fields onto
 * the converted data, and hasData only affects whether an empty result shows a flow tip.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentQueryRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentListQueryReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

import java.util.HashMap;

/**
 * Business: 获取头条数据
 */
public class HeadlineModel extends BaseRpcModel<ContentQueryRpcService, ShopAreaData, ContentListQueryReq> {
    /**
     * Set through setHasData; when true, getRpcRunConfig turns off the flow tip for empty results.
     */
    boolean hasData;

    public HeadlineModel() {
        super(ContentQueryRpcService.class, new ContentListQueryReq(), true);
        mRequest.pageType = "kbHeadLineDetail";
        mRequest.systemType = "android";
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        // The tip shows only while nothing has been shown yet: hasData false gives true, and
        // hasData true gives false.
        config.showFlowTipOnEmpty = !hasData;
        return config;
    }

    @Override
    protected ShopAreaData requestData(ContentQueryRpcService rpcService) {
        ShopAreaData result = null;
        ContentListQueryResp rpcResult = rpcService.queryContentList(mRequest);
        // A null reply returns null without calling onUeoRpcDone.
        if (rpcResult != null) {
            super.onUeoRpcDone();
            // When the reply carries no data an empty ShopAreaData is used instead, so the status
            // fields below are always copied onto a non-null object.
            result = rpcResult != null && rpcResult.data != null ? TypeUtils.castToJavaBean(rpcResult.data,
                    ShopAreaData.class) : new ShopAreaData();
            result.success = rpcResult.success;
            result.resultCode = rpcResult.resultCode;
            result.desc = rpcResult.resultDesc;
            result.templateType = rpcResult.templateType;
            result.traceId = getTraceId(rpcService);
        }
        return result;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public HeadlineModel setHasShowNumber(int hasShowNumber) {
        mRequest.hasShowNumber = hasShowNumber;
        return this;
    }

    public HeadlineModel setLabelId(String lableId) {
        mRequest.lableId = lableId;
        return this;
    }

    public HeadlineModel setNeedLabels(boolean needLabels) {
        // The option map is created lazily and shared by setNeedLabels, setParam, setTopParam and
        // setTransParam; calling the same setter again overwrites its key.
        if (mRequest.option == null) {
            mRequest.option = new HashMap<String, String>();
        }
        // Stored as the text "true" or "false" because option holds only strings.
        mRequest.option.put("needLabels", needLabels ? "true" : "false");
        return this;
    }

    public HeadlineModel setParam(PARAM param) {
        mRequest.cityCode = param.adCode;
        mRequest.longitude = param.longitude;
        mRequest.latitude = param.latitude;
        mRequest.businessAreaId = param.bizAreaId;
        mRequest.templateType = param.templateType;
        // Only makes sure the option map exists; setParam puts no keys into it.
        if (mRequest.option == null) {
            mRequest.option = new HashMap<String, String>();
        }
        return this;
    }

    public HeadlineModel setTopParam(String topParam) {
        if (mRequest.option == null) {
            mRequest.option = new HashMap<String, String>();
        }
        mRequest.option.put("topParam", topParam);
        return this;
    }

    public HeadlineModel setTransParam(String transparam) {
        if (mRequest.option == null) {
            mRequest.option = new HashMap<String, String>();
        }
        mRequest.option.put("transParam", transparam);
        return this;
    }
}
