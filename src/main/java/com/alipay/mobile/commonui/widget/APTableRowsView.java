/*
 * A compound view inflates its row layout into itself and looks up the two icon areas, the two
 * line containers and the four text views. It then applies the XML attributes for background type,
 * title, content and left and right icons. Each text or icon setter makes both its target view and
 * the container around it visible before setting the content, so an area appears as soon as
 * anything is set, and no setter hides it again. The getters expose the child views so callers can
 * restyle them directly.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.ui.R;

/**
 * 自定义多行表格样式,未设置内容的行默认隐藏 
 */
public class APTableRowsView extends APRelativeLayout{
	private APRelativeLayout tableView;
	
	private APRelativeLayout rightIconContainer; 
	private APRelativeLayout leftIconContainer;
	
	/**
	 * Made visible by setTitleText and setTitleAssistText.
	 */
	private APLinearLayout line1Container;

	/**
	 * Made visible by setContentText and setContentAssistText.
	 */
	private APLinearLayout line2Container;

	private APImageView rightIconImage;
	private APImageView leftIconImage;
	
	private APTextView titleTextView;
	private APTextView titleAssistTextView;
	private APTextView contentTextView;
	private APTextView contentAssistTextView;
	
	 public APTableRowsView(Context context) {
	        this(context, null);
	    }

	    public APTableRowsView(Context context, AttributeSet attrs) {
	        this(context, attrs, 0);
	    }

	    /**
	     * The child views must be looked up before the attributes are read, because the setters
	     * called below dereference these fields.
	     */
	    public APTableRowsView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        // With attachToRoot true, inflate returns the root it was given, so tableView refers
	        // to this view itself, and the cast holds because this class extends APRelativeLayout.
	        tableView = (APRelativeLayout) LayoutInflater.from(getContext()).inflate(
	                R.layout.ap_table_rows_layout,
	                this, true);
	        
	        rightIconContainer = (APRelativeLayout)findViewById(R.id.right_icon_container);
	        leftIconContainer =  (APRelativeLayout)findViewById(R.id.left_icon_container);
	        
	        line1Container =  (APLinearLayout) findViewById(R.id.line1_container);
	        line2Container =  (APLinearLayout) findViewById(R.id.line2_container);
	        
	        rightIconImage = (APImageView)findViewById(R.id.right_icon_view);
	        leftIconImage = (APImageView)findViewById(R.id.left_icon_view);
	        
	        titleTextView = (APTextView)findViewById(R.id.table_title);
	        titleAssistTextView = (APTextView)findViewById(R.id.table_title_assist);
	        
	        contentTextView =  (APTextView)findViewById(R.id.table_content);
	        contentAssistTextView = (APTextView)findViewById(R.id.table_content_assist);
	        
	        // The TypedArray is recycled after reading these attributes.
	        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.tableView);
	        if (arr != null){
                // When the attribute is absent, the default 0x10 still goes through
                // setBackgroundType, so every instance gets the normal square selector unless XML
                // picks another value such as 0x12 for the bottom selector.
                int backgroundType = arr.getInt(16, 0x10);
                setBackgroundType(backgroundType);
                
                // A missing or empty title skips the setter, so the first line keeps whatever
                // visibility the inflated layout gave it.
                String title = arr.getString(6);
                if (!TextUtils.isEmpty(title))
                {
                	setTitleText(title);
                }
                
                String content = arr.getString(7);
                if (!TextUtils.isEmpty(content)){
                	setContentText(content);
                }
                
                // Icons are applied only when a drawable is present, so an icon area without one
                // is left as inflated.
                Drawable leftIcon = arr.getDrawable(2);
                if (leftIcon != null)         
        	    {	
        		  setLeftIconImage(leftIcon);
        		};
        		Drawable rightIcon = arr.getDrawable(9);
                if (rightIcon != null)         
        	    {	
        		  setRightIconImage(rightIcon);
        		};
        		arr.recycle();
        		
	        	
	        }
	    }	
	 
	    public APTextView getContentAssistTextView() {
			return contentAssistTextView;
		}

		public APTextView getContentTextView() {
			return contentTextView;
		}

		public APRelativeLayout getLeftIconContainer() {
			return leftIconContainer;
		}

		public APImageView getLeftIconImage() {
			return leftIconImage;
		}

		public APLinearLayout getLine1Container() {
			return line1Container;
		}

		public APLinearLayout getLine2Container() {
			return line2Container;
		}

		public APRelativeLayout getRightIconContainer() {
			return rightIconContainer;
		}

		public APImageView getRightIconImage() {
			return rightIconImage;
		}

		public APRelativeLayout getTableView() {
			return tableView;
		}

		public APTextView getTitleAssistTextView() {
			return titleAssistTextView;
		}

		public APTextView getTitleTextView() {
			return titleTextView;
		}

		/**
		 * Maps the five values 0x10 to 0x14 to their selector drawables; any other value matches
		 * no case and leaves the current background unchanged.
		 */
		public void setBackgroundType(int backgroundType){
	    	switch(backgroundType){
	    	case 0x10:
	    	   setBackgroundResource(R.drawable.table_square_normal_selector);
	    	   break;      	    				
	    	case 0x11:
	    	   setBackgroundResource(R.drawable.table_square_top_selector);
	    	   break;	    				
	    	case 0x12:
	    	   setBackgroundResource(R.drawable.table_square_bottom_selector);
	    	   break;	    				
	    	case 0x13:
	    	  setBackgroundResource(R.drawable.table_square_middle_selector);
	    	  break;	    				
	    	case 0x14:
	    	  setBackgroundResource(R.drawable.table_line_selector);
	    	  break;
	    	}
	    	
	    }
	    
	    
	    /**
	     * Visibility is set before the text and regardless of it, so even empty text reveals the
	     * second line.
	     */
	    public void setContentAssistText (String text){
	    	line2Container.setVisibility(View.VISIBLE);
	    	contentAssistTextView.setVisibility(View.VISIBLE);
	    	contentAssistTextView.setText(text);
	    }
	    
	    public void setContentText (String text){
	    	line2Container.setVisibility(View.VISIBLE);
	    	contentTextView.setVisibility(View.VISIBLE);
	    	contentTextView.setText(text);
	    }
	    
	    /**
	     * Both the container and the image view are shown, since either one being hidden would
	     * keep the icon out of sight.
	     */
	    public void setLeftIconImage(Drawable icon){
	     	 leftIconContainer.setVisibility(View.VISIBLE);
	     	 leftIconImage.setVisibility(View.VISIBLE);
	     	 leftIconImage.setImageDrawable(icon);
	     	
	    }

	     public void setRightIconImage(Drawable icon){
	    	 rightIconContainer.setVisibility(View.VISIBLE);
	    	 rightIconImage.setVisibility(View.VISIBLE);
	     	 rightIconImage.setImageDrawable(icon);
	    }

	     public void setTitleAssistText (String text){
	       line1Container.setVisibility(View.VISIBLE);
	       titleAssistTextView.setVisibility(View.VISIBLE);
	       titleAssistTextView.setText(text);
	     }

	     /**
	      * The constructor calls this only for a non-empty title, but a direct call shows the
	      * first line whatever the text.
	      */
	     public void setTitleText (String text){
	    	line1Container.setVisibility(View.VISIBLE);
	    	titleTextView.setVisibility(View.VISIBLE);
	    	titleTextView.setText(text);
	      }
}
