/*
 * Handles the response of the code-generation RPC started by ShareUtils.genZhiCode. On success it
 * looks up ShareTokenService and shares the returned message, token and suffix over the channel
 * chosen in the share dialog. On failure it fills in a default result view when none came back. It
 * then shows a generic toast, or passes the response on to the BcRpcSubscriber failure path.
 */
package com.alipay.mobile.blessingcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGenCodeResPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class GenZhiCodeRpcSubscriber extends BcRpcSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    /**
     * Chosen in invokeBegBlessingCardDialog from share type 8 or 512 and passed to shareToken
     * unchanged.
     */
    final ShareTokenService.ShareTokenChannel channel;

    GenZhiCodeRpcSubscriber( Object obj, String str, Context context2, ShareTokenService.ShareTokenChannel shareTokenChannel ) {
        super(obj, str);
        this.context = context2;
        channel = shareTokenChannel;
    }

    public final void onFail(Object result) {
        // When PatchProxy reports the call as supported, its result takes the place of the whole
        // method body.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGenCodeResPB)", new Class[]{WufuGenCodeResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set on every failure, before either branch below runs, including the super.onFail
        // branch.
        setShowTypeProcessor(new RedBeehiveRpcUtil());
        WufuGenCodeResPB result2 = (WufuGenCodeResPB) result;
        // A non-null response with an empty resultView gets the default view built from the
        // context's resources, so super.onFail never receives an empty one.
        if (result2 != null && TextUtils.isEmpty(result2.resultView)) {
            result2.resultView = CommonUtil.getDefaultResultView(context.getResources());
        }
        // With an empty code, only the generic generation-error toast is shown. A non-empty code,
        // or a null response, goes to super.onFail instead.
        if (result2 != null && TextUtils.isEmpty(result2.code)) {
            AUToast.makeToast( context, 0, context.getString(R.string.zhi_code_generate_error), 0).show();
        } else {
            super.onFail(result2);
        }
    }

    public final void onSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGenCodeResPB)", new Class[]{WufuGenCodeResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        WufuGenCodeResPB result2 = (WufuGenCodeResPB) result;
        LogCatUtil.error("BlessingCard", "genZhiCode onSuccess");
        ShareTokenService shareTokenService = (ShareTokenService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
        // If the share-token service cannot be found, the generated code is not shared and nothing
        // is shown to the user.
        if (shareTokenService != null) {
            // The title comes from resources, while message, token and suffix come from the
            // response; "GIFT_CARD" and true are passed as fixed values.
            shareTokenService.shareToken(context.getString(R.string.zhi_code_generated), result2.codeMessage, result2.token, result2.tokenSuffix, channel, "GIFT_CARD", true);
        }
    }
}
