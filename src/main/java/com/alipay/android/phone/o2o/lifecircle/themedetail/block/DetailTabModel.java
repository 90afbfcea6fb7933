package com.alipay.android.phone.o2o.lifecircle.themedetail.block;

/**
 * The tabs of a theme's detail page (the "new", "hot" ... lists of its questions).
 */
public class DetailTabModel {

    /** One tab: its position in the tab row and the label of the list it shows. */
    public static class TabItem {
        public int index;
        public String label;
    }
}
