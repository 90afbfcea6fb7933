/*
 * Shows AttachCardView under a title bar, in a dialog sized to the whole screen. The constructor
 * records the display size, inflates the layout and hooks up the title bar's back button. It also
 * registers its own show, cancel and dismiss listeners, each built around this dialog. When a
 * caller sets a listener through the overridden setters, it is kept in the package fields
 * showListener, cancelListener and dismissListener and does not replace those. show applies the
 * recorded size to the window just before the dialog appears.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.StyleRes;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.commonui.widget.APDialog;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * 绑卡视图对话框
 */
public final class AttachCardDialog extends APDialog {
	
	/**
	 * Context
	 */
    private Context context;

	/**
	 * 内容页面
	 */
    private View contentView;
    
    /**
     * 绑卡视图
     */
    private AttachCardView attachCardView;
    
    private APTitleBar titleBar;
    
    /**
     * Full screen width
     */
    private int screenWidth;
    
    /**
     * Full screen height
     */
    private int screenHeight;
    
    /**
     * Show listener for {@link OnShowListener}.
     */
    DialogInterface.OnShowListener showListener;
    
    /**
     * Cancel listener for {@link OnCancelListener}.
     */
    DialogInterface.OnCancelListener cancelListener;
    
    /**
     * Dismiss listener for {@link OnDismissListener}.
     */
    DialogInterface.OnDismissListener dismissListener;


    /**
     * Construct
     * 
     */
    public AttachCardDialog(Context context) {
    	
        super(context, StyleRes.rectangle_style_dialog);
        this.context = context;
        // Without a context nothing is inflated, every view field stays null and the screen size
        // stays 0.
        if(this.context == null)return;
        
        // The screen size is read only once, here; show applies these stored pixels, so a later
        // change in display size is not picked up.
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        //add content view
        contentView = View.inflate(this.context, 
        		CityCardLayouts.view_attach_card_dialog, null);
        if(contentView == null)return;
        
        //load dialog window view
        setContentView(contentView);
        // A touch outside the window does not cancel the dialog.
        setCanceledOnTouchOutside(false);
        
        //add sub views
        attachCardView = (AttachCardView) contentView.findViewById(
        		CityCardIds.view_attach_card);
        titleBar = (APTitleBar) contentView.findViewById(CityCardIds.titlebar);
        
        titleBar.setBackButtonListener(new BackButtonListener(this));
        // These calls go through super because the overrides below only store a listener in a
        // field and never register it with the dialog.
        super.setOnShowListener(new AttachShowListener(this));
        super.setOnCancelListener(new AttachCancelListener(this));
        super.setOnDismissListener(new AttachDismissListener(this));

        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Setters
     */
    @Override
    public final void setOnCancelListener(OnCancelListener listener) {
    	// A null listener is ignored, so a listener stored earlier cannot be cleared this way; the
    	// other two setters behave the same.
    	if(listener != null){
    		this.cancelListener = listener;
    	}
    }

    @Override
    public final void setOnDismissListener(OnDismissListener listener) {
        if(listener != null){
    		this.dismissListener = listener;
    	}
    }

    @Override
    public final void setOnShowListener(OnShowListener listener) {
        if(listener != null){
    		this.showListener = listener;
    	}
    }

    @Override
    public final void show() {
    	// The window is forced to the stored screen size before showing, for example 1080 x 1920
    	// on such a display, in place of the size the dialog style gives.
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = screenWidth;
        lp.height = screenHeight;
        getWindow().setAttributes(lp);
    	super.show();
	}
}
