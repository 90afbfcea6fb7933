package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alipay.mobile.ui.R;

/**
 * Table element whose left and right text views can show emoji.
 */
public class APTableView extends APAbsTableView {

    /**
     * Whether parse the emoji or not 
     */
    private boolean         supportEmoji = false;
    private int             emojiSize = 0;
    
    public APTableView(Context context) {
        this(context, null);
    }

    public APTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor already reads the emoji attributes, so on this path they
        // are read and applied twice, with the same result.
        this.readEmojiAttributes(context, attrs);
    }

    public APTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readEmojiAttributes(context, attrs);
    }
    
    /**
     * Reads the emoji attributes and applies them to the left and right text views.
     */
    private void readEmojiAttributes(Context context, AttributeSet attrs){
        // Index 0 is read as the emoji switch and index 1 as the emoji size in pixels; both
        // default to off and 0.
        TypedArray emojiStyleable = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
        supportEmoji = emojiStyleable.getBoolean(0, false);
        emojiSize = emojiStyleable.getDimensionPixelSize(1, 0);
        emojiStyleable.recycle();
        
        // mLeftTextView and mRightTextView must already exist when the superclass constructor
        // returns, because they are used here.
        this.mLeftTextView.setSupportEmoji(this.supportEmoji);
        this.mLeftTextView.setEmojiSize(this.emojiSize);
        
        this.mRightTextView.setSupportEmoji(this.supportEmoji);
        this.mRightTextView.setEmojiSize(this.emojiSize);
    }
    
}
