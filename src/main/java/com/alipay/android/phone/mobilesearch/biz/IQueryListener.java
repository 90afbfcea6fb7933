package com.alipay.android.phone.mobilesearch.biz;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.api.RecentModel;

import java.util.List;

/**
 * 输入查询回调
 */
public interface IQueryListener {

    /**
     * 查询
     * 自定义查询结果会进行自增
     * 
     * @param indexResultList
     * @param phrase 查询phrase
     * @param queryMode 结果切割方式：
     *            0代表全部结果会被截取成limit个
     *            1代表按sourceId获取，每个sourceId获取limit个结果
     * @param snippet 是否需要摘要
     * @return 查询结果
     */
    public List<GlobalSearchModel> doQuery(List<IndexResult> indexResultList, String phrase, int queryMode, boolean snippet);

    /**
     * 查询
     * 自定义查询结果会进行自增
     * 
     * @param recentModelList
     * @param phrase 查询phrase
     * @param limit 最大maxCount
     * @param nowTime 当前时间戳，毫秒单位
     * @return 查询结果
     */
    public List<GlobalSearchModel> queryRecent(List<RecentModel> recentModelList, String phrase, int limit, long nowTime);

}
