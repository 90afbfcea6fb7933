/*
 * Builds the Hong Kong stock company-profile rows from the gateway result as nine title/content
 * pairs in a fixed order, with the main business row last. Each value passes through formatString
 * before display, and the flags inherited from the base model are then derived from those rows.
 * isContainInfo reports whether any row other than the last holds something besides "--",
 * isContainYewu whether the business text does, and hasData is set true when either holds. A null
 * result sets hasData to false and leaves infos unassigned here.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.secuprod.biz.service.gw.stockv50.result.HkBaseIntroductionGWV50ResultPB;

import java.util.ArrayList;

/**
 *
 * 描述： 个股详情 公司简介 fragment 的港股model
 */
public class SDIntroductionHKModel extends SDIntroductionBaseModel {

    private String companyName;
    private String listDate;
    private String issuePrice;
    private String issueVol;
    private String induCHS;
    private String listedShares;
    private String tradeUnit;
    private String currencyUnit;
    private String business;

    public SDIntroductionHKModel(HkBaseIntroductionGWV50ResultPB portfolioPbEntity) {
        if (portfolioPbEntity == null) {
            hasData = false;
            return;
        }
        companyName = portfolioPbEntity.chiName;
        listDate = portfolioPbEntity.listDate;
        issuePrice = portfolioPbEntity.issuePrice;
        issueVol = portfolioPbEntity.issueVol;
        induCHS = portfolioPbEntity.induCHS;
        listedShares = portfolioPbEntity.listedShares;
        tradeUnit = portfolioPbEntity.tradeUnit;
        currencyUnit = portfolioPbEntity.currencyUnit;
        business = portfolioPbEntity.business;

        infos = new ArrayList<>();
        SDNewsProfilesInfo news;

        news = new SDNewsProfilesInfo();
        news.setTitle("公司名称");
        news.setContent(formatString(companyName));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("上市日期");
        news.setContent(formatString(listDate));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("发行价格");
        news.setContent(formatString(issuePrice));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("发行数量");
        news.setContent(formatString(issueVol));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("所属行业");
        news.setContent(formatString(induCHS));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("港股数量");
        news.setContent(formatString(listedShares));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("每手股数");
        news.setContent(formatString(tradeUnit));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("交易币种");
        news.setContent(formatString(currencyUnit));
        infos.add(news);

        news = new SDNewsProfilesInfo();
        news.setTitle("主营业务");
        news.setContent(formatString(business));
        infos.add(news);


        //是否有除业务外的其他数据
        try {
            isContainInfo = false;
            // The bound infos.size() - 1 leaves out the final business row, which is checked on
            // its own below. With nine rows, indices 0 to 7 are checked and index 8 is excluded.
            // The loop stops at the first row whose content is not "--", so a single filled field
            // such as the listing date is enough.
            for (int i = 0; i < infos.size() - 1; i++) {
                if (!"--".equals(infos.get(i).getContent())) {
                    isContainInfo = true;
                    hasData = true;
                    break;
                }
            }

            //是否有业务信息
            isContainYewu = false;
            // Formats business again instead of reading row 8 of infos.
            if (!"--".equals(formatString(business))) {
                isContainYewu = true;
                hasData = true;
            }
        } catch (Exception e) {
            // Any exception thrown during the checks falls back to hasData being true.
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
