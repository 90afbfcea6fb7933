/*
 * Builds the portfolio news entry from a latest-news result. It holds the jump URL, the news items
 * that have both a title and a jump target, and a hide flag. The constructor does all the work,
 * logging each step, and calls initInfoModel once for each item it keeps.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import android.text.TextUtils;

import com.alipay.finscbff.portfolio.news.PortfolioLatestNewsResultPB;
import com.alipay.finscbff.portfolio.news.PortfolioNewsItemPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合简讯实体
 *
 */
public class PortfolioNewsWrapper implements Serializable {

    private static final String TAG = "PortfolioNewsWrapper";

    /**
     * 组合列表跳转地址
     */
    public String actionUrl;

    /**
     * 有跳转地址但简讯为空时不展示简讯入口
     */
    public boolean hide = false;

    /**
     * 简讯内容
     */
    public List<PortfolioNewsInfo> mContentList = new ArrayList<PortfolioNewsInfo>();

    public PortfolioNewsWrapper(PortfolioLatestNewsResultPB portfolioLatestNewsResultPB) {
        // A null result keeps the defaults: actionUrl null, hide false and an empty list.
        if(portfolioLatestNewsResultPB == null){
            return;
        }

        //没有跳转数据
        if (TextUtils.isEmpty(portfolioLatestNewsResultPB.actionUrl)) {
            // With no URL, the entry is not hidden and the list stays empty, even if the result
            // carries news items.
            LoggerFactory.getTraceLogger().info(TAG, "[Stock:News]load news data success, url is empty return");
            actionUrl = "";
            hide = false;
            return;
        }
        actionUrl = portfolioLatestNewsResultPB.actionUrl;

        LoggerFactory.getTraceLogger().info(TAG, "[Stock:News]load news data success, url: "
                                            + portfolioLatestNewsResultPB.actionUrl);

        // A URL with no news items sets hide to true.
        if (portfolioLatestNewsResultPB.newsItems == null || portfolioLatestNewsResultPB.newsItems.size() == 0) {
            hide = true;
            LoggerFactory.getTraceLogger().warn(TAG, "[Stock:News]newsItemes is null or empty, return");
            return;
        }

        PortfolioNewsItemPB newsItemPB;
        for (int i = 0; i < portfolioLatestNewsResultPB.newsItems.size(); i++) {
            newsItemPB = portfolioLatestNewsResultPB.newsItems.get(i);
            // Items missing either a title or a schema are skipped, not added with blanks.
            if (TextUtils.isEmpty(newsItemPB.title) || TextUtils.isEmpty(newsItemPB.schema)) {
                LoggerFactory.getTraceLogger().info(TAG, "[Stock:News]load news data success， title is null");
                continue;
            }

            PortfolioNewsInfo model = initInfoModel(newsItemPB);
            mContentList.add(model);
        }
        // If every item was skipped, hide is set just as for an empty list; e.g. two items that
        // both lack a schema give hide true.
        if (mContentList.size()==0){
            hide = true;
        }
    }

    /**
     * Copies title and schema, putting "" in place of a null title or an empty schema; items
     * coming from the constructor already pass both checks, so their values are copied as they
     * are.
     */
    private PortfolioNewsInfo initInfoModel(PortfolioNewsItemPB newsItemPB) {

        PortfolioNewsInfo portfolioNewsInfo = new PortfolioNewsInfo();

        LoggerFactory.getTraceLogger().info(TAG, "[Stock:News]load news data success， title: " + newsItemPB.title);

        if (newsItemPB.title != null) {
            portfolioNewsInfo.title = newsItemPB.title;
        } else {
            portfolioNewsInfo.title = "";
        }

        if (!TextUtils.isEmpty(newsItemPB.schema)) {
            portfolioNewsInfo.schema = newsItemPB.schema;
        } else {
            portfolioNewsInfo.schema = "";
        }
        return portfolioNewsInfo;
    }

}
