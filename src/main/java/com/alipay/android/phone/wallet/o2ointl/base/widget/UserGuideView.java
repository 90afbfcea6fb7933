/*
 * Full-screen guide overlay with two steps, chosen by clickCount. Step 0 dims the screen and draws
 * a tab image near the bottom. Step 1 dims it, clears a transparent circle near the top-left back
 * button and draws a title image under it. The first click moves to step 1 and redraws, and the
 * second hides the view. Each click reports a click through IntlSpmTracker, and each draw of a
 * step reports an exposure, so a redraw reports it again.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.mobile.common.logging.LogCatLog;

public class UserGuideView extends View implements View.OnClickListener {


    private Paint paint;
    private static final String logTag = UserGuideView.class.getSimpleName();
    private IntlSpmHandler spmHandler=new IntlSpmHandler();

    public UserGuideView(Context context) {
        super(context);
        init();
    }

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        // The second step punches its hole with a CLEAR xfermode inside a saved layer, drawn here
        // in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Current step, 0 or 1: onClick advances it and onDraw reads it to pick what to paint.
     */
    private int clickCount = 0;

    @Override
    public void onClick(View v) {
        // The second click hides the view but leaves the count at 1, and any later click falls to
        // default and does nothing.
        switch (clickCount) {
            case 0:
                LogCatLog.d(logTag, "first click");
                ++clickCount;
                invalidate();
                IntlSpmTracker.newInstance(spmHandler,"a108.b553.c16998.d30344_1").click(getContext());
                break;
            case 1:
                LogCatLog.d(logTag, "second click");
                setVisibility(GONE);
                IntlSpmTracker.newInstance(spmHandler,"a108.b553.c16998.d30344_2").click(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogCatLog.d(logTag, "onDraw, clickCount = " + clickCount);
        switch (clickCount) {
            case 0:
                drawFristGuide(canvas);
                break;
            case 1:
                drawSecondGuide(canvas);
                break;
            default:
                break;
        }
    }

    private void drawSecondGuide(Canvas canvas) {
        // The separate layer limits the CLEAR clearing to this dim fill. restoreToCount then
        // composites it.
        int sl = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(Color.argb(204, 0, 0, 0));

        // draw transparent hole
        int statusBarHeight = IntlUtils.getStatusBarHeight();
        int titleHeight = CommonUtils.dp2Px(48);
        int backButtonWidth = CommonUtils.dp2Px(35);

        // At density 2 with the view at 0,0 and a status bar of 50 px: back button 70 px gives cx
        // 0 + 70 + 10 = 80, and title 96 px gives cy 50 + 0 + 48 = 98, with radius 70.
        int cx = getLeft() + backButtonWidth + 10;
        int cy = statusBarHeight + getTop() + titleHeight / 2;
        int radius = backButtonWidth;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(cx, cy, radius, paint);
        // The xfermode is reset before the bitmap, so the image paints over the dim fill instead
        // of clearing it.
        paint.setXfermode(null);

        // draw guide image with text
        Bitmap guideImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_guide_title);
        if (guideImage != null) {
            int left = CommonUtils.dp2Px(28);
            // The image box is 280 x 75 dp, 28 dp from the left and 10 dp below the circle's
            // lowest point.
            int top = cy + radius + CommonUtils.dp2Px(10);
            int right = left + CommonUtils.dp2Px(280);
            int bottom = top + CommonUtils.dp2Px(75);
            canvas.drawBitmap(guideImage, null, new Rect(left, top, right, bottom), paint);
        }

        canvas.restoreToCount(sl);
        IntlSpmTracker.newInstance(spmHandler,"a108.b553.c16998_2").exposure(getContext());
    }

    private void drawFristGuide(Canvas canvas) {
        canvas.drawColor(Color.argb(204, 0, 0, 0));
        Bitmap guideImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_guide_tab);
        if (guideImage != null) {
            // Centers a 200 x 230 dp image on half of getRight(), which is half the width when the
            // left edge is 0, with its bottom resting above the navigation bar.
            int centerX = getRight()/2;
            int left = centerX - CommonUtils.dp2Px(100);
            int right = left + CommonUtils.dp2Px(200);
            int bottom = getBottom() - IntlUtils.getNavigationBarHeight(getContext());
            int top = bottom-CommonUtils.dp2Px(230);
            Rect rect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(guideImage, null, rect, paint);
        }
        IntlSpmTracker.newInstance(spmHandler,"a108.b553.c16998_1").exposure(getContext());
    }
}
