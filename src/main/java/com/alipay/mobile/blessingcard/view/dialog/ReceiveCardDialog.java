package com.alipay.mobile.blessingcard.view.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuAcceptCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuGiveCardReceiverVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.PrizeModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.activity.IndexActivity;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.component.Router;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.AnimationHelper;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.helper.GuaranteeHelper;
import com.alipay.mobile.blessingcard.helper.ReceiveCardDataHelper;
import com.alipay.mobile.blessingcard.helper.TouchActivityHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ShareUtils;
import com.alipay.mobile.blessingcard.view.ReceiveCardView;
import com.alipay.mobile.blessingcard.viewmodel.ReceiveCardModel;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.squareup.wire.Wire;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击祝福卡片 收祝福 的浮层
 * The type Receive card dialog.
 */
public class ReceiveCardDialog extends BaseDialog implements ReceiveCardView.ReceiveCardViewListener {

    /**
     * Passed to the PatchProxy.proxy calls of this class; the anonymous and nested classes each
     * declare their own field of the same name, so their checks use their own value rather than
     * this one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the dialog last built by newInstance2 until onDestroy sets it back to null.
     */
    private static ReceiveCardDialog instance = null;

    /**
     * Returns the most recent dialog from newInstance2, or null before the first call and after
     * that dialog's onDestroy.
     */
    public static ReceiveCardDialog getInstance() {
        return instance;
    }

    /**
     * 领取福卡的接收人
     */
    public List<WufuGiveCardReceiverVoPB> receiverList;
    /**
     * 福卡view
     */
    ReceiveCardView cardView;
    /**
     * 领取福卡浮层的数据
     */
    ReceiveCardModel model;
    /**
     * 领取福卡浮层的view
     */
    View rootView;

    /**
     * Set to true only in receiveOnClick's local path, just before dialogCallback.onSuccess;
     * onCreate, the back key, closeOnClick and backDialog reset it to false, the last three only
     * when dialogCallback is set. onDismiss skips CommonUtil.notifyCardDialogClose while it is
     * true.
     */
    boolean isDismissFromReceive = false;

    /**
     * Copy of ConfigDataManager.isReceiveCardDialogFullscreen() read in initStyleByType; it picks
     * between the full screen and the not-fullscreen style for the "ar_fu" and default sources,
     * and is otherwise only logged.
     */
    private boolean fullscreenSwitch = false;
    /**
     * Decides in onResume whether initDialogFullScreen runs. initStyleByType sets it true and
     * clears it only when a not-fullscreen style is chosen, so the "touch_receive" source always
     * keeps it true.
     */
    private boolean useFullscreen = false ;
    /**
     * 是否是又出现了 弹窗
     */
    public boolean isRepeat = false;

    /**
     * Becomes true in onDismiss; onPause checks it so CommonUtil.notifyARCloseCamera is only
     * called while the dialog has not yet been dismissed.
     */
    private boolean isCardDismissed;

    /**
     * Picks the dialog theme before the dialog is shown. Three sources are told apart: "ar_fu",
     * "touch_receive" and anything else, including null or an empty string. For example, source
     * "ar_fu" with the switch off selects thumbs_ar_dialog_not_fullscreen and leaves useFullscreen
     * false, while "touch_receive" ignores the switch and keeps useFullscreen true.
     */
    private void initStyleByType(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "initStyleByType(java.lang.String)",
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigDataManager configDataManager = ConfigDataManager.getInstance();
        fullscreenSwitch = configDataManager.isReceiveCardDialogFullscreen();
        // Starts from full screen; only the two not-fullscreen branches below turn it off.
        useFullscreen = true ;
        if (TextUtils.equals(type, "ar_fu")) {
            if(fullscreenSwitch) {
                instance.setStyle(STYLE_NO_TITLE, R.style.thumbs_ar_dialog);
            }else{
                instance.setStyle(STYLE_NO_TITLE, R.style.thumbs_ar_dialog_not_fullscreen);
                useFullscreen = false ;
            }
        } else {
            // "touch_receive" has a single style and does not consult fullscreenSwitch.
            if (TextUtils.equals(type, "touch_receive")) {
                instance.setStyle(STYLE_NO_TITLE, R.style.touch_receive_dialog);
            } else {
                if(fullscreenSwitch) {
                    instance.setStyle(STYLE_NO_TITLE, R.style.thumbs_dialog);
                }else{
                    instance.setStyle(STYLE_NO_TITLE, R.style.thumbs_dialog_not_fullscreen);
                    useFullscreen = false ;
                }
            }
        }
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog initStyleByType bizType:"+type+"_fullscreenSwitch:"+fullscreenSwitch);
    }

    /**
     * Builds a fresh dialog on each call and replaces the static instance, so getInstance
     * afterwards returns this one. Null arguments give an empty source, which takes the default
     * style branch in initStyleByType. The proxy path returns whatever object PatchProxy supplies
     * without touching instance.
     */
    public static ReceiveCardDialog newInstance2(@Nullable Bundle arguments) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arguments}, null, patchRedirect, true,
                "newInstance(android.os.Bundle)", new Class[]{Bundle.class}, ReceiveCardDialog.class);
        if (proxyResult.isSupported) {
            return (ReceiveCardDialog) proxyResult.result;
        }
        String type = arguments != null ? arguments.getString("source") : "";
        // Must be assigned before initStyleByType, which calls setStyle on instance instead of on
        // this.
        instance = new ReceiveCardDialog();
        instance.setArguments(arguments);
        instance.initStyleByType(type);
        return instance;
    }

    /**
     * Turns the arguments into model, the state that every later callback reads. Any failure to
     * get a usable card (no arguments, empty "cardJson", missing card id, template id or template,
     * or an exception while decoding) logs and finishes the host activity instead of showing the
     * card. When getActivity() is null it returns before reading anything, leaving model unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onCreate");
        // preLoadAsync starts before any of the checks below, so it runs even when the activity is
        // about to be finished.
        CommonUtil.preLoadAsync();
        final Bundle bundle = getArguments();

        // Checked before SpmTracker and before any finish() call, since both need the activity.
        if (getActivity() == null) {
            LogCatUtil.error("BlessingCard_RCD_dialog", "receivecard dialog getactivity is null");
            return;
        }
        SpmTracker.onPageCreate(getActivity(), "a983.b8975");
        if (bundle != null) {
            try {
                isDismissFromReceive = false;
                // Despite the key name, the value is treated as Base64 text whose bytes are a
                // Wire-encoded protobuf message, not as JSON.
                String cardInfoJson = bundle.getString("cardJson");
                if (TextUtils.isEmpty(cardInfoJson)) {
                    LogCatUtil.error("BlessingCard_RCD_dialog", "oncreate : cardinfo is null");
                    getActivity().finish();
                    return;
                }
                Wire wire = new Wire();
                CardModelVoPB blessingCard = null;
                int cardCount = 0;
                // A "prizeType" of "00" makes the payload a PrizeModelVoPB holding a list of
                // cards: the first card is shown and the list size becomes the count, so a prize
                // carrying three cards gives cardCount 3. Any other prize type is parsed as one
                // CardModelVoPB with count 1.
                if (TextUtils.equals(bundle.getString("prizeType"), "00")) {
                    PrizeModelVoPB model = wire.parseFrom(Base64.decode(cardInfoJson, Base64.DEFAULT), PrizeModelVoPB.class);
                    // An empty or missing list leaves blessingCard null and cardCount 0.
                    if (model != null && model.cardModelVos != null && !model.cardModelVos.isEmpty()) {
                        blessingCard = model.cardModelVos.get(0);
                        cardCount = model.cardModelVos.size();
                    }
                } else {
                    blessingCard = wire.parseFrom(Base64.decode(cardInfoJson, Base64.DEFAULT), CardModelVoPB.class);
                    cardCount = 1;
                }
                // Only used for the monitor report below.
                boolean isMultiCard = cardCount > 1;
                // A missing card is reported to the monitor logger with the multi-card flag but
                // not rejected here; the model checks right after decide whether the dialog goes
                // on.
                if (blessingCard == null) {
                    Map<String, String> extraInfo = new HashMap<>();
                    extraInfo.put("isMultiCard", String.valueOf(isMultiCard));
                    LoggerFactory.getMonitorLogger().mtBizReport("NewYear2019",
                        "ReceiveCardInfoFail", null, extraInfo);
                }
                model = ReceiveCardDataHelper.createReceiveCardModel(blessingCard);
                // The dialog needs both a card id and a template id; either one empty finishes the
                // activity.
                if (model == null || model.card == null
                    || TextUtils.isEmpty(model.card.cardId) || TextUtils.isEmpty(model.card.cardTemplateId)) {
                    LogCatUtil.error("BlessingCard_RCD_dialog", "onCreate: blessingCard is null");
                    getActivity().finish();
                    return;
                }
                // The template object resolved by ReceiveCardDataHelper must also exist;
                // receiveCardSuccessTracker2 reads it.
                if (model.cardTemplate == null) {
                    LogCatUtil.error("BlessingCard_RCD_dialog", "cardTemplate is null");
                    getActivity().finish();
                    return;
                }
                // The rest of the routing data comes straight from the arguments: missing string
                // keys stay null and "reSend" defaults to false.
                model.cardCount = cardCount;
                // receiveResultDesc later selects the entry animation in playFuCardAnimation2; a
                // missing key reads as 0, and only 1 plays an animation.
                model.receiveResultDesc = bundle.getInt("receiveResultDesc");
                model.receiveResultCode = bundle.getString("receiveResultCode");
                model.receiverType = bundle.getString("rtype");
                model.source = bundle.getString("source");
                model.receiverUserId = bundle.getString("rId");
                model.feedId = bundle.getString("feedId");
                model.clientId = bundle.getString("clientId");
                model.sendUserId = bundle.getString("sUid");
                model.reSend = bundle.getBoolean("reSend", false);
                model.countryCode = bundle.getString("country_code"); // 接收到的福卡国家地区
                // True whenever the logged-in user id differs from "sUid"; onSuccessRefresh uses
                // it to post the add-card notice for cards from someone else.
                model.fromOthers = !TextUtils.equals(BaseHelperUtil.obtainUserId(), model.sendUserId);
                // Null Boolean flags on the parsed card are set to false so code reading them
                // later gets a value instead of null.
                if (blessingCard.scratched == null) {
                    blessingCard.scratched = false;
                }
                if (blessingCard.fromWanNeng == null) {
                    blessingCard.fromWanNeng = false;
                }
                if (blessingCard.winning == null) {
                    blessingCard.winning = false;
                }
            } catch (Exception e1) {
                // Decode and parse errors land here and close the activity just like the explicit
                // checks above.
                LogCatUtil.error("BlessingCard_RCD_dialog", e1);
                getActivity().finish();
            }
        } else {
            // Without arguments there is no card to show, so the host activity is closed.
            LogCatUtil.error("BlessingCard_RCD_dialog", "no args error");
            getActivity().finish();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                patchRedirect, false,
                "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)",
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Inflated without attaching; rootView is kept because the animation code and the failure
        // dialog change its alpha and visibility.
        rootView = inflater.inflate(R.layout.fragment_card_receive, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binds the model to the card view and, when binding succeeds, starts the entry animation
        // unless isRepeat is set or the activity is gone. It also installs a back-key handler on
        // the dialog.
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false,
                "onViewCreated(android.view.View,android.os.Bundle)",
                new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        cardView = (ReceiveCardView) view.findViewById(R.id.receive_dialog_view);
        // createView receives this dialog as its listener, which is how the click methods below
        // get called.
        boolean isCreateSuccess = cardView.createView(getActivity(), model, this);
        setCancelable(true);
        if (isCreateSuccess) {
            LogCatUtil.info("BlessingCard_RCD_dialog", "isrRpeat:"+isRepeat);
            if(!isRepeat && getActivity() != null){
                playFuCardAnimation2(model.receiveResultDesc);
            }
        }
        // Errors while attaching the key listener are only logged, so the card stays usable
        // without it.
        try {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, keyCode, event}, this,
                            patchRedirect, false, "onKey(android.content.DialogInterface,int,android.view.KeyEvent)",
                            new Class[]{DialogInterface.class, int.class, KeyEvent.class}, boolean.class);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeCardTracker2();
                        if (dialogCallback != null) {
                            isDismissFromReceive = false;
                        }
                        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog 点击返回键 dismiss finish");
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                        // once the activity has saved its state.
                        ReceiveCardDialog.this.dismissAllowingStateLoss();
                        getActivity().finish();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Throwable throwable) {
            LogCatUtil.warn("BlessingCard_RCD_dialog", throwable);
        }

    }

    /**
     * 点击领取失败
     */
    @Override
    public void reSendOnClick(View v) {
        // Re-sends the card to receiverList through ShareUtils.sendBlessingCardRpc, passing
        // model.reSend along. Both the success and the failure callback end the same way,
        // dismissing the dialog and finishing the activity; nothing happens when model.card is
        // null.
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "reSendOnClick(android.view.View)",
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog reSendOnClick");
        if (model.card != null) {
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.BLOCK_LOADING;
            // The subscriber is tagged "giveFu"; in each override the base class's handler runs
            // first.
            BcRpcSubscriber<WufuGiveCardResPB> rpcSubscriber = new BcRpcSubscriber<WufuGiveCardResPB>(getActivity(), "giveFu") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onFail(WufuGiveCardResPB cardResPB) {
                    if (PatchProxy.proxy(new Object[]{cardResPB}, this, patchRedirect, false,
                            "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)",
                            new Class[]{WufuGiveCardResPB.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onFail(cardResPB);
                    LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog 重发失败 dismiss finish");
                    ReceiveCardDialog.this.dismissAllowingStateLoss();
                    getActivity().finish();
                }

                @Override
                public void onSuccess(WufuGiveCardResPB cardResPB) {
                    if (PatchProxy.proxy(new Object[]{cardResPB}, this, patchRedirect, false,
                            "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)",
                            new Class[]{WufuGiveCardResPB.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onSuccess(cardResPB);
                    LogCatUtil.info("BlessingCard_RCD_dialog", "重发福卡rpc成功,code:" + cardResPB.code);
                    ReceiveCardDialog.this.dismissAllowingStateLoss();
                    getActivity().finish();
                }
            };
            ShareUtils.sendBlessingCardRpc(model.card, model.receiverType, receiverList, config, rpcSubscriber, model.reSend);
        }
    }

    /**
     * 点击领取 rpc
     *
     * @see ReceiveCardDialog#playFuCardAnimation2(int)
     */
    @Override
    public void receiveOnClick(View v) {
        // Disables the receive button first so repeated taps cannot start a second receive. Cards
        // with a sender go to acceptCardRequest, whose onFinishEnd enables the button again; cards
        // without a sender are handled right here and the button stays disabled.
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "receiveOnClick(android.view.View)",
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        cardView.receive.setEnabled(false);
        if (!TextUtils.isEmpty(model.sendUserId)) {//领取好友的祝福卡片
            acceptCardRequest();
        } else {//其余情况...
            // The local path: track the receive, follow the public account if the visible follow
            // box is ticked, post the add-card notice, then report success.
            receiveCardSuccessTracker2();
            if (cardView.checkBox.getVisibility() == View.VISIBLE) {
                if (cardView.checkBox.isChecked()) {
                    cardView.addFollow(model.card.publicId);//关注首选卡片的 公共账号
                }
            }
            EventBusHelper.notifyAddCard(model.card);//发送通知，去往集福 管理卡片 添加卡片
            if (dialogCallback != null) {
                // Set before the callback so that if the callback dismisses this dialog, onDismiss
                // sees the flag and skips the close notification.
                isDismissFromReceive = true;
                dialogCallback.onSuccess(this);//领取卡片 成功的回调
            }
        }
    }

    /**
     * 单击 关闭
     */
    @Override
    public void closeOnClick(View v) {
        // Closes the dialog and its activity. A card with no sender still gets the add-card notice
        // before closing.
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "closeOnClick(android.view.View)",
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(model.sendUserId)) {
            /* 如果福卡是属于自己的,发送通知，去往集福 管理tab 添加卡片 **/
            EventBusHelper.notifyAddCard(model.card);
        }
        closeCardTracker2();
        // As on the back key, the flag is cleared only when dialogCallback is set; onDismiss then
        // sends the close notification.
        if (dialogCallback != null) {
            isDismissFromReceive = false;
        }
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog closeOnClick 调用：dismiss finish");
        // Plain dismiss here, unlike the back key's dismissAllowingStateLoss.
        ReceiveCardDialog.this.dismiss();
        getActivity().finish();
    }

    /**
     * 福卡关注label 点击
     */
    @Override
    public void checkTextOnClick(View v) {
        // A tap on the label flips the follow checkbox, the same state the receive paths and
        // trackers read.
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "checkTextOnClick(android.view.View)",
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        cardView.checkBox.setChecked(!cardView.checkBox.isChecked());
    }

    /**
     * Receive card success tracker
     */
    void receiveCardSuccessTracker2() {
        // Sends a click event for a successful receive; nothing is sent when model.cardTemplate is
        // null. The follow flag is "1" or "0" only while the checkbox is visible; with a hidden
        // box that key is left out, and so is "id".
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "receiveCardSuccessTracker()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (model.cardTemplate != null) {
            Map<String, String> param = new HashMap<>();
            param.put("type", model.cardTemplate.cardTemplateId);
            if (cardView.checkBox.getVisibility() == View.VISIBLE) {
                if (cardView.checkBox.isChecked()) {
                    param.put("follow_fuwuchuang", "1");
                } else {
                    param.put("follow_fuwuchuang", "0");
                }
                if (!TextUtils.isEmpty(model.card.publicId)) {
                    param.put("id", model.card.publicId);
                }
            }
            // Brand and source go into every event sent here, even when null.
            param.put("brand_id", model.card.brandId);
            param.put("sources", model.source);
            SpmTracker.click(getActivity(), "a983.b8975.c21487.d39301", "bless2019", param);
        }
    }

    /**
     * Accept card runnable
     */
    private static class RequestAcceptRunnable implements RpcRunnable {
        /**
         * Static, so it holds no reference to the dialog. objects[0] must be the
         * WufuAcceptCardReqPB; acceptCardRequest passes it as the last argument of RpcRunner.run,
         * and the raw WufuAcceptCardResPB returned goes on to the subscriber.
         */
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Object execute(Object[] objects) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{objects}, this, patchRedirect, false,
                    "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuAcceptCardResPB.class);
            if (proxyResult.isSupported) {
                return (WufuAcceptCardResPB) proxyResult.result;
            }
            WufuAcceptCardReqPB request = (WufuAcceptCardReqPB) objects[0];
            // The RPC proxy is fetched from MicroServiceUtil on each execute.
            WufuRpc wufuRpc = MicroServiceUtil.getRpcProxy(WufuRpc.class);
            return wufuRpc.accept(request);
        }
    }


    /**
     * 领取非自己的祝福卡 rpc
     */
    private void acceptCardRequest() {
        // Sends the accept RPC for a card that came from another user. Each request field is
        // copied as it stands from model, filled in onCreate from the arguments, so a key missing
        // there goes out as null; nothing is checked before sending.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "acceptCardRequest()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WufuAcceptCardReqPB request = new WufuAcceptCardReqPB();//rpc请求
        request.cardId = model.card.cardId;
        request.sendUserId = model.sendUserId;//页面传入的user id
        request.receiverType = model.receiverType;//接收的类型
        request.source = model.source;
        request.receiverUserId = model.receiverUserId;//接收 领取卡片 的 用户id
        request.feedId = model.feedId;
        request.clientId = model.clientId;

        final RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
        RpcRunner.run(config, new RequestAcceptRunnable(), new BcRpcSubscriber<WufuAcceptCardResPB>(getContext(), "other") {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(@Nullable WufuAcceptCardResPB acceptCardResPB) {
                if (PatchProxy.proxy(new Object[]{acceptCardResPB}, this, patchRedirect, false,
                        "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardResPB)",
                        new Class[]{WufuAcceptCardResPB.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success runs in this order: refresh (notice, toast, callback), then the mocked
                // chat message, the follow when the box is visible and ticked, and the receive
                // tracker.
                onSuccessRefresh();//领取成功后，刷新页面
                ShareUtils.mockChatMessage(acceptCardResPB.chatMockMsg, true);
                if (cardView.checkBox.getVisibility() == View.VISIBLE) {
                    if (cardView.checkBox.isChecked()) {
                        cardView.addFollow(model.card.publicId);
                    }
                }
                receiveCardSuccessTracker2();
            }

            @Override
            public void onFail(@Nullable WufuAcceptCardResPB response) {
                // Decides how a failed accept is shown. Codes "5153", "5111", "5110", "5150",
                // "5114" and "5115" put the card in status 3 and "5149" in status 2, each also
                // posting the chat message; "5159" replaces the card with a ConfirmDialog; any
                // other code shows resultView in a toast; a null response falls back to the base
                // class handling.
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false,
                        "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuAcceptCardResPB)",
                        new Class[]{WufuAcceptCardResPB.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Filling the default text before the code checks means each branch below that
                // shows resultView has text.
                if (response != null && TextUtils.isEmpty(response.resultView)) {
                    response.resultView = CommonUtil.getDefaultResultView(getResources());
                }
                if (response != null) {
                    if (TextUtils.equals(response.code, "5153")
                            || TextUtils.equals(response.code, "5111")
                            || TextUtils.equals(response.code, "5110")
                            || TextUtils.equals(response.code, "5149")
                            || TextUtils.equals(response.code, "5150")
                            || TextUtils.equals(response.code, "5114") || TextUtils.equals(response.code, "5115")) {
                        if (TextUtils.equals(response.code, "5149")) {
                            cardView.setStatus(2, response.resultView);
                        } else {
                            cardView.setStatus(3, response.resultView);
                        }
                        ShareUtils.mockChatMessage(response.chatMockMsg, true);
                    } else if (TextUtils.equals(response.code, "5159")) {
                        // The confirm dialog is only built while the activity can still host it;
                        // otherwise nothing is shown for this code.
                        if (CommonUtil.isActivityEnable(getActivity())) {
                            // The card is hidden, not dismissed, so this dialog stays underneath
                            // while the confirm dialog is on screen.
                            rootView.setVisibility(View.GONE);
                            ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setContent(response.resultView, null);
                            builder.confirmText = getString(R.string.blessing_card_2359_error_btn);
                            builder.styleType = 3;
                            builder.layoutType = 1;
                            builder.cancelText = CommonUtil.getBlessingResources().getString(R.string.i_known);
                            ConfirmDialog dialog = builder.build();
                            // The confirm button opens IndexActivity; it does not close this
                            // dialog by itself.
                            dialog.confirmClickListener = new View.OnClickListener() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false,
                                            "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), IndexActivity.class);
                                    startActivity(intent);
                                }
                            };
                            // Whenever the confirm dialog goes away, backDialog closes this dialog
                            // and finishes the activity, so the hidden card dialog is not left
                            // behind.
                            dialog.onDismissListener = new DialogInterface.OnDismissListener() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false,
                                            "onDismiss(android.content.DialogInterface)",
                                            new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    backDialog();
                                }
                            };
                            dialog.show(getActivity().getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
                        }
                    } else {
                        AUToast.makeToast(getActivity(), 0, response.resultView, 0).show();
                    }
                } else {
                    super.onFail(response);
                }
            }

            @Override
            public void onFinishEnd() {
                // Runs after success or failure and turns the receive button back on, undoing the
                // setEnabled(false) in receiveOnClick, when that button exists.
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onFinishEnd()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (cardView.receive != null) {
                    cardView.receive.setEnabled(true);
                }
                super.onFinishEnd();
            }
        }, request);
    }

    /**
     * 关闭浮层并结束页面
     */
    private void backDialog() {
        // Used when the confirm dialog closes. Clearing isDismissFromReceive (only when a callback
        // is set) makes onDismiss send the close notification; then the dialog is dismissed and
        // the activity finished.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "backDialog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialogCallback != null) {
            isDismissFromReceive = false;
        }
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog backDialog 调用：dismiss finish isDialogDismissFromReceive：" + isDismissFromReceive);
        ReceiveCardDialog.this.dismiss();
        getActivity().finish();
    }

    /**
     * 点击领取 成功 页面的处理
     *
     * @see ReceiveCardDialog#acceptCardRequest()
     */
    private void onSuccessRefresh() {
        // Runs on a successful accept. Only cards from someone else post the add-card notice here;
        // the success toast always shows, and dialogCallback.onSuccess runs when set. Unlike the
        // local path in receiveOnClick, isDismissFromReceive is not set to true here.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onSuccessRefresh()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (model.fromOthers) {
            /* 如果福卡是别人的,发送通知，去往集福 管理tab 添加卡片 **/
            EventBusHelper.notifyAddCard(model.card);
        }
        AUToast.makeToast(getActivity(), com.alipay.mobile.antui.R.drawable.toast_ok, getString(R.string.receive_success), 0).show();
        if (dialogCallback != null) {
            LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onSuccessRefresh 调用：dismiss finish");
            this.dialogCallback.onSuccess(this);//领取卡片 成功的回调
        }
    }

    /**
     * Card tracker
     */
    private void closeCardTracker2() {
        // Sends the close click event. The template is looked up again from ConfigDataManager by
        // the card's template id rather than read from model.cardTemplate, and no event goes out
        // when that lookup finds nothing. As in the receive tracker, the follow flag is added only
        // while the checkbox is visible.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "closeCardTracker()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CardTemplateVoPB cardTemplate = ConfigDataManager.getInstance().findCardTemplateByType(model.card.cardTemplateId);
        if (cardTemplate != null) {
            Map<String, String> param = new HashMap<>();
            param.put("type", cardTemplate.cardTemplateId);
            if (cardView.checkBox.getVisibility() == View.VISIBLE) {
                if (cardView.checkBox.isChecked()) {
                    param.put("follow_fuwuchuang", "1");
                } else {
                    param.put("follow_fuwuchuang", "0");
                }
            }
            param.put("band_id", model.card.brandId);
            param.put("sources", model.source);
            SpmTracker.click(getActivity(), "a983.b8975.c21487.d39302", "bless2019", param);
        }
    }

    /**
     * 跳转 祝福卡 集福管理界面
     *
     * @see ReceiveCardDialog#gotoCardManagerActivity()
     */
    @Override
    public void seeCardBtnOnClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "seeCardBtnOnClick(android.view.View)",
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The button only delegates; all navigation and closing live in gotoCardManagerActivity.
        gotoCardManagerActivity();
    }

    /**
     * Opens IndexActivity unless Router.isActivityOver() is true, then closes the dialog and its
     * activity.
     */
    private void gotoCardManagerActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "gotoCardManagerActivity()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!Router.isActivityOver()) {
            Intent intent = new Intent(getActivity(), IndexActivity.class);
            this.getActivity().startActivity(intent);
        }
        // Dismissing and finishing only happen while the activity is alive; IndexActivity may
        // already have been started either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog gotoCardManagerActivity dismiss finish");
            ReceiveCardDialog.this.dismiss();
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        // Reports the page pause with card id, source, template and brand, but only when the
        // template lookup succeeds. It then calls CommonUtil.notifyARCloseCamera unless onDismiss
        // has already run.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onPause isCardDismissed:"+ isCardDismissed);
        // Reads model.card directly, so this relies on onCreate having produced a model.
        CardTemplateVoPB cardTemplate = ConfigDataManager.getInstance().findCardTemplateByType(model.card.cardTemplateId);
        if (cardTemplate != null) {
            Map<String, String> param = new HashMap<>();
            param.put("card_id", model.card.cardId);
            param.put("sources", model.source);
            param.put("type", cardTemplate.cardTemplateId);
            param.put("band_id", model.card.brandId);
            SpmTracker.onPagePause(getActivity(), "a983.b8975", "bless2019", param);
        }

        if (!isCardDismissed) {
            CommonUtil.notifyARCloseCamera();
        }
    }

    @Override
    public void onDestroy() {
        // Ends page tracking, then clears the static instance so getInstance returns null
        // afterwards.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onDestroy isrRpeat:"+isRepeat+" activity null:"+(getActivity()==null));
        SpmTracker.onPageDestroy(getActivity());
        instance = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each dismiss path ends here. It finishes the activity when it is not already finishing,
        // sends the close notification unless the dialog was closed by the local receive path,
        // marks isCardDismissed for onPause, and releases the Lottie animations.
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "onDismiss(android.content.DialogInterface)",
                new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onDismiss isDialogDismissFromReceive:"+isDismissFromReceive+" activity null:"+(getActivity()==null));
        // isFinishing() is true when a caller already finished the activity, in which case finish
        // is skipped.
        if(getActivity()!=null && !getActivity().isFinishing()){
            getActivity().finish();
        }
        // The close notification needs the activity present as well as a dismissal outside the
        // receive path; for example closeOnClick with a callback set clears the flag, so its
        // dismissal sends the notification.
        if(!isDismissFromReceive && getActivity()!=null) {
            LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onDismiss时发送关闭dialog通知");
            CommonUtil.notifyCardDialogClose();
        }
        isCardDismissed = true;
        //清除炸花动画缓存
        clearLottieAnimation();
    }

    /**
     * 在onDismiss 释放内存占用比较大的炸花 和花花动画
     */
    private void clearLottieAnimation() {
        // Clears and cancels the fireworks and hua logo Lottie views, skipping either one that is
        // null.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clearLottieAnimation()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cardView.mFireworks != null) {
            cardView.mFireworks.clearAnimation();
            cardView.mFireworks.cancelAnimation();
        }
        if (cardView.mHuaCardLogoLottieView != null) {
            cardView.mHuaCardLogoLottieView.clearAnimation();
            cardView.mHuaCardLogoLottieView.cancelAnimation();
        }
    }

    /**
     * activity 是否可用
     */
    @Override
    public boolean activityEnable() {
        // Reports whether the host activity can still be used: it must be non-null and not
        // finishing, and from API level 17 also not destroyed, since Activity.isDestroyed only
        // exists from that level. A false result is logged as a warning.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "activityEnable()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A second proxy check uses BaseDialog's patchRedirect and its isActivityEnable()
        // signature, so a result registered for the base class also answers here.
        PatchProxyResult baseProxyResult = PatchProxy.proxy(new Object[0], this, BaseDialog.patchRedirect, false, "isActivityEnable()", new Class[0], Boolean.TYPE);
        if (baseProxyResult.isSupported) {
            return (Boolean) baseProxyResult.result;
        }

        Activity activity = getActivity();
        boolean enable = false;
        if (Build.VERSION.SDK_INT < 17) {
            if (activity != null && !activity.isFinishing()) {
                enable = true;
            }
        } else {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                enable = true;
            }
        }
        if (!enable) {
            LogCatUtil.warn(getClass().getSimpleName(), "activity has been finished");
        }
        return enable;
    }

    @Override
    public void onResume() {
        // Resumes page tracking and reapplies the full screen window flags on each resume when
        // useFullscreen is set.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog onResume useFullscreen:"+useFullscreen);
        SpmTracker.onPageResume(getActivity(), "a983.b8975");
        if(useFullscreen) {
            initDialogFullScreen();
        }
    }

    /**
     * Lets the dialog window cover the whole screen while keeping the status bar: FLAG_FULLSCREEN
     * is cleared first, then the layout-in-screen and no-limits flags are added and the window is
     * sized to match its parent in both directions. getDialog() must be non-null here.
     */
    private void initDialogFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initDialogFullScreen()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showStatusBar();
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 去掉全屏标志，显示状态栏
     */
    private void showStatusBar() {
        // Clears only the FLAG_FULLSCREEN bit, leaving every other flag as it was, and writes the
        // attributes back with setAttributes so the change reaches the window.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showStatusBar()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(attributes);
    }

    /**
     * Loads the fireworks Lottie JSON and plays it on cardView.mFireworks, with a one-second
     * GuaranteeHelper fallback. The callback, which may be null, runs either from the timeout or
     * from onLoaded before the timeout, so the caller is not held up by a slow load. A load that
     * arrives with helper.timedOut set does nothing, so the fireworks neither play late nor run
     * the callback again.
     */
    private void loadFireworks2(final Runnable callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "loadFireworks(java.lang.Runnable)",
                new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }

        final GuaranteeHelper helper = new GuaranteeHelper(new GuaranteeHelper.GuaranteeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public
            final void onTimeout() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onTimeOut()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.run();
                }
            }
        }, "fireworks", 1000);

        AnimationHelper.loadLottieJson(getActivity(), "fireworks",//超过1秒就强制返回
                "fireworks/receive_data.json", new AnimationHelper.LoadCallback() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoaded(LottieComposition composition) {
                if (PatchProxy.proxy(new Object[]{composition}, this, patchRedirect, false,
                        "onLoaded(com.alipay.android.phone.lottie.LottieComposition)",
                        new Class[]{LottieComposition.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!helper.timedOut) {//超时需要马上返回
                    helper.cancelTimeout();
                    // A null composition still counts as a timely load: the timeout is cancelled
                    // and the callback runs, but no fireworks play.
                    if (composition != null) {
                        cardView.mFireworks.setComposition(composition);
                        cardView.mFireworks.setProgress(0f);
                        cardView.mFireworks.playAnimation();//播放烟花动画
                    }
                    if (callback != null) {
                        callback.run();
                        return;
                    }
                }
            }
        });
    }

    /**
     * @see GuaranteeHelper.GuaranteeListener
     */
    private void playFunctionAnimation2(final boolean needAnimation,
                                              final View huaContainerView,
                                              final View faceView, final LottieAnimationView lottieView,
                                              final String tag, final String jsonUrl, final String imageAssetFolder) {
        // Shared entry animation for the special card templates. Without needAnimation, or with an
        // empty tag, JSON path or asset folder, it only runs playFunctionCardFaceViewAnimation on
        // huaContainerView. Otherwise it hides the static face view, loads the Lottie JSON with a
        // one-second fallback, and ends by running the same face animation on logoContainer in
        // each outcome except a timeout after the activity has gone.
        if (PatchProxy.proxy(new Object[]{new Byte(needAnimation ? (byte) 1 : (byte) 0), huaContainerView, faceView, lottieView, tag, jsonUrl, imageAssetFolder},
                this, patchRedirect, false, "playFunctionAnimation(boolean,android.view.View,android.view.View,com.alipay.android.phone.lottie.LottieAnimationView,java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{Boolean.TYPE, View.class, View.class, LottieAnimationView.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // logoContainer is always the huaCardView root, whatever huaContainerView the caller
        // passed; only the quick path uses huaContainerView.
        final View logoContainer = cardView.huaCardView.getHuaViewRoot();
        // playZhanAnimation and playWannengAnimation always take this path, since they pass false
        // and empty strings; faceView and lottieView may be null here and are not touched.
        if (!needAnimation || TextUtils.isEmpty(tag) || TextUtils.isEmpty(jsonUrl) || TextUtils.isEmpty(imageAssetFolder)) {
            AnimationHelper.playFunctionCardFaceViewAnimation(huaContainerView,
                    cardView.receive, cardView.titleTextView, cardView.lifeCircleLayout, cardView.close);
        } else {
            // Hidden now so it does not show under the Lottie view while the JSON loads.
            faceView.setVisibility(View.GONE);
            final GuaranteeHelper helper = new GuaranteeHelper(new GuaranteeHelper.GuaranteeListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onTimeout() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onTimeOut()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // No view changes once the activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The timeout falls back to the static face: show it, hide the Lottie view and
                    // run the face animation.
                    faceView.setVisibility(View.VISIBLE);
                    lottieView.setVisibility(View.GONE);
                    AnimationHelper.playFunctionCardFaceViewAnimation(logoContainer,
                            cardView.receive, cardView.titleTextView, cardView.lifeCircleLayout, cardView.close);
                }
            }, "huahua_hua", 1000);
            AnimationHelper.loadLottieJson(getActivity(), tag, jsonUrl,
                    new AnimationHelper.LoadCallback() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoaded(LottieComposition composition) {
                    if (PatchProxy.proxy(new Object[]{composition}, this, patchRedirect, false,
                            "onLoaded(com.alipay.android.phone.lottie.LottieComposition)",
                            new Class[]{LottieComposition.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (composition != null) {
                        // A composition that arrives after the timeout is dropped, since the
                        // fallback has already shown the static face.
                        if (helper.timedOut) {
                            return;
                        }
                        helper.cancelTimeout();
                        LogCatUtil.info("BlessingCard_RCD_dialog", "playFunctionCardFaceViewAnimation composition!=null");
                        faceView.setVisibility(View.GONE);
                        lottieView.setComposition(composition);
                        lottieView.setImageAssetsFolder(imageAssetFolder);
                        lottieView.setProgress(0f);
                        // When the Lottie run ends the static face replaces the Lottie view,
                        // leaving the same end state as the fallback.
                        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false,
                                        "onAnimationEnd(android.animation.Animator)",
                                        new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                faceView.setVisibility(View.VISIBLE);
                                lottieView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        lottieView.playAnimation();
                    } else {
                        LogCatUtil.info("BlessingCard_RCD_dialog", "playFunctionCardFaceViewAnimation composition=null");
                        if (helper.timedOut) {
                            return;
                        }
                        helper.cancelTimeout();
                        faceView.setVisibility(View.VISIBLE);
                    }
                    // Reached for both a played composition and a null one, as long as the timeout
                    // has not fired.
                    AnimationHelper.playFunctionCardFaceViewAnimation(logoContainer,
                            cardView.receive, cardView.titleTextView, cardView.lifeCircleLayout, cardView.close);
                }
            });

        }
    }

    /**
     * 页面不可用时直接显示浮层，否则播放出现动画
     */
    private void checkActivityAndRun() {
        // Makes the hidden rootView visible: without an activity it just sets alpha to 1,
        // otherwise AnimationHelper.playNormalCard runs the appearance with the activity.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkActivityAndRun()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null) {
            rootView.setAlpha(1f);
        } else {
            AnimationHelper.playNormalCard(getActivity(), rootView);
        }
    }

    /**
     * 播放领取页面的 动画
     */
    private void playFuCardAnimation2(int status) {
        // Chooses the entry animation. Only status 1 with no sender animates; any other status, or
        // a card from a sender, leaves the view as createView built it. "touch_receive" gets its
        // own fade sequence; otherwise the card template id picks a face animation and the root
        // view fades in, after the fireworks when they are enabled.
        if (PatchProxy.proxy(new Object[]{status}, this, patchRedirect, false, "playFuCardAnimation(int)",
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard_RCD_dialog", "ReceiveDialog playFuCardAnimation status:"+status);
        if (status == 1) {//状态为1 的可以添加领取
            if (TextUtils.isEmpty(model.sendUserId)) {//sendUserId
                // Both switches come from CommonUtil and are read once per call.
                final boolean addFireworks = CommonUtil.isLottieReceiveCardFireOpen();
                final boolean enableHuaView = CommonUtil.isLottieReceiveCardHuaOpen();
                if (TextUtils.equals("touch_receive", model.source)) {
                    // The background is scaled 3.8 times in both axes and made visible before
                    // TouchActivityHelper.touchAlpha fades it.
                    cardView.mTouchWhiteGoldBg.setScaleX(3.8f);
                    cardView.mTouchWhiteGoldBg.setScaleY(3.8f);
                    cardView.mTouchWhiteGoldBg.setVisibility(View.VISIBLE);
                    TouchActivityHelper.touchAlpha(cardView.mTouchWhiteGoldBg, 1, 0, 600);
                    TouchActivityHelper.touchAlpha(rootView, 0.8f, 1, 1000);
                    // Here the fireworks get a null callback, because the root fade above does not
                    // wait for them.
                    if (addFireworks) {
                        loadFireworks2(null);
                    }
                } else {
                    // Template ids "3001", "4001" and "2001" each have their own animation; any
                    // other id uses the normal card face animation. For example, "4001" with the
                    // hua switch off still goes through playHuaHuaAnimation and takes the static
                    // face path.
                    if (TextUtils.equals(model.card.cardTemplateId, "3001")) {
                        playZhanAnimation(false);//普通福那样的动画
                    } else if (TextUtils.equals(model.card.cardTemplateId, "4001")) {
                        playHuaHuaAnimation(enableHuaView);
                    } else if (TextUtils.equals(model.card.cardTemplateId, "2001")) {
                        playWannengAnimation();
                    } else {
                        AnimationHelper.playNormalCardFaceViewAnimation(
                                cardView.normalCardView.getFuIconShadowView(),
                                cardView.normalCardView.getFuIconView(),
                                cardView.normalCardView.getFuCardLableView(),
                                cardView.receive, cardView.titleTextView, cardView.lifeCircleLayout, cardView.close);
                    }
                    // With fireworks on, the root view is hidden at once and shown only after the
                    // fireworks load or their one-second timeout, through a post to the view's
                    // queue.
                    if (addFireworks) {
                        rootView.setAlpha(0);
                        loadFireworks2(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // Posting moves checkActivityAndRun onto the UI thread's message
                                // queue, whichever thread ran the callback.
                                rootView.post(new Runnable() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        checkActivityAndRun();
                                    }
                                });
                            }
                        });
                    } else {
                        // Without fireworks the hide and the reveal both happen in one posted task
                        // on the view's message queue.
                        rootView.post(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // Set to 0 inside the posted task, just before checkActivityAndRun
                                // brings it back.
                                rootView.setAlpha(0);
                                checkActivityAndRun();
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * 普通福那样的动画
     *
     * @see ReceiveCardDialog#playZhanAnimation(boolean)
     */
    private void playZhanAnimation(boolean enable) {
        // Only the false case does anything: it animates the zhan logo and runs the quick path of
        // playFunctionAnimation2 on the zhan container. The one call here passes false.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "playZhanAnimation(boolean)",
                new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        View logoContainer = cardView.zhanCardView.getZhanContainer();
        final ImageView zhanLogo = (ImageView) cardView.zhanCardView.getZhanCardLogo();
        if (!enable) {
            AnimationHelper.playZhanLogoAnimation(zhanLogo);
            // The face view and Lottie view are null because the quick path never touches them.
            playFunctionAnimation2(false, logoContainer, null, null, "", "", "");
        }
    }

    /**
     * 花花播放的动画
     *
     * @param enable the enable
     * @see ReceiveCardDialog#playHuaHuaAnimation(boolean)
     */
    private void playHuaHuaAnimation(boolean enable) {
        // Passes the huaCardView root, logo image and Lottie view with the "huahua_hua" tag and
        // its asset paths; with enable false, playFunctionAnimation2 takes the quick path and the
        // Lottie view is not used.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "playHuaHuaAnimation(boolean)",
                new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        View huaContainerView = cardView.huaCardView.getHuaViewRoot();
        ImageView huaLogo = (ImageView) cardView.huaCardView.getHuaCardLogo();
        LottieAnimationView lottieAnimationView = cardView.mHuaCardLogoLottieView;

        playFunctionAnimation2(enable, huaContainerView, huaLogo, lottieAnimationView, "huahua_hua",
                "huahua_recieve/data.json", "huahua_recieve/images");
    }

    /**
     * 普通福那样的动画
     *
     * @see ReceiveCardDialog#playWannengAnimation()
     */
    private void playWannengAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "playWannengAnimation()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Always the quick path: no Lottie, just the face animation on the wanneng container.
        playFunctionAnimation2(false, cardView.wannengCardView.getContainerView(), null, null,
                "", "", "");

    }
}
