/*
 * Looks up a contact account by keyword and hands the outcome to the subclass through
 * onAccountReturned. startQuery shows a progress dialog and runs the search RPC on an urgent
 * executor thread. It then dismisses the progress and takes one of three paths: it converts a
 * single hit directly, opens a single-choice dialog on the UI thread for other hit counts, or
 * reports failure with a null account, optionally after an error alert. Whichever host screen is
 * non-null drives the dialogs, with activity checked first. Each method first asks PatchProxy and,
 * if that reports the call as supported, skips its own body.
 */
package com.alipay.mobile.socialcontactsdk.contact.processer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MobileBindingAccountAdapter;
import com.alipay.mobilerelation.core.model.search.SearchResultVOPB;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.alipay.mobilerelation.rpc.request.SearchContactReqPB;
import com.alipay.mobilerelation.rpc.response.SearchContactV2ResultPB;

import java.util.List;

public abstract class AccountQueryHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host screens. The progress helpers prefer activity and fall back to fragmentActivity, but
     * the UI-thread posting and the selection dialog use activity only.
     */
    private BaseActivity               activity;
    private BaseFragmentActivity       fragmentActivity;

    /**
     * Defaults to false, so failed result codes report a null account without any alert until
     * setShowErrorDialog(true) is called.
     */
    private boolean                    showErrorDialog;

    /**
     * Resolved once per instance from the application's RpcService; field initializers run before
     * either constructor body.
     */
    private MobileRelationManagePBService relationService = ((RpcService) AlipayApplication
        .getInstance().getMicroApplicationContext()
        .findServiceByInterface(RpcService.class.getName()))
        .getRpcProxy(MobileRelationManagePBService.class);
    /**
     * Passed unchanged into each search request; it is null when the two-argument constructor is
     * used.
     */
    private String                     scheme;

    /**
     * Delegates with a null scheme.
     */
    public AccountQueryHelper(BaseActivity activity, BaseFragmentActivity fragmentActivity) {
        this(activity, fragmentActivity, null);
    }

    public AccountQueryHelper(BaseActivity activity, BaseFragmentActivity fragmentActivity,
                              String scheme) {
        this.activity = activity;
        this.fragmentActivity = fragmentActivity;
        this.scheme = scheme;
    }

    /**
     * Receives the search outcome: a converted account on success, null with canceled false on
     * failure or after an error alert, and null with canceled true when the selection dialog is
     * cancelled. It may run on the executor thread or on the UI thread, depending on which path
     * produced the result.
     */
    public abstract void onAccountReturned(ContactAccount account, boolean canceled);

    /**
     * Posts the alert to the UI thread because startQuery calls this from its worker thread.
     * Dismissing the alert's only button reports a null, non-cancelled result, so the failure
     * callback waits until the user responds.
     */
    private void showErrorDialog(final String message) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { message }, this, changeQuickRedirect, false, "showErrorDialog(java.lang.String)", new Class[] { String.class }, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return;
                }

                // activity takes precedence; fragmentActivity is used only when activity is null,
                // and both alerts behave identically.
                if (activity != null) {
                    activity.alert(null, message, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { dialogInterface, i }, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
                            if (localPatchProxyResult.isSupported) {
                                return;
                            }

                            dialogInterface.dismiss();
                            onAccountReturned((ContactAccount) null, false);
                        }
                    }, null, null);
                } else if (fragmentActivity != null) {
                    fragmentActivity.alert(null, message, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { dialogInterface, i }, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
                            if (localPatchProxyResult.isSupported) {
                                return;
                            }

                            dialogInterface.dismiss();
                            onAccountReturned((ContactAccount) null, false);
                        }
                    }, null, null);
                }
            }
        });
    }

    /**
     * Mirrors startLoadingProgress's choice of host so that the same screen's progress dialog is
     * dismissed; startQuery calls it from the worker thread on every outcome of the search call.
     */
    private void stopLoadingProgress() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopLoadingProgress()", new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        if (activity != null) {
            activity.dismissProgressDialog();
        } else if (fragmentActivity != null) {
            fragmentActivity.dismissProgressDialog();
        }
    }

    /**
     * Maps a search result onto a ContactAccount and tags its source as "by_search". A null input
     * yields an empty ContactAccount rather than null, so this path never returns null.
     */
    public ContactAccount conversion(SearchResultVOPB sr) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { sr }, this, changeQuickRedirect, false, "conversion(com.alipay.mobilerelation.core.model.search.SearchResultVOPB)", new Class[] { SearchResultVOPB.class }, ContactAccount.class);
        if (localPatchProxyResult.isSupported) {
            return (ContactAccount) localPatchProxyResult.result;
        }
        if (sr == null) {
            ContactAccount ca = new ContactAccount();
            return ca;
        }
        ContactAccount ca = new ContactAccount();
        ca.userId = sr.userId;
        ca.headImageUrl = sr.headUrl;
        ca.account = sr.userAccount;
        ca.sourceDec = "by_search";
        // showName fills both displayName and nickName, while realName goes to name.
        ca.displayName = sr.showName;
        ca.nickName = sr.showName;
        ca.name = sr.realName;
        return ca;
    }

    public void setShowErrorDialog(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    /**
     * Shows a single-choice list of the results under a colored title, with the first row
     * preselected. Picking row i converts persons.get(i), reports it, then dismisses the dialog;
     * cancelling reports null with canceled true. This must run on the UI thread, and startQuery
     * posts it there.
     */
    public void showSelectAccount(final List<SearchResultVOPB> persons) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { persons }, this, changeQuickRedirect, false, "showSelectAccount(java.util.List)", new Class[] { List.class }, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }
        // With no activity, or one that is finishing, it returns without any callback, so the
        // caller gets no result for that query.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MobileBindingAccountAdapter adapter = new MobileBindingAccountAdapter(activity, persons);
        String title = activity.getString(R.string.mobile_binding_2);
        CharSequence titleCharSequence = Html.fromHtml("<font color='#F96268'>" + title + "</font>");
        new AlertDialog.Builder(activity).setTitle(titleCharSequence).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCancel(DialogInterface dialogInterface) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { dialogInterface }, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[] { DialogInterface.class }, Void.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return;
                }

                onAccountReturned((ContactAccount) null, true);
            }
        }).setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialogInterface, int i) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { dialogInterface, i }, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return;
                }

                // The adapter is built from the same list, so index i lines up with persons; for
                // example, tapping the third row passes persons.get(2).
                ContactAccount ca = conversion(persons.get(i));
                onAccountReturned(ca, false);
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Entry point: shows a progress dialog on the calling thread, then performs the search on an
     * executor thread. keyword and this instance's scheme go into a single SearchContactReqPB.
     */
    public void startQuery(final String keyword) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { keyword }, this, changeQuickRedirect, false, "startQuery(java.lang.String)", new Class[] { String.class }, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        startLoadingProgress();
        ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return;
                }

                SearchContactReqPB reqPB = new SearchContactReqPB();
                reqPB.searchString = keyword;
                reqPB.scheme = scheme;
                try {
                    final SearchContactV2ResultPB result = relationService.searchUser(reqPB);
                    // Progress is stopped before any branch, so the dialog closes whether the
                    // result is reported directly, offered as a choice, or reported as a failure.
                    stopLoadingProgress();
                    if (result == null) {
                        onAccountReturned((ContactAccount) null, false);
                    } else {
                        // 100 is the only result code treated as success; any other code leads to
                        // the error alert or to a null callback, depending on showErrorDialog.
                        if (result.resultCode == 100) {
                            // Exactly one hit is reported straight away on this worker thread; any
                            // other count, including zero, goes through the selection dialog.
                            if (result.searchResultVOList.size() == 1) {
                                ContactAccount ca = conversion(result.searchResultVOList.get(0));
                                onAccountReturned(ca, false);

                            } else {
                                // result is final so that this UI-thread runnable can read its
                                // list after the worker's run returns.
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        PatchProxyResult localPatchProxyResult = PatchProxy
                                            .proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);

                                        if (localPatchProxyResult.isSupported) {
                                            return;
                                        }
                                        showSelectAccount(result.searchResultVOList);
                                    }
                                });
                            }
                        } else if (showErrorDialog) {
                            showErrorDialog(result.resultDesc);
                        } else {
                            onAccountReturned((ContactAccount) null, false);
                        }
                    }
                } catch (RpcException e1) {
                    // An RpcException is reported as a null result and then rethrown out of the
                    // runnable on the executor thread; other exceptions are reported the same way
                    // but swallowed.
                    stopLoadingProgress();
                    onAccountReturned((ContactAccount) null, false);
                    throw e1;
                } catch (Exception e2) {
                    stopLoadingProgress();
                    onAccountReturned((ContactAccount) null, false);
                }
            }
        });
    }

    /**
     * Picks the same host as stopLoadingProgress, activity first, and shows a progress dialog with
     * an empty message; with both hosts null, nothing is shown.
     */
    private void startLoadingProgress() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startLoadingProgress()", new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        if (activity != null) {
            activity.showProgressDialog("", false, null);

        } else if (fragmentActivity != null) {
            fragmentActivity.showProgressDialog("", false, null);
        }
    }
}
