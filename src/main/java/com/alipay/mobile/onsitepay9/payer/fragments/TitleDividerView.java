/*
 * Draws a grey title centred in the view, with a light horizontal line on each side at the
 * vertical middle. initAttributes reads the title and text size from XML attributes. onDraw
 * measures the title and leaves titleSpacing between each line end and the text.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.onsitepay.OnsitePayResources;

public class TitleDividerView extends View {
	
	private CharSequence title;
	private Paint textPaint;
	private int textSize;
	private int titleSpacing;

	public TitleDividerView(Context context) {
		super(context);
		initAttributes(context, null);
	}
	
	public TitleDividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	public TitleDividerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * Every constructor sets the paint and titleSpacing. The default text-size resource applies
	 * only when attrs are given but lack a textSize value.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleSpacing = (int)(context.getResources().getDimension(OnsitePayResources.DimenRes.title_divider_view_title_spacing));
		int defTextSize = (int)(context.getResources().getDimension(OnsitePayResources.DimenRes.title_divider_view_def_text_size));
        // Only the XML path sets title and textSize. A missing title becomes empty, and the
        // one-argument constructor leaves textSize 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, OnsitePayResources.StyleableRes2.TitleDividerView);
            title = (CharSequence) a.getString(OnsitePayResources.StyleableRes2.TitleDividerView_title);
            textSize = (int)a.getDimension(OnsitePayResources.StyleableRes2.TitleDividerView_textSize, defTextSize);
            a.recycle();
        }
        if (title == null) {
            title = "";
        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int measuredWidth = canvas.getWidth();
        int measuredHeight = canvas.getHeight();
        
        // draw text
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        int xPos = (measuredWidth/2);
        // Centres the text vertically. Ascent is negative and descent positive, so subtracting
        // their mean moves the baseline below the midpoint. Example: height 40, ascent -12,
        // descent 4 gives 20 - (-8/2) = 24.
        int yPos = (int) ((measuredHeight/2) - ((textPaint.descent() + textPaint.ascent())/2)) ;
        canvas.drawText(title, 0, title.length(), xPos, yPos, textPaint);

        // draw divider lines
        textPaint.setColor(0xffdadada);
        // The text size is unchanged since drawText, so this width matches the drawn title.
        // Example: width 300, title width 100, spacing 10 gives a left line ending at 90 and a
        // right line starting at 210.
        int titleWidth = (int)(textPaint.measureText(title, 0, title.length()));
        // left
        canvas.drawLine(getPaddingLeft(), getHeight()/2, getWidth()/2 - titleWidth/2 - titleSpacing, getHeight()/2, textPaint);
        // right
        canvas.drawLine(getWidth()/2 + titleWidth/2 + titleSpacing, getHeight()/2, getWidth() - getPaddingRight(), getHeight()/2, textPaint);
	}
	
}
