/*
 * Reacts to the custom-limit switch in one agreement item row. Turning it off while isCustomOpen
 * is true clears the flag and pushes the change with remoteUpdateCustomLimit. Turning it off when
 * no custom limit is open only hides the keyboard and redraws the settings from the bound watch's
 * agreement items. Turning it on makes the limit field editable, focused and blank, opens the soft
 * keyboard and shows the unit label. isCustomOpen stays unchanged in that case until a value is
 * committed.
 */
package com.alipay.android.phone.watch;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.android.phone.wear.R;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobilesecurity.core.model.alipayinside.AgreementItemPB;

class WatchSettingsSwitchListener implements APAbsTableView.OnSwitchListener{
	final WatchManagerActivity activity;
    private View itemView;
    private AgreementItemPB item;
    
    public WatchSettingsSwitchListener(WatchManagerActivity activity, View itemView, AgreementItemPB item) {
    	this.activity = activity;
        this.itemView = itemView;
        this.item = item;
    }
    
    @Override
    public void onSwitchListener(boolean isOpen, View view) {
    	if(!isOpen && item.isCustomOpen){
    		// This branch runs only when the flag is true, so the toggle always sets it to false.
    		item.isCustomOpen = !item.isCustomOpen;
    		activity.remoteUpdateCustomLimit();
    	}
    	else if(!isOpen && !item.isCustomOpen){
    		EditText limitEdit = (EditText) this.itemView
    				.findViewById(R.id.customLimitEdit);
    		activity.hideKeyboard(limitEdit);
    				
    		activity.refreshCustomSettings(activity.mBindedWatch.agreementItems);
    	}
    	else {
    		EditText limitEdit = (EditText) this.itemView
    				.findViewById(R.id.customLimitEdit);
    		limitEdit.setFocusable(true);
    		limitEdit.setFocusableInTouchMode(true);
    		limitEdit.requestFocus();
    		limitEdit.setEnabled(true);
    		// Clearing the text starts the user from a blank entry; item.value is not changed
    		// here.
    		limitEdit.setText("");
    		
    		InputMethodManager imm = (InputMethodManager)
                    limitEdit.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
    		
            imm.showSoftInput(limitEdit, 0);
    		
    		this.itemView.findViewById(R.id.customLimitUnit).setVisibility(View.VISIBLE);
    	}
    }
}
