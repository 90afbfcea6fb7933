/*
 * Base fragment for screens that handle the back key themselves. onCreate keeps the hosting
 * activity if it implements ActivityOpCallback, onStart registers the fragment with it, and
 * subclasses implement onBackPressed. Registration depends on onCreate having run first, since
 * onStart only uses the interface that onCreate stored.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.socialcontactsdk.contact.ui.ActivityOpCallback;

public abstract class BackHandledFragment extends Fragment {
	protected boolean isCanPopup = false;
	public ActivityOpCallback mBackHandledInterface;
	protected ActivityOpCallback mOpCallback;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy reports isSupported, the whole body is skipped, including
		// super.onCreate.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
       	FragmentActivity activity = getActivity();
       	// An activity that does not implement ActivityOpCallback leaves mBackHandledInterface
       	// null, so onStart registers nothing.
       	if (activity instanceof ActivityOpCallback) {
       		this.mBackHandledInterface = (ActivityOpCallback) activity;
		}
	}
	

	@Override
	public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
		super.onStart();
		if (this.mBackHandledInterface != null) {
			// This is called again on every start, not just the first one.
			this.mBackHandledInterface.setBackHandledFragment(this);
		}
	}
		
	public abstract boolean onBackPressed();

	/**
	 * mOpCallback is separate from mBackHandledInterface: it is set only through this setter and
	 * never from the activity.
	 */
	public void setOpCallback(ActivityOpCallback mOpCallback) {
		this.mOpCallback = mOpCallback;
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
}
