/*
 * Card component data for a message box: a list of items, each holding LTitle, LDesc and RDesc
 * strings.
 */
package com.alipay.mobile.socialcardwidget.base.model.component.data;

import java.util.List;

public class MessageBoxComponetData extends ComponentData {
    public List<DataItem> dataItems;

    public static class DataItem {
        public String LTitle;
        public String LDesc;
        public String RDesc;
    }
}
