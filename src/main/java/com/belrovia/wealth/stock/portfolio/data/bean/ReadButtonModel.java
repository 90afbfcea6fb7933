/*
 * Describes the read entry: its URL, text and visibility, plus a list of icons, each with an
 * actionUrl, title, icon, spmValue and widgetId.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadButtonModel implements Serializable{

    public String readUrl;
    public List<IconDetailModel> icons = new ArrayList<ReadButtonModel.IconDetailModel>(); // 图标

    public boolean   showReadIcon;   // 控制已读入口显示
    public String    showText;       // 已读入口显示文案
    /**
     * A boxed Boolean, so it can be null, unlike showReadIcon, which defaults to false.
     */
    public Boolean   showIndex;

    public static class IconDetailModel implements Serializable {

        public String actionUrl;
        public String title;
        public String icon;
        public String spmValue;
        public String widgetId;
    }
}
