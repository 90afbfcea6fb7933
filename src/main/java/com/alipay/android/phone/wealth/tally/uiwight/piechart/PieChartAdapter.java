/*
 * Abstract data source for the chart, giving the sector count and each sector by index for drawing
 * and hit testing.
 */
package com.alipay.android.phone.wealth.tally.uiwight.piechart;

/** 此抽象类提供饼图所需的数据 */
public abstract class PieChartAdapter {
	public static float defaultRotateStep = 7.2F;

	public abstract int getCount();
	
    /**
     * 获取index索引对应的扇形
     * 
     * @return index所对应的区域
     */
    public abstract PieChartSector getSector(int index);
}
