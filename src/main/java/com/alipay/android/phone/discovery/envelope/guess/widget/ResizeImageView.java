/*
 * Shows a bitmap behind a fixed framed window and lets the user pan it with one finger and
 * pinch-zoom it with two. On the first layout pass, onLayout fits a window of the base aspect
 * ratio inside the view's padded area. It also builds the border and four mask rectangles around
 * that window and sets resizeMatrix so the bitmap covers it. dispatchDraw paints the bitmap
 * through resizeMatrix, then the border and masks, then any child views. During a gesture, onTouch
 * rebuilds resizeMatrix from a savedMatrix snapshot, and when a finger lifts, outOverRange scales
 * and shifts the image back toward the window.
 */
package com.alipay.android.phone.discovery.envelope.guess.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.mobile.common.logging.LogCatLog;

public class ResizeImageView  extends FrameLayout implements View.OnTouchListener {
	
	/**
	 * Border stroke width in pixels, default 10. It is also subtracted twice per axis when sizing
	 * the window, and it sets the gap between the window edge and the masks.
	 */
	private int borderWidth;
	private int borderColor;
	private int borderOutMaskColor;
	/**
	 * Minimum gap between each view edge and the border, default 15 px per side; with the border
	 * it bounds the area the window is fitted into.
	 */
	private int minLeftMaskPadding;
	private int minTopMaskPadding;
	private int minRightMaskPadding;
	private int minBottomMaskPadding;

    /**
     * Bitmap being edited, assigned from outside. Touches are ignored while it is null, and
     * drawing skips it when it is null or recycled.
     */
    public  Bitmap sourceBitmap;
    /**
     * Maps bitmap pixels to view coordinates. It is created in onLayout, so it is null until the
     * first layout.
     */
    private Matrix resizeMatrix;
    private Rect borderRect,backgroundShowRect;
	private Rect leftMaskRect;
	private Rect topMaskRect;
	private Rect rightMaskRect;
	private Rect bottomMaskRect;
    
    /**
     * sourceBitmap的宽或高  
     */
	public int imageHeight=800;
    /**
     * The cover-fit scale and the hit tests compute the image's on-screen bounds from these two
     * values, not from sourceBitmap, so they must match the bitmap's size.
     */
    public int imageWidth=400;
    
    /**
     * 显示区域的基准宽高（用于确定宽高比）
     */
    public int baseWidth=640;
    /**
     * Only the ratio baseWidth to baseHeight matters; onLayout shrinks the padded area to this
     * ratio.
     */
    public int baseHeight=1136;
    
    /**
     * Window origin in view pixels, paired with the size fields below; onLayout recomputes all
     * four and outOverRange reads them through the getters.
     */
    int backgroundShowX = 0;
    int backgroundShowY = 0;
    private int backgroundShowWidth = 640;//图片中实际显示的宽高需要重新计算
    private int backgroundShowHeight = 1136;
    
    /**
     * Cleared after the first pass, so later layouts keep the user's pan and zoom unless a caller
     * sets this true again.
     */
    public boolean needLayout=true;

	public ResizeImageView(Context context)
	{
		super(context);
		init();
		
	}
	/**
	 * The plain constructor skips initAttr, so the border and paddings stay 0 and the colors stay
	 * transparent.
	 */
	public ResizeImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttr(context,attrs);
		init();
	}
	public ResizeImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttr(context,attrs);
		init();
	}
	
	/**
	 * 初始化属性
	 */
	private void initAttr(Context context, AttributeSet attrs){
		 // Each value falls back to the default given here when the layout omits it, and the
		 // TypedArray is recycled once all values are read.
		 TypedArray a = context.obtainStyledAttributes(attrs,
                 ResourceIds.Styleable.ResizeImageView);
		 
		 borderWidth = a.getDimensionPixelSize(
                 ResourceIds.Styleable.ResizeImageView_bordor_width, 10);
         borderColor = a.getColor(
                 ResourceIds.Styleable.ResizeImageView_bordor_color, Color.parseColor("#7fffffff"));//半透明白色
         borderOutMaskColor = a.getColor(
                 ResourceIds.Styleable.ResizeImageView_bordor_out_mask_color, Color.parseColor("#7f000000"));//半透明黒色
         minLeftMaskPadding = a.getDimensionPixelSize(
                 ResourceIds.Styleable.ResizeImageView_min_left_mask_padding, 15);
         minTopMaskPadding = a.getDimensionPixelSize(
        		 ResourceIds.Styleable.ResizeImageView_min_top_mask_padding, 15);
         minRightMaskPadding = a.getDimensionPixelSize(
        		 ResourceIds.Styleable.ResizeImageView_min_right_mask_padding, 15);
         minBottomMaskPadding = a.getDimensionPixelSize(
        		 ResourceIds.Styleable.ResizeImageView_min_bottom_mask_padding, 15);
         a.recycle();
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
	
		// The view listens to its own touches, so onTouch receives every gesture on it.
		setOnTouchListener(this);
	
	}
	
	/**
	 * Drawing the bitmap and frame before super.dispatchDraw puts child views on top of them. The
	 * masks reuse the same Paint, switched to fill.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) 
	{
		//画被编辑图片
		if(sourceBitmap!=null && !sourceBitmap.isRecycled())
		canvas.drawBitmap(sourceBitmap, resizeMatrix, null);
		
		//画边框和mask
		Paint boundPaint = new Paint();
	    boundPaint.setColor(this.borderColor);
	    boundPaint.setStyle(Paint.Style.STROKE);
	    boundPaint.setStrokeWidth(this.borderWidth);
	    canvas.drawRect(this.borderRect, boundPaint);
	    boundPaint.setColor(this.borderOutMaskColor);
	    boundPaint.setStyle(Paint.Style.FILL);
	    canvas.drawRect(leftMaskRect, boundPaint);
	    canvas.drawRect(topMaskRect, boundPaint);
	    canvas.drawRect(rightMaskRect, boundPaint);
	    canvas.drawRect(bottomMaskRect, boundPaint);
	    
	    super.dispatchDraw(canvas);
	}
	
	public int getBackgroundShowHeight()
	{
		return backgroundShowHeight;
	}

	public Rect getBackgroundShowRect()
	{
		return backgroundShowRect;
	}

	public int getBackgroundShowWidth()
	{
		return backgroundShowWidth;
	}

	public int getBackgroundShowX()
	{
		return backgroundShowX;
	}

	public int getBackgroundShowY()
	{
		return backgroundShowY;
	}

	public Matrix getResizeMatrix() {
		return resizeMatrix;
	}
	
	public Bitmap getSourceBitmap() {
		return sourceBitmap;
	}
	
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		if(needLayout)
		{		
			resizeMatrix=new Matrix();
			// Worked example with border 10 and paddings 15 in a 700 by 1200 view: the area is 650
			// by 1150. Since 650/640 exceeds 1150/1136, the height is kept and the width becomes
			// 640*1150/1136 = 647 after integer division. The window then starts at x = 25 +
			// (650-647)/2 = 26, y = 25.
			int showAreaWidth=right-left-minLeftMaskPadding-minRightMaskPadding-2*borderWidth;
			int showAreaHeight=bottom-top-minTopMaskPadding-minBottomMaskPadding-2*borderWidth;
			
			//计算实际显示区域的宽高 (baseW*showH=baseH*showW)
			if(showAreaWidth*1.0f/baseWidth>showAreaHeight*1.0f/baseHeight) //容器宽较长需要对齐高
			{
				backgroundShowWidth = baseWidth*showAreaHeight/baseHeight;
				backgroundShowHeight = showAreaHeight;
				// Leftover width is split evenly; integer division puts an odd extra pixel on the
				// right.
				backgroundShowX=minLeftMaskPadding+borderWidth+((showAreaWidth-backgroundShowWidth)/2);
				backgroundShowY=minTopMaskPadding+borderWidth;
			}
			else if(showAreaWidth*1.0f/baseWidth<showAreaHeight*1.0f/baseHeight) //容器高边较长需要对齐宽
			{
				backgroundShowHeight = baseHeight*showAreaWidth/baseWidth;
				backgroundShowWidth = showAreaWidth;
				backgroundShowX=minLeftMaskPadding+borderWidth;
				backgroundShowY=minTopMaskPadding+borderWidth+((showAreaHeight-backgroundShowHeight)/2);
			}
			else //容器和基准宽高比正好对齐
			{
				backgroundShowHeight = showAreaHeight;
				backgroundShowWidth = showAreaWidth;
				backgroundShowX=minLeftMaskPadding+borderWidth;
				backgroundShowY=minTopMaskPadding+borderWidth;
			}
			
			// The stroke is centered on this rectangle, which lies half a border outside the
			// window, so the stroke ends flush with the window. The masks start a full border
			// width out and leave the stroke uncovered.
			borderRect=new Rect(backgroundShowX-borderWidth/2, backgroundShowY-borderWidth/2, 
					backgroundShowX+backgroundShowWidth+borderWidth/2, backgroundShowY+backgroundShowHeight+borderWidth/2);
			
			backgroundShowRect=new Rect(backgroundShowX, backgroundShowY, 
					backgroundShowX+backgroundShowWidth, backgroundShowY+backgroundShowHeight);
			
			// Left and right strips reach from the top to the bottom argument, while the top and
			// bottom strips span only the border's outer width, so the four strips do not overlap.
			leftMaskRect=new Rect(0, 0, backgroundShowX-borderWidth, bottom);
			topMaskRect=new Rect(backgroundShowX-borderWidth, 0, backgroundShowX+backgroundShowWidth+borderWidth, backgroundShowY-borderWidth);
			rightMaskRect=new Rect(backgroundShowX+backgroundShowWidth+borderWidth, 0, right, bottom);
			bottomMaskRect=new Rect(backgroundShowX-borderWidth, backgroundShowY+backgroundShowHeight+borderWidth, 
					backgroundShowX+backgroundShowWidth+borderWidth, bottom);
			
			//初始化背景图片
			float scaleRate = Math.max(backgroundShowWidth*1.0f/imageWidth,backgroundShowHeight*1.0f/imageHeight);
			// scaleRate is the larger axis ratio, so the image covers the window on both axes.
			// With a 400 by 800 image and the 647 by 1150 window above, it is max(1.6175, 1.4375)
			// = 1.6175; the translation then centers the scaled image on the window.
			resizeMatrix.postScale(scaleRate, scaleRate);
			float centerX = backgroundShowX+backgroundShowWidth/2-(imageWidth*scaleRate)/2;
			float centerY = backgroundShowY+backgroundShowHeight/2-(imageHeight*scaleRate)/2;
			resizeMatrix.postTranslate(centerX, centerY);
			
			needLayout=false;
			
			// Pinch zoom is held between half and ten times the initial cover scale, which is
			// 0.809 to 16.175 in the example.
			this.maxScale=scaleRate*10;
			this.minScale=scaleRate/2;	
			
			
		}
		
		
		
		
		
	}

	/*	-----------------------------------------------事件处理与函数---------------------------------------*/
	private float oldDistance;
	/**
	 * Selects what ACTION_MOVE does: nothing, pan from startPoint, or zoom about midPoint.
	 */
	private int touchMode=0;
	private final int TOUCH_MOD_NULL=0;
	private final int TOUCH_MOD_DRAG=1;
	private final int TOUCH_MOD_ZOOM=2;
	
	/**
	 * Snapshot taken at gesture start. Each move rebuilds resizeMatrix from it, so offsets and
	 * ratios are measured from the start instead of compounding.
	 */
	private Matrix savedMatrix=new Matrix();
	PointF startPoint=new PointF();
	PointF midPoint=new PointF();
	
	float minScale=0.1f;
	float maxScale=10;
	
	/**
	 * Both of the first two pointers must lie inside the image's on-screen box. The scale is the
	 * larger magnitude of matrix entries 0 and 1, and the box's top-left corner is the translation
	 * in entries 2 and 5.
	 */
	private boolean canZoom(MotionEvent event)
	{
		float[] af=new float[9];
        resizeMatrix.getValues(af);
        float f=Math.max(Math.abs(af[0]),Math.abs(af[1]));
        float imgSX = af[2];
        float imgSY = af[5];
        float imgEX = imgSX+imageWidth*f;
        float imgEY = imgSY+imageHeight*f;
        
        if(event.getX(0)<imgSX||event.getX(0)>imgEX||event.getY(0)<imgSY||event.getY(0)>imgEY) return false;
        if(event.getX(1)<imgSX||event.getX(1)>imgEX||event.getY(1)<imgSY||event.getY(1)>imgEY) return false;
        
        return true;
	};
	
	/**
	 * Same box test as canZoom, applied only to the first pointer.
	 */
	private boolean canDrag(MotionEvent event)
	{
		float[] af=new float[9];
        resizeMatrix.getValues(af);
        float f=Math.max(Math.abs(af[0]),Math.abs(af[1]));
        float imgSX = af[2];
        float imgSY = af[5];
        float imgEX = imgSX+imageWidth*f;
        float imgEY = imgSY+imageHeight*f;
        
        if(event.getX(0)<imgSX||event.getX(0)>imgEX||event.getY(0)<imgSY||event.getY(0)>imgEY) return false;
       
        return true;
	};
	
	/**
	 * Resets to the snapshot and adds the finger's total offset since ACTION_DOWN.
	 */
	private void drag(MotionEvent event)
	{
		float[] af=new float[9];
        savedMatrix.getValues(af);
        float rdX = event.getX() - startPoint.x;
        float rdY = event.getY() - startPoint.y;
        
        resizeMatrix .set(savedMatrix);
        resizeMatrix.postTranslate(rdX, rdY);
	}
	
	private boolean outOverRange()
	{
		float[] af=new float[9];
        resizeMatrix.getValues(af);
        
        float scale = Math.max(Math.abs(af[0]),Math.abs(af[1]));
        float imgSX = af[2];
        float imgSY = af[5];
        float imgEX = imgSX+imageWidth*scale;
        float imgEY = imgSY+imageHeight*scale;
        
        float cxScale=1,cyScale=1;//调整值
        
        // A factor above 1 means the image is narrower or shorter than the window; for example,
        // 512 px against a 640 px window gives 1.25.
        cxScale = (imgEX-imgSX)<getBackgroundShowWidth()?getBackgroundShowWidth()*1.0f/(imgEX-imgSX):1;
        cyScale = (imgEY-imgSY)<getBackgroundShowHeight()?getBackgroundShowHeight()*1.0f/(imgEY-imgSY):1;
        
        float fixScale = 1;
        float calculateScale = Math.max(cxScale, cyScale);
        if(calculateScale>1f) 
        {
        	LogCatLog.i("resize_debug","to small!");
        	fixScale = calculateScale;
        }
        
        // postScale without a pivot scales about the view origin, so multiplying the edges by
        // fixScale gives their positions after the scale below.
        imgSX = imgSX*fixScale;
        imgEX = imgEX*fixScale;
        imgSY = imgSY*fixScale;
        imgEY = imgEY*fixScale;
        
        float soX=0,soY=0;
        if(imgSX>getBackgroundShowX())
        {
        	soX=getBackgroundShowX()-imgSX;
        	LogCatLog.i("resize_debug","left over!");
        }
        if(imgSY>getBackgroundShowY())
        {
        	soY=getBackgroundShowY()-imgSY;
        	LogCatLog.i("resize_debug","top over!");
        }
        // A right-edge gap overrides a left-edge shift computed above, and likewise bottom
        // overrides top.
        if(imgEX<getBackgroundShowX()+getBackgroundShowWidth())
        {
        	soX=getBackgroundShowX()+getBackgroundShowWidth()-imgEX;
        	LogCatLog.i("resize_debug","right over!");
        }
        if(imgEY<getBackgroundShowY()+getBackgroundShowHeight())
        {
        	soY=getBackgroundShowY()+getBackgroundShowHeight()-imgEY;
        	LogCatLog.i("resize_debug","bottom over!");
        }
        
        resizeMatrix.postScale(fixScale,fixScale);
        resizeMatrix.postTranslate(soX , soY );
        
        return fixScale>1||soX!=0||soY!=0;
        
        
	}
	
	/**
	 * 计算两根手指之间的距离
	 */
	private float spacing(MotionEvent event) 
	{
		// Euclidean distance between pointers 0 and 1.
		float f = event.getX(0) - event.getX(1);
		float f1 = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(f * f + f1 * f1);
	}
	
	/**
	 * 计算两根手指之间的中点
	 */
	private void midPoint(PointF pointF, MotionEvent event) {
		// The midpoint is fixed when zooming starts and serves as the pivot for every zoom move.
		float f1 = event.getX(0) + event.getX(1);
		float f2 = event.getY(0) + event.getY(1);
		pointF.set(f1 / 2.0F, f2 / 2.0F);
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		
		// Consumes the event without acting until a bitmap is set and onLayout has built the
		// matrix.
		if(sourceBitmap==null || resizeMatrix==null) return true;
		
		// ACTION_MASK drops the pointer-index bits, so second-finger events match the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			if( canDrag(event))
			{
				savedMatrix.set(resizeMatrix);
				startPoint.set( event.getX(), event.getY());
				touchMode=TOUCH_MOD_DRAG;
			}
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Zooming starts only if the fingers are more than 10 px apart and both are on the
			// image; otherwise the current mode, possibly drag, remains.
			if (oldDistance > 10f&&canZoom(event)) 
			{		
				savedMatrix .set( resizeMatrix);
				midPoint(midPoint, event);
				touchMode=TOUCH_MOD_ZOOM;

			}
			break;
		// ACTION_UP falls through, so lifting any finger runs outOverRange and ends the gesture.
		case MotionEvent.ACTION_UP:
			
		case MotionEvent.ACTION_POINTER_UP:
			outOverRange();
			touchMode=TOUCH_MOD_NULL;
			break;
		case MotionEvent.ACTION_MOVE:			
			if(touchMode==TOUCH_MOD_DRAG)
			{
				drag(event);
			}
			else if(touchMode==TOUCH_MOD_ZOOM)
			{
				float[] af=new float[9];
		        savedMatrix.getValues(af);
		        // The prospective scale is the snapshot scale times the distance ratio, for
		        // example 1.6 * 300/200 = 2.4. Moves outside minScale to maxScale leave the last
		        // accepted matrix.
		        float scaleX = Math.max(Math.abs(af[0]),Math.abs(af[1]));;

				float newDistance = spacing(event);
				// Fingers closer than 10 px leave the matrix unchanged, though the redraw below
				// still runs.
				if(newDistance<10f) break;
		        if((scaleX*(newDistance/oldDistance))>=minScale&&(scaleX*(newDistance/oldDistance))<=maxScale)
		        {
		        	resizeMatrix.set(savedMatrix);
			        float meanScale=newDistance/oldDistance;
			        resizeMatrix.postScale(meanScale, meanScale, midPoint.x, midPoint.y);
		        }
				
			}
			break;
		}
		// Redraws after every event; returning true keeps this view receiving the rest of the
		// gesture.
		invalidate();		
		
		return true;
	}

}
