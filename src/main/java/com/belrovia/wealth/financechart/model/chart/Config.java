package com.belrovia.wealth.financechart.model.chart;

/**
 * K线图配置
 * 
 */
public class Config {
	/**
	 * Selects which left-axis labels are drawn: ALL labels every grid offset and height, MAX_MIN
	 * labels only the two extremes.
	 */
	public static enum LEFT_TEXT_SHOW_TYPE{
		LEFT_TEXT_SHOW_TYPE_ALL, //所有偏移量和高度的左侧文字
		LEFT_TEXT_SHOW_TYPE_MAX_MIN //仅最大值和最小值
	}
	public int row = 4; //网格线行数
	/**
	 * Both grid alphas start at -1 and all colors at 0 until the caller assigns them.
	 */
	public int alphaGridHorizontal = -1; //水平网格的透明度
	public int alphaGridVertical = -1; //垂直网格的透明度
	/**
	 * The colors for background grids.
	 */
	public int colorGridHorizontol;
	public int colorGridVertical;
	/**
	 * The colors for texts.
	 */
	public int colorTextLeft;
	public int colorTextRight;
	public int colorTextTop;
	public int colorTextBottom;
	/**
	 * List of padding and size data.
	 */
	public float candlePanelHeightLeftContent;
	public int topPanning;
	public int rightPanning;
	public int bottomPanning;
	public int leftPanning;
	public int drawingPanelToVolLeftContent;
	public int leftPanelWidth;
	public int drawingNum;  //K线图中心区，蜡烛的数量
	
	public int bottomTextTopPadding; //显示在底部的文字的顶部padding
	
	/**
	 * Defaults to ALL, so every left-side label is drawn unless a caller switches to MAX_MIN.
	 */
	public LEFT_TEXT_SHOW_TYPE leftTextShowType = LEFT_TEXT_SHOW_TYPE.LEFT_TEXT_SHOW_TYPE_ALL;
	public int topPanningLeftContent;
	public int rightPanningLeftContent;
	public int bottomPanningLeftContent;
	public int leftPanningLeftContent;
}
