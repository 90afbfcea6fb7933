/*
 * Decodes a card passed in the launching intent and shows it through one of two AR flows, chosen
 * by the "source" extra. For "ar_fu", the card view is wrapped in a sized container and handed to
 * FuCardAnimationService together with a FuAnimationCallback. startReceiveDialog then opens
 * ReceiveDialogActivity with the same extras. For "ar_face", the card view is drawn into a bitmap,
 * which is sent on before the page finishes. Every failure path in onCreate notifies the matching
 * closed event through closeBySource or CommonUtil and then finishes. An event-bus subscription
 * made in onCreate lets other code close the page, and onDestroy removes it.
 */
package com.alipay.mobile.blessingcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice.FuCardAnimationService;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.Router;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.CardView;
import com.alipay.mobile.blessingcard.view.CardWannengView;
import com.alipay.mobile.blessingcard.viewmodel.CardViewModel;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.squareup.wire.Wire;

/**
 * 卡片从提福风格朝form以动画方式展开的界面
 */
public class ARAnimationActivity extends BcBaseFragmentActivity implements IEventSubscriber {
    /**
     * Holds the card only after the Base64 and Wire decode succeeds; its null Boolean flags are
     * then set to false.
     */
    private CardModelVoPB cardVo;
    /**
     * 卡片是通过什么方式拉起的
     */
    String source;
    //展示卡片的主布局
    private FrameLayout mainLayout;

    /**
     * 是否领取成功
     */
    int receiveResultDesc;

    /**
     * Only the "ar_face" branch creates this snapshot of the card view; onDestroy recycles it.
     */
    private Bitmap bitmap;

    /**
     * 卡信息
     */
    String cardJson;

    public ARAnimationActivity() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogCatUtil.info("BlessingCard", "ARAnimationActivity onCreate");
        // When Router reports the flow as over, both AR closed notifications are sent and the page
        // closes before anything is registered or inflated.
        if (Router.isActivityOver()) {
            LogCatUtil.warn("BlessingCard", "activity is end");
            CommonUtil.notifyArFuClosed();
            CommonUtil.onArActivityEnded();
            finish();
            return;
        }
        // Registration comes before every later early return, so each exit after this point is
        // paired with the unregister in onDestroy.
        EventBusHelper.getManager().register(this, ThreadMode.UI, "event_close_ar_animation_activity");
        setContentView(R.layout.activity_ar_animation);
        mainLayout =  (FrameLayout) findViewById(R.id.ar_main_id);
        Intent mIntent = getIntent();
        // The source extra has not been read yet, so only the ar_fu closed notification is sent
        // here.
        if (mIntent == null) {
            LogCatUtil.error("BlessingCard", "need input param but no found, finish activity");
            CommonUtil.notifyArFuClosed();
            finish();
            return;
        }

        source = mIntent.getStringExtra("source");
        // Defaults to -1 when the extra is absent; this activity only forwards the value to
        // ReceiveDialogActivity.
        receiveResultDesc = mIntent.getIntExtra("receiveResultDesc", -1);
        cardJson = mIntent.getStringExtra("cardJson");
        if (TextUtils.isEmpty(cardJson)) {
            LogCatUtil.error("BlessingCard", "oncreate : cardinfo is null");
            closeBySource(source);
            finish();
            return ;
        }
        try {
            // cardJson is expected to be Base64 of the protobuf-encoded CardModelVoPB. Any decode or
            // parse exception closes by source and reports the parse error instead of crashing.
            byte[] data = Base64.decode(cardJson,0);
            Wire wire = new Wire();
            cardVo = wire.parseFrom(data, CardModelVoPB.class);
        } catch (Exception e) {
            closeBySource(source);
            CommonUtil.handleCardParseError("BlessingCard");
            finish();
            return;
        }
        // Both ids must be non-empty, because showCard looks up the template by cardTemplateId.
        if (cardVo == null || TextUtils.isEmpty(cardVo.cardId) || TextUtils.isEmpty(cardVo.cardTemplateId)) {
            LogCatUtil.error("BlessingCard", "onCreate: blessingCard is null");
            closeBySource(source);
            finish();
            return;
        }
        // Wire leaves unset optional fields null, so these three defaults mean later readers see
        // false instead of null.
        if (cardVo.scratched == null) {
            // 默认未刮开
            cardVo.scratched = false;
        }
        if (cardVo.fromWanNeng == null) {
            // 默认非万能卡
            cardVo.fromWanNeng = false;
        }
        if (cardVo.winning == null) {
            // 默认没领过奖
            cardVo.winning = false;
        }
        // Inflated with no parent, so it can either be added to the fu container or drawn into a
        // bitmap.
        View cardContainer = LayoutInflater.from(this).inflate(R.layout.activity_ar_main, null);
        showCard(cardVo, cardContainer);
        // showCard has told the source and finished the page when the card's template is missing.
        if (isFinishing()) {
            return;
        }

        // Any source other than "ar_fu" or "ar_face" matches neither branch, so the page stays
        // open until the close event or a back press.
        if (TextUtils.equals(source, "ar_fu")) {
            //福卡提福动画的视图
            FrameLayout fuCardContainer = new FrameLayout(this);
            // 福卡动画结束后卡片就已经是打开状态了
            int cardHeight = getResources().getDimensionPixelSize(R.dimen.blessing_card_height);
            // The container takes the fixed card width and height from the dimens and is centered
            // in mainLayout.
            int cardWidth = getResources().getDimensionPixelSize(R.dimen.blessing_card_width);
            FrameLayout.LayoutParams cl = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            cl.gravity = Gravity.CENTER;
            // 福卡里面福字有一块空白, 对齐卡片的时候向上放一个空白的距离
            cl.topMargin = DensityUtil.dip2px(this, -12.0f);
            fuCardContainer.setLayoutParams(cl);
            fuCardContainer.addView(cardContainer);

            FuCardAnimationService animationService = MicroServiceUtil.getExtServiceByInterface(FuCardAnimationService.class);
            // The service receives the activity, mainLayout as the host, the card container, true,
            // and a callback that wraps this activity.
            animationService.showAnimation(ARAnimationActivity.this, mainLayout, fuCardContainer, true, new FuAnimationCallback(this));
        } else if (TextUtils.equals(source, "ar_face")) {
            // Both outcomes finish the page: a bitmap is sent on, while a null bitmap reports
            // ARCreateBitmapFail and sends the ar_face closed notification.
            bitmap = CommonUtil.createBitmapFromView(cardContainer);
            if (null != bitmap) {
                CommonUtil.sendArFaceBitmap(bitmap);
                finish();
            } else {
                LoggerFactory.getMonitorLogger().mtBizReport("BlessingCard", "ARCreateBitmapFail", null, null);
                CommonUtil.notifyArFaceClosed();
                finish();
            }
        }
    }

    /**
     * 卡片关闭时按来源通知给面板
     */
    private static void closeBySource(String source) {
        // Only these two sources are notified; a null or unknown source just lets the caller
        // finish.
        if (TextUtils.equals(source, "ar_face")) {
            CommonUtil.notifyArFaceClosed();
        } else if (TextUtils.equals(source, "ar_fu")) {
            CommonUtil.notifyArFuClosed();
        }
    }

    @Override
    public void onEvent(String s, Object o) {
        LogCatUtil.info("BlessingCard", "收到EventBus事件: " + s);
        // Events with any other name are only logged.
        if (TextUtils.equals(s, "event_close_ar_animation_activity")) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The ar_fu closed notification is sent on back press whatever the source was.
        super.onBackPressed();
        CommonUtil.notifyArFuClosed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != bitmap) {
            // The try/catch logs a failing recycle so that the unregister below still runs.
            try {
                bitmap.recycle();
                bitmap = null;
            } catch (Throwable throwable) {
                LogCatUtil.error("BlessingCard", throwable);
            }
        }
        EventBusHelper.getManager().unregister(this, "event_close_ar_animation_activity");
    }

    /**
     * @param arContainer    卡片的容器
     */
    private void showCard(CardModelVoPB cardVo, View arContainer) {
        // Both card views are looked up and the normal card gets its activity before the null
        // check, so the layout must contain both ids.
        CardView nomalCard = (CardView) arContainer.findViewById(R.id.normal_card_display);
        nomalCard.setSupporterActivity(this);
        CardWannengView wannengView = (CardWannengView) arContainer.findViewById(R.id.wanneng_card_display);

        if (cardVo == null) {
            return;
        }
        // The card model is built from the decoded vo, a null second argument and the description
        // string from ConfigDataManager.
        CardModel card = new CardModel(cardVo, null, ConfigDataManager.getInstance().getCardDesc());
        CardTemplateVoPB golding = ConfigDataManager.getInstance().findCardTemplateByType(cardVo.cardTemplateId);
        // With no template for the id, the source is notified and the page finishes; onCreate sees
        // isFinishing() and stops.
        if (golding == null) {
            closeBySource(source);
            finish();
            LogCatUtil.error("BlessingCard", "cardTemplate is null");
            return;
        }
        CardTemplateModel cardTemplate = new CardTemplateModel(golding);
        CardViewModel cardViewModel = new CardViewModel();
        cardViewModel.cardModel = card;
        cardViewModel.templateModel = cardTemplate;
        // AR卡片不刮卡
        cardViewModel.isScratchable = false;
        // AR卡片不自动打开
        cardViewModel.isOpened = false;
        cardViewModel.cardType = "receiveCardWithAnim";

        // Template "2001" shows the universal-card view and hides the normal one; any other id
        // does the reverse, and only the visible view receives the view model.
        if ("2001".equals(cardVo.cardTemplateId)) {// 星云万能卡
            nomalCard.setVisibility(View.GONE);
            wannengView.setVisibility(View.VISIBLE);
            wannengView.setViewModel(cardViewModel);
        } else {
            nomalCard.setVisibility(View.VISIBLE);
            wannengView.setVisibility(View.GONE);
            nomalCard.setViewModel(cardViewModel);
        }
    }


    @Override
    public void finish() {
        LogCatUtil.info("BlessingCard", "ARAnimationActivity finish");
        super.finish();
        // Called after super.finish() so that the exit transition is turned off.
        overridePendingTransition(0, 0);
    }

    /**
     * 动画结束后打开领取弹框
     */
    static void startReceiveDialog(ARAnimationActivity activity) {
        // Passes on the original three intent values, so the dialog gets the same card, result
        // code and source.
        Intent intent = new Intent(activity, ReceiveDialogActivity.class);
        intent.putExtra("receiveResultDesc", activity.receiveResultDesc);
        intent.putExtra("cardJson", activity.cardJson);
        intent.putExtra("source", activity.source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        // The "isFinishARActivityDelayed" config value is parsed with a default of true; when it
        // is true, FinishActivityRunnable is posted 250 ms later on the main looper, so this page
        // stays under the new activity while that activity opens.
        if (CommonUtil.strToBoolean(ConfigDataManager.getInstance().getString("isFinishARActivityDelayed"), true)) {
            new Handler(Looper.getMainLooper()).postDelayed(new FinishActivityRunnable(activity), 250L);
        } else {
            activity.finish();
        }
    }
}
