/*
 * Empty-state panel for the select page, made of an image, a tip text and a button.
 * onFinishInflate finds the three child views by id, and plain setters fill them. The setters work
 * only on an instance inflated from a layout that contains empty_tips_img, empty_tips_text and
 * empty_tips_btn. An instance built through the constructors alone keeps all three child fields
 * null.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialcontactsdk.R;

public class EmptyTipsLayout extends APLinearLayout {
	
    public static ChangeQuickRedirect patchRedirect;
    private APTextView emptyBtnView;
    private APImageView emptyImageView;
    private APTextView emptyTipTextView;

    public EmptyTipsLayout(Context context) {
        this(context, null);
    }

    public EmptyTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onFinishInflate() {
    	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect,
				false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
    	
        super.onFinishInflate();
        // The child fields are assigned only here, so every setter below depends on inflation
        // having finished.
        this.emptyImageView = (APImageView) findViewById(R.id.empty_tips_img);
        this.emptyTipTextView = (APTextView) findViewById(R.id.empty_tips_text);
        this.emptyBtnView = (APTextView) findViewById(R.id.empty_tips_btn);
    }
    
    public void setEmptyBtnClickListener(View.OnClickListener listener) {
    	if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect,
				false, "setEmptyBtnClickListener(android.view.View$OnClickListener)", 
				new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        // The listener is attached to the button's text view, not to the whole panel.
        this.emptyBtnView.setOnClickListener(listener);
    }

    /**
     * 设置按钮文字
     * @param str
     */
    public void setEmptyBtnText(String str) {
    	if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect,
				false, "setEmptyBtnText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        // Changes only the button's label; the click listener is set separately.
        this.emptyBtnView.setText(str);
    }

    @SuppressWarnings("deprecation")
	public void setEmptyImg(Drawable drawable) {
    	if (PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect,
				false, "setEmptyImg(android.graphics.drawable.Drawable)", 
				new Class[]{Drawable.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        // The drawable becomes the image view's background rather than its image source.
        this.emptyImageView.setBackgroundDrawable(drawable);
    }
    
    public void setEmptyTipText(String content) {
    	if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect,
				false, "setEmptyTipText(java.lang.String)", 
				new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
    	
        this.emptyTipTextView.setText(content);
    }
}
