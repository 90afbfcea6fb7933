/*
 * Forwards a row click to the adapter's item listener, passing the AuthInfoPB that getView stored
 * as the clicked view's tag.
 */
package com.alipay.mobile.deviceAuthorization.adapter;

import android.view.View;

import com.alipay.mobile.deviceAuthorization.otpinside.AuthInfoPB;

final class AuthInfoClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // The listener is read at click time and may be null, in which case the click does
        // nothing.
        if(null != adapter.itemClickListener){
            adapter.itemClickListener.onItemClick((AuthInfoPB) v.getTag());
        }
    }
    AuthInfoClickListener(AuthInfoAdapter adapter) { this.adapter = adapter;  }

    final AuthInfoAdapter adapter;
}
