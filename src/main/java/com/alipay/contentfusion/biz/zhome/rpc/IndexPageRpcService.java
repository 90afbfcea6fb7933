package com.alipay.contentfusion.biz.zhome.rpc;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req.FetchLatestReq;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req.FetchNextReq;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp.FetchIndexLatestResp;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp.FetchIndexNextResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 首页Feed相关Hybrid类型PB序列化接口
 */
public interface IndexPageRpcService {

    /**
     * 获取最新的首页Feed列表
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.contentfusion.zhome.pb.fetchIndexLatest")
    FetchIndexLatestResp fetchIndexLatest(FetchLatestReq req);

    /**
     * 获取下一页的分页数据
     */
    @SignCheck
    @CheckLogin
    @OperationType("alipay.contentfusion.zhome.pb.fetchIndexNext")
    FetchIndexNextResp fetchIndexNext(FetchNextReq req);
}
