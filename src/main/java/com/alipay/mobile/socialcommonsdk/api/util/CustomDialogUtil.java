/*
 * Shows a text-input dialog built from layout_custom_dialog, with a title, an optional tip, a
 * remaining-count label and Cancel/Confirm buttons. showCustomDialogUtil shows the dialog first,
 * then sets its content, focuses the edit box and raises the soft keyboard. A TextWatcher keeps
 * the remaining-count label in step, counting either characters or StringUtil word counts, and in
 * word mode it trims text that goes past maxLength. Confirm passes the trimmed text, the dialog
 * and the edit box to onConfirmCallback, and closes the dialog only when isClosedOnConfirm is set;
 * Cancel always hides the keyboard and closes it.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.socialcommonsdk.R;

public class CustomDialogUtil {
    /**
     * Receives the text already trimmed, plus the dialog and edit box, so the callback can close
     * the dialog or change the input itself when isClosedOnConfirm is false.
     */
    public interface onConfirmCallback {
        void onConfirm(String text, Dialog dialog, EditText editText);
    }
    /**
     * 显示一个自定义对话框
     * @param context 上下文
     * @param callback 对话框回调
     * @param title  对话框标题
     * @param initValue 编辑框初始值
     * @param tip  编辑框提示语
     * @param maxLength 最大字数
     * @param isShowWordCount 是否显示计数
     * @param canCancelOnUntouch 是否外部点击可关闭
     * @param isClosedOnConfirm 点击确认按钮是否关闭
     * @param isWordCount 计数模式-字或字符
     */
    public static void showCustomDialogUtil(final Context context, final onConfirmCallback callback,
            				String title, String initValue, String tip, final int maxLength, boolean isShowWordCount,
            				final boolean canCancelOnUntouch, final boolean isClosedOnConfirm,
            				final boolean isWordCount) {
    	
    	final Dialog dialog = new Dialog (context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its content is set; setContentView on the window then
        // replaces the default content.
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_custom_dialog, null);
        
        View level1RelLayout = layout.findViewById(R.id.rl_whole);
        LinearLayout.LayoutParams l1Layout = (LinearLayout.LayoutParams)level1RelLayout.getLayoutParams();
        // With a tip, the container gets a fixed size of 280 by 220 dp; without one, it keeps the
        // layout's own parameters.
        if (!TextUtils.isEmpty(tip)){
        	l1Layout.width = DensityUtil.dip2px(context, 280.0f);
        	l1Layout.height = DensityUtil.dip2px(context, 220.0f);
        }
        level1RelLayout.setLayoutParams(l1Layout);
        
        dialog.getWindow().setContentView(layout);
        
        final Button cancel = (Button) layout.findViewById(R.id.cancel);
        TextView titleTV = (TextView) layout.findViewById(R.id.title);
        titleTV.setText(title);
        final EditText editText = (EditText) layout.findViewById(R.id.et_input);
        editText.requestFocus();
        // Asks the window to show the keyboard, and also toggles it through InputMethodManager so
        // that it comes up with focus on the edit box.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        final TextView tipTextView = (TextView)layout.findViewById(R.id.input_tip);
        if(!TextUtils.isEmpty(tip)){
        	tipTextView.setText(tip);
        	tipTextView.setVisibility(View.VISIBLE);
        }else{
        	tipTextView.setVisibility(View.GONE);
        }
        final TextView leftCountTextView = (TextView)layout.findViewById(R.id.tv_left_count);
        // With maxLength 0 there is no filter and the counter keeps its layout text, but the
        // watcher below still counts down from 0.
        if(maxLength != 0){
        	InputFilter[] newFilters = new InputFilter[1];
        	// The filter limits the character count to maxLength in both counting modes.
        	newFilters[0] = new InputFilter.LengthFilter(maxLength);
        	editText.setFilters(newFilters);
        	leftCountTextView.setText(String.valueOf(maxLength));
        }
        
        if(isShowWordCount){
        	leftCountTextView.setVisibility(View.VISIBLE);
        }else{
        	leftCountTextView.setVisibility(View.GONE);
        }
        
        if (initValue != null) {
			editText.setText(initValue);
			int length = initValue.length();
			// The cursor goes to the end of the initial text, capped at maxLength because the
			// filter may have shortened the text; with maxLength 0 this places it at 0.
			editText.setSelection(length > maxLength ? maxLength : length);
			if (maxLength != 0) {
				int left = maxLength - (isWordCount ? StringUtil.getWordCount(editText.getText().toString()) : editText.length());
				// Word mode clamps a negative remainder to 0. For example, maxLength 10 and an
				// initial "hello" in character mode shows 5.
				leftCountTextView.setText(String.valueOf(isWordCount && left < 0 ? 0 : left));
			}
		}
        
        dialog.setCanceledOnTouchOutside(canCancelOnUntouch);
        // The watcher is added after the initial setText, so the initial value does not pass
        // through it.
        editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public final void afterTextChanged(Editable s) {
				if(isWordCount){		//按字数
					int length = StringUtil.getWordCount(s.toString());
					if(maxLength != 0 && length > maxLength){
						StringBuilder sf = new StringBuilder(s);
						// Removes one trailing char at a time until the word count fits. setText
						// then fires this watcher again, which now takes the else branch and
						// updates the counter.
						while(StringUtil.getWordCount(sf.toString()) > maxLength){
							sf.delete(sf.length() - 1, sf.length());
						}
						editText.setText(sf.toString());
						int pos = sf.length();
						editText.setSelection(pos);
					}else {
						int lenghBack = StringUtil.getWordCount(s.toString());
						int left = maxLength - lenghBack;
						leftCountTextView.setText(left >= 0 ? 
								left+"" : 0+"");
					}
				}else{ //直接按剩余字符数
					// Example: maxLength 20 and 12 characters shows 8.
					int left = maxLength - s.length();
					leftCountTextView.setText(left+"");
				}
			}
		});
        
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
				KeyBoardUtil.hideKeyBoard(context, editText);
                dialog.cancel();
            }
        });
        
        final Button confirm = (Button) layout.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
				if (callback != null)
					callback.onConfirm(editText.getText().toString().trim(), dialog, editText);
				// When this is false the dialog stays open and the keyboard stays up; closing is
				// left to the callback.
				if (isClosedOnConfirm) {
					KeyBoardUtil.hideKeyBoard(context, editText);
					dialog.cancel();
				}
            }
        });
    }
}
