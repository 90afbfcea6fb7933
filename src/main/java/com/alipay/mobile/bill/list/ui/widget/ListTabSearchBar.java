/*
 * A tab bar with a search entry and three filters: category, tags and money range. Each filter is
 * built from a text label, an icon and a container inflated from tab_with_search. The
 * selected-state setters change label and icon together so both show one state. Text setters fall
 * back to a default string resource on empty input, and filter click listeners attach to the
 * container rather than the label. Only the attribute constructor exists, so the bar is always
 * created with an AttributeSet.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;

public class ListTabSearchBar extends RelativeLayout {
    /**
     * Kept to look up the fallback label strings in the text setters.
     */
    private Context context;
    
    private TextView searchTextView;
	private TextView categoryTextView;
    private TextView tagsTextView;
    private TextView moneyRangeTextView;
    
    private ImageView categoryButton;
    private ImageView tagsButton;
    private ImageView moneyRangeButton;
    
    private LinearLayout categoryContainer;
    private LinearLayout tagsContainer;
    private LinearLayout moneyRangeContainer;

    public ListTabSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tab_with_search, this, true);
        
        searchTextView = (TextView) this.findViewById(R.id.tvTabSearch);
        
        categoryTextView = (TextView) this.findViewById(R.id.tvCategory);
        tagsTextView = (TextView) this.findViewById(R.id.tvTags);
        moneyRangeTextView = (TextView) this.findViewById(R.id.tvMoneyRange);
        
        categoryButton = (ImageView) this.findViewById(R.id.btnCategory);
        tagsButton = (ImageView) this.findViewById(R.id.btnTags);
        moneyRangeButton = (ImageView) this.findViewById(R.id.btnMoneyRange);
        
        categoryContainer = (LinearLayout) this.findViewById(R.id.categoryParent);
        tagsContainer = (LinearLayout) this.findViewById(R.id.tagParent);
        moneyRangeContainer = (LinearLayout) this.findViewById(R.id.moneyRangeParent);
    }

    public void setCategorySelected(boolean selected) {
    	categoryTextView.setSelected(selected);
    	categoryButton.setSelected(selected);
    }
    
    public void setCategoryText(String text) {
		// Text that StringUtils.isNotEmpty rejects restores the default tab_category label instead
		// of leaving the tab blank.
		if (StringUtils.isNotEmpty(text)) {
			categoryTextView.setText(text);
		} else {
			categoryTextView.setText(context.getResources().getString(R.string.tab_category));
		}
    } 
    
    /**
     * Set on the container, so its whole area reacts to taps, not only the label.
     */
    public void setClickCategoryListener(OnClickListener listener) {
    	categoryContainer.setOnClickListener(listener);
    }
    
    public void setClickMoneyListener(OnClickListener listener) {
    	moneyRangeContainer.setOnClickListener(listener);
    }
    
    public void setClickSearchListener(OnClickListener listener) {
    	searchTextView.setOnClickListener(listener);
    }
    
    public void setClickTagsListener(OnClickListener listener) {
    	tagsContainer.setOnClickListener(listener);
    }

    public void setMoneyRangeSelected(boolean selected) {
    	moneyRangeTextView.setSelected(selected);
    	moneyRangeButton.setSelected(selected);
    }
    
    public void setTagText(String text) {
		if (StringUtils.isNotEmpty(text)) {
			tagsTextView.setText(text);
		} else {
			tagsTextView.setText(context.getResources().getString(R.string.tab_tags));
		}
    }  
      
    public void setTagsSelected(boolean selected) {
    	tagsTextView.setSelected(selected);
    	tagsButton.setSelected(selected);
    }
  
    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole tags filter.
     */
    public void setTagsVisible(int visiable) {
    	tagsContainer.setVisibility(visiable);
    }
}
