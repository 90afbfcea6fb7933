package com.belrovia.wealth.stock.portfolio.listener;

/**
 * MainFragment s in LauncherLayout 切换各tab时候的回调接口
 * <p/>
 * 是否选中
 */
public interface IStockLauncherLayoutListener {

    /**
     * select is true when this fragment's tab becomes the chosen one in LauncherLayout, and false
     * when it is left.
     */
    void setSelected(final boolean select);

    /**
     * 主视图layout 切换，以及左右按钮切换的时候设置visiblity :
     */
    void setVisibility(final int visibility);

    /**
     * 顶部bar左滑右滑手势切换
     */
    void onStockLauncherLayoutChanged(final int stockLauncherLayout);

    /**
     * 在左右按钮存在时，进行切换，在listener中做具体的处理，主要针对刷新
     */
    void startRefreshingWithAnim();

    /**
     * 主界面tab恢复到 stock
     */
    void onMainLauncherResume();

    /**
     * 主界面切换到别的tab
     */
    void onMainLauncherPause();

    void smoothScrollToTop();
}
