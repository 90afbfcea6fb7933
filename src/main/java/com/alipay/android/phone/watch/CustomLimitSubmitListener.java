/*
 * Commits a custom limit when the user presses Done or Enter in its field. The text is checked
 * against the item's limitValue and written into the shared AgreementItemPB, and isCustomOpen is
 * set. remoteUpdateCustomLimit then pushes the change and the keyboard is hidden. Empty or
 * unparseable input sends nothing.
 */
package com.alipay.android.phone.watch;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alipay.android.phone.wear.R;
import com.alipay.mobilesecurity.core.model.alipayinside.AgreementItemPB;

class CustomLimitSubmitListener implements TextView.OnEditorActionListener{
	final WatchManagerActivity activity;
    private View itemView;
    private AgreementItemPB item;
    
    public CustomLimitSubmitListener(WatchManagerActivity activity, View itemView, AgreementItemPB item) {
    	this.activity = activity;
        this.itemView = itemView;
        this.item = item;
    }
    
    @Override
    public boolean onEditorAction(TextView textView, int keycode, KeyEvent keyEvent) {
        // Returning true consumes the action; other keys return false so normal handling
        // continues.
        if(keycode == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
            String newCustomLimit = textView.getText().toString();
            
            if(TextUtils.isEmpty(newCustomLimit)){
            	return true;
            }
            
            // An unchanged value on a custom limit that is already open needs no update, so only
            // the keyboard is hidden.
            if(newCustomLimit.equals(item.value) && item.isCustomOpen){
            	activity.hideKeyboard(textView);
            	return true;
            }
            
            try{
            	int num = Integer.parseInt(newCustomLimit);
                // Out-of-range input is replaced rather than rejected: with limitValue "200",
                // entering "0" or "300" stores "200" and still sends the update.
                if(num > 0 && num <= Integer.parseInt(this.item.limitValue)){
                	this.item.value = newCustomLimit;
                }
                else{
                	textView.setText(this.item.limitValue);
                	this.item.value = this.item.limitValue;
                }
            }
            catch(NumberFormatException e){
            	activity.toast(activity.getResources().getString(R.string.custom_limit_text_inputerror), 0);
            	textView.setText("");
            	return true;
            }
            
            this.item.isCustomOpen = true;
            activity.remoteUpdateCustomLimit();
            activity.hideKeyboard(textView);
            
            return true;
        }
        
        return false;   
    }
}
