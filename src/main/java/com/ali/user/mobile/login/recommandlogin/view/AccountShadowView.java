/*
 * Draws a white rounded rectangle with a soft grey drop shadow, inset from each edge of the view
 * by the shadow radius so the blur stays inside the view's bounds. initView sets up the paint, the
 * layer type and all sizes once at construction, and onDraw reads them on every pass.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ali.user.mobile.utils.CommonUtil;

public class AccountShadowView extends View {

	private Paint paint;

	private int shadowRadius;
	private int cornerRadius;
	private int shadowColor;

	public AccountShadowView(Context context) {
		super(context);
		initView();
	}

	public AccountShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AccountShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
        // shadow layers need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        shadowColor = Color.parseColor("#66888888");
        // The same value sets both the blur of the shadow and the inset of the card, so changing
        // it also moves the card's edges.
        shadowRadius = CommonUtil.dp2Px(getContext(), 10.0F);
        
        cornerRadius = CommonUtil.dp2Px(getContext(), 4.0F);
    }
	

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int w = getWidth();
        int h = getHeight();
        
        // The fill is white, the same as set in initView. It is set on every draw.
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 1, 1, shadowColor);
        // Example: if shadowRadius is 20 px on a 300 by 100 px view, the card spans (20,20) to
        // (280,80), and its shadow is blurred by 20 px and offset one pixel right and down.
        canvas.drawRoundRect(new RectF(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius), cornerRadius, cornerRadius, paint);
    }

}
