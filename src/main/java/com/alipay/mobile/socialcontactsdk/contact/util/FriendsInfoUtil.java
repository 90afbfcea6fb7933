/*
 * Sets or clears a blacklist flag on another user through the relation RPC service and mirrors the
 * outcome in local caches. setOrCancelBlacklist is the entry point: for blacking it first shows a
 * confirmation dialog on the UI thread, and only a positive click schedules work, while clearing
 * goes straight to BackgroundExecutor. Either path ends in setOrCancelBlacklistByRpc. That method
 * resolves the target from the account store, falling back to discussion accounts, and optionally
 * shows a progress dialog on BaseActivity or BaseFragmentActivity hosts. It then sends the request
 * and reports the outcome through OnBlacklistSetListener.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.biz.shared.req.SetBlackedReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class FriendsInfoUtil {
    /**
     * Shared by the PatchProxy.proxy calls in this class's static methods; each anonymous class
     * below declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback for the blacklist outcome; it may be null, and every call site checks before
     * invoking it.
     */
    public interface OnBlacklistSetListener {
         void onSuccess();
         void onFail();
    }

    /**
     * Adds the user to or removes the user from the blacklist. Adding asks for confirmation first;
     * the request itself always runs in the background.
     *
     * @param showProgressDlg   whether to show a progress dialog while the request runs
     */
	public static void setOrCancelBlacklist(final Activity activity, final String friendUserId, 
		final boolean showProgressDlg, final boolean blacked, final OnBlacklistSetListener onBlacklistSetListener) {

		// The whole body runs only when PatchProxy.proxy returns a result whose isSupported is
		// false; the two booleans are boxed as Byte 1 or 0 for that call.
		if (!PatchProxy.proxy(new Object[]{activity, friendUserId, new Byte(showProgressDlg ? (byte) 1 : (byte) 0), new Byte(blacked ? (byte) 1 : (byte) 0), onBlacklistSetListener}, null, changeQuickRedirect, true, "setOrCancelBlacklist(android.app.Activity,java.lang.String,boolean,boolean,com.alipay.mobile.socialcontactsdk.contact.util.FriendsInfoUtil$OnBlacklistSetListener)", new Class[]{Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, OnBlacklistSetListener.class}, Void.TYPE).isSupported) {
			// Blacking needs user confirmation, so it starts on the UI thread where the dialog can
			// be built; clearing skips the dialog and is queued directly on BackgroundExecutor in
			// the else branch.
			if (blacked) {
				activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
					
					@Override
					public final void run() {
						if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
							// Title, message and button labels come from string resources; the
							// positive button carries the confirm label and the negative one the
							// cancel label.
							AUNoticeDialog confirmDialog = new AUNoticeDialog(activity, activity.getString(R.string.add_to_blacklist), activity.getString(R.string.set_to_blacklist_warning),
								activity.getString(R.string.confirm), activity.getString(R.string.cancel));
							confirmDialog.setPositiveListener(new OnClickPositiveListener() {
	                            public static ChangeQuickRedirect changeQuickRedirect;

	                            @Override
		                        public void onClick() {
	                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                                        // setBlacked returns its result synchronously, so the
                                        // confirm click hands the work to BackgroundExecutor
                                        // instead of running it in the click handler on the UI
                                        // thread.
                                        BackgroundExecutor.execute(new Runnable() {
    	                                    public static ChangeQuickRedirect changeQuickRedirect;


    	                                    @Override
                                            public void run() {
    	                                		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
    	                                		    setOrCancelBlacklistByRpc(activity, friendUserId, showProgressDlg, blacked, onBlacklistSetListener);
    	                                		}
                                            }
                                        });
	                                }
			                    }
	
			                });
	
			                // Cancel does nothing here, so no request is sent and the listener is
			                // never called.
			                confirmDialog.setNegativeListener(new OnClickNegativeListener() {
			                    public static ChangeQuickRedirect changeQuickRedirect;
			                	
	                            @Override
	                            public void onClick() {
	                            }
	                            
	                        });
	                        
	                        // If showing the dialog throws, the error is only logged; no request
	                        // is made and the listener gets no callback.
	                        try {
	                            confirmDialog.show();
	                            confirmDialog.setCanceledOnTouchOutside(true);
	                            confirmDialog.setCancelable(true);
	                        }catch (Exception e){
	                        	LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
	                        }
						}
					}
				});
			} else {
				// Clearing an entry needs no confirmation; the same RPC helper runs on the
				// background executor with blacked false.
				BackgroundExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
					
					@Override
					public final void run() {
						if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
							setOrCancelBlacklistByRpc(activity, friendUserId, showProgressDlg, blacked, onBlacklistSetListener);
						}
					}
				});
			}
		}
	}

    
	/**
	 * Sends the blacklist request and updates the local account cache on success.
	 *
	 * @param showProgressDlg   whether to show a progress dialog while the request runs
	 */
	    static void setOrCancelBlacklistByRpc(final Activity activity, String friendUserId, boolean showProgressDlg, boolean blacked, final OnBlacklistSetListener onBlacklistSetListener) {
        // Runs on the calling thread and waits for the RPC; the callers in this class invoke it
        // from BackgroundExecutor, so listener callbacks fire on that thread and only the failure
        // Toast is posted back to the UI thread.
        if (!PatchProxy.proxy(new Object[]{activity, friendUserId, new Byte(showProgressDlg ? (byte) 1 : (byte) 0), new Byte(blacked ? (byte) 1 : (byte) 0), onBlacklistSetListener}, null, changeQuickRedirect, true, "setOrCancelBlacklistByRpc(android.app.Activity,java.lang.String,boolean,boolean,com.alipay.mobile.socialcontactsdk.contact.util.FriendsInfoUtil$OnBlacklistSetListener)", new Class[]{Activity.class, String.class, Boolean.TYPE, Boolean.TYPE, OnBlacklistSetListener.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "FriendsInfoUtil setOrCancelBlacklistByRpc begin");
            if (showProgressDlg) {
                // Progress is shown only for BaseActivity or BaseFragmentActivity hosts; for any
                // other Activity the flag has no effect, and the finally block repeats the same
                // type check when dismissing.
                if (activity instanceof BaseActivity || activity instanceof BaseFragmentActivity) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity)activity).showProgressDialog(null);
                    } else {
                        ((BaseFragmentActivity)activity).showProgressDialog(null);
                    }
                }
            }

            DiscussionAccount account;
            // The target is looked up by id in the account store first; only on a miss is the
            // first discussion account with that id used, converted into a ContactAccount.
            AliAccountDaoOp daoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
            ContactAccount friendAccount = daoOp.getAccountById(friendUserId);
            if (friendAccount == null) {
                account = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class).getFirstAccountById(friendUserId);
                if (account == null) {
                    // This early return happens before the try block, so the finally cleanup does
                    // not run and the progress dialog has to be dismissed here.
                    if (showProgressDlg) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity)activity).dismissProgressDialog();
                        } else if (activity instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity)activity).dismissProgressDialog();
                        }
                    }
                    if (onBlacklistSetListener != null) {
                        onBlacklistSetListener.onFail();
                    }
                    return;
                }
                // From here friendAccount is non-null; it supplies the request fields and is later
                // written back through AliAccountDaoOp, so a target found only among discussion
                // accounts is saved into the account store on success.
                friendAccount = account.conversionToContactAccount();
            }

	        try {
	            SetBlackedReq req = new SetBlackedReq();
	            // The request uses the resolved account's userId and account fields, not the
	            // friendUserId argument directly.
	            req.targetUserId = friendAccount.userId;
	            req.alipayAccount = friendAccount.account;
	            req.blacked = blacked;
	            // The RPC proxy is fetched on each call through the micro-application context's
	            // service lookup.
	            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
	            AlipayRelationManageService relationManageService = rpcService.getRpcProxy(AlipayRelationManageService.class);
	            final BaseResult result = relationManageService.setBlacked(req);
	            // Only a non-null result with resultCode 100 counts as success; a non-null result
	            // with any other code is treated as failure and its resultDesc is shown to the
	            // user.
	            if (result != null && result.resultCode == 100) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "SocialRecentListView setOrCancelBlacklistByRpc:接收正常响应");
                    // The cached account is changed only after the server accepts the request, so
                    // the local blacked flag follows the server's answer.
                    friendAccount.blacked = blacked;
                    daoOp.createOrUpdateAccountInfo(friendAccount);

                    // The DAO call takes a list, so the single target is wrapped in a one-element
                    // list; unblacking has no matching step here.
                    if (blacked) {
                        // delete relation between recent and friend
                        List<String> userIdTemp = new ArrayList<String>(1);
                        userIdTemp.add(friendAccount.userId);
                        UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).deleteFriendsAndUpdateRecent(userIdTemp);
                    }

                    // onSuccess runs after both cache writes, so a listener reading the caches
                    // sees the new state.
                    if (onBlacklistSetListener != null) {
                        onBlacklistSetListener.onSuccess();
                    }
	            } else if (result != null) {
                    // The failure callback fires before the Toast is posted, so the listener does
                    // not wait on the UI thread.
                    if (onBlacklistSetListener != null) {
                        onBlacklistSetListener.onFail();
                    }

                    // The Toast must be shown on the UI thread, so it is posted through
                    // runOnUiThread; result is final so the Runnable can read resultDesc.
                    activity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                Toast.makeText(activity, result.resultDesc, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
	                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "SocialRecentListView setOrCancelBlacklistByRpc:请求失败");
	            }
	        } catch (RpcException e) {
                // On RpcException the listener is told of the failure and the exception is
                // rethrown to the caller, after the finally block has dismissed any progress
                // dialog.
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
                if (onBlacklistSetListener != null) {
                    onBlacklistSetListener.onFail();
                }
	            throw e;
	        }finally{
	            // Runs on every exit from the try, including success, a failed result and a
	            // rethrown RpcException, and undoes the progress dialog shown at the start.
	            if (showProgressDlg) {
    	            if(activity instanceof BaseActivity || activity instanceof BaseFragmentActivity){
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity)activity).dismissProgressDialog();
                        } else {
                            ((BaseFragmentActivity)activity).dismissProgressDialog();
                        }
    	            }
	            }
	        }
        }
	}
}
