package com.alipay.android.phone.o2o.purchase.resultPage;

import java.util.List;

/**
 * The data of a common result page, parsed from the start intent's "resultData" JSON: the title,
 * icon and result text, up to two buttons, the detail rows, the close link, and the template that
 * shows it (by id, or given inline as JSON, with its type for the mist environment).
 */
public class ResultPageModel {
    public String title;
    public String icon;
    public String resultDesc;
    public String closeUrl;
    public List<ButtonInfo> buttons;
    public List<ItemInfo> itemInfos;
    public String templateId;
    public String templateJson;
    public String templateType;
}
