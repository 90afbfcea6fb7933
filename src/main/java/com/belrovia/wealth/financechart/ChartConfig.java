package com.belrovia.wealth.financechart;

/**
 * Looks and layout of a chart, set by the view that draws it: the view size, the two regions
 * (price above, indicator below) with their paddings, rows, texts and colours, the left column of
 * axis texts, and the line colours. Sizes are in pixels, colours are colour values.
 */
public class ChartConfig {
    public int viewWidth;
    public int viewHeight;
    public boolean isHorizontal;
    public boolean isNight;
    /** Alpha of the drawn colours; 255 draws them opaque. */
    public int colorAlpha = 255;

    public int column = 4;
    public int region1Row = 4;
    public int region2Row = 2;
    public int region1OuterHeight;
    public int regionGapPadding;
    public boolean invisibleRegion1;
    public boolean invisibleRegion2;
    public boolean showGapText;
    public boolean drawVerticalGridInTopPadding;

    public int region1TopPanning;
    public int region1RightPanning;
    public int region1BottomPanning;
    public int region1LeftPanning;
    public int region1BottomTextTopPadding;
    public int region2TopPanning;
    public int region2RightPanning;
    public int region2BottomPanning;
    public int region2LeftPanning;
    public int region2BottomTextTopPadding;

    public int leftColumnWidth;
    public int leftColumnHeight;
    public int leftColumnTopPadding;
    public int leftColumnRightPadding;
    public int leftColumnBottomPadding;
    public int leftColumnLeftPadding;

    public int gridLeftTextTopPadding;
    public int gridLeftTextBottomPadding;
    public int gridLeftTextLeftPadding;
    public int gridRightTextTopPadding;
    public int gridRightTextBottomPadding;
    public int gridRightTextLeftPadding;
    public int gridRightTextRightPadding;

    public int textsizeTop;
    public int textsizeRight;
    public int textsizeBottom;
    public int textsizeLeft;

    public int colorFullRegion;
    public int colorRegion1Outer;
    public int colorRegion1Inner;
    public int colorRegion2Outer;
    public int colorRegion2Inner;
    public int alphaRegion1GridHorizontal = -1;
    public int alphaRegion1GridVertical = -1;
    public int colorRegion1GridHorizontal;
    public int colorRegion1GridVertical;
    public int colorRegion2GridHorizontal;
    public int colorRegion2GridVertical;
    public int colorRegion1TextTop;
    public int colorRegion1TextRight;
    public int colorRegion1TextBottom;
    public int colorRegion1TextLeft;
    public int colorRegion2TextTop;
    public int colorRegion2TextRight;
    public int colorRegion2TextBottom;
    public int colorRegion2TextLeft;

    public int colorRegionLine1;
    public int colorRegionLine1Shadow;
    public int alphaRegionLine1Shadow;
    public int colorDashAvgLine;
    public int colorPositive;
    public int colorNegative;
    public int colorFloatBoxFill;
    public int colorFloatBoxText;
}
