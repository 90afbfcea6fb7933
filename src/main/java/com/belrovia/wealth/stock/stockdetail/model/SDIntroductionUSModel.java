/*
 * Builds the US stock company-profile rows from the gateway result as seven title/content pairs in
 * a fixed order, with the company description last and each value passed through formatString.
 * isContainInfo is set when any of the first six rows is not "--", isContainYewu when the
 * description is not, and hasData becomes true on either. A null result sets hasData false and
 * skips building infos.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.secuprod.biz.service.gw.stockv50.result.UsBaseIntroductionGWV50ResultPB;

import java.util.ArrayList;

/**
 *
 * 描述： 个股详情 公司简介 fragment 的美股model
 */
public class SDIntroductionUSModel extends SDIntroductionBaseModel {

    private String chiName;
    private String listedDate;
    private String listedSector;
    private String secuMarket;
    private String secuCategory;
    private String PEOStatus;
    private String businessDcrp;


    public SDIntroductionUSModel(UsBaseIntroductionGWV50ResultPB portfolioPbEntity) {
        if (portfolioPbEntity == null) {
            hasData = false;
            return;
        }

        chiName = portfolioPbEntity.chiName;
        listedDate = portfolioPbEntity.listedDate;
        listedSector = portfolioPbEntity.listedSector;
        secuMarket = portfolioPbEntity.secuMarket;
        secuCategory = portfolioPbEntity.secuCategory;
        PEOStatus = portfolioPbEntity.PEOStatus;
        businessDcrp = portfolioPbEntity.businessDcrp;

        infos = new ArrayList<>();
        SDNewsProfilesInfo news;

        news = new SDNewsProfilesInfo();
        news.setTitle("公司名称");
        news.setContent(formatString(chiName));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("上市日期");
        news.setContent(formatString(listedDate));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("上市板块");
        news.setContent(formatString(listedSector));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("交易市场");
        news.setContent(formatString(secuMarket));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("证券类别");
        news.setContent(formatString(secuCategory));
        infos.add(news);

        // The 所属地区 row takes its content from PEOStatus.
        news = new SDNewsProfilesInfo();
        news.setTitle("所属地区");
        news.setContent(formatString(PEOStatus));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("公司简介");
        news.setContent(formatString(businessDcrp));
        infos.add(news);

        //是否有除业务外的其他数据
        try {
            isContainInfo = false;
            // The last row, the description, is left out of this loop, and it alone decides
            // isContainYewu below. Example: if only the listing date is filled, isContainInfo and
            // hasData are true and isContainYewu is false.
            for (int i = 0; i < infos.size() - 1; i++) {
                if (!"--".equals(infos.get(i).getContent())) {
                    isContainInfo = true;
                    hasData = true;
                    break;
                }
            }

            //是否有业务简介
            isContainYewu = false;
            if(!"--".equals(formatString(businessDcrp))) {
                isContainYewu = true;
                hasData = true;
            }
        } catch (Exception e) {
            // Any exception in the checks leaves hasData true.
            hasData = true;
        }
    }

    /**
     * Returns the flag as the constructor derived it; nothing in this class recomputes it
     * afterwards.
     */
    @Override
    public boolean getHasData() {
        return hasData;
    }

    @Override
    public ArrayList<SDNewsProfilesInfo> getInfos() {
        return infos;
    }
}
