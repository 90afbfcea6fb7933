/*
 * Lets the user edit a profile signature and save it to the server. initView fills the field at
 * once from the signature held by SocialSdkContactService, then refreshes it with getSignatureNet.
 * Each edit updates the counter and can enable Save. Save sends the text through the setSignature
 * RPC. The signature field is written by both the initial load and the network fetch and is read
 * by afterTextChanged, so it is the baseline that decides when Save turns on. Every method first
 * asks PatchProxy, and when a call reports isSupported it uses that result or does nothing instead
 * of running its body.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.biz.shared.req.SetSignatureReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipaySocilaInfoService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "signature_activity")
public class SignaturePageActivity extends BaseActivity implements TextWatcher
{
    /**
     * PatchProxy checks this on each call in this class. A null value is passed through as is.
     */
    public static ChangeQuickRedirect redirector;

    @ViewById(resName = "signature_title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "signature_edit")
    protected APEditText editText;
    @ViewById(resName = "signature_edit_num")
    protected APTextView countText;
    /**
     * This is the baseline afterTextChanged compares against. The local service fills it first,
     * and getSignatureNet overwrites it later even when the fetched value is empty or null.
     */
    private String signature;



    @AfterViews
    public final void initView() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "initView()", new Class[0], Void.TYPE).isSupported) {
            // The locally held value is shown right away, so the field is filled before any
            // network reply arrives.
            signature = getSignatureContent();
            setEditText(signature);
            titleBar.setGenericButtonText(getString(R.string.save));
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirector;

                // On Save, the keyboard is hidden, the current text is read, and progress is shown
                // before setSignature sends the text. setSignature dismisses that progress once
                // the call returns or throws RpcException.
                public final void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirector, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        KeyBoardUtil.hideKeyBoard(SignaturePageActivity.this, editText);
                        String text = editText.getText().toString();
                        showSendProgress();
                        setSignature(text);
                    }
                }
            });
            // Save starts disabled. Only afterTextChanged turns it on, once the text differs from
            // signature, and nothing here turns it off again.
            titleBar.getGenericButton().setEnabled(false);
            // The fetched value replaces signature before it is written to the field. So when it
            // arrives after the listener below is attached, the text it sets matches and does not
            // enable Save.
            getSignatureNet();
            editText.addTextChangedListener(this);
            editText.requestFocus();
        }
    }

    private String getSignatureContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirector, false, "getSignatureContent()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The service is looked up from the micro-application context on each call, and the
        // signature it holds locally is returned.
        return ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).getSignature();
    }

    /**
     * The accepted signature is stored back into the same service, so later reads of the local
     * value see it. It is called only after the server reports success.
     */
    private void setSignatureContent(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, redirector, false, "setSignatureContent(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).setSignature(content);
        }
    }

    @Override public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                        int paramInt3) {

    }

    @Override public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                                            int paramInt2, int paramInt3) {

    }

    /**
     * This runs after every change, including setText from setEditText. TextUtils.equals compares
     * content, so typing the original text back does not disable Save. The counter shows 30 minus
     * the length: 12 characters gives "18".
     */
    @Override public void afterTextChanged(Editable paramEditable) {
        if (PatchProxy.proxy(new Object[]{paramEditable}, this, redirector, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported || paramEditable == null) {
            return;
        }
        if (!TextUtils.equals(this.signature, paramEditable)) {
            this.titleBar.getGenericButton().setEnabled(true);
        }
        this.countText.setText(new StringBuilder().append(30 - paramEditable.length()).toString());
    }


    /**
     * This is a blocking RPC. Only resultCode 100 counts as success, and then the text is saved
     * locally and the page closes. Any other code toasts resultDesc. A null result returns with
     * the page left open. Progress is dismissed on each of these paths, and an RpcException is
     * rethrown after dismissing.
     */
    @Background
    public void setSignature(String newSignature) {
        if (!PatchProxy.proxy(new Object[]{newSignature}, this, redirector, false, "setSignature(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            AlipaySocilaInfoService rpcProxy = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipaySocilaInfoService.class);
            SetSignatureReq setSignatureReq = new SetSignatureReq();
            setSignatureReq.signature = newSignature;
            try {
                BaseResult setSignatureResult = rpcProxy.setSignature(setSignatureReq);
                dismissProgress();
                if (setSignatureResult == null) {
                    return;
                }
                if (setSignatureResult.resultCode == 100) {
                    setSignatureContent(newSignature);
                    finish();
                    return;
                }
                processErr(setSignatureResult.resultDesc);
            } catch (RpcException e) {
                dismissProgress();
                throw e;
            }
        }
    }


    /**
     * This blocks on the network fetch through the contact service, which is why the subclass runs
     * it off the UI thread. Only a non-empty value is written to the field.
     */
    @Background
    public void getSignatureNet() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "getSignatureNet()", new Class[0], Void.TYPE).isSupported) {
            signature = ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).getSignatureNet();
            if (!TextUtils.isEmpty(signature)) {
                setEditText(signature);
            }
        }
    }


    @UiThread
    public void showSendProgress() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "showSendProgress()", new Class[0], Void.TYPE).isSupported) {
            showProgressDialog("", true, null);
        }
    }


    @UiThread
    public void processErr(String errStr) {
        if (!PatchProxy.proxy(new Object[]{errStr}, this, redirector, false, "processErr(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            toast(errStr, 0);
        }
    }



    /**
     * Null content leaves both the field and the counter untouched. The cursor position is taken
     * from what the field actually holds, not from content, so setSelection stays within its
     * length. For "hello" the cursor lands at 5.
     */
    @UiThread
    void setEditText(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, redirector, false, "setEditText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (content != null) {
                countText.setText(new StringBuilder().append(30 - content.length()).toString());
                editText.setText(content);
                content = editText.getText().toString();
                editText.requestFocus();
                if (!TextUtils.isEmpty(content)) {
                    editText.setSelection(content.length());
                }
            }
        }
    }

    @UiThread
    public void dismissProgress() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "dismissProgress()", new Class[0], Void.TYPE).isSupported) {
            dismissProgressDialog();
        }
    }

    /**
     * The keyboard for editText is shown each time the page returns to the foreground. initView
     * has already given the field focus.
     */
    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            KeyBoardUtil.showKeyBoard(this, editText);
        }
    }


}
