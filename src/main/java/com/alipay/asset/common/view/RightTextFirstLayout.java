/*
 * Lays out three inflated children (a left text, a right text and a member image) in one row,
 * aligned top, centre or bottom by layoutType. When two or three are visible, onLayout places them
 * itself from the first view's left margin, and on overflow only the first view is shortened so
 * the others keep their full width. Fewer visible children fall back to RelativeLayout's own
 * rules, and setNewText undoes an earlier shortening.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.home.R;
import com.alipay.mobile.common.logging.LogCatLog;

public class RightTextFirstLayout extends RelativeLayout{
	
	public static final int TYPE_TOP = 0;
	public static final int TYPE_CENTER_VERTICAL = 1;
	public static final int TYPE_BOTTOM = 2;
	
	private TextView leftTextView;
	private TextView rightTextView;
	private ImageView memberImageView;
	/**
	 * Chooses the vertical alignment in every custom layout path; bottom by default.
	 */
	private int layoutType = TYPE_BOTTOM;
	
	public RightTextFirstLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.right_textview_first_relativelayout, this, true);
	}

	public RightTextFirstLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.right_textview_first_relativelayout, this, true);
	}

	/**
	 * A view created in code gets no onFinishInflate call from the framework, so this constructor
	 * calls it to bind the children; the XML constructors get that call after inflation.
	 */
	public RightTextFirstLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.right_textview_first_relativelayout, this, true);
		onFinishInflate();
	}
	
	/**
	 * The member image starts GONE, so only the two text views count toward the custom layouts
	 * until it is shown.
	 */
	@Override
    protected void onFinishInflate() {
		leftTextView = (TextView) this.findViewById(R.id.left_textview);
		rightTextView = (TextView) this.findViewById(R.id.right_textview);
		memberImageView = (ImageView) this.findViewById(R.id.member_view);
		memberImageView.setVisibility(View.GONE);
	}
	/**
	 * Places view1 then view2 left to right. view1 is the one shortened on overflow, and its
	 * layout params width is fixed to the cut width, which persists into later measures until
	 * applyTextView resets it.
	 */
	private void layoutPair(View view1, View view2){
		
		int parentWidth = this.getMeasuredWidth();
		int parentHeight = this.getMeasuredHeight();
		
		
		int lHeight = view1.getMeasuredHeight();
		int rHeight = view2.getMeasuredHeight();
    
		int lWidth = view1.getMeasuredWidth();
		int rWidth = view2.getMeasuredWidth();
		



		LogCatLog.d("RightTextFirstLayout", "parentwidth=>"+parentWidth+" ;parentHeight=>"+parentHeight
				+" ;lwidth=>"+lWidth+" ;rwidth=>"+rWidth+" ;lheight=>"+lHeight+"; rheight=>"+rHeight);
		
		int poxl_t=0;
		int poxl_b=0;
		int poxr_t=0;
		int poxr_b=0;
		
		switch(layoutType){
		case TYPE_TOP:
			poxl_t = 0;
			poxl_b = 0 + lHeight;
			poxr_t = 0;
			poxr_b = 0 + rHeight;
			break;
		case TYPE_CENTER_VERTICAL:			
			// The centre offset is truncated: parent 50 and child 21 give (29)/2.0 = 14.5, so the
			// top is 14 and the bottom 35.
			poxl_t = (int)((parentHeight - lHeight)/2.0);
			poxr_t = (int)((parentHeight - rHeight)/2.0);
			
			poxl_b = poxl_t + lHeight;
			poxr_b = poxr_t + rHeight;
			break;
		case TYPE_BOTTOM:
			poxl_t = parentHeight - lHeight;
			poxl_b = parentHeight;
			poxr_t = parentHeight - rHeight;
			poxr_b = parentHeight;
			break;
		}
		LogCatLog.d("RightTextFirstLayout", "poxl_t=>"+poxl_t+"; poxl_b=>"+poxl_b+"; poxr_t=>"+poxr_t+"; poxr_b=>"+poxr_b);
		
		int poxl_l=0;
		int poxl_r=0;
		int poxr_l=0;
		int poxr_r=0;
		
		LayoutParams paramsRight = (LayoutParams) view2.getLayoutParams();
		LayoutParams paramsLeft = (LayoutParams) view1.getLayoutParams();
		// Sums both views' side margins; view1's left margin also becomes its left edge.
		int allMargin = paramsLeft.leftMargin + paramsLeft.rightMargin + paramsRight.leftMargin + paramsRight.rightMargin;
		int lContentWidth = paramsLeft.leftMargin;
        boolean necessaryCut = lWidth + rWidth + allMargin > parentWidth;
        if(necessaryCut) { //可能需要缩短左边View
        	poxl_l = lContentWidth;
            // view1 gets whatever width remains after all margins and view2. E.g. parent 300, all
            // margins 10 (allMargin 40), widths 200 and 100: right edge 10+300-40-100 = 170, width
            // 160, and view2 spans 190 to 290.
            poxl_r = paramsLeft.leftMargin + parentWidth - allMargin - rWidth;
            poxl_r = Math.max(poxl_l, poxl_r); //绝不能截成负数

            lContentWidth = paramsLeft.rightMargin + poxl_r + paramsRight.leftMargin;
            poxr_l = lContentWidth;
            poxr_r = poxr_l + rWidth;
            // Caps view2 at the parent's inner right edge; when view1 is already clamped to zero
            // width, this can cut view2 too.
            poxr_r = Math.min(poxr_r, parentWidth - paramsRight.rightMargin);
            //左视图裁剪
            paramsLeft.width = poxl_r - poxl_l;
        } else {

        	poxl_l = lContentWidth;
            poxl_r = poxl_l + lWidth;


            lContentWidth = paramsLeft.rightMargin + poxl_r + paramsRight.leftMargin;
            poxr_l = lContentWidth;
            poxr_r = poxr_l + rWidth;
        }
        
		view1.layout(poxl_l, poxl_t, poxl_r, poxl_b);
		view2.layout(poxr_l, poxr_t, poxr_r, poxr_b);
		
		
        // setText with the unchanged text makes the TextView redo its text layout for the narrower
        // bounds.
        if (necessaryCut && view1 instanceof TextView) {
            View view = view1;
            ((TextView) view).setText(((TextView) view).getText());
        }


		LogCatLog.d("RightTextFirstLayout", "poxl_l=>"+poxl_l+"; poxl_r=>"+poxl_r+"; poxr_l=>"+poxr_l+"; poxr_r=>"+poxr_r);
	}
	
	/**
	 * Uses RelativeLayout's rules when fewer than two children are visible. Two visible go to
	 * layoutPair as left with member, left with right, or right with member, the first of each
	 * pair being the one shortened. All three are placed inline as left, member, right.
	 */
	@Override  
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		if((rightTextView.getVisibility() == View.GONE && memberImageView.getVisibility() == View.GONE) || leftTextView.getVisibility() == View.GONE){
			if(leftTextView.getVisibility() == View.GONE){
				if(rightTextView.getVisibility() != View.GONE && memberImageView.getVisibility() != View.GONE){
					layoutPair(rightTextView, memberImageView);
				}else
					super.onLayout(changed, l, t, r, b);
			}else
				super.onLayout(changed, l, t, r, b);
		}else
			if(rightTextView.getVisibility() == View.GONE)
				layoutPair(leftTextView, memberImageView);
			else if(memberImageView.getVisibility() == View.GONE)
				layoutPair(leftTextView, rightTextView);
			else{
				
				View view1 = leftTextView;
				View view3 = memberImageView;
				View view2 = rightTextView;
				
				int parentWidth = this.getMeasuredWidth();
				int parentHeight = this.getMeasuredHeight();
				
				
				int lHeight = view1.getMeasuredHeight();
				int mHeight = view3.getMeasuredHeight();
				int rHeight = view2.getMeasuredHeight();
	        
				int lWidth = view1.getMeasuredWidth();
				int mWidth = view3.getMeasuredWidth();
				int rWidth = view2.getMeasuredWidth();
				
				LogCatLog.d("RightTextFirstLayout", "parentwidth=>"+parentWidth+" ;parentHeight=>"+parentHeight
						+" ;lwidth=>"+lWidth+" ;rwidth=>"+rWidth+" ;lheight=>"+lHeight+"; rheight=>"+rHeight);
				
				int poxl_t=0;
				int poxl_b=0;
				int poxr_t=0;
				int poxr_b=0;
				int poxm_t=0;
				int poxm_b=0;
				switch(layoutType){
				case TYPE_TOP:
					poxl_t = 0;
					poxl_b = 0 + lHeight;
					poxr_t = 0;
					poxr_b = 0 + rHeight;
					poxm_t = 0;
					poxm_b = 0 + mHeight;
					break;
				case TYPE_CENTER_VERTICAL:			
					poxl_t = (int)((parentHeight - lHeight)/2.0);
					poxr_t = (int)((parentHeight - rHeight)/2.0);
					poxm_t = (int)((parentHeight - mHeight)/2.0);
					
					poxm_b = poxm_t + mHeight;
					poxl_b = poxl_t + lHeight;
					poxr_b = poxr_t + rHeight;
					break;
				case TYPE_BOTTOM:
					poxl_t = parentHeight - lHeight;
					poxl_b = parentHeight;
					poxr_t = parentHeight - rHeight;
					poxr_b = parentHeight;
					poxm_t = parentHeight - mHeight;
					poxm_b = parentHeight;
					break;
				}
				LogCatLog.d("RightTextFirstLayout", "poxl_t=>"+poxl_t+"; poxl_b=>"+poxl_b+"; poxr_t=>"+poxr_t+"; poxr_b=>"+poxr_b);
				
				int poxl_l=0;
				int poxl_r=0;
				int poxr_l=0;
				int poxr_r=0;
				int poxm_l=0;
				int poxm_r=0;
				
				int lContentWidth = 0;
				
				LayoutParams paramsRight = (LayoutParams) view2.getLayoutParams();
				LayoutParams paramsLeft = (LayoutParams) view1.getLayoutParams();
				LayoutParams paramsMiddile = (LayoutParams) view3.getLayoutParams();
				
				//左右视图的左右间距加中间视图的左右间距
				int allMargin = paramsLeft.rightMargin + paramsLeft.leftMargin + paramsRight.leftMargin + paramsRight.rightMargin +
						paramsMiddile.leftMargin + paramsMiddile.rightMargin;

				lContentWidth = paramsLeft.leftMargin;

				// Same overflow test as layoutPair, now counting the member image and its margins.
				boolean necessaryCut = lWidth + rWidth +mWidth + allMargin > parentWidth;

		        if(necessaryCut) { //可能需要缩短左边View

        
		            // The left view keeps what remains after all margins, the member and the right
		            // view. E.g. parent 300, margins 5 each (allMargin 30), widths 200, 20 and 80
		            // give left 5 to 175, member 185 to 205 and right 215 to 295.
		            poxl_l = lContentWidth;
		            //保留开头位置的大小
		            poxl_r = paramsLeft.leftMargin + parentWidth - allMargin-rWidth - mWidth;
		            poxl_r = Math.max(poxl_l, poxl_r); //绝不能截成负数

		        
		        	lContentWidth = paramsLeft.rightMargin + poxl_r + paramsMiddile.leftMargin;
		        	poxm_l = lContentWidth;
		        	poxm_r = poxm_l + mWidth;

		        
		        	
		        	lContentWidth = paramsMiddile.rightMargin + poxm_r + paramsRight.leftMargin;
		        	
		        	poxr_l = lContentWidth;
		        	poxr_r = poxr_l + rWidth;
		        	// Caps the right view at the parent's inner right edge when the clamp above
		        	// left too little room.
		        	poxr_r = Math.min(poxr_r, parentWidth - paramsRight.rightMargin);
		        	//左视图裁剪
		        	paramsLeft.width = poxl_r-poxl_l;

		        } else {

		        	poxl_l = lContentWidth;
		        	poxl_r = poxl_l + lWidth;
		        	
		        	lContentWidth = paramsLeft.rightMargin + poxl_r + paramsMiddile.leftMargin;
		        	poxm_l = lContentWidth;
		        	poxm_r = poxm_l + mWidth;
		        	

		        	lContentWidth = paramsMiddile.rightMargin + poxm_r + paramsRight.leftMargin;
		        	poxr_l = lContentWidth;
		        	poxr_r = poxr_l + rWidth;
		        }
				
					
		 
		        view1.layout(poxl_l, poxl_t, poxl_r, poxl_b);
		        view3.layout(poxm_l, poxm_t, poxm_r, poxm_b);
		        view2.layout(poxr_l, poxr_t, poxr_r, poxr_b);
	
		        // No instanceof check is needed here because view1 is always leftTextView.
		        if (necessaryCut) {
		            View view = view1;
		            ((TextView) view).setText(((TextView) view).getText());
		        }
				LogCatLog.d("RightTextFirstLayout", "poxl_l=>"+poxl_l+"; poxl_r=>"+poxl_r+"; poxr_l=>"+poxr_l+"; poxr_r=>"+poxr_r);
			}
		
	}
	
	/**
	 * isLeft picks the left or right text view; the member image is never touched here.
	 */
	public void setNewText(int visibility, String text, boolean isLeft){
		if(isLeft)
			applyTextView(visibility, text, leftTextView);
		else
			applyTextView(visibility, text, rightTextView);
	}
	
	/**
	 * A null view, as before the children are bound, is ignored. Visibility is always applied, but
	 * only a VISIBLE call with non-null text resets the width to WRAP_CONTENT, undoing an earlier
	 * cut, and sets the text.
	 */
	private static void applyTextView(int visibility, String text, TextView textView) {
		if (textView != null) {
			textView.setVisibility(visibility);
			if (visibility == View.VISIBLE && text != null) {
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				params.width = LayoutParams.WRAP_CONTENT;
				textView.setLayoutParams(params);
				textView.setText(text);
			}
		}
	}
	

}
