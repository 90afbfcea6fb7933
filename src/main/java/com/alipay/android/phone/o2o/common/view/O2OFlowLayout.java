/*
 * Arranges its visible children in rows, wrapping to a new row when the next child plus the right
 * padding would pass the available width, and gives every child the same margins from this layout
 * rather than from the child. The measuring pass walks the children, records each child's left
 * edge, row top, row height and row number in its LayoutParams, and sizes the view from the rows.
 * onLayout repeats the same walk against the measured width and then places the children, moving
 * whole rows for right or center alignment or mirroring them when reverse is set. The LayoutParams
 * carry row data from one step to the next, and the tmpRowViews field buffers one row at a time
 * during placement.
 */
package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;

/**
 * 流式布局，可以设置左边对齐(默认)，右边对齐和居中对齐。 <br/>
 * 
 * [目前这个布局不支持view设置layout_margin, 子view的边距统一由本布局设置]
 */
public class O2OFlowLayout extends ViewGroup {

    /**
     * Pixels before each child; this and the three margin fields below are copied into every
     * child's LayoutParams on each measure and layout pass, so margins set on a child are
     * replaced.
     */
    protected int                horizontal_leftmargin  = 20;

    protected int                horizontal_rightmargin = 20;

    protected int                vertical_topmargin     = 20;

    protected int                vertical_bottommargin  = 20;
    
    /**
     * Values other than ALIGN_RIGHT and ALIGN_CENTER are laid out as left alignment when reverse
     * is false.
     */
    private int flowAlign = ALIGN_LEFT; // 默认是左对齐
    
    public static final int ALIGN_LEFT = 0; // 左对齐
    public static final int ALIGN_RIGHT = 1; // 右对齐
    public static final int ALIGN_CENTER = 2; // 居中
    
    private OnRowLayoutListener onRowLayoutListener ; // 监听器
    
    /**
     * When true, children are placed as the mirror image of the left-to-right result, so rows
     * start at the right.
     */
    private boolean reverse = false; // 是否从右往左反向排列
    
    /**
     * When true, an AT_MOST (wrap_content) width spec also makes the view take the full offered
     * width, as EXACTLY does.
     */
    protected boolean isRespectMatchParentForWidth = false ; // 测量宽度时，是否一定按照MatchParentForWidth来走
    
    /**
     * Holds the children of the row being placed in onLayout until a child with a higher rowNum,
     * or the end of the children, shows that the row is complete.
     */
    ArrayList<View> tmpRowViews = new ArrayList<View>();
    
    
    /**
     * Reads alignment and margins from XML; the attribute defaults are 20 left, 2 right, 20 top
     * and 0 bottom pixels, and these replace the field initializers.
     */
    public O2OFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.O2OFlowLayout);
        flowAlign = array.getInt(R.styleable.O2OFlowLayout_flow_align, ALIGN_LEFT);
        horizontal_leftmargin = array.getDimensionPixelSize(R.styleable.O2OFlowLayout_horizontal_leftmargin, 20);
        horizontal_rightmargin = array.getDimensionPixelSize(R.styleable.O2OFlowLayout_horizontal_rightmargin, 2); 
        // 行间距
        vertical_topmargin = array.getDimensionPixelSize(R.styleable.O2OFlowLayout_vertical_topmargin, 20); 
        vertical_bottommargin = array.getDimensionPixelSize(R.styleable.O2OFlowLayout_vertical_bottommargin, 0);
        array.recycle();
    }

    /**
     * Measuring and layout cast every child's params to this class, so other types are converted
     * through generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected O2OFlowLayout.LayoutParams generateDefaultLayoutParams() {
        return new O2OFlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public O2OFlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new O2OFlowLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected O2OFlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new O2OFlowLayout.LayoutParams(p);
    }

    /**
     * 测量子组件，并计算自身尺寸
     * 
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    protected void measureChild(int widthMeasureSpec, int heightMeasureSpec) {
        // Separate from ViewGroup's three-argument measureChild, which it calls once per child.
        // Example with a 300 px width, no padding and 20/2 margins: 100 px children each take cW
        // 122, so the first two end at 122 and 244, and the third (366 > 300) starts row 1.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 获取宽度的测量模式(wrap_content, fill_parent, 是确定值)
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
       
        // 当前行号
        int row = 0;
        // 一共有多少个子view
        int childCount = this.getChildCount();
        // Local list that hides the field, so measuring leaves the buffer used by onLayout
        // untouched.
        ArrayList<View> tmpRowViews = new ArrayList<View>(); // 每行的view
        
        int resultW = 0,resultH = 0; // 最终测量宽高

        int rowHeight = 0; // 统计每行的高;
        int left = getPaddingLeft() ;
        // tW is the right edge of the current row including margins, and tH is the top of the
        // current row.
        int tW = left;
        int tH = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            // 将子布局逐个布置(每一次进入循环的时候，我们都是在一个子view上)
            View child = getChildAt(i);

            // Skipped children take no space and keep whatever row data an earlier pass left in
            // their params.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // 测量子view
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            
            // 显示的 给其边界赋值
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // 给边界赋值
            lp.leftMargin = horizontal_leftmargin;
            lp.rightMargin = horizontal_rightmargin;
            lp.topMargin = vertical_topmargin;
            lp.bottomMargin = vertical_bottommargin;

            // 拿到子view的宽度和高度
            int cW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // tW, tH为当前view的坐标

            // 换行(每一行布局完毕之后，进行换行操作)
            // 模拟该行是否放的下该view (判断该行放不放得下该view,是在这里判断的)
            if (tW + cW + getPaddingRight() > widthSize) {                
            	// Only a closed row knows its height, so each child in it gets the row top and a
            	// vertically centred top; for example rowTop 0, rowHeight 60 and a 30 px child
            	// give top 15.
            	for (int j=0 ; j < tmpRowViews.size() ; j++) { // 统一设置每一行的行高
            		View v = tmpRowViews.get(j);
            		LayoutParams llpp = (LayoutParams) v.getLayoutParams();
            		llpp.rowHeight = rowHeight;
            		llpp.rowTop = tH ;
            		llpp.rowMidLine = llpp.rowTop + llpp.rowHeight / 2;
            		llpp.top = llpp.rowMidLine - v.getMeasuredHeight() / 2;
            		llpp.rowNum = row;
            		v.setLayoutParams(llpp);
            	}
            	tmpRowViews.clear();

                
                // This keeps the largest of the earlier widths, the closed row's width and the new
                // child's width. It only matters when the width mode below does not replace it.
                resultW = Math.max(resultW, Math.max(tW + getPaddingRight(), cW));// 取一个行宽的值, 这里取一个最大的值
                // The child that did not fit opens the new row at the left padding, and the closed
                // row's height moves tH down.
                tW = left + cW; // 开始新行
                tH += rowHeight;
                rowHeight = cH; // 重新开启新行,开始记录高度

                row++; // 下一行
                lp.left = lp.leftMargin + getPaddingLeft();
                
                // 重新记录新的子view坐标
                child.setLayoutParams(lp);
            } else { // 不换行
                tW += cW;

                // 因为子view是顶头布置的，还要考虑后面view的换行问题，故其边距问题，最好统一处理
                lp.left = tW - child.getMeasuredWidth() - lp.rightMargin;

                rowHeight = Math.max(rowHeight, cH);// 取布局中最高的一个
                
                // 重新记录新的子view坐标
                child.setLayoutParams(lp);
            }
            
            tmpRowViews.add(child);
        }
        
        // The last row is never closed by a wrap, so its children get their row data here, and the
        // bottom padding completes the content height.
        if (!tmpRowViews.isEmpty()) { // 计算最后一行的行高. 因为最后一行,必须要放下一个view;更新该view的行高信息.
    		for (int j=0 ; j < tmpRowViews.size() ; j++) { // 统一设置每一行的行高
    			View v = tmpRowViews.get(j);
    			if(v.getVisibility()!=View.GONE){
    				LayoutParams llpp = (LayoutParams) v.getLayoutParams();
    				llpp.rowHeight = rowHeight;
    				llpp.rowTop = tH ;
    				llpp.rowMidLine = llpp.rowTop + llpp.rowHeight / 2;
    				llpp.top = llpp.rowMidLine - v.getMeasuredHeight() / 2;
    				llpp.rowNum = row;
    				v.setLayoutParams(llpp);
    			}
    		}
            
    		resultW = Math.max(resultW, tW + getPaddingRight()); // 取之前的宽度和现在行的宽度最大值
    		tH += rowHeight + getPaddingBottom(); // 加上最后一行的行高和底部padding，得到总高度
    	}

        // 自己测量自己的过程中，肯定也要考虑父组件对自己的要求,单位是像素
        if (isRespectMatchParentForWidth) {
            // With the flag set, wrap_content behaves like match_parent for width; without it,
            // AT_MOST and UNSPECIFIED keep the content width even if it is larger than widthSize.
            if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) { // match_parent或wrap_content(只要是wrap_content,我们都直接以父的宽为宽!)
                resultW = widthSize; // 更新resultW
            }
        } else {
            if (widthMode == MeasureSpec.EXACTLY) { // 确定的值
                resultW = widthSize ; // 更新resultW
            }
        }
        
        // Any non-EXACTLY height uses the summed row heights plus the vertical padding.
        if (heightMode == MeasureSpec.EXACTLY) { // 确定的值
        	resultH = heightSize; // 更新resultH
        } else {
        	resultH = tH; // 取宽高中合适的值。(以wrap_content为例.(竖直方向是以屏幕的高为height))
        }
        
        setMeasuredDimension(resultW, resultH);
       
    }

    /**
     * 摆放子组件 ( 实现排版，就是遍历子view, 做相应控制即可 )
     */
    @Override
    protected void onLayout(boolean changed, int l0, int t, int r, int b) {
        // 当前行号
		int row = 0;
		// 一共有多少个子view
		int childCount = this.getChildCount();

		// onLayout ignores its bounds arguments. It first repeats the row walk against
		// getMeasuredWidth(), refreshing left, rowTop and rowNum, and then places the children in
		// a second loop.
		int rowHeight = 0; // 统计每行的高;
		int left = getPaddingLeft();
		int tW = left;
		int tH = getPaddingTop();

		ArrayList<View> rowViews = new ArrayList<View>(); // 每行的view

		for (int i = 0; i < childCount; i++) {
			// 将子布局逐个布置(每一次进入循环的时候，我们都是在一个子view上)
			View child = getChildAt(i);
			
			if (child.getVisibility() == View.GONE) {
                continue;
            }

			// 显示的给其边距赋值
			O2OFlowLayout.LayoutParams lp = (O2OFlowLayout.LayoutParams) child.getLayoutParams();
			// 给边界赋值
			lp.leftMargin = horizontal_leftmargin;
			lp.rightMargin = horizontal_rightmargin;
			lp.topMargin =vertical_topmargin;
			lp.bottomMargin = vertical_bottommargin;

			// 拿到子view的宽度和高度
			int cW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int cH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// tH为当前view的坐标

			// 换行(每一行布局完毕之后，进行换行操作)
			// 模拟该行是否放的下该view (判断该行放不放得下该view,是在这里判断的)
			if (tW + cW + getPaddingRight() > getMeasuredWidth()) {
				for (int j=0 ; j < rowViews.size() ; j++) { // 统一设置每一行的行高
            		View v = rowViews.get(j);
            		O2OFlowLayout.LayoutParams llpp = (O2OFlowLayout.LayoutParams) v.getLayoutParams();
            		llpp.rowHeight = rowHeight;
            		llpp.rowTop = tH ;
            		llpp.rowMidLine = llpp.rowTop + llpp.rowHeight / 2;
            		llpp.top = llpp.rowMidLine - v.getMeasuredHeight() / 2;
            		llpp.rowNum = row;
            		v.setLayoutParams(llpp);
            	}
            	rowViews.clear();

				
				tW = left + cW; // 开始新行
				tH += rowHeight;
				rowHeight = cH; // 重新开启新行,开始记录高度

				row++; // 下一行
				lp.left = lp.leftMargin + getPaddingLeft();

				// 重新记录新的子view坐标
				child.setLayoutParams(lp);
			} else { // 不换行
				tW = tW + cW;

				// 因为子view是顶头布置的，还要考虑后面view的换行问题，故其边距问题，最好统一处理
				lp.left = tW - child.getMeasuredWidth() - lp.rightMargin;

				rowHeight = Math.max(rowHeight, cH);// 取布局中最高的一个

				// 重新记录新的子view坐标
				child.setLayoutParams(lp);
			}

			rowViews.add(child);
		}

		if (!rowViews.isEmpty()) { // 计算最后一行的行高.
			for (int j=0 ; j < rowViews.size() ; j++) { // 统一设置每一行的行高
        		View v = rowViews.get(j);
        		O2OFlowLayout.LayoutParams llpp = (O2OFlowLayout.LayoutParams) v.getLayoutParams();
        		llpp.rowHeight = rowHeight;
        		llpp.rowTop = tH ;
        		llpp.rowMidLine = llpp.rowTop + llpp.rowHeight / 2;
        		llpp.top = llpp.rowMidLine - v.getHeight() / 2;
        		llpp.rowNum = row;
        		v.setLayoutParams(llpp);
        	}
		}

		
		// The buffer must start empty so that the first child's row is not compared with views
		// left from a previous layout.
		tmpRowViews.clear();
        
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
                continue;
            }

			O2OFlowLayout.LayoutParams rlp = (O2OFlowLayout.LayoutParams) child
					.getLayoutParams();
			
			// In reverse, left and center build whole rows so each row can be mirrored inside its
			// own width; any other align mirrors each child across the full view width.
			if (reverse) {// 反向排列(从右往左)
				if (flowAlign == ALIGN_LEFT || flowAlign == ALIGN_CENTER) {// 如果直接对这些进行右对齐显示,
					//则会出现有4个数据,可以放在2行中的话,最后会是右边2个放在右边显示,左边2个放在另外一行右边显示的情况,不美观.所以还是要对这种情形做多一点判断
					if (!tmpRowViews.isEmpty()) { // 该行还没处理
						View lastLineV = tmpRowViews.get(tmpRowViews.size() - 1);
						LayoutParams llpp = (LayoutParams) lastLineV.getLayoutParams();
						if (rlp.rowNum > llpp.rowNum) {
							// lastLineRight is the right edge of the row's last child including
							// its right margin, which is the row's content width measured from x =
							// 0.
							int lastLineRight = llpp.left + llpp.rightMargin + lastLineV.getMeasuredWidth();
							int offset = getMeasuredWidth() - getPaddingRight() - lastLineRight;
							if (flowAlign == ALIGN_LEFT) {
								// Mirroring inside the row width keeps the row at the left. For
								// children with lefts 20 and 142, width 100 and lastLineRight 244,
								// the first child goes to 124..224 and the second to 2..102.
								offset = 0;
							} else if (flowAlign == ALIGN_CENTER){
								// Half the free space, negated and rounded toward zero: 56 free px
								// gives (int)(-27.5) = -27, and subtracting it moves the row 27 px
								// right.
								offset = (int) (-offset/2.0+0.5);
							}
							for(View tmpV : tmpRowViews) {
								O2OFlowLayout.LayoutParams l = (O2OFlowLayout.LayoutParams)tmpV.getLayoutParams();
								tmpV.layout(lastLineRight-l.left-tmpV.getMeasuredWidth() - offset, l.rowTop, lastLineRight - l.left - offset, l.rowTop+tmpV.getMeasuredHeight());
							}
							tmpRowViews.clear();
						}
					}
					tmpRowViews.add(child);
				}else {
					// Mirror across the view width; with width 300, a child with left 20 and width
					// 100 lands at 180..280.
					child.layout(getMeasuredWidth() - rlp.left - child.getMeasuredWidth(), rlp.rowTop, getMeasuredWidth() - rlp.left, rlp.rowTop + child.getMeasuredHeight());
				}
				
			} else {
				// 可以居中、左对齐、右对齐
				if (flowAlign != ALIGN_RIGHT && flowAlign != ALIGN_CENTER) { // 左对齐
					// Left alignment uses the measured positions as they are.
					child.layout(rlp.left, rlp.rowTop, rlp.left + child.getMeasuredWidth(), rlp.rowTop + child.getMeasuredHeight());
					
				} else {	// 右对齐或居中
					if (!tmpRowViews.isEmpty()) { // 该行还没处理
						View lastLineV = tmpRowViews.get(tmpRowViews.size() - 1);
						LayoutParams llpp = (LayoutParams) lastLineV.getLayoutParams();
						if (rlp.rowNum > llpp.rowNum) {
							int lastLineRight = llpp.left + llpp.rightMargin + lastLineV.getMeasuredWidth();
							// Free space to the right of the row; right alignment moves the row by
							// all of it, and center by half, rounded, so 56 free px gives 28.
							int offset = getMeasuredWidth() - getPaddingRight() - lastLineRight;
							if (flowAlign == ALIGN_CENTER){
								offset = (int) (offset/2.0+0.5);
							}
							for(View tmpV : tmpRowViews) {
								O2OFlowLayout.LayoutParams l = (O2OFlowLayout.LayoutParams)tmpV.getLayoutParams();
								tmpV.layout(l.left + offset, l.rowTop, l.left + tmpV.getMeasuredWidth() + offset, l.rowTop+tmpV.getMeasuredHeight());
							}
							tmpRowViews.clear();
						}
					}
					tmpRowViews.add(child);
				}
			}
			
		}
		// No later row triggers the flush for the last row, so it is placed here with the same
		// offset rules. In reverse center, half the free space is added here.
		if (!tmpRowViews.isEmpty()) { //处理最后一行. 因为后面没有更大rowNum的view来触发,所以在遍历循环中处理不了
			View lastLineV = tmpRowViews.get(tmpRowViews.size() - 1); //最后一个view
			LayoutParams llpp = (LayoutParams) lastLineV.getLayoutParams();
			int lastLineRight = llpp.left+llpp.rightMargin + lastLineV.getMeasuredWidth(); // 最后一行的rowRight
			if (reverse) {
				if (flowAlign == ALIGN_LEFT || flowAlign == ALIGN_CENTER) {
					int offset = getMeasuredWidth() - getPaddingRight() - lastLineRight;
					if (flowAlign == ALIGN_LEFT) {
						offset = 0;
					} else if (flowAlign == ALIGN_CENTER){
						offset = (int) (offset/2.0+0.5);
						O2OLog.getInstance().debug("O2OFlowLayout", "center,offset="+offset);
					}
					for(View tmpV : tmpRowViews) {
						O2OFlowLayout.LayoutParams l = (O2OFlowLayout.LayoutParams)tmpV.getLayoutParams();
						tmpV.layout(lastLineRight-l.left-tmpV.getMeasuredWidth()+offset, l.rowTop, lastLineRight-l.left + offset, l.rowTop+tmpV.getMeasuredHeight());
					}
				}else {
					for(View tmpV : tmpRowViews) {
						O2OFlowLayout.LayoutParams l = (O2OFlowLayout.LayoutParams)tmpV.getLayoutParams();
						// Same per-child mirror across the full view width as in the loop above.
						tmpV.layout(getMeasuredWidth() - l.left - tmpV.getMeasuredWidth(), l.rowTop, getMeasuredWidth() - l.left, l.rowTop+tmpV.getMeasuredHeight());
					}
				}
			}else {
				int offset = getMeasuredWidth() - getPaddingRight() - lastLineRight;
				
				if (flowAlign == ALIGN_CENTER){
					offset = (int) (offset/2.0+0.5);
					O2OLog.getInstance().debug("O2OFlowLayout", "center,offset="+offset);
				}
				
				for(View tmpV : tmpRowViews) {
					O2OFlowLayout.LayoutParams l = (O2OFlowLayout.LayoutParams)tmpV.getLayoutParams();
					tmpV.layout(l.left+offset, l.rowTop, l.left+tmpV.getMeasuredWidth()+offset, l.rowTop+tmpV.getMeasuredHeight());
				}
			}
			// Emptying the buffer leaves it ready for the next layout.
			tmpRowViews.clear();
		}

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once; with a listener set, reports each child's row number (GONE children
        // included, with whatever row data their params hold) and then measures again so the
        // listener's changes to children show in the final size.
        measureChild(widthMeasureSpec, heightMeasureSpec);
        if (onRowLayoutListener != null) {
			int childCount = getChildCount();
			for (int i=0 ; i < childCount ; i++) {
				View v = getChildAt(i);
				LayoutParams llpp = (LayoutParams) v.getLayoutParams();
				if (llpp!=null) {
					final int rowNum = llpp.rowNum;
					if(onRowLayoutListener!=null){
						onRowLayoutListener.onRowLayout(rowNum, v, i);
					}
				}
				
			}
			measureChild(widthMeasureSpec, heightMeasureSpec);
		}
        
    }
   

    /**
     * 定义子控件的LayoutParams
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * top，left为要显示的时候看到的位置
         */
        public int top;
        /**
         * x of the child's left edge in left-to-right order, including left padding and
         * leftMargin.
         */
        public int left;
        public int height ;
        public int width ;
        /**
         * Height of the tallest child in the row, including the vertical margins.
         */
        public int rowHeight;
        public int rowTop;
        public int rowMidLine;
        /**
         * Row index counted from 0; onLayout compares it between children to find where rows end.
         */
        public int rowNum;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

    }

    /**
     * 设置子控件的边距
     * 
     * @param leftMargin
     */
    public void setChildrenMargin(int leftMargin, int topMargin, int rightMargin,
            int bottomMagin) {
        // Stored only; the values apply from the next measure and layout pass, which this setter
        // does not request. setFlowAlign and setReverse behave the same way.
        this.horizontal_leftmargin = leftMargin;
        this.horizontal_rightmargin = rightMargin;
        this.vertical_topmargin = topMargin;
        this.vertical_bottommargin = bottomMagin;
    }
    
    public void setFlowAlign(int align) {
    	flowAlign = align;
    }
    
    public interface OnRowLayoutListener{
    	/**
    	 * Called from onMeasure between its two measuring passes, once per child; childIndex
    	 * counts all children, GONE ones included.
    	 */
    	public void onRowLayout(int rowNum,View view ,int childIndex);
    }
    
    public void setOnLayoutListener(OnRowLayoutListener onRowLayoutListener) {
        this.onRowLayoutListener = onRowLayoutListener;
    }
    
    public void setReverse(boolean reverse) {
    	this.reverse = reverse;
    }
    
}
