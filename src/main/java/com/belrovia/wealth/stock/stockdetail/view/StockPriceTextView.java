package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;

/**
 * @Title StockPriceTextView
 */
public class StockPriceTextView extends TextView {

    private static int defaultMaxWidth = 200;
    private static int defaultMaxHeight = 48;

    private Context context;
    private boolean needsResize = false;
    private float currentTextSize;
    private float originalTextSize;
    private float maxTextSize = 90;
    private float minTextSize = 1;
    private float lineSpacingMultiplier = 1.0f;

    private float lineSpacingExtra = 0.0f;
    private boolean addEllipsis = true;

    private int maxHeight = 0; //Dp单位
    private int maxWidth = 0;  //Dp单位

    private int valueType = 0 ;


    private int measuredWidth;

    private int measuredHeight;


    //内容超出TextView时记为溢出，溢出时MeasuredDimemsion不同
    private boolean overflowing = false;

    public StockPriceTextView(Context context) {

        // Chains through the two- and three-argument constructors, so setSingleLine, the size
        // capture and readAttributes run again at each level.
        this(context, null);
        this.context = context;
        //设置单行显示
        this.setSingleLine();
        this.currentTextSize = getTextSize();
        this.originalTextSize = this.currentTextSize;

    }

    public StockPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        //设置单行显示
        this.setSingleLine();
        this.currentTextSize = getTextSize();
        this.originalTextSize = this.currentTextSize;
        readAttributes(attrs);
    }

    public StockPriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        //设置单行显示
        this.setSingleLine();
        this.currentTextSize = getTextSize();
        this.originalTextSize = this.currentTextSize;
        readAttributes(attrs);
    }

    private int measureTextHeight(CharSequence text, TextPaint paint, int width, float textSize) {
        // Measures with a copy so the view's own paint keeps its size.
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, true);
        return layout.getHeight();
    }

    private void readAttributes(AttributeSet attrs) {

        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.StockPrice);
        // maxHeight and maxWidth are read as integers in dp, defaulting to 48 and 200.
        maxHeight = a.getInt(R.styleable.StockPrice_priceMaxHight,defaultMaxHeight);
        maxWidth = a.getInt(R.styleable.StockPrice_priceMaxWidth,defaultMaxWidth);
        valueType = a.getInt(R.styleable.StockPrice_priceValueType,0);
        a.recycle();
    }


    public int Dp2Px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 48dp at density 3 gives 144.5, which truncates to 144.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue
     */
    public int Px2Dp(float pxValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // 100 px at density 3 gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Return whether the text should be ellipsized if there is no more room to fit the text
     * to the height of this view.
     *
     * @return <code>true</code> if text should be ellipsized if there is no more room to fit. <code>false</code> otherwise
     * @see #setAddEllipsis(boolean)
     */
    public boolean getAddEllipsis() {
        return this.addEllipsis;
    }

    public float getMaxTextSize() {
        return this.maxTextSize;
    }

    /**
     * Return the minimum size (in pixels) of the text.
     *
     * @return Minimum size of the text in pixels
     */
    public float getMinTextSize() {
        return this.minTextSize;
    }

    /*
     * Re size the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || this.needsResize) {
            // Uses compound padding so any drawables are excluded from the space given to the
            // text.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            // Resizing runs before super.onLayout so the final size is in place when TextView lays
            // out.
            resizeText(widthLimit, heightLimit);

        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            measuredWidth = Dp2Px(maxWidth);
        }
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        overflowing = false;

        String text = this.getText().toString().trim();

        if ((text != null && !"".equals(text))) {
            TextPaint mPaint = getPaint();
            float mTextWidth = mPaint.measureText(text);

            //单位转化
            overflowing = mTextWidth > Dp2Px(maxWidth) || mTextWidth > measuredWidth ;

            float margin = 0f;

            if (overflowing){
                //margin 为允许的显示宽度
                margin = ((Dp2Px(maxWidth) > measuredWidth) ? measuredWidth : Dp2Px(maxWidth));
            }
            else{
                margin = mTextWidth;
            }
            //使用switch分情况，仅变换自己需要的

            switch (valueType){

                // Only value type 0 narrows the width; other types keep the offered width.
                case 0: //使用0为文本显示`，默认为此
                    measuredWidth = (int) margin;
                    break;
                default:
            }

            // 高度不超过maxHeight
            measuredHeight = (Dp2Px(maxHeight) > measuredHeight ? measuredHeight : Dp2Px(maxHeight));

        }

        // overflowing is reset before measuring, so a blank text does not keep the previous decision.
        // Only an overflowing measure uses the clamped size; otherwise TextView measures normally.
        if (overflowing){
            this.setMeasuredDimension(measuredWidth, measuredHeight);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * If the text view size changed, set the force resize flag to true
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only sets the flag; the resize itself happens on the next onLayout.
        if (w != oldw || h != oldh) {
            this.needsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        this.needsResize = true;
        // Each text change starts again from the original size, so the text can grow back when a
        // shorter string replaces a long one.
        resetTextSize();
    }

    /**
     * Reset the text to the original size
     */
    public void resetTextSize() {
        // Skipped while no positive size has been captured. maxTextSize follows the original size
        // here.
        if (this.originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            this.maxTextSize = this.originalTextSize;
            this.currentTextSize = this.originalTextSize;
        }
    }

    /**
     * Resize the text size with default width and height
     */
    public void resizeText() {
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        // Uses plain padding, unlike onLayout, which subtracts compound padding.
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
    }

    /**
     * Resize the text size with specified width and height
     *
     * @param width
     * @param height
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no
        // text or if mTextSize has not been initialized
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || this.currentTextSize == 0) {
            return;
        }

        // Measures the text as it will be displayed, after the transformation method such as the
        // single-line one set in the constructors.
        if(getTransformationMethod()!=null){
            text = getTransformationMethod().getTransformation(text,this);
        }

        // Get the text view's paint object
        TextPaint textPaint = getPaint();

        // Start from the current text size
        float targetTextSize = this.currentTextSize;

        // Get the required text height
        int textHeight = measureTextHeight(text, textPaint, width, targetTextSize);

        // Until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        while ((textHeight > height) && (targetTextSize > this.minTextSize)) {
            // Steps down 2 px at a time: from 40 with a minimum of 1, it tries 38, 36, ... 2, then
            // 1.
            targetTextSize = Math.max(targetTextSize - 2, this.minTextSize);
            textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
        }

        // If we had reached our minimum text size and still don't fit, append
        // an ellipsis
        if (this.addEllipsis && targetTextSize == this.minTextSize && textHeight > height) {
            // Draw using a static layout
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(targetTextSize);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
            // Check that we have a least one line of rendered text
            if (layout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off, we must trim up to the previous line
                int lastLine = layout.getLineForVertical(height) - 1;
                // If the text would not even fit on a single line, clear it
                if (lastLine < 0) {
                    // setText re-enters onTextChanged, which resets the size to originalTextSize
                    // and raises needsResize; the setTextSize and the flag reset below run
                    // afterwards and override both.
                    setText("");
                }
                // Otherwise, trim to the previous line and add an ellipsis
                else {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText("...");

                    // Trim characters off until we have enough room to draw the ellipsis  
                    while (width < lineWidth + ellipseWidth) {
                        // Shortens the line from its end one character per pass until the line
                        // plus the ellipsis fits the width.
                        lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    setText(text.subSequence(0, end) + "...");
                }
            }
        }

        // Apply the new text size and line spacing
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);

        // Reset force resize flag
        this.needsResize = false;
    }

    /**
     * Set whether the text should be ellipsized if there is no more room to fit the text
     * to the height of this view
     *
     * @param addEllipsis
     * @see #getAddEllipsis()
     */
    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView#setLineSpacing(float, float)
     */
    @Override
    public void setLineSpacing(float add, float mult) {

        super.setLineSpacing(add, mult);
        // Stored so measureTextHeight and the ellipsis layout use the same spacing as the view.
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
    }

    /**
     * Set the upper text size limit and invalidate the view
     *
     * @param maxTextSize
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public void setResizeText(String text) {
        super.setText(text);
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps currentTextSize in pixels so resizeText starts from the size actually applied.
        this.currentTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        this.currentTextSize = getTextSize();
    }

}
