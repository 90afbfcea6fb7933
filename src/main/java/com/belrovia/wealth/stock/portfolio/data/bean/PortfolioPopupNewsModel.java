/*
 * Holds the text fields of a quote tip: category, banner text, title, tag and jump action.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;

/**
 * 自选行情Tip新文案模型
 *
 */
public class PortfolioPopupNewsModel implements Serializable {

    public String category;
    public String bannerTxt;
    public String title;
    public String tag;
    public String schemaAction;

    /**
     * Prints all five fields, each in single quotes; a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "PortfolioPopupNewsModel{" +
               "category='" + category + '\'' +
               ", bannerTxt='" + bannerTxt + '\'' +
               ", title='" + title + '\'' +
               ", tag='" + tag + '\'' +
               ", schemaAction='" + schemaAction + '\'' +
               '}';
    }
}
