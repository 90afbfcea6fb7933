/*
 * Draws a spinner of twelve strokes around the view's centre and redraws it every 80 ms while it
 * is visible. Each frame colours the strokes from one row of colorsList according to their
 * distance from pos, then advances pos. The shaded run therefore steps one stroke per frame and
 * makes a full turn in twelve frames. setVisibility starts and stops the redraw loop, and the day
 * and night toggles choose which row is used.
 */
package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrovia.wealth.uiwidget.common.toolbox.library.ILoadingLayout;

public class AFRotateLoadingView extends View implements ILoadingLayout {
    private int pos = 0;
    private Paint rectPaint;
    private int width;
    private int offset = 0;
    private int heigheRect;
    private int widthRect;
    private boolean isNeedToPostInvalidate = true;
    private int currPos;
    private String[][] colorsList = {
            {
                    "#bbbbbb",
                    "#aaaaaa",
                    "#999999",
                    "#888888",
                    "#777777",
                    "#666666"
            },
            {
                    "#666666",
                    "#777777",
                    "#888888",
                    "#999999",
                    "#aaaaaa",
                    "#bbbbbb"
            }
    };

    public AFRotateLoadingView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AFRotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AFRotateLoadingView(Context context) {
        super(context);
    }

    private boolean isInit = false;

    /**
     * Sizes come from the measured width on the first draw only. For a width of 120: offset is 10,
     * the stroke is 12 wide, and each stroke runs from y 10 to y 30 on the centre line x 60.
     */
    private void initBeforeDraw() {
        if (!isInit) {
            width = getMeasuredWidth();
            offset = width / 12;
            rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rectPaint.setStrokeWidth(width / 10);
            rectPaint.setStrokeCap(Paint.Cap.ROUND); // 将变成圆点状
            widthRect = width / 12;
            heigheRect = widthRect * 2 + offset;
            isInit = true;
        }
    }

    @Override
    public boolean isFooter() {
        return true;
    }

    @Override
    public void setFooter(boolean footer) {

    }

    @Override
    public void setPercent(float percent) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBeforeDraw();

        // draw the rotating lines
        for (int i = 0; i < 12; i++) {
            // With d = i - pos, strokes with d from 0 to 4 use entries 0 to 4, d from -11 to -8
            // wraps to entries 1 to 4, and every other stroke uses entry 5. For example, with pos
            // 11, stroke 11 gets entry 0 and stroke 0 (d = -11) gets entry 1.
            if ((i - pos) >= 5) {
                rectPaint.setColor(Color.parseColor(colorsList[currPos][5]));
            } else if ((i - pos) >= 0 && (i - pos) < 5) {
                rectPaint.setColor(Color.parseColor(colorsList[currPos][i - pos]));
            } else if ((i - pos) >= -7 && (i - pos) < 0) {
                rectPaint.setColor(Color.parseColor(colorsList[currPos][5]));
            } else if ((i - pos) >= -11 && (i - pos) < -7) {
                rectPaint.setColor(Color.parseColor(colorsList[currPos][i + 12 - pos]));
            }

            canvas.drawLine(width / 2, offset, width / 2, heigheRect, rectPaint);
            // Twelve 30-degree turns about the point (width/2, width/2) bring the canvas back to
            // where it started.
            canvas.rotate(30, width / 2, width / 2);
        }
        pos++;
        if (pos > 11) {
            pos = 0;
        }
        if (isNeedToPostInvalidate) {
            // The next frame is scheduled only while the flag set by setVisibility is true.
            postInvalidateDelayed(80);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            isNeedToPostInvalidate = true;
        } else if (visibility == INVISIBLE || visibility == GONE) {
            isNeedToPostInvalidate = false;
        }
    }

    /**
     * The frame loop is driven by setVisibility and onDraw, not by these interface calls.
     */
    @Override
    public void startAnimation() {
    }

    @Override
    public void stopAnimation() {
    }

    public void toggleToDay() {
        currPos = 0;
    }

    public void toggleToNight() {
        currPos = 1;
    }

}
