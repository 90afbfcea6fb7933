/*
 * A screen that edits one line of extra info and hands it back to the caller as the
 * "addition_info" extra with RESULT_OK. It is pre-filled from the same extra on the incoming
 * intent. The confirm button is enabled only while the input is non-empty, and a counter shows 50
 * minus the current length. The keyboard is shown on open and hidden on confirm or back.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;

public class AdditionalInfoActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Relies on inputEdit, which onCreate assigns only inside its intent null check.
        KeyBoardUtil.hideKeyBoard(this, inputEdit);
        super.onBackPressed();
    }

    APTitleBar titleBar;
    APEditText inputEdit;
    APTextView leftCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_additonal_info);
        Intent mIntent=getIntent();
        String inputedText = null;
        if(mIntent != null){
            // A failure reading the extra is logged, and the screen still opens with empty input.
            try {
                inputedText = mIntent.getStringExtra("addition_info");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("", e);
            }
            titleBar = (APTitleBar) findViewById(R.id.title_bar);
            inputEdit = (APEditText) findViewById(R.id.et_input);
            inputEdit.requestFocus();
            leftCountView = (APTextView) findViewById(R.id.tv_left_count);
            KeyBoardUtil.showKeyBoard(this, inputEdit);
            setTitleBar();
            setInputEdit(inputedText);
        }
        
    }
    
    private void setTitleBar(){
        titleBar.setBackButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setGenericButtonText(getString(R.string.confirm));
        TitlebarGenericButtonUtil.setGenericButtonBg(titleBar, R.drawable.blue_button_selector);
        // Starts disabled. The first setText in setInputEdit triggers the watcher, which sets the
        // real state.
        titleBar.getGenericButton().setEnabled(false);
        titleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the raw text, which may be empty only if the button state was bypassed.
                intent.putExtra("addition_info", inputEdit.getText().toString());
                setResult(RESULT_OK,intent);
                KeyBoardUtil.hideKeyBoard(AdditionalInfoActivity.this, inputEdit);
                finish();
            }
        });
    }
    
    private void setInputEdit(String inputedText){
        inputEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() == 0){
                    titleBar.getGenericButton().setEnabled(false);
                }else{
                    titleBar.getGenericButton().setEnabled(true);
                }
                // Example: 12 chars shows "38". No limit is applied here, so longer text shows a
                // negative count.
                leftCountView.setText(""+(50-editable.length()));
            }
        });
        // Set after the watcher is added so the button state and counter reflect the pre-filled
        // text. A null extra becomes empty.
        inputEdit.setText(inputedText==null ? "":inputedText);
        // Puts the cursor after the pre-filled text.
        inputEdit.setSelection(inputedText==null ? 0 : inputedText.length());
    }

    
}
