/*
 * Declares the callbacks a merchant-detail presenter exposes: lazy-module load completion,
 * main-response and sub-module processing on worker threads, and a refresh for a chosen set of
 * block ids.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter;

import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;

import java.util.List;

/**
 * 功能列表
 * 1、懒加载模块加载完成回调
 * 2、处理主内容的接口(回调处理)
 * 3、处理动态化子模块(回调处理)
 * 4、刷新部分block数据
 *
 */

public interface IMerchantPresenterProxy {

    void lazyModelLoadSuccess();


    void processMainResponseInThread(MerchantMainResponse response);

    void processSubModulesInThread(MerchantDetailSubResponse subResponse);

    void notifyUpdateSomeBlockData(List<String> blockIds);

}
