package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.finscbff.stock.plateNews.PlateNewsItemPB;
import com.alipay.finscbff.stock.plateNews.PlateNewsResultPB;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The plate detail page's news list, page after page: the news shown so far (each news once, by
 * its data source id), whether the server has more and the cursor (lastFlag) to ask for them.
 */
public class PDNewsModel {
    public List<PlateNewsItemPB> newsList = new ArrayList<>();
    public Set<String> newsIds = new HashSet<>();
    public boolean hasMore;
    public String lastFlag = "";

    /**
     * Adds one page of news after those shown, skipping news already in the list, and takes the
     * page's cursor and more flag. A null page changes nothing.
     */
    public void appendNews(PlateNewsResultPB page) {
        if (page == null) {
            return;
        }
        lastFlag = page.lastFlag;
        hasMore = Boolean.TRUE.equals(page.hasMore);
        if (page.newsList == null) {
            return;
        }
        for (PlateNewsItemPB item : page.newsList) {
            if (item == null) {
                continue;
            }
            if (item.dataSourceId == null || newsIds.add(item.dataSourceId)) {
                newsList.add(item);
            }
        }
    }
}
