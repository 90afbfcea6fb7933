/*
 * Binds a list of privilege entries to a HyqyListDelegate: sets the title bar text from a string
 * resource, attaches the delegate's adapter to its RecyclerView, then hands the list to that
 * adapter.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.binder;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.carddetail.adapter2.HyqyListDelegate;
import com.alipay.mobile.android.mvp.IDelegate;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;

import java.util.List;

public final class PrivilegeListBinder implements DataBinder {
	@Override
	public final void viewBindModel(IDelegate view, Object model) {
        HyqyListDelegate delegate = (HyqyListDelegate) view;
        List privilegeItemList = (List) model;

        delegate.titleBar.setTitleText(delegate.getContext().getResources().getString(R.string.privilage_title));
        delegate.recyclerView.setAdapter(delegate.adapter);
        delegate.adapter.setPrivileges(privilegeItemList);
	}
}
