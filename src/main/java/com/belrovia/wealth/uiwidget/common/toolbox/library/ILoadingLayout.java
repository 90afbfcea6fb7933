package com.belrovia.wealth.uiwidget.common.toolbox.library;

/**
 * A loading indicator of a pull-to-refresh list: shown at its head or its foot, drawn by the pull's
 * progress (0..1) while the user pulls, and animated while the list loads.
 */
public interface ILoadingLayout {

    boolean isFooter();

    void setFooter(boolean footer);

    void setPercent(float percent);

    void startAnimation();

    void stopAnimation();
}
