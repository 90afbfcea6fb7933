package com.belrovia.wealth.stock.stockdetail.model;

/**
 * One row of a stock's company profile: its title and its content ("--" when there is none).
 */
public class SDNewsProfilesInfo {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
