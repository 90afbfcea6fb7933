/*
 * Common paging API that lets different container forms behave through one interface. A pager
 * takes display nodes as pages and reports each change to a listener with the new index and total
 * count. It can loop, step forward or back automatically, and jump to a page.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.List;

/**
 * 用于统一分页逻辑，使不用的容器形态有同样的API，表现不同的行为.
 */

public interface IPager {
    void setOnPageChangedListener(OnPageChangedListener onPageChangedListener);

    void setScrollEnabled(boolean scrollEnabled);

    void setChildren(List<DisplayNode> displayNodes);

    void setChildren(List<DisplayNode> displayNodes, ViewGroup childView);

    ViewGroup getContentView();

    void autoScrollToNext();

    void autoScrollToPrevious();

    /**
     * 设置循环滚动
     */
    void setLoopScrollEnable(boolean enable);

    /**
     * 获得是否是循环显示模式
     */
    boolean getLoopScrollEnable();

    int getCurrentPage();

    void setCurrentPage(int currentPage);

    void setScrollAnimDuration(float duration);


    public interface OnPageChangedListener {
        void OnPageChanged(int index, int total);
    }
}
