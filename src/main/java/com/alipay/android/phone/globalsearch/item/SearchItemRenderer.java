package com.alipay.android.phone.globalsearch.item;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.IDisposable;

/**
 * 此渲染器的主要责任是填充内容.
 */
public interface SearchItemRenderer<T> extends IDisposable
{
    /**
     * 创建内容视图
     *
     * @param convertView  可能为空，需要重新创建.
     * @param parent       内容视图的父容器
     * @return 内容视图
     */
    View createContentView(View convertView, ViewGroup parent);


    /**
     * 生成列表项视图
     *
     * @param adapter     列表待渲染数据.
     * @param model       渲染内容. 要渲染的目标item对象
     * @param position    列表相对位置.
     * @param convertView 可用的混杂视图，可能被回收
     * @param parent      父容器
     * @return 内容视图.
     */
    View getView2(SearchListAdapter adapter, T model, int position, View convertView, ViewGroup parent);

    /**
     * 将数据填充到对应的View中
     */
    void bindContentView(View convertView, SearchListAdapter adapter, T model, int position);


    /**
     * 当前item是否可被点击.
     */
    boolean isItemClickable(SearchListAdapter adapter, T model, int position);
}
