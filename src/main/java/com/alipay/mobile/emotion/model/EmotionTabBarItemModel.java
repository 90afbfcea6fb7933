package com.alipay.mobile.emotion.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the emotion panel's tab bar: an emotion package (its pages start at pageIndex in
 * the pager), a tab that opens a page (gotoUrl) or a tab that opens an app with params.
 */
public class EmotionTabBarItemModel {
    public static final int TYPE_PACKAGE = 0;
    public static final int TYPE_GOTO = 1;
    public static final int TYPE_APP = 2;
    /** The kinds of tab views the tab bar adapter makes. */
    public static final int TYPE_COUNT = 3;

    public EmoiPackageModel internalModel;
    public int viewType = TYPE_PACKAGE;
    /** The pager page where the package's pages begin. */
    public int pageIndex;
    public String gotoUrl;
    public Bundle params;

    /** The package tabs, each starting after the pages of the packages before it. */
    public static List<EmotionTabBarItemModel> makeEmotionTabModelList(List<EmoiPackageModel> packages) {
        List<EmotionTabBarItemModel> list = new ArrayList<EmotionTabBarItemModel>();
        if (packages == null) {
            return list;
        }
        int pageIndex = 0;
        for (EmoiPackageModel model : packages) {
            EmotionTabBarItemModel item = new EmotionTabBarItemModel();
            item.internalModel = model;
            item.viewType = TYPE_PACKAGE;
            item.pageIndex = pageIndex;
            pageIndex += model.emotionPageNum;
            list.add(item);
        }
        return list;
    }
}
