/*
 * Implements AlipassApiService by delegating to other parts of the app. Deleting a pass sends a
 * silent DeletePassRequest, and presenting a pass hands a PresentShareInfo built from a Bundle to
 * PresentPassManager, with an adapter that forwards its results to the caller's callback.
 * notifyPassListRefresh only flags the pass cache. The lifecycle hooks do nothing.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.result.DeletePassResult;
import com.alipay.mobile.alipassapp.api.AlipassApiService;
import com.alipay.mobile.alipassapp.biz.cache.PassCacheManager;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.utils.StringUtils;

public class AlipassApiServiceImpl extends AlipassApiService {

    /* (non-Javadoc)
     * @see com.alipay.mobile.alipassapp.api.AlipassApiService#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle bundle) {

    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.alipassapp.api.AlipassApiService#onDestroy(android.os.Bundle)
     */
    @Override
    protected void onDestroy(Bundle bundle) {

    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.alipassapp.api.AlipassApiService#deleteUserPass(android.app.Activity, java.lang.String)
     */
    @Override
    public DeletePassResult deleteUserPass(Activity activity, String passId) {
        // A null or empty passId returns null without sending a request, so callers must handle a
        // null result.
        if (!StringUtils.isEmpty(passId)) {
            DeletePassRequest request = new DeletePassRequest(passId, LoadingMode.SILENT, null);
            // Tags the request with the activity's mini page id under the "pagets" header.
            request.addRpcHeader("pagets", SpmMonitorWrap.getMiniPageId(activity));
            // The result of execute is cast directly; a non-null result of any other type throws
            // ClassCastException.
            return (DeletePassResult) request.execute(new Object[]{null});
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.alipassapp.api.AlipassApiService#presentPass(android.os.Bundle, android.app.Activity, com.alipay.mobile.alipassapp.api.AlipassApiService.AlipassPresentResultCallback)
     */
    @Override
    public void presentPass(Bundle bundle, Activity activity, final AlipassPresentResultCallback callback) {
        PresentPassManager.PresentShareInfo info = new PresentPassManager.PresentShareInfo();

        info.sourceId = null;
        // The bundle must be non-null. The "mPassId" value goes into sourceUrl while sourceId
        // stays null, and a missing "showExtraWord" reads as false.
        info.sourceUrl = bundle.getString("mPassId");
        info.type = 4;
        info.thumb = bundle.getString("itemLogo");
        info.title = bundle.getString("title");
        info.subTitle = bundle.getString("subTitle");
        info.description = bundle.getString("desc");
        info.showExtraWord = bundle.getBoolean("showExtraWord");

        // When mPassId is empty, nothing is presented and the callback is never called.
        if (!StringUtils.isEmpty(info.sourceUrl)) {
            // Maps the two PresentPassManager outcomes onto onResponse and onException with the
            // arguments unchanged, so callback must be non-null here.
            PresentPassManager.PresentResultListener listener = new PresentPassManager.PresentResultListener() {

                @Override
                public void onPresentResult(boolean success, String messageCode, String memo, String memoUrl,
                                            boolean canPresent) {
                    callback.onResponse(success, messageCode, memo, memoUrl, canPresent);
                }

                @Override
                public void onPresentError(String code, String msg) {
                    callback.onException(code, msg);

                }
            };
            PresentPassManager.getInstance().present(activity, info, listener);
        }
    }

    @Override
    public void notifyPassListRefresh() {
        // Only sets the cache's refresh flag; no reload is started here.
        PassCacheManager.getInstance().setListNeedRefresh(true);
    }

}
