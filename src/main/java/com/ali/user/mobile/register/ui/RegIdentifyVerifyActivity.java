/*
 * Registration screen that collects a real name and an ID number and sends both to the shared
 * action center as a "confirmIdentity" remote request. The confirm button is linked to both fields
 * by a text watcher. Each time the screen resumes it registers itself as the top router handler,
 * so later state changes come back through handleStateChange. A state of type -2 with result
 * status 3087 shows the server memo in an alert, and afterDialog turns the confirm button back on
 * once a dialog is done. Any activity launched from here clears the register state and closes this
 * screen.
 */
package com.ali.user.mobile.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.LogUtils;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.model.SimpleRequest;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.model.StateUtils;
import com.ali.user.mobile.register.router.IRouterHandler;
import com.ali.user.mobile.register.router.RouterPages;
import com.ali.user.mobile.register.store.ActionCenter;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.EditTextHasNullChecker;
import com.ali.user.mobile.ui.widget.WidgetUtil;
import com.ali.user.mobile.util.ResizeScrollView;
import com.ali.user.mobile.util.ShowRegionHelper;
import com.alipay.mobile.antui.basic.AUTitleBar;

public class RegIdentifyVerifyActivity extends BaseActivity
    implements View.OnClickListener, IRouterHandler
{
    private AUTitleBar     titleBar;

    private Button         confirmButton;

    private EditText       realNameEditText;
    private EditText       idNumEditText;

    private AUInputBox     nameInputBox;
    private AUInputBox     idNumInputBox;
    private ResizeScrollView scrollView;

    @Override
    public void onClick(View v){
        // Guards against a null view, since getId would throw on it.
        if(v == null){
            return;
        }
        int id = v.getId();

        if (R.id.reg_identity_verify_confirm == id) {
            // Disabling before the request keeps a second tap from sending it again; afterDialog
            // turns the button back on.
            confirmButton.setEnabled(false);
            closeInputMethod(realNameEditText);
            ActionCenter actionCenter = RegContext.getInstance().actionCenter;
            if (actionCenter == null){
                AliUserLog.w("Reg_IdentityVerify", "identity verify, null action center");
            } else {
                confirmButton.setEnabled(false);
                SimpleRequest request = new SimpleRequest();
                request.scene = "confirmIdentity";
                // Both values go in as typed, with no trimming, under the keys "realName" and
                // "idCard".
                request.ext.put("realName", realNameEditText.getText().toString());
                request.ext.put("idCard", idNumEditText.getText().toString());
                actionCenter.fetchRemoteState(request);
            }
            // The click is logged whether or not a request was sent.
            LogUtils.clickLog("UC-ZC-180123-03", "regidverifynext");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);

        titleBar = (AUTitleBar) findViewById(R.id.titlebar);
        UIConfigManager.configTitleBar(titleBar);

        nameInputBox = (AUInputBox) findViewById(R.id.userNameInput);
        realNameEditText = nameInputBox.getEtContent();

        idNumInputBox = (AUInputBox) findViewById(R.id.userIdNumInput);
        idNumEditText = idNumInputBox.getEtContent();

        WidgetUtil.initFocusChangeBackground(nameInputBox, realNameEditText);
        WidgetUtil.initFocusChangeBackground(idNumInputBox, idNumEditText);

        confirmButton = (Button) findViewById(R.id.reg_identity_verify_confirm);
        confirmButton.setOnClickListener(this);
        UIConfigManager.configMainButton(confirmButton);

        scrollView = (ResizeScrollView) findViewById(R.id.identity_scrollview);

        ShowRegionHelper helper = new ShowRegionHelper(scrollView);
        helper.setBounds(realNameEditText, confirmButton, true);

        View wrapper = findViewById(R.id.wrapper);
        // The wrapper view is optional in the layout; when present, tapping outside the fields
        // hides the keyboard.
        if (wrapper != null){
            wrapper.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    closeInputMethod(realNameEditText);
                }
            });
        }
        // Must run after both edit texts are assigned above, because addNullCheckButton reads both
        // fields.
        addNullCheckButton(confirmButton);
        showInputMethodPannel(realNameEditText);

        LogUtils.openLog("UC-ZC-180123-01", "regidentityverifyopen", null, null);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Re-registering on every resume makes this screen the state-change handler again when the
        // user comes back from another screen.
        RouterPages.updateTopHandler(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        // Hides the keyboard before the screen leaves view; the null check covers a stop that
        // comes before the field is set.
        if (realNameEditText != null){
            closeInputMethod(realNameEditText);
        }
        super.onStop();
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
    }

    @Override
    protected void setAppId(){
        mAppId = "20000009";
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        LogUtils.clickLog("UC-ZC-180123-02", "regidentityverifyback", null, null);
    }

    @Override
    public void startActivity(Intent intent){
        AliUserLog.d("Reg_IdentityVerify", "startActivity and finish self");
        // The register state is cleared before the next screen opens. Because finish follows every
        // launch, pressing back on the next screen does not return here.
        StateUtils.clearState();
        super.startActivity(intent);
        finish();
    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void afterDialog(){
        // Null-checked because a dialog could end before onCreate has assigned the button.
        if (confirmButton != null){
            confirmButton.setEnabled(true);
        }
    }

    public void alert(String message, String buttonStr){
        // Shows a one-button alert with an empty title and no second button.
        alert("", message, buttonStr, null, "", null);
    }


    @Override
    public void handleVerifySuccess(String token){

    }

    /**
     * A single checker watches both fields and controls the given button. Both edit texts must
     * already be set, or the listener calls would fail.
     */
    protected void addNullCheckButton(Button btn){
        EditTextHasNullChecker mEditTextHasNullChecker = new EditTextHasNullChecker();
        mEditTextHasNullChecker.addNeedEnabledButton(btn);
        mEditTextHasNullChecker.addNeedCheckView(realNameEditText);
        realNameEditText.addTextChangedListener(mEditTextHasNullChecker);
        mEditTextHasNullChecker.addNeedCheckView(idNumEditText);
        idNumEditText.addTextChangedListener(mEditTextHasNullChecker);
    }

    @Override
    public BaseActivity getActivity(){
        return this;
    }

    @Override
    public boolean handleStateChange(State state){
        boolean handled = false;
        // Every link in the chain is checked first, because resultStatus is unboxed to an int on
        // the next line.
        if (state != null && -2 == state.type && state.res != null
            && state.res.resultStatus != null){
            int status = state.res.resultStatus;
            String content = state.res.memo;
            switch (status){
                case 3087:
                    alert(content, getResources().getString(R.string.iknow));
                    handled = true;
                    break;
            }
        }
        // Returns false for any other state, so it is not handled here.
        return handled;
    }

}
