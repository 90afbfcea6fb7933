package com.alipay.android.phone.mobilesearch.biz;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

/**
 * Supplies custom views for search results. targetView may be null, so getView must be able to
 * build its own view and still handle clicks.
 */
public interface ISearchResultCreator {

    /**
     * 展示搜索结果
     * 注意：因为在自定义搜索结果View时接管了Item的onClick事件，所以需要开发者提供点击功能
     * 
     * @param model
     * @param activity
     * @param targetView 如果未自动生成，则当前属性是为空
     * @param resultIndex
     * @return 展示的View
     */
    public View getView(GlobalSearchModel model, Activity activity, View targetView,
                        int resultIndex);

    /**
     * Window onPause时被调用
     */
    public void dispose();

    /**
     * 处理点击事件
     * 
     * @param restlutInfo
     * @param resultIndex
     * @return 是否已处理
     */
    public boolean onItemClick(GlobalSearchModel restlutInfo, int resultIndex);

}
