/*
 * Collects shape settings through chained setters and turns them into a GradientDrawable in
 * show(), which builds a fresh drawable on each call. Unset fields fall back to defaults there: no
 * color gives a transparent fill, and a gradient without an orientation runs top to bottom. A
 * complete per-corner radii array takes precedence over the single radius.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CommonShape {
	private int color,strokeColor,width,height,strokeWidth;
	private float cornerRadius,dashWidth,dashGap;
	private float[] cornerRadii;
	private int[] colors;
	private boolean dotted;
	private GradientDrawable.Orientation orientation;
	
	public static CommonShape build(){
		return new CommonShape();
	}
	
	public CommonShape setColor(int color){
		this.color=color;
		return this;
	}
	
	/**
	 * A single color is stored as a solid fill, and two or more are copied into a gradient with
	 * the given orientation. Null or empty input changes nothing.
	 */
	public CommonShape setColors(GradientDrawable.Orientation orientation,int... colors){
		if(colors!=null&&colors.length>0){
			if(1==colors.length){
				this.color=colors[0];
			}else{
				int[] cls=new int[colors.length];
				for(int i=0;i<colors.length;i++){
					cls[i]=colors[i];
				}
				this.colors=cls;
				this.orientation=orientation;
			}
		}
		return this;
	} 
	
	public CommonShape setDottedLine(boolean dotted,int dashWidth,int dashGap){
		this.dotted=dotted;
		this.width=dashWidth;
		this.height=dashGap;
		return this;
	}
	
	/**
	 * Expands the four corners into the eight x/y values GradientDrawable expects, clockwise from
	 * top-left. For example, (4,0,0,4) rounds only the left corners.
	 */
	public CommonShape setRadii(int leftTop,int rightTop,int rightBottom,int leftBottom){
		cornerRadii=new float[]{leftTop,leftTop,rightTop,rightTop,rightBottom,rightBottom,leftBottom,leftBottom};
		return this;
	}
	
	public CommonShape setRadius(float cornerRadius){
		this.cornerRadius=cornerRadius;
		return this;
	}
	
	public CommonShape setSize(int width,int height){
		this.width=width;
		this.height=height;
		return this;
	}
	
	/**
	 * A dash width and gap of 0 give a solid border.
	 */
	public CommonShape setStroke(int width,int color){
		return setStroke(width,color,0,0);
	}
	
	public CommonShape setStroke(int width,int color,float dashWidth,float dashGap){
		this.strokeColor=color;
		this.strokeWidth=width;
		this.dashWidth=dashWidth;
		this.dashGap=dashGap;
		return this;
	}
	
	public Drawable show(){
		GradientDrawable drawable;
		// Once setColors has stored a gradient, it wins over any single color set later.
		if(colors==null){
			drawable=new GradientDrawable();
			if(color==0){
				drawable.setColor(Color.TRANSPARENT);
			}else{
				drawable.setColor(color);
			}
		}else{
			if(orientation==null){
				drawable=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			}else{
				drawable=new GradientDrawable(orientation, colors);
			}
		}
		if(dotted){
			drawable.setShape(GradientDrawable.LINE);
		}else{
			drawable.setShape(GradientDrawable.RECTANGLE);	
		}
		drawable.setSize(width, height);
		drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
		// Only a complete eight-value radii array is used; otherwise the single radius applies,
		// which is 0 if never set.
		if(cornerRadii==null || cornerRadii.length!=8){
			drawable.setCornerRadius(cornerRadius);
		}else{
			drawable.setCornerRadii(cornerRadii);	
		}
		return drawable;
	}
}
