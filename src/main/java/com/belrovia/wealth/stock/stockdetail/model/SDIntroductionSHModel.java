/*
 * Builds the A-share company-profile rows from the gateway result as seven title/content pairs in
 * a fixed order, with main business last and each value passed through formatString. It then sets
 * the inherited flags: isContainInfo when any of the first six rows holds something other than
 * "--", isContainYewu when the main business text does, and hasData true on either. A null result
 * sets hasData false and returns before infos is built.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.secuprod.biz.service.gw.stockv50.result.BaseIntroductionGWV50ResultPB;

import java.util.ArrayList;

/**
 *
 * 描述： 个股详情 公司简介 fragment 的沪深Asharemodel
 */
public class SDIntroductionSHModel extends SDIntroductionBaseModel {

    /**
     * These are public copies of the raw, unformatted message fields; the rows in infos hold the
     * formatted versions.
     */
    public String companyName;
    public String listedDate;
    public String issuePrice;
    public String issueVolume;
    public String regionBelonged;
    public String industryBelonged;
    public String mainOperBusiness;

    public SDIntroductionSHModel(BaseIntroductionGWV50ResultPB portfolioPbEntity) {
        if (portfolioPbEntity == null) {
            hasData = false;
            return;
        }

        companyName = portfolioPbEntity.companyName;
        listedDate = portfolioPbEntity.listedDate;
        issuePrice = portfolioPbEntity.issuePrice;
        issueVolume = portfolioPbEntity.issueVolume;
        regionBelonged = portfolioPbEntity.regionBelonged;
        industryBelonged = portfolioPbEntity.industryBelonged;
        mainOperBusiness = portfolioPbEntity.mainOperBusiness;

        infos = new ArrayList<>();
        SDNewsProfilesInfo news;

        news = new SDNewsProfilesInfo();
        news.setTitle("公司名称");
        news.setContent(formatString(companyName));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("上市日期");
        news.setContent(formatString(listedDate));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("发行价格");
        news.setContent(formatString(issuePrice));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("发行数量");
        news.setContent(formatString(issueVolume));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("所属地区");
        news.setContent(formatString(regionBelonged));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("所属行业");
        news.setContent(formatString(industryBelonged));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("主营业务");
        news.setContent(formatString(mainOperBusiness));
        infos.add(news);

        //是否有除业务外的其他数据
        try {
            isContainInfo = false;
            // Example: with seven rows the loop checks indices 0 to 5. A result whose only value
            // is the main business therefore leaves isContainInfo false, but it still sets
            // isContainYewu and hasData below.
            for (int i = 0; i < infos.size() - 1; i++) {
                if (!"--".equals(infos.get(i).getContent())) {
                    isContainInfo = true;
                    hasData = true;
                    break;
                }
            }

            //是否有主营业务
            isContainYewu = false;
            if(!"--".equals(formatString(mainOperBusiness))) {
                isContainYewu = true;
                hasData = true;
            }
        } catch (Exception e) {
            // An exception during the checks falls back to hasData true.
            hasData = true;
        }
    }

    @Override
    public boolean getHasData() {
        return hasData;
    }

    @Override
    public ArrayList<SDNewsProfilesInfo> getInfos() {
        return infos;
    }
}
