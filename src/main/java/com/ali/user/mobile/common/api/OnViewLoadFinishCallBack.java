/*
 * Callback that receives a view once that view has finished loading.
 */
package com.ali.user.mobile.common.api;

import android.view.View;

public interface OnViewLoadFinishCallBack {
    void onViewLoadedFinished(View view);
}
