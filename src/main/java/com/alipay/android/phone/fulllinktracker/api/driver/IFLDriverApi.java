package com.alipay.android.phone.fulllinktracker.api.driver;

import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;

/**
 * 驱动相关API
 */
@Keep
public interface IFLDriverApi {

    /**
     * 打开一个新页面的链路
     */
    String startNewPage();

    /**
     * 打开一个新页面的链路，业务层提供linkId
     * @param linkId
     */
    void startNewPage(String linkId);

    /**
     * 开始页面回退链路
     * @param platformPageId
     */
    void startPageBack(String platformPageId);

    /**
     * 开始页面回退链路，业务层提供pageId和linkId
     * @param platformPageId
     * @param linkId
     */
    void startPageBack(String platformPageId, String linkId);

    /**
     * 打开一个寄生页面
     * @param targetPageId
     */
    String startNewParasiticPage(String targetPageId);

    /**
     * 打开一个寄生页面，由业务指定来源页面id
     * @param targetPageId
     * @param sourcePlatformPageId
     */
    void startNewParasiticPage(String targetPageId, String sourcePlatformPageId);

    /**
     * 打开一个透明寄生页面
     * @param targetPageId
     * @param sourcePlatformPageId
     */
    void startNewTransparentParasiticPage(String targetPageId, String sourcePlatformPageId);

    /**
     * 打开一个shadow页面
     */
    String startNewShadowPage();

    /**
     * 记录一次点击
     * @param tag
     */
    void logClick(String tag);

    /**
     * 通知退出到后台
     */
    void goToBackground();

    /**
     * 页面准备完毕
     * @param linkId
     */
    void pageReady(String linkId);

    /**
     * 页面准备完毕，提供时间参数
     * @param linkId
     * @param ms
     */
    void pageReady(String linkId, long ms);

    /**
     * 页面准备完毕，提供优先级参数
     * @param linkId
     * @param priority
     */
    void pageReadyWithPriority(String linkId, int priority);

    /**
     * 页面准备完毕，提供时间和优先级参数
     * @param linkId
     * @param ms
     * @param priority
     */
    void pageReadyWithPriority(String linkId, long ms, int priority);

    /**
     * 设置页面是否等待上报
     * @param linkid 页面linkid
     * @param reportwait 是否等待
     */
    void setReportWait(String linkid, boolean reportwait);

    /**
     * 获取Object对应的Link ID
     * @return Link ID
     */
    String getLinkIdByObject(Object object);

    /**
     * 设置页面信息
     * @param linkId
     * @param info
     */
    void setPageInfo(String linkId, FLPage info);

    /**
     * 更新全局配置
     * @param conf
     */
    void updateConfig(FLConfig conf);

    /**
     * Snapshot全量的FL数据
     */
    Parcelable snapshotFLData();

    /**
     * 恢复FL数据
     */
    void restoreFLData(Parcelable data);
}
