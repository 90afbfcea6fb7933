/*
 * Runs the flow for giving a pass away. A background RPC fetches present details for the pass, and
 * then on the main thread the request is filled from the result and handed to a PresentCallback.
 * The receiver is either an id passed in or the first contact the user picks. The task must be
 * started with three parameters: pass id, callback and an optional receiver id. The request and
 * the needPass and newPresent flags are shared across doInBackground, onPostExecute and
 * onAccountReturned, which rely on running in that order.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.manager.present.request.PresentPassReq;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.rpc.PresentMsgModel;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPresentMsgResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.AccountSelectCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactsService;

import java.lang.ref.SoftReference;
import java.util.List;

public final class PresentPassTask
  extends AsyncTask<Object, Object, Object>
  implements AccountSelectCallback
{
  private static int presentChannel = 17;
  /**
   * A soft reference keeps the task from holding the activity alive; each step re-checks it and
   * stops when it is gone or finishing.
   */
  private final SoftReference<Activity> activityRef;
  private PresentCallback callback;
  private boolean needPass = false;
  private boolean newPresent = false;
  private PresentPassReq request;
  private String receiveUserId;

  public PresentPassTask(Activity activity)
  {
    this.activityRef = new SoftReference(activity);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    Activity activity = this.activityRef.get();
    Object result;
    if ((activity == null) || (activity.isFinishing())) {
		result = null;
	}else {
	    this.request = new PresentPassReq();
	    // A null pass id becomes the string "null" through String.valueOf.
	    this.request.passId = String.valueOf(params[0]);
	    // A second parameter that is not a callback leaves callback null, and onAccountReturned
	    // then ignores contact picks.
	    if ((params[1] instanceof PresentCallback)) {
			this.callback = ((PresentCallback)params[1]);
		}
	    if (params[2] != null) {
			this.receiveUserId = String.valueOf(params[2]);
		}
	    PresentMsgModel msgModel = new PresentMsgModel(this.request.passId, LoadingMode.CANCELABLE_LOADING, activity.getString(R.string.is_loading));
	    try
	    {
	      if (this.activityRef != null) {
				msgModel.addRpcHeader("pagets", SpmMonitorWrap.getMiniPageId(this.activityRef.get()));
			}
	      result = msgModel.execute(new Object[] { null });
	    }
	    catch (Exception e)
	    {
	      LoggerFactory.getTraceLogger().debug("AlipassPresentAsyncTask", e.getStackTrace().toString());
	      // RPC failures are rethrown from the worker thread; other exceptions become a null
	      // result, which onPostExecute ignores.
	      if ((e instanceof RpcException)) {
			throw ((RpcException)e);
		}
	      result = null;
	    }
	}
    return result;
  }

  @Override
  public final void onAccountReturned(List<ContactAccount> accounts)
  {
    if ((ListUtils.isEmpty(accounts)) || (this.callback == null)) {
		return;
	}
    Activity activity = this.activityRef.get();
    if ((activity == null) || (activity.isFinishing()) || (accounts.size() <= 0)) {
		return;
	}
    // Only the first returned account receives the pass; any others are ignored.
    ContactAccount account = accounts.get(0);
    if (account != null)
    {
      // Relies on the request built in doInBackground and the flags saved in onPostExecute.
      this.request.receiveUserId = account.userId;
      this.callback.onPresent(this.request, this.needPass, this.newPresent);
    }
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    if (((result instanceof AlipassPresentMsgResult)) && (this.activityRef != null))
    {
      Activity activity = this.activityRef.get();
      if ((activity == null) || (activity.isFinishing())) {
		return;
	}
      AlipassPresentMsgResult presentResult = (AlipassPresentMsgResult)result;
      // A failed present shows the server's resultView text as a toast and ends the flow.
      if (!presentResult.success)
      {
        SimpleToast.makeToast(this.activityRef.get(), 0, presentResult.resultView, 0).show();
      }
      else
      {
        this.request.relationId = presentResult.relationId;
        this.request.passwordType = presentResult.passwordType;
        this.request.presentChannel = presentChannel;
        this.needPass = presentResult.needPass;
        this.newPresent = presentResult.newPresent;
        // With a receiver id passed in, the callback fires at once; otherwise the contact picker
        // opens with this task as its callback.
        if (!StringUtils.isEmpty(this.receiveUserId))
        {
          this.request.receiveUserId = this.receiveUserId;
          this.callback.onPresent(this.request, this.needPass, this.newPresent);
        }
        else
        {
          Bundle bundle = new Bundle();
          bundle.putString("type", "single");
          bundle.putBoolean("recent", true);
          bundle.putBoolean("input", true);
          MicroApplicationContext appContext = AlipassHelper.getMicroApplicationContext2();
          ContactsService contactsService = appContext == null ? null : (ContactsService)appContext.getExtServiceByInterface(ContactsService.class.getName());
          contactsService.selectContactAccount(bundle, this, null);
        }
      }
    }
  }

  /**
   * Receives the filled request with its receiver set, plus the needPass and newPresent flags from
   * the RPC result.
   */
  public static abstract interface PresentCallback
  {
    public abstract void onPresent(PresentPassReq request, boolean needPass, boolean newPresent);
  }
}
