package com.alipay.android.widget.fh.listener;

import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;

import java.util.List;

/**
 * 服务器数据更新监听器
 */
public interface FortuneDataUpdateListener {

    /**
     * 头部数据更新
     * @param headModel 头模
     */
    void onFortuneHeadUpdate(AssetsCardModel headModel);

    /**
     * 智能卡片数据更新
     * @param numValid 数量
     * @param headModel 头模
     * @param dataList 卡片列表
     */
    void onFortuneInfoUpdate(AssetsCardModel headModel, List<BaseCardModel> dataList, int numValid);

    /**
     * 服务器数据回退
     * @param exceptionInfo 异常信息
     * @param heatBeatOK 心跳接口是否OK
     * @param traceId 回退traceId
     */
    void onFortuneRpcFail(AlertExceptionInfo exceptionInfo, boolean heatBeatOK, String traceId);

    /**
     * 服务器回包结束
     * @param rpcCode 返回码
     * @param numValid 数量
     */
    void onFortuneRpcFinish(int rpcCode, int numValid);

    /**
     * 缓存数据更新
     * @param desc 描述
     * @param alertCardList 缓存数据
     */
    void onFortuneCacheUpdate(String desc, AlertCardListResult alertCardList);

    /**
     * 进入后台
     */
    void onAppPause();

    /**
     * 打点信息更新
     */
    void onSyncMarkUpdate();
}
