/*
 * Keeps a custom limit field within 1..limitValue of its AgreementItemPB while the user types. On
 * each change it reads the customLimitEdit view inside the item row rather than the CharSequence
 * passed in, and skips the field when it is disabled or empty. It then caps the length at 5
 * characters, parses the text and clamps it, showing a toast that names the maximum whenever it
 * has to reset the value.
 */
package com.alipay.android.phone.watch;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alipay.android.phone.wear.R;
import com.alipay.mobilesecurity.core.model.alipayinside.AgreementItemPB;

class CustomLimitInputWatcher implements TextWatcher{
	final WatchManagerActivity activity;
    private static final int MAX_LENGTH = 5;
    private View itemView;
    private AgreementItemPB item;
    
    public CustomLimitInputWatcher(WatchManagerActivity activity, View itemView, AgreementItemPB item) {
    	this.activity = activity;
        this.itemView = itemView;
        this.item = item;
    }
    
    
    
    @Override
    public void afterTextChanged(Editable editable) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        EditText limitEdit = (EditText) this.itemView
                .findViewById(R.id.customLimitEdit);
        
        Editable editChars = limitEdit.getText();
        if(! limitEdit.isEnabled() || TextUtils.isEmpty(editChars.toString())){
        	 return;
        }

        // Text longer than 5 characters is replaced by limitValue before parsing; for example,
        // typing a sixth digit after "12345" yields limitValue with the cursor moved to the end.
        if (editChars.length() > MAX_LENGTH) {
            limitEdit.setText(this.item.limitValue);
            editChars = limitEdit.getText();
            Selection.setSelection(editChars, editChars.length());
        }
        
        try{
        	int input = Integer.parseInt(editChars.toString());
        	int limitValue = Integer.parseInt(this.item.limitValue);
            // Example: with limitValue "500", input "800" shows the toast and resets the field to
            // "500", while input "0" clears it.
            if(input > limitValue){
            	activity.toast(activity.getResources().getString(R.string.custom_limit_text_maxinput) + " " + this.item.limitValue + " " + activity.getResources().getString(R.string.custom_limit_text_unit), 0);
            	limitEdit.setText(this.item.limitValue);
            	editChars = limitEdit.getText();
                Selection.setSelection(editChars, editChars.length());
            } else if (input <= 0) {
            	limitEdit.setText("");
            }
        }catch(NumberFormatException e){
        	activity.toast(activity.getResources().getString(R.string.custom_limit_text_maxinput) + " " + this.item.limitValue + " " + activity.getResources().getString(R.string.custom_limit_text_unit), 0);
        	limitEdit.setText(this.item.limitValue);
        	editChars = limitEdit.getText();
            Selection.setSelection(editChars, editChars.length());
        }
    }
}
