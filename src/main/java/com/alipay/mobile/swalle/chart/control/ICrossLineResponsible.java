/*
 * Receives the cross line's start, movement and end from CrossLineDetector, with the touch x where
 * it applies; the implementer must also be a View.
 */
package com.alipay.mobile.swalle.chart.control;

public interface ICrossLineResponsible {
    /**
     * 十字线开始绘制事件,参数按下的横坐标
     * @param xTouchPos
     */
    public void onCrossLineStart(float xTouchPos);
    /**
     * 十字线移动!绘制事件,参数当前移动的横坐标
     * @param xTouchPos
     */
    public void onCrossLineMove(float xTouchPos);
    /**
     * 十字线结束绘制事件
     */
    public void onCrossLineEnd();
}
