/*
 * A text view that sends HTML-tag clicks and URL clicks each to one listener, returning whether
 * that listener handled the click.
 */
package com.alipay.mobile.socialcardwidget.businesscard.common;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APTextView;

public class RichTextView extends APTextView {
	
	//for html tag event
	private onTagEvnentListener  tagListener;
	
	//for url click event
	private onUrlEvnentListener urlListener;

    /**
     * Final, so subclasses cannot override the dispatch. Returns false when no tag listener is
     * set.
     */
    public final boolean onHtmlTagClick(String tagName, String tagValue) {
        if (tagListener != null) {
            return tagListener.onClick(tagName, tagValue);
        } 
        return false;
    }
    
    /**
     * Returns false when no URL listener is set.
     */
    public final boolean onUrlTagClick(String url) {
        if (urlListener != null) {
            return urlListener.onClick(url);
        } 
        return false;
    }
    
    /**
     * Replaces any earlier listener; passing null makes tag clicks return false.
     */
    public void setOnTagEventListener(onTagEvnentListener listener) {
		this.tagListener = listener;
	}
	
    public void setOnUrlEventListener(onUrlEvnentListener listener) {
		this.urlListener = listener;
	}
    
	public interface onTagEvnentListener {
		public boolean onClick(String tagName, String tagValue);
	}  
	
	public interface onUrlEvnentListener {
		public boolean onClick(String url);
	}  
    
    public RichTextView(Context context) {
        super(context);
    }
    
    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
}
