/*
 * Sends friend requests to a batch of users from a dialog-style screen. sendBatchAddRpc submits
 * the message typed in the dialog that AddFriendDialogActivity_ builds, together with the
 * batchFriends map, through the relation manage RPC service. AddFriendDialogActivity_ runs that
 * method on a background executor. The outcome is shown as a toast or an alert, and the activity
 * then closes itself.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.biz.shared.req.AddFriendBatchReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.HashMap;
import java.util.Map;

@EActivity(resName = "layout_transparent")
public class AddFriendDialogActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback for the dialog's result: onConfirm receives the typed message, and onCancel reports
     * a dismissal.
     */
    public interface OnConfirmListener {
        void onConfirm(String content1);

        void onCancel();
    }

    @Background
    public void sendBatchAddRpc(String content) {
        // When PatchProxy reports the call as supported, the body below is skipped entirely.
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "sendBatchAddRpc(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Finds the RpcService in the framework's service registry on every call and gets a typed
        // proxy for the relation manage interface.
        AlipayRelationManageService accountService = ((RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationManageService.class);

        AddFriendBatchReq req = new AddFriendBatchReq();
        req.message = content;
        // batchFriends is the map read from the intent extras in onViewChanged. Its entries are
        // sent unchanged.
        req.targetUserMap = batchFriends;
        req.source = "by_group";

        try {
            BaseResult baseResult = accountService.batchAddFriendRequest(req);
            if (baseResult != null) {
                // Falls back to a local success string when the server returns no description.
                String batchAddMsg = TextUtils.isEmpty(baseResult.resultDesc)? getString(R.string.add_friend_button_success) : baseResult.resultDesc;
                // Result code 324 with a message: show it and close only once the user confirms
                if (baseResult.resultCode == 324 && !TextUtils.isEmpty(baseResult.resultDesc)) {
                    dismissProgressDialog();
                    alert(null, baseResult.resultDesc, getString(R.string.confirm), new DialogInterface.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                finish();
                            }
                        }
                    }, null, null);
                    return;
                }else{
                	toast(batchAddMsg, 0);
                }
            }
            // Also reached for a null result, which closes the screen without any toast.
            dismissProgressDialog();
            finish();
        } catch (RpcException e) {
        	dismissProgressDialog();
        	finish();
            // The progress dialog and screen are closed before rethrowing. The background task in
            // AddFriendDialogActivity_ then passes the exception to the default uncaught exception
            // handler.
            throw e;
        }
    }
	
	Bundle extras;
	String title;
    Map<String, String> batchFriends = new HashMap<String, String>();

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Passing 0, 0 removes the exit animation, so the screen disappears without a transition.
        overridePendingTransition(0, 0);
    }

}
