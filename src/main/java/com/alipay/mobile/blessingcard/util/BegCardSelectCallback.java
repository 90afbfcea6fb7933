package com.alipay.mobile.blessingcard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.List;
import java.util.Map;

/**
 * Continues the beg flow after the contact picker opened by ShareUtils.invokeSocialChooseWidget
 * returns. For a selection it does not decline, it builds a link message from a card thumbnail and
 * the beg description. It then shows the social share dialog, addressed to the picked contact or
 * group. When the share succeeds, it schedules ShareUtils.begBlessingCard with the same target and
 * result callback, so the three constructor values are held for that later step.
 */
public final class BegCardSelectCallback implements SelectCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the template id used for the thumbnail, the description text and the eventual
     * request.
     */
    final CardModelVoPB cardModel;
    final Context context;
    /**
     * Passed on to begBlessingCard and from there to BegCardRpcSubscriber, which reports the RPC
     * outcome through it.
     */
    final ShareUtils.OnBegBlessingCardResult result;

    BegCardSelectCallback( CardModelVoPB cardModelVoPB, Context context2, ShareUtils.OnBegBlessingCardResult begBlessingCardResult ) {
        cardModel = cardModelVoPB;
        context = context2;
        result = begBlessingCardResult;
    }

    public final boolean handleSelected( int selectedType, List<ContactAccount> selectedContacts, final BaseFragmentActivity activity, Map<String, Object> extras ) {
        SocialSdkShareService socialSdkShareService;
        SocialMediaMessage socialMediaMessage;
        CardTemplateVoPB cardTemplate;
        LinkObject linkObject;
        Bundle bundle;
        ShareTarget shareTarget;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(selectedType), selectedContacts, activity, extras}, this, changeQuickRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A selectedType of 2 is declined: false is returned, and no dialog or request follows.
        if (selectedType == 2) {
            return false;
        }
        // This one target goes into both the dialog bundle and the later request, so both address
        // the same person or group.
        shareTarget = ShareUtils.getShareTarget(selectedContacts, extras);
        socialSdkShareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
        socialMediaMessage = new SocialMediaMessage();
        linkObject = new LinkObject();
        // A null template is allowed here; it only switches the thumbnail to the local resource
        // path below.
        cardTemplate = ConfigDataManager.getInstance().findCardTemplateByType( cardModel.cardTemplateId );
        byte[] bitmapUC = null;
        // A template with a non-empty image URL gets a thumbnail composed from that network image.
        // Otherwise the local card resource for the template id is decoded and composed.
        if( cardTemplate != null && !TextUtils.isEmpty( cardTemplate.iurl )) {
            bitmapUC = CommonUtil.composeShareNetPic( context, cardTemplate.iurl, cardTemplate.cardTemplateId );
        } else {
            bitmapUC = CommonUtil.composeSharePic(context, BitmapFactory.decodeResource(CommonUtil.getBlessingResources(), CommonUtil.getFuWordRes(cardModel.cardTemplateId)));
        }
        // fall back to the raw card resource when no thumbnail could be composed
        if( bitmapUC != null ){
            linkObject.thumbByte = bitmapUC;
        }else {
            linkObject.thumbByte = CommonUtil.getBytesByResId(CommonUtil.getBlessingResources(), CommonUtil.getFuWordRes(cardModel.cardTemplateId));
        }
        // This is the same contact-description text that getShareContent uses for share type 2048.
        linkObject.linkDesc = ConfigDataManager.getInstance().getShareData().getTextBegContactDesc(cardModel.cardTemplateId);
        socialMediaMessage.mediaObject = linkObject;
        bundle = new Bundle();
        // The extra area is hidden and the target is preset, matching the bundle that the give
        // flow passes.
        bundle.putBoolean("showExtra", false);
        bundle.putSerializable("shareTarget", shareTarget);
        socialSdkShareService.showShareDialog(socialMediaMessage, bundle, new SocialSdkShareService.ShareResultHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only logged; a cancel sends no request.
            public final void onShareCanceled(Bundle resultBundle) {
                if (PatchProxy.proxy(new Object[]{resultBundle}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogCatUtil.info("BlessingCard", "onShareCanceled");
            }

            public final void onShareSucceed(Bundle resultBundle) {
                if (PatchProxy.proxy(new Object[]{resultBundle}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogCatUtil.info("BlessingCard", "onShareSucceed");
                // The request is posted to the main looper 100 ms later instead of being sent
                // inside the share callback. activity is the one passed to handleSelected, and
                // BegCardRpcSubscriber finishes it once the RPC completes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ShareUtils.begBlessingCard(activity, cardModel, shareTarget, result);
                    }
                }, 100);
            }

            // The selection is only logged, and false is always returned.
            public final boolean onTargetSelected(Activity targetActivity, Bundle targetBundle) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetActivity, targetBundle}, this, changeQuickRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                LogCatUtil.info("BlessingCard", "onTargetSelected");
                return false;
            }
        });
        // true is returned as soon as the dialog is requested, before the user has shared
        // anything.
        return true;
    }
}
